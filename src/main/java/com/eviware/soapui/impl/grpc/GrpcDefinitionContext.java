package com.eviware.soapui.impl.grpc;

import com.eviware.soapui.impl.grpc.support.GrpcInterfaceDefinition;
import com.eviware.soapui.support.protobuf.ProtobufLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Loads the definition of a gRPC service from its .proto file (compiled with protoc, imports
 * resolved from the file's folder) and keeps it until the definition changes.
 */
public class GrpcDefinitionContext {

    private final GrpcService service;
    private GrpcInterfaceDefinition interfaceDefinition;
    private String loadedFrom;

    public GrpcDefinitionContext(GrpcService service) {
        this.service = service;
    }

    public GrpcService getInterface() {
        return service;
    }

    public synchronized boolean isLoaded() {
        return interfaceDefinition != null && service.getDefinition() != null
                && service.getDefinition().equals(loadedFrom);
    }

    /**
     * The definition, loaded on first use and again after the service's definition file changed.
     */
    public synchronized GrpcInterfaceDefinition getInterfaceDefinition() throws Exception {
        if (!isLoaded()) {
            load();
        }
        return interfaceDefinition;
    }

    public synchronized void reload() throws Exception {
        interfaceDefinition = null;
        load();
    }

    private void load() throws Exception {
        String definition = service.getDefinition();
        if (definition == null || definition.isBlank()) {
            throw new Exception("gRPC service [" + service.getName() + "] has no definition");
        }
        File descriptorSet = ProtobufLoader.getDescFile(definition, null);
        try (InputStream in = new FileInputStream(descriptorSet)) {
            interfaceDefinition = GrpcInterfaceDefinition.load(in, service.getName());
            loadedFrom = definition;
        }
    }
}
