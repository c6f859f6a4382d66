/*
 * Scans packages for annotated classes as AbstractFactory does. The subclass then returns
 * key-value pairs, which this class stores in one private map and reads back through getFromMap.
 * Initialization runs once after construction. A null result from getFactoryEntry stops it with an
 * exception, and a pair whose key already exists replaces the earlier value.
 */
package com.vallator.sb.factory;

import com.vallator.sb.model.Pair;
import com.vallator.sb.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.core.type.AnnotationMetadata;

public abstract class SingleMapFactory<FactoryKey, FactoryValue> {
    /**
     * Filled only during initializeMap, so lookups made before then find nothing.
     */
    private final HashMap<FactoryKey, FactoryValue> map = new HashMap<>();
    protected final Class<? extends Annotation> annotationClass;
    protected final String[] basePackages;

    /**
     * Unlike AbstractFactory, there is no constructor without packages; the loop in initializeMap
     * needs a non-null array.
     */
    public SingleMapFactory(Class<? extends Annotation> annotationClass, String basePackage) {
        this.annotationClass = annotationClass;
        this.basePackages = new String[]{basePackage};
    }
    
    public SingleMapFactory(Class<? extends Annotation> annotationClass, String[] basePackages) {
        this.annotationClass = annotationClass;
        this.basePackages = basePackages;
    }
    
    
    @PostConstruct
    public final void initializeMap() throws Exception {
        HashSet<BeanDefinition> classes = new HashSet<>();
        // A null basePackages array throws NullPointerException here.
        for (String basePackage : basePackages) {
            classes.addAll(ReflectionUtils.getAnnotatedClasses(annotationClass, basePackage));
        }
        for(BeanDefinition clazz:classes) {
            if(clazz instanceof AnnotatedBeanDefinition) {
                AnnotationMetadata metadata = ((AnnotatedBeanDefinition) clazz).getMetadata();
                Map<String, Object> attributes = metadata.getAnnotationAttributes(annotationClass.getName());
                getFactoryEntry(attributes, clazz);
                Pair<FactoryKey, FactoryValue>[] entry = getFactoryEntry(attributes, clazz);
                if(entry == null) {
                    throw new Exception(getClass().getName() + " | Failed to initialize it's factory");
                }
                // An empty array is accepted and adds nothing.
                for(Pair<FactoryKey, FactoryValue> pair:entry) {
                    map.put(pair.getKey(), pair.getValue());
                }
            }
        }
    }
    
    protected abstract Pair<FactoryKey, FactoryValue>[] getFactoryEntry(Map<String, Object> attributes, BeanDefinition clazz) throws Exception;
    
    /**
     * Returns null for an unknown key, as HashMap.get does.
     */
    protected FactoryValue getFromMap(FactoryKey k) {
        return map.get(k);
    }    
}
