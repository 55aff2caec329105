/*
 * Describes one cached schema entry: arbitrary XML content, an optional string id and an optional
 * kind taken from the SchemaTypeConfig enumeration. Each optional field pairs its getter with
 * isSet and unset, so absence can be told apart from a value.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SchemaConfig extends XmlObject
{
    public static final DocumentFactory<com.eviware.soapui.config.SchemaConfig> Factory =
            new DocumentFactory<com.eviware.soapui.config.SchemaConfig>(TypeSystemHolder.typeSystem, "schema00cftype");
    SchemaType type = Factory.getType();


    public XmlObject getContent();


    public void setContent(XmlObject content);


    public XmlObject addNewContent();


    public String getId();


    public XmlString xgetId();


    public boolean isSetId();


    public void setId(String id);


    public void xsetId(XmlString id);


    public void unsetId();


    /**
     * Returns the enum constant, not the SchemaType held in the static field named type.
     */
    public SchemaTypeConfig.Enum getType();


    public SchemaTypeConfig xgetType();


    public boolean isSetType();


    public void setType(SchemaTypeConfig.Enum type);


    public void xsetType(SchemaTypeConfig type);


    public void unsetType();
}
