/*
 * Typed view of a list-valued simple type that holds status codes as one whitespace-separated
 * value. Its items can be read as plain values or as typed values.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface StatusCodesTypeConfig extends XmlAnySimpleType
{
    public SimpleTypeFactory<StatusCodesTypeConfig> Factory = new SimpleTypeFactory<StatusCodesTypeConfig>( TypeSystemHolder.typeSystem,
            "statuscodestype7674type" );
    public SchemaType type = Factory.getType();


    List getListValue();


    List xgetListValue();


    /**
     * Replaces the whole list at once, since no call here adds or removes a single code.
     */
    void setListValue( List<?> value );
}
