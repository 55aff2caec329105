/*
 * Typed XMLBeans view of JWT signing settings. It covers keystore references, a key alias and key
 * password, a secret key, a signing algorithm taken from the JwtSignAlgorithmConfig enumeration,
 * and optional header and payload property blocks. Strings have plain and XmlString accessors, the
 * algorithm has enum and schema-typed accessors, and the property blocks can be tested for
 * presence, set, created empty or removed.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface JwtConfigurationConfig extends XmlObject
{
    public static final DocumentFactory<JwtConfigurationConfig> Factory = new DocumentFactory<JwtConfigurationConfig>(
            TypeSystemHolder.typeSystem, "jwtconfiguratione401type");
    public static final SchemaType type = Factory.getType();

    java.lang.String getKeystoreName();

    XmlString xgetKeystoreName();

    /**
     * keystoreName is the only string field here with isSet and unset accessors. keystoreId, the
     * alias, the password and the secret key have none.
     */
    boolean isSetKeystoreName();

    void setKeystoreName(java.lang.String keystoreName);

    void xsetKeystoreName(XmlString keystoreName);

    void unsetKeystoreName();

    java.lang.String getKeystoreId();

    XmlString xgetKeystoreId();

    void setKeystoreId(java.lang.String keystoreId);

    void xsetKeystoreId(XmlString keystoreId);

    java.lang.String getKeystoreKeyAlias();

    XmlString xgetKeystoreKeyAlias();

    void setKeystoreKeyAlias(java.lang.String keystoreKeyAlias);

    void xsetKeystoreKeyAlias(XmlString keystoreKeyAlias);

    java.lang.String getKeystoreKeyPassword();

    XmlString xgetKeystoreKeyPassword();

    void setKeystoreKeyPassword(java.lang.String keystoreKeyPassword);

    void xsetKeystoreKeyPassword(XmlString keystoreKeyPassword);

    java.lang.String getSecretKey();

    XmlString xgetSecretKey();

    void setSecretKey(java.lang.String secretKey);

    void xsetSecretKey(XmlString secretKey);

    /**
     * Returns one of the fixed Enum constants such as HS_256. The x-variant returns the
     * schema-typed JwtSignAlgorithmConfig wrapper instead.
     */
    com.eviware.soapui.config.JwtSignAlgorithmConfig.Enum getSignAlgorithm();

    JwtSignAlgorithmConfig xgetSignAlgorithm();

    void setSignAlgorithm(com.eviware.soapui.config.JwtSignAlgorithmConfig.Enum signAlgorithm);

    void xsetSignAlgorithm(JwtSignAlgorithmConfig signAlgorithm);

    /**
     * The header and payload property blocks are optional children. An addNew call creates an
     * empty block to fill in, and an unset call removes the block.
     */
    com.eviware.soapui.config.PropertiesTypeConfig getHeaderProperties();

    boolean isSetHeaderProperties();

    void setHeaderProperties(com.eviware.soapui.config.PropertiesTypeConfig headerProperties);

    com.eviware.soapui.config.PropertiesTypeConfig addNewHeaderProperties();

    void unsetHeaderProperties();

    com.eviware.soapui.config.PropertiesTypeConfig getPayloadProperties();

    boolean isSetPayloadProperties();

    void setPayloadProperties(com.eviware.soapui.config.PropertiesTypeConfig payloadProperties);

    com.eviware.soapui.config.PropertiesTypeConfig addNewPayloadProperties();

    void unsetPayloadProperties();

}
