/*
 * Fills a cache object graph from dotted property names by reflection. fillCacheObject splits each
 * name into parts and walks down from the cache object. It uses getObject for plain fields,
 * getListObject for "name[i]" parts and getMapObject once the holder is a Map. Each step returns
 * the next holder, creating missing intermediate objects and converting the leaf value with a
 * ConvertFactory converter. The fields isLeaf and keyStart carry the current part's position into
 * these helpers, and names whose walk created or replaced a value are kept in refreshKeys for
 * later refresh passes.
 */
package com.vallator.sb.properties;

import com.vallator.sb.convert.ConvertFactory;
import com.vallator.sb.convert.Converter;
import com.vallator.sb.util.CommonUtils;
import com.vallator.sb.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * The walk keeps its state in instance fields, so prototype scope makes the container hand out a
 * new reader on each request.
 */
@Component
@Scope(value = "prototype")
public  class PropertiesReader {
    
    /**
     * When true, leaf values are converted and written even if a value is already there; otherwise
     * only missing values are filled.
     */
    private Boolean override;
    /**
     * When true, fillCacheObject skips every property whose name is not in refreshKeys.
     */
    private Boolean refresh= false;
    /**
     * Set for each part by fillCacheObject and read by the helpers; getMapObject may also set it
     * to end the walk before the last part.
     */
    private Boolean isLeaf;
    /** Where the current part starts in the property name, for getMapObject's String key. */
    private int keyStart;
    private ConvertFactory convertFactory;
    /**
     * Root object where every walk starts.
     */
    private final Object cache;
    /**
     * Full property names whose walk created or replaced a value in getObject or getListObject.
     */
    private final HashSet<String> refreshKeys;

    /**
     * Starts without override, so the first fillCacheObject only fills missing values.
     */
    public PropertiesReader(Object cache){
        this.cache=cache;
        override=false;
        refreshKeys=new HashSet<String>();
    }
    /**
     * Passing true makes every call process all properties and replace existing leaves.
     */
    public PropertiesReader(Object cache, Boolean override){
        this.cache=cache;
        this.override=override;
        refreshKeys=new HashSet<String>();
    }
    /**
     * Must be set before any walk converts a value, since every conversion goes through it.
     */
    @Autowired
    public void setConvertFactory(ConvertFactory convertFactory) {
        this.convertFactory = convertFactory;
    }
   public void fillCacheObject(ArrayList<Property> properties) throws Exception{
        for (Property property:properties) {
            if (refresh && !refreshKeys.contains(property.getName())) {
                continue;
            }
            if (property.getName().contains("kafka"))
                System.out.println(property.getName());  

            ObjectWithField parent=new ObjectWithField(cache);
            // "srv.ports[1].num" gives parts "srv", "ports[1]" and "num"; because of this split, a
            // map key can hold a dot only in a String-to-String map.
            final String[] keyParts= property.getName().split("[.]");
            // Reset for each property so getMapObject can cut the rest of the name from the full
            // string.
            keyStart=0;
            for (int i=0; i<keyParts.length;i++){
                isLeaf= i==keyParts.length-1;    
                String keyPart=keyParts[i];
                if(keyPart.contains("[")){
                    String[] nameIndex= getArrayNameAndIndex(keyPart);
                    parent=getListObject(parent, CommonUtils.adjustProperty(nameIndex[0]) ,Integer.parseInt(nameIndex[1]), property);
                }else{
                    parent=getObject(parent, CommonUtils.adjustProperty(keyPart), property);
                
                }
                // Adds the part and its dot; for "srv.ports[1].num" keyStart goes 0, 4, 13.
                keyStart+=keyPart.length()+1;
                // Needed because getMapObject can mark a String-to-String entry as the leaf before
                // the last part.
                if(isLeaf) break;
            }
        }
        // Only the first call of a non-override reader flips these, so later calls refill just the
        // recorded names and replace their leaves.
        if(!override) {
            refresh=true;
            override=true;
        }
    }
    /**
     * The index selects an existing element, and an index past the end is appended. So new
     * indices must appear in order from 0. The field's declared type must be an instantiable class
     * with a parameterized generic type.
     */
    private ObjectWithField getListObject(ObjectWithField parent, String memberName, Integer index, Property property) throws Exception{
        Object parentObject=parent.getObject();
        String value=property.getValue();
        String keyName=property.getName();
        Object item=null;
        Class parentClass=parentObject.getClass();
        Field field=ReflectionUtils.getFieldFromClassOrSuper(parentClass, memberName);

        field.setAccessible(true);
        Object obj=field.get(parentObject);
        if(obj==null){
            obj= field.getType().newInstance();
            field.set(parentObject,obj);
        }
        ParameterizedType listType = (ParameterizedType)field.getGenericType();
        Class<?> itemClass = (Class<?>) listType.getActualTypeArguments()[0];
        if(obj instanceof List){
            List list=(List)obj;
            int listSize=list.size();
            // In override mode a leaf at an existing index is replaced by the converted value.
            if(listSize>index && (!override ||  !isLeaf)){
                item=list.get(index);
            }else{
                // Records the name because this step creates or replaces an element.
                if( !refreshKeys.contains(keyName) ){
                    refreshKeys.add(keyName);
                }
                if (isLeaf) {
                    // The leaf string is converted to the list's element class.
                    Converter converter=convertFactory.getConverterOrException(value.getClass(), itemClass);
                    item=converter.convert(value);
                } else {
                    item= itemClass.newInstance();
                }
                // In override mode a leaf at an existing index is set in place; otherwise the new
                // item is appended.
                if(listSize>index) list.set(index, item); else list.add(item);
            }
            
        }
        return new ObjectWithField(item, field);
    }   

    /**
     * Resolves one plain part. An existing non-leaf object is reused in every mode, and a missing
     * one is created (non-leaf) or converted (leaf). In override mode a leaf is converted again
     * and overwrites the field.
     */
    private ObjectWithField getObject(ObjectWithField parent, String memberName, Property property) throws Exception{
        Object parentObject=parent.getObject();
        String value=property.getValue();
        String keyName=property.getName();
        Class parentClass=parentObject.getClass();
        
        // A Map holder has no field named after the part, so the part becomes a map key instead.
        if(parentObject instanceof Map)
            return getMapObject(parent, memberName, property);
        
        // Searches the holder's class and its superclasses below Object; a missing field throws
        // NoSuchFieldException.
        Field field=ReflectionUtils.getFieldFromClassOrSuper(parentClass, memberName);
        field.setAccessible(true);
        Object obj=field.get(parentObject);
        if( (obj==null) || (override && isLeaf) ){
            if(!refreshKeys.contains(keyName)){
                refreshKeys.add(keyName);
            }
            if( ! isLeaf) {
                obj= field.getType().newInstance();
            } else {
                Converter converter=convertFactory.getConverterOrException(value.getClass(), field.getType());
                obj=converter.convert(value);
            }
            field.set(parentObject,obj);
        }
        return new ObjectWithField(obj, field);
    }
    /**
     * Reads the key and value types from the field that holds the map, so that field must declare
     * concrete type arguments. putIfAbsent keeps any entry already present, so even in override
     * mode an existing key keeps its value and becomes the returned holder. Nothing here adds to
     * refreshKeys.
     */
    private ObjectWithField getMapObject(ObjectWithField parent, String memberName, Property property) throws Exception{
        Field parentField=parent.getField();
        Map parentMap=(Map) parent.getObject();
        String value=property.getValue();
        ParameterizedType mapType = (ParameterizedType)parentField.getGenericType();
        Class<?> keyClass = (Class<?>) mapType.getActualTypeArguments()[0];
        Class<?> valueClass = (Class<?>) mapType.getActualTypeArguments()[1];
        
        // For a String-to-String map, the rest of the name from the current part onward, as
        // written, becomes the key. For example "env.db.url" at part "db" gives key "db.url", and
        // the walk ends there.
        if( (keyClass == String.class) && (keyClass==valueClass)){
            memberName=property.getName().substring(keyStart);
            isLeaf=true;
        }
        Converter keyConverter=convertFactory.getConverterOrDefault(memberName.getClass(), keyClass);
        Object keyObj=keyConverter.convert(memberName);

        Object valueObj;
        if( ! isLeaf) {
            valueObj=valueClass.newInstance();
        } else {
            Converter valueConverter=convertFactory.getConverterOrDefault(value.getClass(), valueClass);
            valueObj=valueConverter.convert(value);
        }
        Object existing=parentMap.putIfAbsent(keyObj, valueObj);

        // The holder keeps the map's own field, so a map value that is itself a Map reads its
        // types from this same field.
        return new ObjectWithField(existing!=null ? existing : valueObj,parentField);
    }
    
    /**
     * Splits "ports[1]" into "ports" and "1"; text after the first ']' is dropped, and an empty
     * index such as "ports[]" makes Integer.parseInt throw.
     */
    private static String[] getArrayNameAndIndex(String key){
        final String[] result=key.split("\\[", 2);
        result[1]=result[1].split("\\]", 2)[0];
        return result;
    }
}
