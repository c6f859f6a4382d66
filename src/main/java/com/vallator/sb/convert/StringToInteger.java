/*
 * Spring component that ConvertFactory registers under the String to Integer pair; it parses
 * base-ten text.
 */
package com.vallator.sb.convert;

import com.vallator.sb.annotation.Convert;

import org.springframework.stereotype.Component;

@Component
@Convert(
    FromClass = String.class,
    ToClass = Integer.class
) 
public class StringToInteger implements Converter<String, Integer>{

    @Override
    public Integer convert(String f) {
        // Throws NumberFormatException for "1.5" or for values beyond int range, such as
        // "2147483648".
        return Integer.parseInt(f);
    }
    
}
