package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML type for a container of parameter dispatcher rules.
 * Java type: com.eviware.soapui.config.ParameterDispatcherRuleContainerConfig
 *
 * Automatically generated - do not modify.
 */
public interface ParameterDispatcherRuleContainerConfig extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final DocumentFactory<ParameterDispatcherRuleContainerConfig> Factory = new DocumentFactory<ParameterDispatcherRuleContainerConfig>( TypeSystemHolder.typeSystem, "parameterdispatcherrulecontainer529btype" );
        
    /**
     * Read from Factory, so it must stay declared after Factory; interface fields initialize in
     * textual order. Rules are kept in document order, and index i counts rule elements only.
     * Removing rule i moves every later rule down by one, so a stored index can point at a
     * different rule afterwards.
     */
    public static final SchemaType type = ParameterDispatcherRuleContainerConfig.Factory.getType();
    
    /**
     * Gets a List of parameter dispatcher rule elements
     */
    List<ParameterDispatcherRuleConfig> getParameterDispatcherRuleList();
    
    /**
     * Gets array of all parameter dispatcher rule elements
     */
    ParameterDispatcherRuleConfig[] getParameterDispatcherRuleArray();
    
    /**
     * Gets ith parameter dispatcher rule element
     */
    ParameterDispatcherRuleConfig getParameterDispatcherRuleArray( int i );
    
    /**
     * Returns number of parameter dispatcher rule elements
     */
    int sizeOfParameterDispatcherRuleArray();
    
    /**
     * Sets array of all parameter dispatcher rule elements
     */
    void setParameterDispatcherRuleArray( ParameterDispatcherRuleConfig[] parameterDispatcherRuleArray );
    
    /**
     * Sets ith parameter dispatcher rule element
     */
    void setParameterDispatcherRuleArray( int i, ParameterDispatcherRuleConfig parameterDispatcherRule );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith parameter dispatcher rule element
     */
    ParameterDispatcherRuleConfig insertNewParameterDispatcherRule( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last parameter dispatcher rule element
     */
    ParameterDispatcherRuleConfig addNewParameterDispatcherRule();
    
    /**
     * Removes the ith parameter dispatcher rule element
     */
    void removeParameterDispatcherRule( int i );
    
}
