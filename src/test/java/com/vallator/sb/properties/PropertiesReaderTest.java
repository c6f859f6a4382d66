/*
 * Checks how PropertiesReader maps dotted property names onto a target object's fields. A single
 * context serves the whole class and closes after all tests. Each test asks it for a reader bound
 * to its own Config, passing true as a further argument to allow overriding. The tests cover
 * nested objects, dashed names turned camelCase, indexed list elements, map keys, a field
 * inherited from Base, the rules of a second fill, and the exceptions for an unknown field or an
 * unparsable value.
 */
package com.vallator.sb.properties;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class PropertiesReaderTest {
    /**
     * name lives in this superclass, so the reader is expected to find fields declared above
     * Config.
     */
    public static class Base {
        String name;
    }

    public static class Node {
        String host;
        Integer port;
    }

    public static class Pool {
        Integer maxSize;
        Long timeout;
        Double ratio;
        TimeUnit unit;
        ArrayList<Node> nodes;
    }

    public static class Config extends Base {
        Pool pool;
        ArrayList<Integer> weights;
        HashMap<String, String> kafka;
        HashMap<String, Integer> limits;
        /**
         * Values are objects, so named.main.host and named.main.port fill one Node stored under
         * main.
         */
        HashMap<String, Node> named;
    }

    private static final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.vallator.sb");

    @AfterAll
    static void stop() {
        context.close();
    }

    /**
     * Names sit at even positions with each value right after; an odd count makes nameValues[i +
     * 1] run past the end.
     */
    private static ArrayList<Property> properties(String... nameValues) {
        ArrayList<Property> list = new ArrayList<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            list.add(new Property(nameValues[i], nameValues[i + 1]));
        }
        return list;
    }

    @Test
    void fillsFieldsListsAndMaps() throws Exception {
        Config config = new Config();
        context.getBean(PropertiesReader.class, config).fillCacheObject(properties(
                "name", "app", "pool.max-size", "16", "pool.timeout", "30", "pool.ratio", "0.75", "pool.unit", "SECONDS",
                "pool.nodes[0].host", "alpha", "pool.nodes[0].port", "9000", "pool.nodes[1].host", "beta",
                "weights[0]", "5", "weights[1]", "8", "kafka.bootstrap.servers", "localhost:9092",
                "kafka.client-id", "app-1", "kafka.log.log-dir", "/tmp", "limits.max", "10",
                "named.main.host", "gamma", "named.main.port", "7"));
        assertEquals("app", config.name);
        assertEquals(16, config.pool.maxSize);
        assertEquals(30L, config.pool.timeout);
        assertEquals(0.75, config.pool.ratio);
        assertEquals(TimeUnit.SECONDS, config.pool.unit);
        assertEquals(2, config.pool.nodes.size());
        assertEquals("alpha", config.pool.nodes.get(0).host);
        assertEquals(9000, config.pool.nodes.get(0).port);
        assertEquals("beta", config.pool.nodes.get(1).host);
        assertEquals(List.of(5, 8), config.weights);
        // Map keys keep the rest of the name as written, dots and dashes included, whereas field
        // names like max-size become camelCase.
        assertEquals(Map.of("bootstrap.servers", "localhost:9092", "client-id", "app-1", "log.log-dir", "/tmp"), config.kafka);
        assertEquals(Map.of("max", 10), config.limits);
        assertEquals(1, config.named.size());
        assertEquals("gamma", config.named.get("main").host);
        assertEquals(7, config.named.get("main").port);
    }

    /**
     * Without override, the first fill leaves the preset name alone, and a second fill only
     * updates keys the first one set. Here maxSize goes from 16 to 32, port goes from 9000 to 9100
     * on the same Node, and weights become 6 and 8. Meanwhile timeout, new in the second fill,
     * stays null, and the map entry limits.max stays 10.
     */
    @Test
    void laterFillRefreshesOnlyRecordedKeys() throws Exception {
        Config config = new Config();
        config.name = "preset";
        PropertiesReader reader = context.getBean(PropertiesReader.class, config);
        reader.fillCacheObject(properties("name", "first", "pool.max-size", "16", "pool.nodes[0].port", "9000",
                "weights[0]", "5", "weights[1]", "8", "limits.max", "10"));
        Node node = config.pool.nodes.get(0);
        assertEquals("preset", config.name);

        reader.fillCacheObject(properties("name", "second", "pool.max-size", "32", "pool.timeout", "30",
                "pool.nodes[0].port", "9100", "weights[0]", "6", "weights[1]", "8", "limits.max", "20"));
        assertEquals("preset", config.name);
        assertEquals(32, config.pool.maxSize);
        assertNull(config.pool.timeout);
        assertEquals(1, config.pool.nodes.size());
        assertSame(node, config.pool.nodes.get(0));
        assertEquals(9100, node.port);
        assertEquals(List.of(6, 8), config.weights);
        assertEquals(Map.of("max", 10), config.limits);
    }

    @Test
    void overrideOnReplacesPresetField() throws Exception {
        Config config = new Config();
        config.name = "preset";
        // The extra true argument turns on overriding, so a preset field is replaced.
        context.getBean(PropertiesReader.class, config, true).fillCacheObject(properties("name", "app"));
        assertEquals("app", config.name);
    }

    @Test
    void unknownFieldOrBadValueThrows() {
        PropertiesReader reader = context.getBean(PropertiesReader.class, new Config());
        assertThrows(NoSuchFieldException.class, () -> reader.fillCacheObject(properties("pool.missing", "1")));
        // The converter's NumberFormatException reaches the caller instead of being wrapped in
        // another exception type.
        assertThrows(NumberFormatException.class, () -> reader.fillCacheObject(properties("pool.max-size", "many")));
    }
}
