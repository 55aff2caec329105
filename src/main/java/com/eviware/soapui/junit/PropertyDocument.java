/*
 * Document wrapper whose root element is a single property. getProperty reads it, setProperty
 * replaces it, and addNewProperty creates an empty one to fill in through the Property interface.
 */
package com.eviware.soapui.junit;

public interface PropertyDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.PropertyDocument> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.PropertyDocument>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem,"property85a5doctype");
    org.apache.xmlbeans.SchemaType type = Factory.getType();
            
        
    com.eviware.soapui.junit.Property getProperty();
    void setProperty(com.eviware.soapui.junit.Property property);
    com.eviware.soapui.junit.Property addNewProperty();
}
