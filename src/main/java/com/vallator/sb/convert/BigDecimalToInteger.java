/*
 * Spring component that ConvertFactory registers under the BigDecimal to Integer pair; it narrows
 * the value with intValue.
 */
package com.vallator.sb.convert;

import com.vallator.sb.annotation.Convert;

import java.math.BigDecimal;

import org.springframework.stereotype.Component;

@Component
@Convert(
    FromClass = BigDecimal.class,
    ToClass = Integer.class
) 
public class BigDecimalToInteger implements Converter<BigDecimal, Integer>{

    @Override
    public Integer convert(BigDecimal f) {
        // Drops the fraction, so 3.9 gives 3, and keeps only the low 32 bits when the value is too
        // large.
        return f.intValue();
    }    
    
}
