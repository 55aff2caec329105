/*
 * Extends the common model item record with the settings of one generic mock response: an optional
 * script element and optional disabled, encoding, data source and magic date field values. Every
 * member here is optional, so each has isSet to test presence and unset to remove it, alongside
 * get/set for Java values and xget/xset for typed XML objects.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface GenericMockResponseConfig extends ModelItemConfig
{
    public static final DocumentFactory<GenericMockResponseConfig> Factory = new DocumentFactory<GenericMockResponseConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "genericmockresponsec9e0type" );
    public static final SchemaType type = Factory.getType();

    public ScriptConfig getScript();

    public boolean isSetScript();

    public void setScript( ScriptConfig script );

    /**
     * addNewScript creates an empty ScriptConfig child in place and returns it for filling, while
     * setScript takes one built elsewhere.
     */
    public ScriptConfig addNewScript();

    public void unsetScript();

    public boolean getDisabled();

    public XmlBoolean xgetDisabled();

    public boolean isSetDisabled();

    public void setDisabled( boolean disabled );

    public void xsetDisabled( XmlBoolean disabled );

    public void unsetDisabled();

    public String getEncoding();

    public XmlString xgetEncoding();

    public boolean isSetEncoding();

    public void setEncoding( String encoding );

    public void xsetEncoding( XmlString encoding );

    public void unsetEncoding();

    public String getDataSource();

    public XmlString xgetDataSource();

    public boolean isSetDataSource();

    public void setDataSource( String dataSource );

    public void xsetDataSource( XmlString dataSource );

    public void unsetDataSource();

    public String getMagicDateField();

    public XmlString xgetMagicDateField();

    public boolean isSetMagicDateField();

    public void setMagicDateField( String magicDateField );

    public void xsetMagicDateField( XmlString magicDateField );

    public void unsetMagicDateField();
}
