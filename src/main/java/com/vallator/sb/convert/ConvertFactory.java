/*
 * Builds a two-level table from source class to target class to converter bean, then answers
 * lookups for callers that need one. During AbstractFactory's post-construct scan of
 * com.vallator.sb.convert, getFactoryEntry runs once for each @Convert class and stores the
 * matching bean from the ApplicationContext. The three getters share the same lookup and differ
 * only on a miss: the identity DefaultConverter, null, or an exception. Identical source and
 * target classes always yield the DefaultConverter.
 */
package com.vallator.sb.convert;

import com.vallator.sb.annotation.Convert;
import com.vallator.sb.factory.AbstractFactory;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class ConvertFactory extends AbstractFactory{

    /**
     * Both fields are set by setter injection, which Spring completes before the PostConstruct
     * scan that calls ac.getBean.
     */
    private ApplicationContext ac;
    private DefaultConverter defaultConverter;
    
    @Autowired
    public void setAc(ApplicationContext ac) {
        this.ac = ac;
    }

    @Autowired
    public void setDefaultConverter(DefaultConverter defaultConverter) {
        this.defaultConverter = defaultConverter;
    }
    
    /**
     * Outer key is FromClass and inner key is ToClass. Matching is by exact class, so a subclass
     * of a registered source class finds no entry.
     */
    private final HashMap<Class, HashMap<Class, Converter>> map = new HashMap<>();

    public ConvertFactory() {
        super(Convert.class, "com.vallator.sb.convert");
    }
    
    @Override
    protected void getFactoryEntry(Map<String, Object> attributes, BeanDefinition clazz) throws Exception {
        Class<?> beanClass = Class.forName(clazz.getBeanClassName());
        // Rejects annotated classes that cannot be cast to Converter, which stops the whole
        // startup scan.
        if(!Converter.class.isAssignableFrom(beanClass)) {
            throw new Exception("Class["+beanClass.getName()+"] doesn't implement Class["+Converter.class.getName()+"]");
        }
        Class from = (Class) attributes.get(Convert.FromClass);
        Class to = (Class) attributes.get(Convert.ToClass);
        
        HashMap<Class, Converter> internalMap = map.get(from);
        if(internalMap == null) {
            internalMap = new HashMap<>();
            map.put(from, internalMap);
        }
        // A second class with the same pair replaces the earlier bean, so the survivor depends on
        // the scan's HashSet iteration order.
        internalMap.put(to, (Converter) ac.getBean(beanClass));
    }
    
    /**
     * Never returns null. A null from argument throws NullPointerException at the equals check.
     */
    public Converter getConverterOrDefault(Class from, Class to) {
        if(from.equals(to)) {
            return defaultConverter;
        }
        HashMap<Class, Converter> internalMap = map.get(from);
        if(internalMap == null) { 
            return defaultConverter;
        }
        Converter c = internalMap.get(to);
        if(c == null) {
            return defaultConverter;
        }
        return c;
    }
    
    /**
     * Returns null only when no pair is registered; same-type lookups still get the identity
     * converter.
     */
    public Converter getConverterOrNull(Class from, Class to) {
        if(from.equals(to)) {
            return defaultConverter;
        }
        HashMap<Class, Converter> internalMap = map.get(from);
        if(internalMap == null) { 
            return null;
        }
        Converter c = internalMap.get(to);
        if(c == null) {
            return null;
        }
        return c;
    }
    
    /**
     * On a miss it throws, with both classes named in the message.
     */
    public Converter getConverterOrException(Class from, Class to) throws Exception {
        if(from.equals(to)) {
            return defaultConverter;
        }
        HashMap<Class, Converter> internalMap = map.get(from);
        if(internalMap == null) { 
            throw new Exception("No converter from["+from+"] to["+to+"]");
        }
        Converter c = internalMap.get(to);
        if(c == null) {
            throw new Exception("No converter from["+from+"] to["+to+"]");
        }
        return c;
    }
}
