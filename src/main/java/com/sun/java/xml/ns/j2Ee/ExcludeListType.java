package com.sun.java.xml.ns.j2Ee;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML excludeListType.
 *
 * This is a complex type.
 */
public interface ExcludeListType extends XmlObject
{
    /**
     * Built once during interface initialization by looking up this complex type under a fixed key
     * in the shared TypeSystemHolder.typeSystem, so the key must stay exactly as written. Because
     * this is an interface, instances are created and parsed through Factory rather than a
     * constructor.
     */
    public static final DocumentFactory<ExcludeListType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "excludelisttype2a84type");
    /**
     * Read from Factory, so this field must stay declared after it. Interface fields initialize in
     * textual order, and naming Factory before its declaration would not compile. This is the
     * schema type of every excludeListType instance.
     */
    public static final SchemaType type = Factory.getType();
    
    /**
     * Gets a List of "description" elements
     */
    List<DescriptionType> getDescriptionList();
    
    /**
     * Gets array of all "description" elements
     */
    DescriptionType[] getDescriptionArray();
    
    /**
     * Gets ith "description" element
     */
    DescriptionType getDescriptionArray(int i);
    
    /**
     * Returns number of "description" element
     */
    int sizeOfDescriptionArray();
    
    /**
     * Sets array of all "description" element
     */
    void setDescriptionArray(DescriptionType[] descriptionArray);
    
    /**
     * Sets ith "description" element
     */
    void setDescriptionArray(int i, DescriptionType description);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "description" element
     */
    DescriptionType insertNewDescription(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "description" element
     */
    DescriptionType addNewDescription();
    
    /**
     * Removes the ith "description" element
     */
    void removeDescription(int i);
    
    /**
     * Gets a List of "method" elements
     */
    List<MethodType> getMethodList();
    
    /**
     * Gets array of all "method" elements
     */
    MethodType[] getMethodArray();
    
    /**
     * Gets ith "method" element
     */
    MethodType getMethodArray(int i);
    
    /**
     * Returns number of "method" element
     */
    int sizeOfMethodArray();
    
    /**
     * Sets array of all "method" element
     */
    void setMethodArray(MethodType[] methodArray);
    
    /**
     * Sets ith "method" element
     */
    void setMethodArray(int i, MethodType method);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "method" element
     */
    MethodType insertNewMethod(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "method" element
     */
    MethodType addNewMethod();
    
    /**
     * Removes the ith "method" element
     */
    void removeMethod(int i);
    
    /**
     * Gets the "id" attribute
     */
    java.lang.String getId();
    
    /**
     * Gets (as xml) the "id" attribute
     */
    XmlID xgetId();
    
    /**
     * True if has "id" attribute
     */
    boolean isSetId();
    
    /**
     * Sets the "id" attribute
     */
    void setId(java.lang.String id);
    
    /**
     * Sets (as xml) the "id" attribute
     */
    void xsetId(XmlID id);
    
    /**
     * Unsets the "id" attribute
     */
    void unsetId();
}
