package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A gRPC operation whose only own content is an optional environmentSpec.
 */
public interface GrpcOperationConfig extends ModelItemConfig {
    /**
     * Handle string must match this type's name in TypeSystemHolder.typeSystem.
     */
    DocumentFactory<GrpcOperationConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "grpcoperationc1f9type");
    SchemaType type = Factory.getType();

    /**
     * Gets the "environmentSpec" element
     */
    AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec();

    /**
     * True if has "environmentSpec" element
     */
    boolean isSetEnvironmentSpec();

    /**
     * Sets the "environmentSpec" element
     */
    void setEnvironmentSpec(AuthProfileHolderEnvironmentSpecConfig environmentSpec);

    /**
     * Appends and returns a new empty "environmentSpec" element
     */
    AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec();

    /**
     * Unsets the "environmentSpec" element
     */
    void unsetEnvironmentSpec();
}
