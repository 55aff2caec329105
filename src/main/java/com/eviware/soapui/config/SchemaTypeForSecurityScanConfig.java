/*
 * Pairs an int type code with a string value for a security scan. It has the same layout as
 * SchemaTypeForSecurityCheckConfig but is bound to its own schema type key. Each field has a plain
 * accessor and an x-prefixed one returning XmlInt or XmlString.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SchemaTypeForSecurityScanConfig extends XmlObject
{
    /**
     * A document factory for the document type.
     */
    DocumentFactory<SchemaTypeForSecurityScanConfig> Factory =
        new DocumentFactory<SchemaTypeForSecurityScanConfig>(TypeSystemHolder.typeSystem,
            "schematypeforsecurityscanbc57type");

    /**
     * The schema type of this type.
     */
    SchemaType type = Factory.getType();

    public int getType();

    public XmlInt xgetType();

    public void setType(int type);

    public void xsetType(XmlInt type);

    public String getValue();

    public XmlString xgetValue();

    public void setValue(String value);

    public void xsetValue(XmlString value);
}
