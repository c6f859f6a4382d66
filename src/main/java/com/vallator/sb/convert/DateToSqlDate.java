/*
 * Spring component that ConvertFactory registers under the java.util.Date to java.sql.Date pair;
 * it copies the millisecond timestamp.
 */
package com.vallator.sb.convert;

import com.vallator.sb.annotation.Convert;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
@Convert(
    FromClass = Date.class,
    ToClass = java.sql.Date.class
)
public class DateToSqlDate implements Converter<Date, java.sql.Date>{

    @Override
    public java.sql.Date convert(Date f) {
        // The millisecond value is kept unchanged. A null argument throws NullPointerException.
        return new java.sql.Date(f.getTime());
    }
    
}
