package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML servicevTileSettings.
 *
 * This is a complex type.
 */
public interface ServiceVTileSettingsConfig extends XmlObject
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.ServiceVTileSettingsConfig> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.ServiceVTileSettingsConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "servicevtilesettings6c7etype" );
    
    /**
     * This is resolved from Factory, so it must stay below it, because interface fields are
     * initialized in textual order. Both tableSettings and searchSettings are optional complex
     * children. Check isSetTableSettings or isSetSearchSettings before reading, build a fresh
     * child with addNew, and call unset to drop one entirely.
     */
    public static final SchemaType type = Factory.getType();
    
    /**
     * Gets the "tableSettings" element
     */
    com.eviware.soapui.config.ColumnListConfig getTableSettings();
    
    /**
     * True if has "tableSettings" element
     */
    boolean isSetTableSettings();
    
    /**
     * Sets the "tableSettings" element
     */
    void setTableSettings( com.eviware.soapui.config.ColumnListConfig tableSettings );
    
    /**
     * Appends and returns a new empty "tableSettings" element
     */
    com.eviware.soapui.config.ColumnListConfig addNewTableSettings();
    
    /**
     * Unsets the "tableSettings" element
     */
    void unsetTableSettings();

    /**
     * Gets the "searchSettings" element
     */
    com.eviware.soapui.config.SearchSettingsConfig getSearchSettings();
    
    /**
     * True if has "searchSettings" element
     */
    boolean isSetSearchSettings();
    
    /**
     * Sets the "searchSettings" element
     */
    void setSearchSettings( com.eviware.soapui.config.SearchSettingsConfig searchSettings );
    
    /**
     * Appends and returns a new empty "searchSettings" element
     */
    com.eviware.soapui.config.SearchSettingsConfig addNewSearchSettings();
    
    /**
     * Unsets the "searchSettings" element
     */
    void unsetSearchSettings();
}
