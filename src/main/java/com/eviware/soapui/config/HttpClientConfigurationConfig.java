/*
 * Binds one named client connection setup to XML: target host and port, a keystore path and
 * password, and three int limits for connection timeout, retries and socket timeout. Each field
 * has a plain getter and setter, plus xget and xset forms that work on the typed XmlString or
 * XmlInt node. None of these fields offers isSet or unset.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface HttpClientConfigurationConfig extends XmlObject {
    DocumentFactory<HttpClientConfigurationConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem,
            "httpclientconfiguratione39ftype");
    SchemaType type = HttpClientConfigurationConfig.Factory.getType();

    String getName();

    XmlString xgetName();

    void setName(String v);

    void xsetName(XmlString v);

    String getHost();

    XmlString xgetHost();

    void setHost(String v);

    void xsetHost(XmlString v);

    /**
     * The plain int accessors convert to and from the text of the XmlInt node, while xgetPort
     * hands back the node itself.
     */
    int getPort();

    XmlInt xgetPort();

    void setPort(int v);

    void xsetPort(XmlInt v);

    String getKeystorePath();

    XmlString xgetKeystorePath();

    void setKeystorePath(String v);

    void xsetKeystorePath(XmlString v);

    String getKeystorePassword();

    XmlString xgetKeystorePassword();

    void setKeystorePassword(String v);

    void xsetKeystorePassword(XmlString v);

    int getConnectionTimeout();

    XmlInt xgetConnectionTimeout();

    void setConnectionTimeout(int v);

    void xsetConnectionTimeout(XmlInt v);

    int getMaxRetries();

    XmlInt xgetMaxRetries();

    void setMaxRetries(int v);

    void xsetMaxRetries(XmlInt v);

    int getSocketTimeout();

    XmlInt xgetSocketTimeout();

    void setSocketTimeout(int v);

    void xsetSocketTimeout(XmlInt v);
}
