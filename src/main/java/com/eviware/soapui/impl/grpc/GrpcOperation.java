package com.eviware.soapui.impl.grpc;

import com.eviware.soapui.config.GrpcOperationConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;

/**
 * A call made through a gRPC method, kept under the method with its own auth profiles per
 * environment. Its kind is the kind of its method.
 */
public class GrpcOperation extends AbstractWsdlModelItem<GrpcOperationConfig> {

    private final GrpcMethod method;

    public GrpcOperation(GrpcMethod method, GrpcOperationConfig config) {
        super(config, method, "/grpc_operation.svg");
        this.method = method;
    }

    @Override
    public GrpcMethod getParent() {
        return method;
    }

    public GrpcOperationType getType() {
        return method.getType();
    }
}
