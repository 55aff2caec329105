package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML type for overridden property values.
 * Java type: com.eviware.soapui.config.OverridenPropertyValuesConfig
 *
 * Automatically generated - do not modify.
 */
public interface OverridenPropertyValuesConfig extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final DocumentFactory<OverridenPropertyValuesConfig> Factory = new DocumentFactory<OverridenPropertyValuesConfig>( TypeSystemHolder.typeSystem, "overridenpropertyvaluesb189type" );
        
    /**
     * Read from Factory, so it must stay declared after it; fields initialize in textual order.
     * The string given to Factory is a lookup key into the shared type system, not display text.
     * Changing it breaks the lookup that yields this type.
     */
    public static final SchemaType type = OverridenPropertyValuesConfig.Factory.getType();
    
    /**
     * Gets a List of project property values elements
     */
    List<ProjectPropertyValuesConfig> getProjectPropertyValuesList();
    
    /**
     * Gets array of all project property values elements
     */
    ProjectPropertyValuesConfig[] getProjectPropertyValuesArray();
    
    /**
     * Gets ith project property values element
     */
    ProjectPropertyValuesConfig getProjectPropertyValuesArray(int i);
    
    /**
     * Returns number of project property values elements
     */
    int sizeOfProjectPropertyValuesArray();
    
    /**
     * Sets array of all project property values elements
     */
    void setProjectPropertyValuesArray(ProjectPropertyValuesConfig[] projectPropertyValuesArray);
    
    /**
     * Sets ith project property values element
     */
    void setProjectPropertyValuesArray(int i, ProjectPropertyValuesConfig projectPropertyValues);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith project property values element
     */
    ProjectPropertyValuesConfig insertNewProjectPropertyValues(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last project property values element
     */
    ProjectPropertyValuesConfig addNewProjectPropertyValues();
    
    /**
     * Removes the ith project property values element
     */
    void removeProjectPropertyValues(int i);
    
}
