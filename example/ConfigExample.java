import com.vallator.sb.convert.ConvertFactory;
import com.vallator.sb.properties.PropertiesReader;
import com.vallator.sb.properties.Property;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Fills a configuration object from a properties file (default: example/example.properties)
 * through PropertiesReader, then converts one value through ConvertFactory.
 */
public class ConfigExample {
    public static class Node {
        String host;
        Integer port;
        public String toString() { return host + ":" + port; }
    }
    public static class Pool {
        Integer maxSize;
        Long timeout;
        TimeUnit unit;
        ArrayList<Node> nodes;
        public String toString() { return "{maxSize=" + maxSize + ", timeout=" + timeout + " " + unit + ", nodes=" + nodes + "}"; }
    }
    public static class Config {
        String name;
        Pool pool;
        HashMap<String, String> labels;
        public String toString() { return "Config{name=" + name + ", pool=" + pool + ", labels=" + labels + "}"; }
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        ArrayList<Property> properties = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args.length > 0 ? args[0] : "example/example.properties"))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int eq = line.indexOf('=');
            properties.add(new Property(line.substring(0, eq).trim(), line.substring(eq + 1).trim()));
        }
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.vallator.sb")) {
            Config config = new Config();
            context.getBean(PropertiesReader.class, config).fillCacheObject(properties);
            System.out.println(config);
            BigDecimal total = new BigDecimal("1.5E+3");
            Object text = context.getBean(ConvertFactory.class).getConverterOrException(BigDecimal.class, String.class).convert(total);
            System.out.println("BigDecimal " + total + " as String: " + text);
        }
    }
}
