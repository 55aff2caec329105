package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.NTLMAuthEntryConfig;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML NTLMAuthEntryConfig(@http://eviware.com/soapui/config).
 * <p>
 * This is a complex type.
 */
public class NTLMAuthEntryConfigImpl extends BasicAuthEntryConfigImpl implements NTLMAuthEntryConfig {
    private static final long serialVersionUID = 1L;

    /**
     * Adds nothing to the basic auth entry. All accessors are inherited, and only the schema type
     * differs.
     */
    public NTLMAuthEntryConfigImpl(SchemaType sType) {
        super(sType);
    }

}
