/*
 * Converts String to Boolean from a caller's package; ConvertFactory finds it only after
 * initializeMap is given that package.
 */
package com.vallator.sbtest.convert;

import com.vallator.sb.annotation.Convert;
import com.vallator.sb.convert.Converter;

import org.springframework.stereotype.Component;

/**
 * A caller's own converter, outside com.vallator.sb.convert.
 */
@Component
@Convert(FromClass = String.class, ToClass = Boolean.class)
public class StringToBoolean implements Converter<String, Boolean> {
    @Override
    public Boolean convert(String f) {
        // Any text but a case-insensitive "true", null included, gives false.
        return Boolean.valueOf(f);
    }
}
