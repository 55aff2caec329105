/*
 * Schema list type for encodingStyle values, based on XmlAnySimpleType and built through a
 * simple-type factory rather than a document factory.
 */
package org.miberel.schemas.soap.envelope;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML EncodingStyle(@http://schemas.miberel.org/soap/envelope/).
 *
 * This is a list type.
 */
public interface EncodingStyle extends XmlAnySimpleType
{
    public static final SimpleTypeFactory<EncodingStyle> Factory = new SimpleTypeFactory<EncodingStyle>(TypeSystemHolder.typeSystem, "encodingstyle7c95type");
    public static final SchemaType type = Factory.getType();

    /**
     * Returns the list items as plain Java values.
     */
    List getListValue();

    /**
     * Returns the same items as XML value objects.
     */
    List xgetListValue();

    /**
     * Replaces the whole list with the given items.
     */
    void setListValue(List<?> list);

}
