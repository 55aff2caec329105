/*
 * Pairs an int type code with a string value for a security check. Both fields have a plain
 * accessor and an x-prefixed one using XmlInt or XmlString. With no isSet or unset pair, neither
 * field can be tested for presence or removed through this interface.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SchemaTypeForSecurityCheckConfig extends XmlObject
{
    /**
     * A document factory for the document type.
     */
    DocumentFactory<SchemaTypeForSecurityCheckConfig> Factory =
        new DocumentFactory<SchemaTypeForSecurityCheckConfig>(TypeSystemHolder.typeSystem,
            "schematypeforsecuritycheck6e16type");

    /**
     * The schema type of this type.
     */
    SchemaType type = Factory.getType();

    /**
     * Returns the int field, not the SchemaType held in the static field named type.
     */
    public int getType();

    public XmlInt xgetType();

    public void setType(int type);

    public void xsetType(XmlInt type);

    public String getValue();

    public XmlString xgetValue();

    public void setValue(String value);

    public void xsetValue(XmlString value);
}
