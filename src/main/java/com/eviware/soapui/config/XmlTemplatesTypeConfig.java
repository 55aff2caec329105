package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlObject;

/**
 * Java type: com.eviware.soapui.config.XmlTemplatesTypeConfig
 *
 * Automatically generated - do not modify.
 */
public interface XmlTemplatesTypeConfig extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */

    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<XmlTemplatesTypeConfig> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<XmlTemplatesTypeConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "xmltemplatestype95d4type" );

    /**
     * The schema type of this interface, see {@link org.apache.xmlbeans.XmlObject#type}
     */

    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets the "property" element
     */

    com.eviware.soapui.config.PropertyConfig getProperty();

    /**
     * Sets the "property" element
     */

    void setProperty( com.eviware.soapui.config.PropertyConfig property );

    /**
     * Appends and returns a new empty "property" element
     */

    com.eviware.soapui.config.PropertyConfig addNewProperty();

    /**
     * Gets the "scope" attribute
     */

    com.eviware.soapui.config.ScopeTypeConfig.Enum getScope();

    /**
     * Gets (as xml) the "scope" attribute
     */

    com.eviware.soapui.config.ScopeTypeConfig xgetScope();

    /**
     * Sets the "scope" attribute
     */

    void setScope( com.eviware.soapui.config.ScopeTypeConfig.Enum scope );

    /**
     * Sets (as xml) the "scope" attribute
     */

    void xsetScope( com.eviware.soapui.config.ScopeTypeConfig scope );

    /**
     * Gets the "path" attribute
     */

    java.lang.String getPath();

    /**
     * Gets (as xml) the "path" attribute
     */

    org.apache.xmlbeans.XmlString xgetPath();

    /**
     * Sets the "path" attribute
     */

    void setPath( java.lang.String path );

    /**
     * Sets (as xml) the "path" attribute
     */

    void xsetPath( org.apache.xmlbeans.XmlString path );
}
