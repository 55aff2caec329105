package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML type.
 * Java type: com.eviware.soapui.config.BreakPointPropertiesConfig
 */
public interface BreakPointPropertiesConfig extends org.apache.xmlbeans.XmlObject
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final DocumentFactory<BreakPointPropertiesConfig> Factory = new DocumentFactory<BreakPointPropertiesConfig>( TypeSystemHolder.typeSystem, "breakpointproperties3aactype" );
    
    /**
     * Java type representing the base type of this element
     */
    public static final SchemaType type = Factory.getType();
            
    /**
     * Gets the "conditionEnabled" element
     */
    boolean getConditionEnabled();
    
    /**
     * Gets (as xml) the "conditionEnabled" element
     */
    org.apache.xmlbeans.XmlBoolean xgetConditionEnabled();
    
    /**
     * Sets the "conditionEnabled" element
     */
    void setConditionEnabled(boolean conditionEnabled);
    
    /**
     * Sets (as xml) the "conditionEnabled" element
     */
    void xsetConditionEnabled(org.apache.xmlbeans.XmlBoolean conditionEnabled);
    
    /**
     * Gets the "condition" element
     */
    com.eviware.soapui.config.ScriptConfig getCondition();
    
    /**
     * Sets the "condition" element
     */
    void setCondition(com.eviware.soapui.config.ScriptConfig condition);
    
    /**
     * Appends and returns a new empty "condition" element
     */
    com.eviware.soapui.config.ScriptConfig addNewCondition();
}
