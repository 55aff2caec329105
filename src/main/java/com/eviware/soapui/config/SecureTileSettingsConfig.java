package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML secureTileSettings.
 *
 * This is a complex type.
 */
public interface SecureTileSettingsConfig extends XmlObject
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SecureTileSettingsConfig> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SecureTileSettingsConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "securetilesettings3ac8type" );
    
    /**
     * This is resolved from Factory, so it must stay below the Factory declaration, because
     * interface fields are initialized in textual order. Every element here has isSet and unset
     * methods, so any of them may be absent. A getter alone does not show whether its element
     * exists, so check isSetMode, isSetScan, isSetProject or isSetFilter first. The mode and
     * filter elements are complex children: addNewMode and addNewFilter create an empty one to
     * fill in, rather than taking a built value.
     */
    public static final SchemaType type = Factory.getType();
    
    /**
     * Gets the "mode" element
     */
    com.eviware.soapui.config.DashboardDateFilterConfig getMode();
    
    /**
     * True if has "mode" element
     */
    boolean isSetMode();
    
    /**
     * Sets the "mode" element
     */
    void setMode( com.eviware.soapui.config.DashboardDateFilterConfig mode );
    
    /**
     * Appends and returns a new empty "mode" element
     */
    com.eviware.soapui.config.DashboardDateFilterConfig addNewMode();
    
    /**
     * Unsets the "mode" element
     */
    void unsetMode();

    /**
     * Gets the "scan" element
     */
    java.lang.String getScan();
    
    /**
     * Gets (as xml) the "scan" element
     */
    org.apache.xmlbeans.XmlString xgetScan();
    
    /**
     * True if has "scan" element
     */
    boolean isSetScan();
    
    /**
     * Sets the "scan" element
     */
    void setScan( java.lang.String scan );
    
    /**
     * Sets (as xml) the "scan" element
     */
    void xsetScan( org.apache.xmlbeans.XmlString scan );
    
    /**
     * Unsets the "scan" element
     */
    void unsetScan();

    /**
     * Gets the "project" element
     */
    java.lang.String getProject();
    
    /**
     * Gets (as xml) the "project" element
     */
    org.apache.xmlbeans.XmlString xgetProject();
    
    /**
     * True if has "project" element
     */
    boolean isSetProject();
    
    /**
     * Sets the "project" element
     */
    void setProject( java.lang.String project );
    
    /**
     * Sets (as xml) the "project" element
     */
    void xsetProject( org.apache.xmlbeans.XmlString project );
    
    /**
     * Unsets the "project" element
     */
    void unsetProject();

    /**
     * Gets the "filter" element
     */
    com.eviware.soapui.config.SecureTileResultFilterConfig getFilter();
    
    /**
     * True if has "filter" element
     */
    boolean isSetFilter();
    
    /**
     * Sets the "filter" element
     */
    void setFilter( com.eviware.soapui.config.SecureTileResultFilterConfig filter );
    
    /**
     * Appends and returns a new empty "filter" element
     */
    com.eviware.soapui.config.SecureTileResultFilterConfig addNewFilter();
    
    /**
     * Unsets the "filter" element
     */
    void unsetFilter();
}
