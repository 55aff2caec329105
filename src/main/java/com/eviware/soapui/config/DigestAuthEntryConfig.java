/*
 * XMLBeans binding for the digestAuthEntry schema type, adding nothing to BasicAuthEntryConfig's
 * accessors beyond its own factory and schema type.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML digestAuthEntry type.
 *
 * This is a complex type.
 */
public interface DigestAuthEntryConfig extends BasicAuthEntryConfig {
    DocumentFactory<DigestAuthEntryConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "digestauthentry3bfctype");
    /**
     * Declared after Factory because interface fields initialize in textual order, and this one
     * reads from it.
     */
    org.apache.xmlbeans.SchemaType type = DigestAuthEntryConfig.Factory.getType();
}
