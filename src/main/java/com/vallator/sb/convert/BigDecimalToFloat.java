/*
 * Spring component that ConvertFactory registers under the BigDecimal to Float pair; it narrows
 * the value with floatValue.
 */
package com.vallator.sb.convert;

import com.vallator.sb.annotation.Convert;

import java.math.BigDecimal;

import org.springframework.stereotype.Component;

@Component
@Convert(
    FromClass = BigDecimal.class,
    ToClass = Float.class
) 
public class BigDecimalToFloat implements Converter<BigDecimal, Float>{

    @Override
    public Float convert(BigDecimal f) {
        // A null argument throws NullPointerException, and a magnitude beyond float range becomes
        // infinity.
        return f.floatValue();
    }    
    
}
