/*
 * Spring component that ConvertFactory registers under the String to Long pair; it parses base-ten
 * text.
 */
package com.vallator.sb.convert;

import com.vallator.sb.annotation.Convert;

import org.springframework.stereotype.Component;

@Component
@Convert(
    FromClass = String.class,
    ToClass = Long.class
) 
public class StringToLong implements Converter<String, Long>{

    @Override
    public Long convert(String f) {
        // Throws NumberFormatException for fractions, for values beyond long range, or for null.
        return Long.parseLong(f);
    }
    
}
