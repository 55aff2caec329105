/*
 * Document wrapper for a settings file, with a single root element holding the settings
 * configuration. The document is parsed or created through Factory, and the settings are reached
 * with getSoapuiSettings.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SoapuiSettingsDocumentConfig extends XmlObject
{
    public static final DocumentFactory<SoapuiSettingsDocumentConfig> Factory = new DocumentFactory<SoapuiSettingsDocumentConfig>( TypeSystemHolder.typeSystem,
            "soapuisettings06c1doctype" );
    public static final SchemaType type = Factory.getType();


    SettingsConfig getSoapuiSettings();


    void setSoapuiSettings( SettingsConfig target );


    /**
     * Creates and returns an empty settings root, which is how a settings document built from
     * scratch gets its content.
     */
    SettingsConfig addNewSoapuiSettings();
}
