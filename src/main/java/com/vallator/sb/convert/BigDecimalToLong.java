/*
 * Spring component that ConvertFactory registers under the BigDecimal to Long pair; it narrows the
 * value with longValue.
 */
package com.vallator.sb.convert;

import com.vallator.sb.annotation.Convert;

import java.math.BigDecimal;

import org.springframework.stereotype.Component;

@Component
@Convert(
    FromClass = BigDecimal.class,
    ToClass = Long.class
) 
public class BigDecimalToLong implements Converter<BigDecimal, Long>{

    @Override
    public Long convert(BigDecimal f) {
        // Drops the fraction, so -2.7 gives -2, and keeps only the low 64 bits when the value is
        // too large.
        return f.longValue();
    }    
    
}
