/*
 * Represents a script whose text is the element's own string value, since the type extends
 * XmlString, with an optional language, id and disabled flag alongside it. Because the content is
 * a simple string, those three fields can only be XML attributes. Each has isSet and unset, so an
 * absent value can be told apart from an empty string or false.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface ScriptConfig extends XmlString
{
    public static final DocumentFactory<com.eviware.soapui.config.ScriptConfig> Factory =
            new DocumentFactory<com.eviware.soapui.config.ScriptConfig>(TypeSystemHolder.typeSystem, "scriptf2e5type");
    SchemaType type = Factory.getType();


    public String getLanguage();


    public XmlString xgetLanguage();


    public boolean isSetLanguage();


    public void setLanguage(String language);


    public void xsetLanguage(XmlString language);


    public void unsetLanguage();


    public String getId();


    public XmlString xgetId();


    public boolean isSetId();


    public void setId(String id);


    public void xsetId(XmlString id);


    public void unsetId();


    public boolean getDisabled();


    public XmlBoolean xgetDisabled();


    public boolean isSetDisabled();


    public void setDisabled(boolean disabled);


    public void xsetDisabled(XmlBoolean disabled);


    public void unsetDisabled();
}
