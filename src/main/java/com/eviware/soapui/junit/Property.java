/*
 * Typed view of a property element carrying two optional string values, name and value. Each can
 * be read as a plain String or as a typed XmlString and removed with its unset method.
 */
package com.eviware.soapui.junit;

public interface Property extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.Property> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.Property>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem,"propertyd795type");
    org.apache.xmlbeans.SchemaType type = Factory.getType();
            
        
    java.lang.String getName();
    org.apache.xmlbeans.XmlString xgetName();
    /**
     * Call isSetName before relying on getName, since a property may omit its name.
     */
    boolean isSetName();
    void setName(java.lang.String name);
    void xsetName(org.apache.xmlbeans.XmlString name);
    void unsetName();
    
    java.lang.String getValue();
    org.apache.xmlbeans.XmlString xgetValue();
    boolean isSetValue();
    void setValue(java.lang.String value);
    void xsetValue(org.apache.xmlbeans.XmlString value);
    void unsetValue();
}
