package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * XML Type: OAuth20AzureAuthEntry
 */
public interface OAuth20AzureAuthEntryConfig extends OAuth20AuthEntryConfig {
    /**
     * Handle binding for the Azure variant. Because this interface extends OAuth20AuthEntryConfig,
     * an instance also carries every OAuth 2.0 element. The five added elements are plain strings
     * without isSet methods, so the schema expects each to be present, and nothing here limits
     * their values to a fixed set.
     */
    DocumentFactory<OAuth20AzureAuthEntryConfig> Factory = new DocumentFactory<OAuth20AzureAuthEntryConfig>(
            TypeSystemHolder.typeSystem, "oauth20azureauthentry6c52type");
    /**
     * Derived from Factory and must follow it, since textual order governs interface field
     * initialization.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets the "responseMode" element
     */
    java.lang.String getResponseMode();

    /**
     * Gets (as xml) the "responseMode" element
     */
    org.apache.xmlbeans.XmlString xgetResponseMode();

    /**
     * Sets the "responseMode" element
     */
    void setResponseMode(java.lang.String responseMode);

    /**
     * Sets (as xml) the "responseMode" element
     */
    void xsetResponseMode(org.apache.xmlbeans.XmlString responseMode);

    /**
     * Gets the "resource" element
     */
    java.lang.String getResource();

    /**
     * Gets (as xml) the "resource" element
     */
    org.apache.xmlbeans.XmlString xgetResource();

    /**
     * Sets the "resource" element
     */
    void setResource(java.lang.String resource);

    /**
     * Sets (as xml) the "resource" element
     */
    void xsetResource(org.apache.xmlbeans.XmlString resource);

    /**
     * Gets the "prompt" element
     */
    java.lang.String getPrompt();

    /**
     * Gets (as xml) the "prompt" element
     */
    org.apache.xmlbeans.XmlString xgetPrompt();

    /**
     * Sets the "prompt" element
     */
    void setPrompt(java.lang.String prompt);

    /**
     * Sets (as xml) the "prompt" element
     */
    void xsetPrompt(org.apache.xmlbeans.XmlString prompt);

    /**
     * Gets the "loginHint" element
     */
    java.lang.String getLoginHint();

    /**
     * Gets (as xml) the "loginHint" element
     */
    org.apache.xmlbeans.XmlString xgetLoginHint();

    /**
     * Sets the "loginHint" element
     */
    void setLoginHint(java.lang.String loginHint);

    /**
     * Sets (as xml) the "loginHint" element
     */
    void xsetLoginHint(org.apache.xmlbeans.XmlString loginHint);

    /**
     * Gets the "domainHint" element
     */
    java.lang.String getDomainHint();

    /**
     * Gets (as xml) the "domainHint" element
     */
    org.apache.xmlbeans.XmlString xgetDomainHint();

    /**
     * Sets the "domainHint" element
     */
    void setDomainHint(java.lang.String domainHint);

    /**
     * Sets (as xml) the "domainHint" element
     */
    void xsetDomainHint(org.apache.xmlbeans.XmlString domainHint);
}
