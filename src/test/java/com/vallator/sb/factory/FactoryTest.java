/*
 * Checks the two annotation-driven factory bases against a runtime Shape annotation placed on two
 * nested classes of this package. Each factory is registered into a context that also scans the
 * library. The tests expect getFactoryEntry to be called for each Shape-annotated class, with the
 * annotation's attributes keyed by member name. ShapeNames records those calls, ShapeFactory
 * returns Pair arrays that SingleMapFactory turns into a lookup map, and BrokenFactory returns
 * null to show that start-up then fails.
 */
package com.vallator.sb.factory;

import static org.junit.jupiter.api.Assertions.*;

import com.vallator.sb.model.Pair;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class FactoryTest {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface Shape {
        String value();
    }

    /**
     * Neither class is a Spring component, yet both are expected in the factories' results.
     */
    @Shape("circle")
    static class Circle {}

    @Shape("square")
    static class Square {}

    static class ShapeNames extends AbstractFactory {
        final Map<Object, String> names = new HashMap<>();

        ShapeNames() {
            super(Shape.class, "com.vallator.sb.factory");
        }

        @Override
        protected void getFactoryEntry(Map<String, Object> attributes, BeanDefinition clazz) {
            // getBeanClassName gives the binary name, with $ for nested classes, which is why the
            // test compares against Class.getName().
            names.put(attributes.get("value"), clazz.getBeanClassName());
        }
    }

    static class ShapeFactory extends SingleMapFactory<String, String> {
        ShapeFactory() {
            super(Shape.class, "com.vallator.sb.factory");
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Pair<String, String>[] getFactoryEntry(Map<String, Object> attributes, BeanDefinition clazz) {
            // Generic arrays cannot be created directly, hence the raw Pair array and the
            // unchecked suppression.
            return new Pair[]{new Pair<>((String) attributes.get("value"), clazz.getBeanClassName())};
        }
    }

    static class BrokenFactory extends SingleMapFactory<String, String> {
        BrokenFactory() {
            super(Shape.class, new String[]{"com.vallator.sb.factory"});
        }

        @Override
        protected Pair<String, String>[] getFactoryEntry(Map<String, Object> attributes, BeanDefinition clazz) {
            return null;
        }
    }

    /**
     * refresh comes last: the registered factory is created and initialised during it, so a
     * failure there surfaces from this method.
     */
    private static AnnotationConfigApplicationContext start(Class<?> factoryClass) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.scan("com.vallator.sb");
        context.register(factoryClass);
        context.refresh();
        return context;
    }

    @Test
    void abstractFactoryGetsEachAnnotatedClassAfterConstruction() {
        try (AnnotationConfigApplicationContext context = start(ShapeNames.class)) {
            assertEquals(Map.of("circle", Circle.class.getName(), "square", Square.class.getName()),
                    context.getBean(ShapeNames.class).names);
        }
    }

    @Test
    void singleMapFactoryMapsTheEntries() {
        try (AnnotationConfigApplicationContext context = start(ShapeFactory.class)) {
            ShapeFactory factory = context.getBean(ShapeFactory.class);
            assertEquals(Circle.class.getName(), factory.getFromMap("circle"));
            assertEquals(Square.class.getName(), factory.getFromMap("square"));
            // A key that no entry produced gives null, not an exception.
            assertNull(factory.getFromMap("hexagon"));
        }
    }

    @Test
    void nullEntryArrayFailsStartUp() {
        BeanCreationException e = assertThrows(BeanCreationException.class, () -> start(BrokenFactory.class));
        // The BeanCreationException wraps the factory's own error; getMostSpecificCause reaches
        // the innermost one, whose message is checked.
        assertTrue(e.getMostSpecificCause().getMessage().contains("Failed to initialize"));
    }
}
