/*
 * Spring component that ConvertFactory registers under the BigDecimal to String pair; it renders
 * the value as plain text.
 */
package com.vallator.sb.convert;

import com.vallator.sb.annotation.Convert;

import java.math.BigDecimal;

import org.springframework.stereotype.Component;

@Component
@Convert(
        FromClass = BigDecimal.class,
        ToClass = String.class
) 
public class BigDecimalToString implements Converter<BigDecimal, String> {

    @Override
    public String convert(BigDecimal f) {
        // Writes no exponent, so 1E+3 becomes "1000"; a null argument throws NullPointerException.
        return f.toPlainString();
    }
    
}
