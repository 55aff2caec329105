/*
 * Describes one per-environment request entry that extends
 * AuthProfileHolderEnvironmentSpecEntryConfig. It adds a username, password and domain, a
 * preemptive flag and an SSL keystore string. Every field is optional in the XML: isSet tells an
 * absent value from a present one, and unset removes it.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RequestEnvironmentSpecEntryConfig extends AuthProfileHolderEnvironmentSpecEntryConfig {
    public static final DocumentFactory<RequestEnvironmentSpecEntryConfig> Factory =
            new DocumentFactory(TypeSystemHolder.typeSystem, "requestenvironmentspecentry448ftype");
    public static final SchemaType type = Factory.getType();

    String getUsername();

    XmlString xgetUsername();

    boolean isSetUsername();

    void setUsername(String username);

    void xsetUsername(XmlString xmlString);

    void unsetUsername();

    String getPassword();

    XmlString xgetPassword();

    boolean isSetPassword();

    void setPassword(String password);

    void xsetPassword(XmlString xmlString);

    void unsetPassword();

    String getDomain();

    XmlString xgetDomain();

    boolean isSetDomain();

    void setDomain(String domain);

    void xsetDomain(XmlString xmlString);

    void unsetDomain();

    /**
     * A primitive boolean cannot be null, so an unset flag and an explicit false look the same
     * here; check isSetPreemptive first when the difference matters.
     */
    boolean getPreemptive();

    XmlBoolean xgetPreemptive();

    boolean isSetPreemptive();

    void setPreemptive(boolean preemptive);

    void xsetPreemptive(XmlBoolean xmlBoolean);

    void unsetPreemptive();

    /**
     * The keystore is kept only as a string; nothing in this interface loads or checks it.
     */
    String getSslKeyStore();

    XmlString xgetSslKeyStore();

    boolean isSetSslKeyStore();

    void setSslKeyStore(String sslKeyStore);

    void xsetSslKeyStore(XmlString xmlString);

    void unsetSslKeyStore();
}
