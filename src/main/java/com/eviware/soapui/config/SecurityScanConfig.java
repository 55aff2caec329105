package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML securityScan.
 *
 * This is a complex type.
 */
public interface SecurityScanConfig extends ModelItemConfig
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SecurityScanConfig> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SecurityScanConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "securityscanfed3type" );
    
    /**
     * This is resolved from Factory, so it must stay below it, because interface fields are
     * initialized in textual order. The type extends ModelItemConfig, so members declared there
     * also apply here. The config, testStep, checkedParameters and executionStrategy elements have
     * no isSet or unset methods, so this interface gives no way to mark them absent; replace them
     * with set or build them with addNew. The type, applyForFailedStep, disabled and runOnlyOnce
     * attributes are optional. The boolean getters return a plain boolean, which cannot show
     * whether the attribute is present, so use isSetDisabled and its siblings when absence
     * matters, and call unset to remove an attribute rather than storing false. Assertions keep
     * document order, and the indexed get, set, insertNew and remove methods address position i.
     * Removing an entry shifts every later index down by one: with three assertions, removing
     * index 1 leaves the former index 2 at index 1. setAssertionArray replaces all assertions at
     * once.
     */
    public static final SchemaType type = Factory.getType();
    
    /**
     * Gets the "config" element
     */
    org.apache.xmlbeans.XmlObject getConfig();
    
    /**
     * Sets the "config" element
     */
    void setConfig( org.apache.xmlbeans.XmlObject config );
    
    /**
     * Appends and returns a new empty "config" element
     */
    org.apache.xmlbeans.XmlObject addNewConfig();
    
    /**
     * Gets a List of "assertion" elements
     */
    java.util.List<TestAssertionConfig> getAssertionList();
    
    /**
     * Gets array of all "assertion" elements
     */
    com.eviware.soapui.config.TestAssertionConfig[] getAssertionArray();
    
    /**
     * Gets ith "assertion" element
     */
    com.eviware.soapui.config.TestAssertionConfig getAssertionArray( int i );
    
    /**
     * Returns number of "assertion" element
     */
    int sizeOfAssertionArray();
    
    /**
     * Sets array of all "assertion" element
     */
    void setAssertionArray( com.eviware.soapui.config.TestAssertionConfig[] assertionArray );
    
    /**
     * Sets ith "assertion" element
     */
    void setAssertionArray( int i, com.eviware.soapui.config.TestAssertionConfig assertion );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "assertion" element
     */
    com.eviware.soapui.config.TestAssertionConfig insertNewAssertion( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "assertion" element
     */
    com.eviware.soapui.config.TestAssertionConfig addNewAssertion();
    
    /**
     * Removes the ith "assertion" element
     */
    void removeAssertion( int i );
    
    /**
     * Gets the "testStep" element
     */
    com.eviware.soapui.config.TestStepConfig getTestStep();
    
    /**
     * Sets the "testStep" element
     */
    void setTestStep( com.eviware.soapui.config.TestStepConfig testStep );
    
    /**
     * Appends and returns a new empty "testStep" element
     */
    com.eviware.soapui.config.TestStepConfig addNewTestStep();
    
    /**
     * Gets the "checkedParameters" element
     */
    com.eviware.soapui.config.CheckedParametersListConfig getCheckedParameters();
    
    /**
     * Sets the "checkedParameters" element
     */
    void setCheckedParameters( com.eviware.soapui.config.CheckedParametersListConfig checkedParameters );
    
    /**
     * Appends and returns a new empty "checkedParameters" element
     */
    com.eviware.soapui.config.CheckedParametersListConfig addNewCheckedParameters();
    
    /**
     * Gets the "executionStrategy" element
     */
    com.eviware.soapui.config.ExecutionStrategyConfig getExecutionStrategy();
    
    /**
     * Sets the "executionStrategy" element
     */
    void setExecutionStrategy( com.eviware.soapui.config.ExecutionStrategyConfig executionStrategy );
    
    /**
     * Appends and returns a new empty "executionStrategy" element
     */
    com.eviware.soapui.config.ExecutionStrategyConfig addNewExecutionStrategy();
    
    /**
     * Gets the "type" attribute
     */
    java.lang.String getType();
    
    /**
     * Gets (as xml) the "type" attribute
     */
    org.apache.xmlbeans.XmlString xgetType();
    
    /**
     * True if has "type" attribute
     */
    boolean isSetType();
    
    /**
     * Sets the "type" attribute
     */
    void setType( java.lang.String type );
    
    /**
     * Sets (as xml) the "type" attribute
     */
    void xsetType( org.apache.xmlbeans.XmlString type );
    
    /**
     * Unsets the "type" attribute
     */
    void unsetType();
    
    /**
     * Gets the "applyForFailedStep" attribute
     */
    boolean getApplyForFailedStep();
    
    /**
     * Gets (as xml) the "applyForFailedStep" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetApplyForFailedStep();
    
    /**
     * True if has "applyForFailedStep" attribute
     */
    boolean isSetApplyForFailedStep();
    
    /**
     * Sets the "applyForFailedStep" attribute
     */
    void setApplyForFailedStep( boolean applyForFailedStep );
    
    /**
     * Sets (as xml) the "applyForFailedStep" attribute
     */
    void xsetApplyForFailedStep( org.apache.xmlbeans.XmlBoolean applyForFailedStep );
    
    /**
     * Unsets the "applyForFailedStep" attribute
     */
    void unsetApplyForFailedStep();
    
    /**
     * Gets the "disabled" attribute
     */
    boolean getDisabled();
    
    /**
     * Gets (as xml) the "disabled" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetDisabled();
    
    /**
     * True if has "disabled" attribute
     */
    boolean isSetDisabled();
    
    /**
     * Sets the "disabled" attribute
     */
    void setDisabled( boolean disabled );
    
    /**
     * Sets (as xml) the "disabled" attribute
     */
    void xsetDisabled( org.apache.xmlbeans.XmlBoolean disabled );
    
    /**
     * Unsets the "disabled" attribute
     */
    void unsetDisabled();
    
    /**
     * Gets the "runOnlyOnce" attribute
     */
    boolean getRunOnlyOnce();
    
    /**
     * Gets (as xml) the "runOnlyOnce" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetRunOnlyOnce();
    
    /**
     * True if has "runOnlyOnce" attribute
     */
    boolean isSetRunOnlyOnce();
    
    /**
     * Sets the "runOnlyOnce" attribute
     */
    void setRunOnlyOnce( boolean runOnlyOnce );
    
    /**
     * Sets (as xml) the "runOnlyOnce" attribute
     */
    void xsetRunOnlyOnce( org.apache.xmlbeans.XmlBoolean runOnlyOnce );
    
    /**
     * Unsets the "runOnlyOnce" attribute
     */
    void unsetRunOnlyOnce();
}
