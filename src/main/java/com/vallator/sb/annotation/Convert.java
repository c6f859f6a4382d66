/*
 * Marks a converter class with the source and target types it converts between, kept at runtime so
 * ConvertFactory can read them from class metadata.
 */
package com.vallator.sb.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Convert {
    /**
     * Each constant equals its attribute's name, so ConvertFactory uses it as the key into the
     * annotation attribute map.
     */
    final public static String FromClass = "FromClass";
    final public static String ToClass = "ToClass";
    final public static String FromString = "FromString";
    final public static String ToString = "ToString";

    /**
     * When left unset, the class defaults to Convert.class itself.
     */
    public Class<?> FromClass() default Convert.class;
    public Class<?> ToClass() default Convert.class;
    public String[] FromString() default "";
    public String[] ToString() default "";
}
