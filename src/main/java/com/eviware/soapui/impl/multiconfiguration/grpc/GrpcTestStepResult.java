/*
 * Combines a step result with a MessageExchange view of the call the step made, so the log can
 * show both messages. setResponse wraps the response in a GrpcMessageExchange, and most getters
 * delegate to it. Until a response is set, they fall back to the step for operation, endpoint and
 * message. Headers and properties are then empty, and contents and metadata null.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * The result of a run of a gRPC step, which is also the call it made (request message and
 * response), so the test log can show the messages.
 */
public class GrpcTestStepResult extends WsdlTestStepResult implements MessageExchange {

    private final GrpcStep step;
    /**
     * Null until setResponse receives a non-null response; setResponse(null) clears it again.
     */
    private GrpcMessageExchange exchange;

    public GrpcTestStepResult(GrpcStep step) {
        super(step);
        this.step = step;
    }

    public void setResponse(GrpcResponse response) {
        exchange = response == null ? null : new GrpcMessageExchange(step, response);
    }

    @Override
    public GrpcResponse getResponse() {
        return exchange == null ? null : exchange.getResponse();
    }

    @Override
    public Operation getOperation() {
        return step.getOperation();
    }

    @Override
    public ModelItem getModelItem() {
        return step;
    }

    @Override
    public String getEndpoint() {
        return step.getEndpoint();
    }

    @Override
    public String getRequestContent() {
        // Without a call, the step's configured message stands in, so the log still has a request
        // to show.
        return exchange == null ? step.getMessageContent() : exchange.getRequestContent();
    }

    @Override
    public String getResponseContent() {
        return exchange == null ? null : exchange.getResponseContent();
    }

    @Override
    public String getRequestContentAsXml() {
        // Converted from whatever getRequestContent gives, so it works with or without an
        // exchange.
        return GrpcResponse.toXml(getRequestContent());
    }

    @Override
    public String getResponseContentAsXml() {
        return exchange == null ? null : exchange.getResponseContentAsXml();
    }

    @Override
    public StringToStringsMap getRequestHeaders() {
        // A new empty map instead of null, so callers can iterate headers without a check.
        return exchange == null ? new StringToStringsMap() : exchange.getRequestHeaders();
    }

    @Override
    public StringToStringsMap getResponseHeaders() {
        return exchange == null ? new StringToStringsMap() : exchange.getResponseHeaders();
    }

    @Override
    public String getRequestMetadata() {
        return exchange == null ? null : exchange.getRequestMetadata();
    }

    @Override
    public String getResponseMetadata() {
        return exchange == null ? null : exchange.getResponseMetadata();
    }

    @Override
    public Attachment[] getRequestAttachments() {
        // Always empty: a gRPC request here carries no attachments.
        return new Attachment[0];
    }

    @Override
    public boolean hasResponse() {
        // True only when an exchange exists and it reports a response itself.
        return exchange != null && exchange.hasResponse();
    }

    @Override
    public String getProperty(String name) {
        return exchange == null ? null : exchange.getProperty(name);
    }

    @Override
    public StringToStringMap getProperties() {
        return exchange == null ? new StringToStringMap() : exchange.getProperties();
    }

    /**
     * When the call was made; when the step ran, if it made no call.
     */
    @Override
    public long getTimestamp() {
        // getTimeStamp is the base result's own time, used only when no call was recorded.
        return exchange == null ? getTimeStamp() : exchange.getTimestamp();
    }
}
