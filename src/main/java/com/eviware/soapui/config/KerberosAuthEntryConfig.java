/*
 * Typed XMLBeans view for a Kerberos auth entry that adds no fields to BasicAuthEntryConfig and
 * differs only in the schema type Factory looks up.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface KerberosAuthEntryConfig extends BasicAuthEntryConfig {
    DocumentFactory<KerberosAuthEntryConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "kerberosauthentryee93type");
    SchemaType type = Factory.getType();
}
