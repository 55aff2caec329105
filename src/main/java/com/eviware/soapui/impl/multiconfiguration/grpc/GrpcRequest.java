package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.multiconfiguration.AbstractMultiConfigurationTestRequest;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;

/**
 * The call a gRPC API Connection step makes: its message, endpoint and method are the step's, and
 * it keeps the last response. Submitting calls the method (see GrpcSubmit).
 */
public class GrpcRequest extends AbstractMultiConfigurationTestRequest {

    private final GrpcStep testStep;
    private volatile GrpcResponse response;

    public GrpcRequest(GrpcStep testStep) {
        super(testStep);
        this.testStep = testStep;
    }

    @Override
    public GrpcStep getTestStep() {
        return testStep;
    }

    @Override
    public GrpcMethod getOperation() {
        return testStep.getOperation();
    }

    @Override
    public String getRequestContent() {
        return testStep.getMessageContent();
    }

    @Override
    public void setEndpoint(String endpoint) {
        testStep.setEndpoint(endpoint);
    }

    @Override
    public String getEndpoint() {
        return testStep.getEndpoint();
    }

    @Override
    public String getAssertableMetadata() {
        return testStep.getAssertableMetadata();
    }

    @Override
    public Submit submit(SubmitContext submitContext, boolean async) throws SubmitException {
        if (getOperation() == null) {
            throw new SubmitException("Test step [" + testStep.getName() + "] has no gRPC method");
        }
        if (getEndpoint() == null || getEndpoint().isBlank()) {
            throw new SubmitException("Test step [" + testStep.getName() + "] has no endpoint");
        }
        return new GrpcSubmit(this, submitContext).start(async);
    }

    @Override
    public GrpcResponse getResponse() {
        return response;
    }

    /**
     * Keeps the response (null clears it) and tells listeners, such as the step's panel.
     */
    public void setResponse(GrpcResponse response) {
        GrpcResponse old = this.response;
        this.response = response;
        notifyPropertyChanged(RESPONSE_PROPERTY, old, response);
    }
}
