package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML complex type.
 * Java type: com.eviware.soapui.config.WSSCryptoConfig
 */
public interface WSSCryptoConfig extends RegistryEntryConfig {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final DocumentFactory<WSSCryptoConfig> Factory =
            new DocumentFactory<WSSCryptoConfig>(
                    TypeSystemHolder.typeSystem,
                    "wsscryptob68atype");

    /**
     * The schema-type object corresponding to this java type.
     */
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
}
