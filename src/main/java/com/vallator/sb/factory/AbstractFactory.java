/*
 * Scans base packages for classes carrying a given annotation. Each match's annotation attributes
 * and bean definition go to the subclass's getFactoryEntry. The scan runs once after construction
 * through the no-argument initializeMap, and the varargs overload can repeat it with more
 * packages.
 */
package com.vallator.sb.factory;

import com.vallator.sb.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.util.HashSet;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.core.type.AnnotationMetadata;

public abstract class AbstractFactory {
    protected final Class<? extends Annotation> annotationClass;
    protected final String[] basePackages;

    /**
     * Leaves basePackages null, so the post-construct scan does nothing until initializeMap is
     * called with packages.
     */
    public AbstractFactory(Class<? extends Annotation> annotationClass) {
        this.annotationClass = annotationClass;
        this.basePackages = null;
    }

    public AbstractFactory(Class<? extends Annotation> annotationClass, String basePackage) {
        this.annotationClass = annotationClass;
        this.basePackages = new String[]{basePackage};
    }
    
    public AbstractFactory(Class<? extends Annotation> annotationClass, String[] basePackages) {
        this.annotationClass = annotationClass;
        this.basePackages = basePackages;
    }
    
    @PostConstruct
    public final void initializeMap() throws Exception {
        initializeMap(basePackages);
    }
    
    public final void initializeMap(String... additionalBasePackages) throws Exception {
        // A null or empty package list returns before any scanning.
        if(additionalBasePackages==null || additionalBasePackages.length<=0) return;
        // All packages are scanned into one set before any entry is built, so a failing
        // getFactoryEntry call leaves a partly filled factory.
        HashSet<BeanDefinition> classes = new HashSet<>();
        for (String basePackage : additionalBasePackages) {
            classes.addAll(ReflectionUtils.getAnnotatedClasses(annotationClass, basePackage));
        }
        for(BeanDefinition clazz:classes) {
            // Definitions without annotation metadata are skipped, with no error.
            if(clazz instanceof AnnotatedBeanDefinition) {
                AnnotationMetadata metadata = ((AnnotatedBeanDefinition) clazz).getMetadata();
                Map<String, Object> attributes = metadata.getAnnotationAttributes(annotationClass.getName());
                getFactoryEntry(attributes, clazz);
            }
        }
    }
    /**
     * Called once for each annotated definition; any exception it throws ends initialization.
     */
    protected abstract void getFactoryEntry(Map<String, Object> attributes, BeanDefinition clazz) throws Exception;
}
