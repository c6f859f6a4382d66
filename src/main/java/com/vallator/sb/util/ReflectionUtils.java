/*
 * Reflection helpers built around a fixed-size table of types treated as plain Java types, with
 * spare slots for more. The class also runs a Spring classpath scan for classes carrying an
 * annotation and offers field and method lookups that climb the superclass chain. The
 * single-member lookups stop below Object, while the collect-all variants include every class up
 * to and including Object.
 */
package com.vallator.sb.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Set;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

public class ReflectionUtils {
    /**
     * Fifteen types fill slots 0 to 14 and addjavaType fills the null slots; matching is by exact
     * class, so a subclass of a listed type matches only if added itself.
     */
    private static final Class[] javaTypes={int.class, Integer.class, float.class, Float.class, 
    long.class, Long.class, double.class, Double.class, String.class,  
    short.class, Short.class, boolean.class, Boolean.class,
    Timestamp.class, Date.class, null, null, null, null, null, null, null, null, null, null, null, null,null,null,null};
    /**
     * Next free slot, starting right after the fifteen built-in types.
     */
    private static int emptyIndex=15;
    
    /**
     * Once every slot is used, further types are ignored without error; duplicates are not checked
     * and each takes a slot.
     */
    public static void  addjavaType(Class<?extends Object> type){
        if(emptyIndex>=javaTypes.length) 
            return;
        javaTypes[emptyIndex]= type;
        emptyIndex++;
    }
    /**
     * Null slots never match, because equals with null is false.
     */
    public static boolean isJavaType(Class<?extends Object> type){
        for (Class javaType:javaTypes) {
            if(type.equals(javaType)){
               return true; 
            }
        }
        return false;
    }
    
    /**
     * Default filters are off, so only classes carrying the given annotation come back as bean
     * definitions.
     */
    public static Set<BeanDefinition> getAnnotatedClasses(Class<? extends Annotation> annotationClass,String basePackage)
            throws Exception {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(annotationClass));
        return scanner.findCandidateComponents(basePackage);
    }

    /**
     * Called with no extra fields, the varargs array is empty rather than null, so the append
     * branch runs; recursion goes on through Object, whose superclass is null.
     */
    public static Field[] getAllFieldsFromClassOrSuper(Class<?> clazz,Field... fields) {
        if(fields==null){
            fields=clazz.getDeclaredFields();
        }else{
            fields= CommonUtils.appendArrays(fields, clazz.getDeclaredFields());
        }
        if(clazz.getSuperclass()!=null){
            return getAllFieldsFromClassOrSuper(clazz.getSuperclass(), fields);
        }else{
           return fields;
        }
    }
    /**
     * Each class below Object is tried in turn, so a subclass field hides one of the same name
     * higher up. For B extends A with the field in A, B fails and A succeeds; if A lacks it too,
     * the loop reaches Object and throws.
     */
    public static Field getFieldFromClassOrSuper(Class<?> clazz, String fieldName) throws NoSuchFieldException{
        while (clazz.getSuperclass() != null) {
            try {
                return clazz.getDeclaredField(fieldName);
            }catch (NoSuchFieldException | SecurityException ex) {
                clazz = clazz.getSuperclass();
                if(clazz.equals(Object.class)) break;
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
    /**
     * Unlike the single lookup, this includes the methods Object declares.
     */
    public static Method[] getAllMethodsFromClassOrSuper(Class<?> clazz, Method... methods) {
        if(methods==null){
            methods=clazz.getDeclaredMethods();
        }else{
            methods= CommonUtils.appendArrays(methods, clazz.getDeclaredMethods());
        }
        if(clazz.getSuperclass()!=null){
            return getAllMethodsFromClassOrSuper(clazz.getSuperclass(), methods);
        }else{
           return methods;
        }
    }
    /**
     * Only a method with no parameters can be found, since no parameter types are passed; the walk
     * matches getFieldFromClassOrSuper.
     */
    public static Method getMethodFromClassOrSuper(Class<?> clazz, String methodName) throws NoSuchMethodException{
        while (clazz.getSuperclass() != null) {
            try {
                return clazz.getDeclaredMethod(methodName);
            }catch (NoSuchMethodException | SecurityException ex) {
                clazz = clazz.getSuperclass();
                if(clazz.equals(Object.class)) break;
            }
        }
        throw new NoSuchMethodException(methodName);
    }
}
