/*
 * Stores a schema registry setting as two strings, a URL and the name of an auth profile. Neither
 * field has an isSet or unset method, so presence can't be tested or cleared through this
 * interface. The x-prefixed methods give the schema-typed XmlString form.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SchemaRegistryConfig extends XmlObject
{
    public static final DocumentFactory<com.eviware.soapui.config.SchemaRegistryConfig> Factory =
            new DocumentFactory<com.eviware.soapui.config.SchemaRegistryConfig>(TypeSystemHolder.typeSystem, "schemaregistryf612type");
    SchemaType type = Factory.getType();


    public String getUrl();


    public XmlString xgetUrl();


    public void setUrl(String url);


    public void xsetUrl(XmlString url);


    public String getAuthProfile();


    public XmlString xgetAuthProfile();


    public void setAuthProfile(String authProfile);


    public void xsetAuthProfile(XmlString authProfile);
}
