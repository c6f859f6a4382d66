package com.vallator.sb.util;

import java.util.Arrays;

public class CommonUtils {
    /**
     * A new array of first's element type holding first's elements, then second's.
     */
    public static <T> T[] appendArrays(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Turns a dashed property name into its camelCase field name: "max-pool-size" gives
     * "maxPoolSize". A name without dashes comes back unchanged.
     */
    public static String adjustProperty(String property) {
        String[] parts = property.split("-");
        StringBuilder result = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            if (parts[i].isEmpty()) continue;
            result.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
        }
        return result.toString();
    }
}
