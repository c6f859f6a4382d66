/*
 * Converts one F value into a T; implementations may throw any exception.
 */
package com.vallator.sb.convert;

public interface Converter<F, T> {
    public T convert(F f) throws Exception;
}
