/*
 * Spring component that ConvertFactory registers under the java.sql.Date to java.util.Date pair;
 * it copies the millisecond timestamp.
 */
package com.vallator.sb.convert;

import com.vallator.sb.annotation.Convert;

import java.sql.Date;

import org.springframework.stereotype.Component;

@Component
@Convert(
    FromClass = Date.class,
    ToClass = java.util.Date.class
)
public class SqlDateToDate implements Converter<Date, java.util.Date>{

    @Override
    public java.util.Date convert(Date f) {
        // The millisecond value is kept unchanged. A null argument throws NullPointerException.
        return new java.util.Date(f.getTime());
    }
    
}
