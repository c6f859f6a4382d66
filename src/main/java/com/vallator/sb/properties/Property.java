package com.vallator.sb.properties;

/**
 * One dotted property name and its text value, as handed to PropertiesReader.fillCacheObject.
 */
public class Property {
    private final String name;
    private final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
