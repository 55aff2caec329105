package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML type for a parameter dispatcher condition.
 * Java type: com.eviware.soapui.config.ParameterDispatcherConditionConfig
 *
 * Automatically generated - do not modify.
 */
public interface ParameterDispatcherConditionConfig extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final DocumentFactory<ParameterDispatcherConditionConfig> Factory = new DocumentFactory<ParameterDispatcherConditionConfig>( TypeSystemHolder.typeSystem, "parameterdispatcherconditionc0a5type" );
        
    /**
     * Read from Factory, which must therefore stay declared above it; interface fields initialize
     * in textual order. The string handed to Factory is a lookup key into the shared type system.
     * The two enum-typed fields take only values listed in ParameterTypeConfig and
     * ParameterOperationTypeConfig. The x-prefixed accessors work on the XML form of a value
     * rather than a plain Java value.
     */
    public static final SchemaType type = ParameterDispatcherConditionConfig.Factory.getType();
    
    /**
     * Gets the parameter type
     */
    com.eviware.soapui.config.ParameterTypeConfig.Enum getParameterType();
    
    /**
     * Gets (as xml) the parameter type
     */
    com.eviware.soapui.config.ParameterTypeConfig xgetParameterType();
    
    /**
     * Sets the parameter type
     */
    void setParameterType( com.eviware.soapui.config.ParameterTypeConfig.Enum parameterType );
    
    /**
     * Sets (as xml) the parameter type
     */
    void xsetParameterType( com.eviware.soapui.config.ParameterTypeConfig parameterType );
    
    /**
     * Gets the parameter operation type
     */
    com.eviware.soapui.config.ParameterOperationTypeConfig.Enum getParameterOperationType();
    
    /**
     * Gets (as xml) the parameter operation type
     */
    com.eviware.soapui.config.ParameterOperationTypeConfig xgetParameterOperationType();
    
    /**
     * Sets the parameter operation type
     */
    void setParameterOperationType( com.eviware.soapui.config.ParameterOperationTypeConfig.Enum parameterOperationType );
    
    /**
     * Sets (as xml) the parameter operation type
     */
    void xsetParameterOperationType( com.eviware.soapui.config.ParameterOperationTypeConfig parameterOperationType );
    
    /**
     * Gets the parameter name
     */
    java.lang.String getParameterName();
    
    /**
     * Gets (as xml) the parameter name
     */
    XmlString xgetParameterName();
    
    /**
     * Sets the parameter name
     */
    void setParameterName( java.lang.String parameterName );
    
    /**
     * Sets (as xml) the parameter name
     */
    void xsetParameterName( XmlString parameterName );
    
    /**
     * Gets the parameter value
     */
    java.lang.String getParameterValue();
    
    /**
     * Gets (as xml) the parameter value
     */
    XmlString xgetParameterValue();
    
    /**
     * Sets the parameter value
     */
    void setParameterValue( java.lang.String parameterValue );
    
    /**
     * Sets (as xml) the parameter value
     */
    void xsetParameterValue( XmlString parameterValue );
    
}
