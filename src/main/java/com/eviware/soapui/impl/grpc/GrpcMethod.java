package com.eviware.soapui.impl.grpc;

import com.eviware.soapui.config.GrpcMethodConfig;
import com.eviware.soapui.config.GrpcOperationConfig;
import com.eviware.soapui.config.GrpcValueTypeConfig;
import com.eviware.soapui.impl.grpc.utils.ProtobufExampleBuilder;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A method (rpc) of a gRPC service, with the message types it takes and returns and whether
 * either side streams. A method holds no requests; the API Connection steps made for it call it.
 */
public class GrpcMethod extends AbstractWsdlModelItem<GrpcMethodConfig> implements Operation {

    private final GrpcService service;
    private final List<GrpcOperation> operations = new ArrayList<>();

    public GrpcMethod(GrpcService service, GrpcMethodConfig config) {
        super(config, service, "/grpc_method.svg");
        this.service = service;
        for (GrpcOperationConfig operationConfig : config.getOperationList()) {
            operations.add(new GrpcOperation(this, operationConfig));
        }
    }

    public GrpcService getService() {
        return service;
    }

    @Override
    public GrpcService getInterface() {
        return service;
    }

    /**
     * The full name of the message type the method takes, or null when not known.
     */
    public String getInputType() {
        return getConfig().isSetInputType() ? getConfig().getInputType().getStringValue() : null;
    }

    public String getOutputType() {
        return getConfig().isSetOutputType() ? getConfig().getOutputType().getStringValue() : null;
    }

    public boolean isClientStreaming() {
        return isStream(getConfig().getInputType());
    }

    public boolean isServerStreaming() {
        return isStream(getConfig().getOutputType());
    }

    private static boolean isStream(GrpcValueTypeConfig valueType) {
        return valueType != null && valueType.isSetStream() && valueType.getStream();
    }

    public GrpcOperationType getType() {
        return GrpcOperationType.of(isClientStreaming(), isServerStreaming());
    }

    /* OPERATIONS of the method */

    public GrpcOperation getOperationAt(int index) {
        return operations.get(index);
    }

    public int getOperationCount() {
        return operations.size();
    }

    public GrpcOperation getOperationByName(String name) {
        return ModelSupport.findModelItemByName(operations, name);
    }

    public List<GrpcOperation> getOperationList() {
        return new ArrayList<>(operations);
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return getOperationList();
    }

    /* OPERATION: no requests of its own */

    @Override
    public Request getRequestAt(int index) {
        return getRequestList().get(index);
    }

    @Override
    public Request getRequestByName(String name) {
        return null;
    }

    @Override
    public int getRequestCount() {
        return 0;
    }

    @Override
    public List<Request> getRequestList() {
        return Collections.emptyList();
    }

    /**
     * A call with one message each way, where neither side streams.
     */
    @Override
    public boolean isUnidirectional() {
        return getType() == GrpcOperationType.UNARY;
    }

    @Override
    public boolean isBidirectional() {
        return getType() == GrpcOperationType.BIDIRECTIONAL_STREAMING;
    }

    @Override
    public MessagePart[] getDefaultRequestParts() {
        return new MessagePart[0];
    }

    @Override
    public MessagePart[] getDefaultResponseParts() {
        return new MessagePart[0];
    }

    /**
     * An example of the input message in JSON, built from the service definition; empty when the
     * definition cannot be read.
     */
    @Override
    public String createRequest(boolean buildOptional) {
        try {
            return ProtobufExampleBuilder.buildInputExample(
                    service.getDefinitionContext().getInterfaceDefinition().getServiceDescriptor().getMethodDescriptor(getName()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An example of the output message in JSON; empty when the definition cannot be read.
     */
    @Override
    public String createResponse(boolean buildOptional) {
        try {
            return ProtobufExampleBuilder.buildInputExample(
                    service.getDefinitionContext().getInterfaceDefinition().getServiceDescriptor().getMethodDescriptor(getName()).getOutputType());
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void release() {
        super.release();
        for (GrpcOperation operation : operations) {
            operation.release();
        }
    }
}
