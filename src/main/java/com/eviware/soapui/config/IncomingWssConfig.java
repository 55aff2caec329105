/*
 * Binds one named group of settings for incoming messages to XML: a crypto name used for
 * decryption, another used for signatures, and a decryption password. Every value is a string,
 * read or written either as a Java String or as an XmlString node. None of the four fields has
 * isSet or unset.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface IncomingWssConfig extends XmlObject {
    DocumentFactory<IncomingWssConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem,
            "incomingwss0d11type");
    SchemaType type = IncomingWssConfig.Factory.getType();

    String getName();

    XmlString xgetName();

    void setName(String v);

    void xsetName(XmlString v);

    String getDecryptCrypto();

    XmlString xgetDecryptCrypto();

    void setDecryptCrypto(String v);

    void xsetDecryptCrypto(XmlString v);

    String getSignatureCrypto();

    XmlString xgetSignatureCrypto();

    void setSignatureCrypto(String v);

    void xsetSignatureCrypto(XmlString v);

    String getDecryptPassword();

    XmlString xgetDecryptPassword();

    void setDecryptPassword(String v);

    void xsetDecryptPassword(XmlString v);
}
