/*
 * Binds one entry of a gRPC step's environment spec to its XMLBeans schema type, adding no
 * accessors beyond those of its parent entry type.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface GrpcStepEnvironmentSpecEntryConfig extends AuthProfileHolderEnvironmentSpecEntryConfig {
    DocumentFactory<GrpcStepEnvironmentSpecEntryConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "grpcstepenvironmentspecentrye102type");
    /**
     * Read from Factory, so it must stay declared after that field.
     */
    SchemaType type = Factory.getType();
}
