package com.eviware.soapui.impl.grpc.support;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The loaded definition of a gRPC service: the protobuf files of a compiled descriptor set
 * (the service's .proto and everything it imports) and the service found in them.
 */
public class GrpcInterfaceDefinition {

    private final List<Descriptors.FileDescriptor> files;
    private final GrpcServiceDescriptor serviceDescriptor;

    private GrpcInterfaceDefinition(List<Descriptors.FileDescriptor> files, GrpcServiceDescriptor serviceDescriptor) {
        this.files = files;
        this.serviceDescriptor = serviceDescriptor;
    }

    /**
     * Reads a descriptor set (as protoc writes it with --include_imports) and finds the service by
     * its simple or full name; with a blank name, the first service of the set is taken.
     */
    public static GrpcInterfaceDefinition load(InputStream descriptorSet, String serviceName)
            throws IOException, Descriptors.DescriptorValidationException {
        DescriptorProtos.FileDescriptorSet set = DescriptorProtos.FileDescriptorSet.parseFrom(descriptorSet);
        Map<String, Descriptors.FileDescriptor> built = new HashMap<>();
        List<Descriptors.FileDescriptor> files = new ArrayList<>();
        for (DescriptorProtos.FileDescriptorProto proto : set.getFileList()) {
            files.add(build(proto, set, built));
        }

        for (Descriptors.FileDescriptor file : files) {
            for (Descriptors.ServiceDescriptor service : file.getServices()) {
                if (serviceName == null || serviceName.isBlank() || serviceName.equals(service.getName())
                        || serviceName.equals(service.getFullName())) {
                    return new GrpcInterfaceDefinition(files, new GrpcServiceDescriptor(service));
                }
            }
        }
        throw new IOException("The definition has no gRPC service [" + serviceName + "]");
    }

    /**
     * Builds a file after the files it depends on, which protoc puts in the same set.
     */
    private static Descriptors.FileDescriptor build(DescriptorProtos.FileDescriptorProto proto,
                                                    DescriptorProtos.FileDescriptorSet set,
                                                    Map<String, Descriptors.FileDescriptor> built)
            throws Descriptors.DescriptorValidationException {
        Descriptors.FileDescriptor file = built.get(proto.getName());
        if (file != null) {
            return file;
        }
        List<Descriptors.FileDescriptor> dependencies = new ArrayList<>();
        for (String dependency : proto.getDependencyList()) {
            for (DescriptorProtos.FileDescriptorProto candidate : set.getFileList()) {
                if (candidate.getName().equals(dependency)) {
                    dependencies.add(build(candidate, set, built));
                }
            }
        }
        file = Descriptors.FileDescriptor.buildFrom(proto, dependencies.toArray(new Descriptors.FileDescriptor[0]));
        built.put(proto.getName(), file);
        return file;
    }

    public GrpcServiceDescriptor getServiceDescriptor() {
        return serviceDescriptor;
    }

    public List<Descriptors.FileDescriptor> getFiles() {
        return files;
    }
}
