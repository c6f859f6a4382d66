/*
 * Spring component that ConvertFactory registers under the BigDecimal to Double pair; it narrows
 * the value with doubleValue.
 */
package com.vallator.sb.convert;

import com.vallator.sb.annotation.Convert;

import java.math.BigDecimal;

import org.springframework.stereotype.Component;

@Component
@Convert(
    FromClass = BigDecimal.class,
    ToClass = Double.class
) 
public class BigDecimalToDouble implements Converter<BigDecimal, Double>{

    @Override
    public Double convert(BigDecimal f) throws Exception {
        // A null argument throws NullPointerException, and a magnitude beyond double range becomes
        // infinity.
        return f.doubleValue();
    }    
    
}
