package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlObject;

/**
 * Java type: com.eviware.soapui.config.XmlTemplatesConfig
 *
 * Automatically generated - do not modify.
 */
public interface XmlTemplatesConfig extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */

    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<XmlTemplatesConfig> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<XmlTemplatesConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "xmltemplates086etype" );

    /**
     * The schema type of this interface, see {@link org.apache.xmlbeans.XmlObject#type}
     */

    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets a List of "templates" elements
     */

    java.util.List<com.eviware.soapui.config.XmlTemplatesTypeConfig> getTemplatesList();

    /**
     * Gets array of all "templates" elements
     */

    com.eviware.soapui.config.XmlTemplatesTypeConfig[] getTemplatesArray();

    /**
     * Gets ith "templates" element
     */

    com.eviware.soapui.config.XmlTemplatesTypeConfig getTemplatesArray( int i );

    /**
     * Returns number of "templates" element
     */

    int sizeOfTemplatesArray();

    /**
     * Sets array of all "templates" element
     */

    void setTemplatesArray( com.eviware.soapui.config.XmlTemplatesTypeConfig[] templatesArray );

    /**
     * Sets ith "templates" element
     */

    void setTemplatesArray( int i, com.eviware.soapui.config.XmlTemplatesTypeConfig templates );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "templates" element
     */

    com.eviware.soapui.config.XmlTemplatesTypeConfig insertNewTemplates( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "templates" element
     */

    com.eviware.soapui.config.XmlTemplatesTypeConfig addNewTemplates();

    /**
     * Removes the ith "templates" element
     */

    void removeTemplates( int i );
}
