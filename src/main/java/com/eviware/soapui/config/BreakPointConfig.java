package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML type.
 * Java type: com.eviware.soapui.config.BreakPointConfig
 */
public interface BreakPointConfig extends org.apache.xmlbeans.XmlObject
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final DocumentFactory<BreakPointConfig> Factory = new DocumentFactory<BreakPointConfig>( TypeSystemHolder.typeSystem, "breakpoint651ftype" );
    
    /**
     * Java type representing the base type of this element
     */
    public static final SchemaType type = Factory.getType();
            
    /**
     * Gets the "testStepId" attribute
     */
    java.lang.String getTestStepId();
    
    /**
     * Gets (as xml) the "testStepId" attribute
     */
    org.apache.xmlbeans.XmlString xgetTestStepId();
    
    /**
     * Sets the "testStepId" attribute
     */
    void setTestStepId(java.lang.String testStepId);
    
    /**
     * Sets (as xml) the "testStepId" attribute
     */
    void xsetTestStepId(org.apache.xmlbeans.XmlString testStepId);
    
    /**
     * Gets the "status" attribute
     */
    java.lang.String getStatus();
    
    /**
     * Gets (as xml) the "status" attribute
     */
    org.apache.xmlbeans.XmlString xgetStatus();
    
    /**
     * Sets the "status" attribute
     */
    void setStatus(java.lang.String status);
    
    /**
     * Sets (as xml) the "status" attribute
     */
    void xsetStatus(org.apache.xmlbeans.XmlString status);
    
    /**
     * Gets the "properties" element
     */
    com.eviware.soapui.config.BreakPointPropertiesConfig getProperties();
    
    /**
     * Sets the "properties" element
     */
    void setProperties(com.eviware.soapui.config.BreakPointPropertiesConfig properties);
    
    /**
     * Appends and returns a new empty "properties" element
     */
    com.eviware.soapui.config.BreakPointPropertiesConfig addNewProperties();
}
