/*
 * Adapts a step and one of its responses to the exchange view that assertions read. Request
 * content, headers and timing come from the response's record of the call, while operation,
 * endpoint and model item are read live from the step. The XML and metadata forms are derived on
 * each call from that recorded JSON and those headers.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.impl.wsdl.teststeps.common.MetadataUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * A gRPC call as its step's assertions see it: the request message sent and the response got.
 */
public class GrpcMessageExchange implements MessageExchange {

    private final GrpcStep step;
    private final GrpcResponse response;

    public GrpcMessageExchange(GrpcStep step, GrpcResponse response) {
        this.step = step;
        this.response = response;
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
        // Read from the step at call time, so it reflects later endpoint edits rather than the
        // endpoint that was called.
        return step.getEndpoint();
    }

    @Override
    public String getRequestContent() {
        // The request as recorded in the response, which can differ from the step's current
        // message.
        return response.getRequestContent();
    }

    @Override
    public String getResponseContent() {
        return response.getContentAsString();
    }

    @Override
    public String getRequestContentAsXml() {
        // Uses the same conversion as the response, so the request XML also sits under a Response
        // root element.
        return GrpcResponse.toXml(response.getRequestContent());
    }

    @Override
    public String getResponseContentAsXml() {
        return response.getContentAsXml();
    }

    @Override
    public StringToStringsMap getRequestHeaders() {
        return response.getRequestHeaders();
    }

    @Override
    public StringToStringsMap getResponseHeaders() {
        return response.getResponseHeaders();
    }

    @Override
    public String getRequestMetadata() {
        return MetadataUtils.createAssertableMetadata(response.getRequestHeaders());
    }

    @Override
    public String getResponseMetadata() {
        return MetadataUtils.createAssertableMetadata(response.getResponseHeaders());
    }

    @Override
    public Attachment[] getRequestAttachments() {
        return new Attachment[0];
    }

    @Override
    public boolean hasResponse() {
        // False after a failed call, whose response carries null content.
        return response.getContentAsString() != null;
    }

    @Override
    public GrpcResponse getResponse() {
        return response;
    }

    /**
     * The gRPC status of the call, and its description when it failed.
     */
    @Override
    public String[] getMessages() {
        // One entry on success, such as "Status: OK"; two when a description exists, such as
        // "Status: UNAVAILABLE" followed by the server's text.
        return response.getStatusDescription() == null ? new String[] { "Status: " + response.getStatusCode() }
                : new String[] { "Status: " + response.getStatusCode(), response.getStatusDescription() };
    }

    @Override
    public String getProperty(String name) {
        return response.getProperty(name);
    }

    @Override
    public StringToStringMap getProperties() {
        // A new copy on each call, so changing it leaves the response's own properties as they
        // were.
        StringToStringMap properties = new StringToStringMap();
        for (String name : response.getPropertyNames()) {
            properties.put(name, response.getProperty(name));
        }
        return properties;
    }

    @Override
    public long getTimestamp() {
        return response.getTimestamp();
    }

    @Override
    public long getTimeTaken() {
        return response.getTimeTaken();
    }
}
