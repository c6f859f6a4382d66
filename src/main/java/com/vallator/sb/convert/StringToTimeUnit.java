/*
 * Spring component that ConvertFactory registers under the String to TimeUnit pair; it looks up
 * the enum constant by name.
 */
package com.vallator.sb.convert;

import com.vallator.sb.annotation.Convert;

import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

@Component
@Convert(
    FromClass = String.class,
    ToClass = TimeUnit.class
) 
public class StringToTimeUnit implements Converter<String, TimeUnit>{

    @Override
    public TimeUnit convert(String f) {
        // Matching is case-sensitive: "SECONDS" works, but "seconds" throws
        // IllegalArgumentException.
        return TimeUnit.valueOf(f);
    }
}
