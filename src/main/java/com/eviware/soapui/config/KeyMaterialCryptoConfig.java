/*
 * Typed XMLBeans view over a crypto configuration entry. Id, source, password and type are plain
 * string fields. Default alias, alias password and crypto provider are optional, each with isSet
 * and unset. Every field has both a Java-string accessor and an XmlString accessor.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface KeyMaterialCryptoConfig extends XmlObject {
    DocumentFactory<KeyMaterialCryptoConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "keymaterialcrypto3b1btype");
    SchemaType type = Factory.getType();

    String getId();

    XmlString xgetId();

    void setId(String id);

    void xsetId(XmlString id);

    String getSource();

    XmlString xgetSource();

    void setSource(String source);

    void xsetSource(XmlString source);

    String getPassword();

    XmlString xgetPassword();

    void setPassword(String password);

    void xsetPassword(XmlString password);

    /**
     * getType returns the stored type string. It is separate from the interface's static type
     * field, which holds the SchemaType.
     */
    String getType();

    XmlString xgetType();

    void setType(String type);

    void xsetType(XmlString type);

    /**
     * Default alias and the two fields after it are optional. isSet tells whether each is present
     * in the XML, and unset removes it.
     */
    String getDefaultAlias();

    XmlString xgetDefaultAlias();

    boolean isSetDefaultAlias();

    void setDefaultAlias(String defaultAlias);

    void xsetDefaultAlias(XmlString defaultAlias);

    void unsetDefaultAlias();

    String getAliasPassword();

    XmlString xgetAliasPassword();

    boolean isSetAliasPassword();

    void setAliasPassword(String aliasPassword);

    void xsetAliasPassword(XmlString aliasPassword);

    void unsetAliasPassword();

    String getCryptoProvider();

    XmlString xgetCryptoProvider();

    boolean isSetCryptoProvider();

    void setCryptoProvider(String cryptoProvider);

    void xsetCryptoProvider(XmlString cryptoProvider);

    void unsetCryptoProvider();
}
