package com.vallator.sb.properties;

import java.lang.reflect.Field;

/**
 * An object reached during a property walk and the field it was reached through; the root cache
 * object has no field.
 */
public class ObjectWithField {
    private final Object object;
    private final Field field;

    public ObjectWithField(Object object) {
        this(object, null);
    }

    public ObjectWithField(Object object, Field field) {
        this.object = object;
        this.field = field;
    }

    public Object getObject() {
        return object;
    }

    public Field getField() {
        return field;
    }
}
