package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML type for a parameter dispatcher rule.
 * Java type: com.eviware.soapui.config.ParameterDispatcherRuleConfig
 *
 * Automatically generated - do not modify.
 */
public interface ParameterDispatcherRuleConfig extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final DocumentFactory<ParameterDispatcherRuleConfig> Factory = new DocumentFactory<ParameterDispatcherRuleConfig>( TypeSystemHolder.typeSystem, "parameterdispatcherrule1fb6type" );
        
    /**
     * Read from Factory, so Factory must stay declared above it because fields initialize in
     * textual order. A rule holds a name, an ordered run of conditions and a response name. The
     * index given to the condition accessors counts condition elements only. Inserting at i moves
     * the element that was at i and every later one up by one position.
     */
    public static final SchemaType type = ParameterDispatcherRuleConfig.Factory.getType();
    
    /**
     * Gets the rule name
     */
    java.lang.String getRuleName();
    
    /**
     * Gets (as xml) the rule name
     */
    XmlString xgetRuleName();
    
    /**
     * Sets the rule name
     */
    void setRuleName( java.lang.String ruleName );
    
    /**
     * Sets (as xml) the rule name
     */
    void xsetRuleName( XmlString ruleName );
    
    /**
     * Gets a List of parameter dispatcher condition elements
     */
    List<ParameterDispatcherConditionConfig> getParameterDispatcherConditionList();
    
    /**
     * Gets array of all parameter dispatcher condition elements
     */
    ParameterDispatcherConditionConfig[] getParameterDispatcherConditionArray();
    
    /**
     * Gets ith parameter dispatcher condition element
     */
    ParameterDispatcherConditionConfig getParameterDispatcherConditionArray( int i );
    
    /**
     * Returns number of parameter dispatcher condition elements
     */
    int sizeOfParameterDispatcherConditionArray();
    
    /**
     * Sets array of all parameter dispatcher condition elements
     */
    void setParameterDispatcherConditionArray( ParameterDispatcherConditionConfig[] parameterDispatcherConditionArray );
    
    /**
     * Sets ith parameter dispatcher condition element
     */
    void setParameterDispatcherConditionArray( int i, ParameterDispatcherConditionConfig parameterDispatcherCondition );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith parameter dispatcher condition element
     */
    ParameterDispatcherConditionConfig insertNewParameterDispatcherCondition( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last parameter dispatcher condition element
     */
    ParameterDispatcherConditionConfig addNewParameterDispatcherCondition();
    
    /**
     * Removes the ith parameter dispatcher condition element
     */
    void removeParameterDispatcherCondition( int i );
    
    /**
     * Gets the response name
     */
    java.lang.String getResponseName();
    
    /**
     * Gets (as xml) the response name
     */
    XmlString xgetResponseName();
    
    /**
     * Sets the response name
     */
    void setResponseName( java.lang.String responseName );
    
    /**
     * Sets (as xml) the response name
     */
    void xsetResponseName( XmlString responseName );
    
}
