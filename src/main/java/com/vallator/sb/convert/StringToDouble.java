/*
 * Spring component that ConvertFactory registers under the String to Double pair; it parses
 * decimal text.
 */
package com.vallator.sb.convert;

import com.vallator.sb.annotation.Convert;

import org.springframework.stereotype.Component;

@Component
@Convert(
    FromClass = String.class,
    ToClass = Double.class
) 
public class StringToDouble implements Converter<String, Double>{

    @Override
    public Double convert(String f) {
        // Accepts exponents, so "1e3" gives 1000.0. Unparsable text throws NumberFormatException.
        return Double.parseDouble(f);
    }
    
}
