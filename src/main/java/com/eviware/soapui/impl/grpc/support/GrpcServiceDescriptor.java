package com.eviware.soapui.impl.grpc.support;

import com.google.protobuf.Descriptors;

import java.util.List;

/**
 * The protobuf description of a gRPC service: its methods and their message types.
 */
public class GrpcServiceDescriptor {

    private final Descriptors.ServiceDescriptor serviceDescriptor;

    public GrpcServiceDescriptor(Descriptors.ServiceDescriptor serviceDescriptor) {
        this.serviceDescriptor = serviceDescriptor;
    }

    public Descriptors.ServiceDescriptor getDescriptor() {
        return serviceDescriptor;
    }

    public String getFullName() {
        return serviceDescriptor.getFullName();
    }

    /**
     * The method of that name, or null when the service has none.
     */
    public Descriptors.MethodDescriptor getMethodDescriptor(String methodName) {
        return serviceDescriptor.findMethodByName(methodName);
    }

    public List<Descriptors.MethodDescriptor> getMethodDescriptors() {
        return serviceDescriptor.getMethods();
    }
}
