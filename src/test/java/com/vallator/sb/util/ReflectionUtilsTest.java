/*
 * Checks that ReflectionUtils looks up and lists fields and methods through the superclass chain,
 * private members included, and that addjavaType extends the set of classes isJavaType accepts.
 */
package com.vallator.sb.util;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ReflectionUtilsTest {
    static class Parent {
        /**
         * Private, yet still expected to be found from Child.
         */
        private int hidden;

        private void reset() {}
    }

    static class Child extends Parent {
        String name;

        void rename() {}
    }

    @Test
    void findsFieldsAndMethodsInSuperclass() throws Exception {
        assertEquals(Parent.class, ReflectionUtils.getFieldFromClassOrSuper(Child.class, "hidden").getDeclaringClass());
        assertEquals(Parent.class, ReflectionUtils.getMethodFromClassOrSuper(Child.class, "reset").getDeclaringClass());
        assertThrows(NoSuchFieldException.class, () -> ReflectionUtils.getFieldFromClassOrSuper(Child.class, "missing"));
        assertThrows(NoSuchMethodException.class, () -> ReflectionUtils.getMethodFromClassOrSuper(Child.class, "missing"));
    }

    @Test
    void listsAllFieldsAndMethodsSubclassFirst() {
        List<String> fields = Arrays.stream(ReflectionUtils.getAllFieldsFromClassOrSuper(Child.class))
                .map(Field::getName).collect(Collectors.toList());
        // Exactly these two: Child's field comes before Parent's, and Object declares no fields.
        assertEquals(List.of("name", "hidden"), fields);
        List<String> methods = Arrays.stream(ReflectionUtils.getAllMethodsFromClassOrSuper(Child.class))
                .map(Method::getName).collect(Collectors.toList());
        // Object's methods are listed too, so only the first two places are fixed and hashCode is
        // checked for membership.
        assertEquals(List.of("rename", "reset"), methods.subList(0, 2));
        assertTrue(methods.contains("hashCode"));
    }

    @Test
    void addedJavaTypeIsRecognised() {
        assertTrue(ReflectionUtils.isJavaType(Integer.class));
        assertFalse(ReflectionUtils.isJavaType(Child.class));
        // Any class can be registered, not only JDK types.
        ReflectionUtils.addjavaType(Child.class);
        assertTrue(ReflectionUtils.isJavaType(Child.class));
    }
}
