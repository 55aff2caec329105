/*
 * Fault string text held as an XmlString that carries an optional Lang attribute, readable either
 * as a plain String or as the typed LangAttribute.Lang value.
 */
package org.miberel.schemas.soap.envelope;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;
import org.w3.xml.x1998.namespace.LangAttribute;

/**
 * An XML FaultString(@http://schemas.miberel.org/soap/envelope/).
 */
public interface FaultString extends XmlString
{
    public static final DocumentFactory<FaultString> Factory = new DocumentFactory<FaultString>(TypeSystemHolder.typeSystem, "faultstring94aatype");
    public static final SchemaType type = Factory.getType();

    String getLang();

    LangAttribute.Lang xgetLang();

    /**
     * Checks whether the Lang attribute is present; unsetLang removes it again.
     */
    boolean isSetLang();

    void setLang(String lang);

    void xsetLang(LangAttribute.Lang lang);

    void unsetLang();

}
