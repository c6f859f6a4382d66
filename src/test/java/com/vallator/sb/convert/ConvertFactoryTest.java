/*
 * Checks how ConvertFactory finds converters by source and target class, and the value rules of
 * the converters it knows. Each test gets a fresh Spring context that scans the library and the
 * test converter package, and the context is closed after each test. Lookup comes in three forms:
 * the Null form returns null for an unknown pair, the Exception form throws with a message naming
 * both classes, and the Default form returns a converter that hands back its input.
 */
package com.vallator.sb.convert;

import static org.junit.jupiter.api.Assertions.*;

import com.vallator.sbtest.convert.StringToBoolean;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class ConvertFactoryTest {
    private AnnotationConfigApplicationContext context;
    private ConvertFactory factory;

    @BeforeEach
    void start() {
        // StringToBoolean becomes a bean here, yet the factory only knows it once initializeMap
        // names its package, as the third test checks.
        context = new AnnotationConfigApplicationContext("com.vallator.sb", "com.vallator.sbtest.convert");
        factory = context.getBean(ConvertFactory.class);
    }

    @AfterEach
    void stop() {
        context.close();
    }

    @Test
    void registeredPairGivesItsConverter() throws Exception {
        Converter c = factory.getConverterOrException(String.class, Integer.class);
        assertInstanceOf(StringToInteger.class, c);
        assertEquals(42, c.convert("42"));
        assertEquals(2.5, factory.getConverterOrNull(BigDecimal.class, Double.class).convert(new BigDecimal("2.5")));
    }

    @Test
    void sameClassGivesIdentityAndUnknownPairFollowsTheMethod() throws Exception {
        Object value = new Object();
        // Same source and target class yields a converter that returns the very object it was
        // given.
        assertSame(value, factory.getConverterOrNull(Object.class, Object.class).convert(value));
        assertSame(value, factory.getConverterOrDefault(Object.class, Integer.class).convert(value));
        assertNull(factory.getConverterOrNull(String.class, BigDecimal.class));
        // Unknown in this direction: BigDecimal to String is registered, but Integer to String is
        // not.
        assertNull(factory.getConverterOrNull(Integer.class, String.class));
        Exception unknownFrom = assertThrows(Exception.class, () -> factory.getConverterOrException(Integer.class, String.class));
        assertEquals("No converter from[class java.lang.Integer] to[class java.lang.String]", unknownFrom.getMessage());
        Exception unknownTo = assertThrows(Exception.class, () -> factory.getConverterOrException(String.class, BigDecimal.class));
        assertEquals("No converter from[class java.lang.String] to[class java.math.BigDecimal]", unknownTo.getMessage());
    }

    @Test
    void callersOwnConverterIsAddedByInitializeMap() throws Exception {
        assertNull(factory.getConverterOrNull(String.class, Boolean.class));
        factory.initializeMap("com.vallator.sbtest.convert");
        Converter c = factory.getConverterOrNull(String.class, Boolean.class);
        // The factory hands out the context's own bean, not a new instance.
        assertSame(context.getBean(StringToBoolean.class), c);
        assertEquals(true, c.convert("true"));
    }

    @Test
    void convertersKeepTheirRules() throws Exception {
        // StringToInteger does not trim, while StringToDouble below accepts surrounding spaces;
        // 9223372036854775808 is Long.MAX_VALUE plus one.
        assertThrows(NumberFormatException.class, () -> new StringToInteger().convert(" 5"));
        assertThrows(NumberFormatException.class, () -> new StringToLong().convert("9223372036854775808"));
        assertEquals(2.5, new StringToDouble().convert(" 2.5 "));
        assertEquals(TimeUnit.SECONDS, new StringToTimeUnit().convert("SECONDS"));
        assertThrows(IllegalArgumentException.class, () -> new StringToTimeUnit().convert("seconds"));
        assertEquals("1000", new BigDecimalToString().convert(new BigDecimal("1E+3")));
        // Fractions are cut toward zero: 2.9 gives 2 and -1.7 gives -1.
        assertEquals(2, new BigDecimalToInteger().convert(new BigDecimal("2.9")));
        assertEquals(-1L, new BigDecimalToLong().convert(new BigDecimal("-1.7")));
        // 1E39 is above Float.MAX_VALUE, about 3.4E38, so the result is infinity rather than an
        // error.
        assertEquals(Float.POSITIVE_INFINITY, new BigDecimalToFloat().convert(new BigDecimal("1E39")));
        java.util.Date date = new java.util.Date(1234L);
        java.sql.Date sqlDate = new DateToSqlDate().convert(date);
        assertEquals(1234L, sqlDate.getTime());
        assertEquals(java.util.Date.class, new SqlDateToDate().convert(sqlDate).getClass());
    }
}
