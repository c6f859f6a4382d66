/*
 * Reads name=value lines from a file into Property objects and hands them to a PropertiesReader
 * bound to a fresh Config. It prints the Config twice: once after the first fill and once after a
 * second fill from the same lines. The nested Node, Pool and Config types give the dotted names
 * their targets, so a name like pool.max-size lands in Pool.maxSize. All beans come from one
 * Spring context, which must stay open while they are used and closes when main leaves the try
 * block.
 */
import com.vallator.sb.convert.ConvertFactory;
import com.vallator.sb.properties.PropertiesReader;
import com.vallator.sb.properties.Property;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Fills a configuration object from a properties file (default: example/example.properties)
 * through PropertiesReader, refreshes it from the file read again, then converts one value
 * through ConvertFactory.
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
        /**
         * Filled element by element from indexed names such as weights[0].
         */
        ArrayList<Integer> weights;
        ArrayList<Node> nodes;
        public String toString() { return "{maxSize=" + maxSize + ", timeout=" + timeout + " " + unit + ", weights=" + weights + ", nodes=" + nodes + "}"; }
    }
    public static class Config {
        String name;
        Pool pool;
        /**
         * Keys are the rest of the dotted name after labels, kept as written, dots and dashes
         * included.
         */
        HashMap<String, String> labels;
        public String toString() { return "Config{name=" + name + ", pool=" + pool + ", labels=" + labels + "}"; }
    }

    /** Reads name=value lines in file order, skipping blank lines and # comments. */
    static ArrayList<Property> read(Path file) throws Exception {
        ArrayList<Property> properties = new ArrayList<>();
        for (String line : Files.readAllLines(file)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // Splits at the first '=', so a=b=c gives name a and value b=c; a line with no '='
            // makes substring throw.
            int eq = line.indexOf('=');
            properties.add(new Property(line.substring(0, eq).trim(), line.substring(eq + 1).trim()));
        }
        return properties;
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        Path file = Paths.get(args.length > 0 ? args[0] : "example/example.properties");
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.vallator.sb")) {
            Config config = new Config();
            // Config is passed as the bean's constructor argument, so this reader fills that very
            // object rather than one of its own.
            PropertiesReader reader = context.getBean(PropertiesReader.class, config);
            reader.fillCacheObject(read(file));
            System.out.println(config);
            // A later fill refreshes the keys that the first one set, here from the file read again.
            reader.fillCacheObject(read(file));
            System.out.println("refreshed: " + config);
            BigDecimal total = new BigDecimal("1.5E+3");
            Object text = context.getBean(ConvertFactory.class).getConverterOrException(BigDecimal.class, String.class).convert(total);
            System.out.println("BigDecimal " + total + " as String: " + text);
        }
    }
}
