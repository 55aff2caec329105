/*
 * Names the schema type for an NTLM authentication entry, which adds no accessors and carries only
 * the fields of the basic authentication entry.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface NTLMAuthEntryConfig extends BasicAuthEntryConfig {
    public static final DocumentFactory<NTLMAuthEntryConfig> Factory = new DocumentFactory(
            TypeSystemHolder.typeSystem, "ntlmauthentrye65ftype");
    public static final SchemaType type = Factory.getType();
}
