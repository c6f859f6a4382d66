/*
 * Identity converter that ConvertFactory hands out for same-type or unmatched lookups.
 */
package com.vallator.sb.convert;

import org.springframework.stereotype.Component;

@Component
public class DefaultConverter implements Converter<Object, Object>{

    @Override
    public Object convert(Object f) {
        return f;
    }
    
}
