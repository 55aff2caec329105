/*
 * Presents one REST request and the HTTP response it got as a MessageExchange, so the step's
 * assertions can read both. Request values come from the RestRequest and response values come from
 * the HttpResponse. Every response-side accessor accepts a null response and returns null, an
 * empty value or zero instead. getModelItem returns the step, not the request.
 */
package com.eviware.soapui.impl.multiconfiguration.rest;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.impl.wsdl.teststeps.common.MetadataUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * A REST call of an API Connection step as its assertions see it: the request sent and the HTTP
 * response got, with the status code in the response metadata.
 */
public class RestMultiConfigurationMessageExchange implements MessageExchange {

    private final RestMultiConfigurationTestStep step;
    private final RestRequest request;
    private final HttpResponse response;

    public RestMultiConfigurationMessageExchange(RestMultiConfigurationTestStep step, RestRequest request, HttpResponse response) {
        this.step = step;
        this.request = request;
        this.response = response;
    }

    @Override
    public Operation getOperation() {
        return request.getOperation();
    }

    @Override
    public ModelItem getModelItem() {
        return step;
    }

    @Override
    public String getEndpoint() {
        return request.getEndpoint();
    }

    @Override
    public String getRequestContent() {
        return request.getRequestContent();
    }

    @Override
    public String getResponseContent() {
        return response == null ? null : response.getContentAsString();
    }

    @Override
    public String getRequestContentAsXml() {
        // Returns the raw request content unchanged, the same value as getRequestContent; it is
        // not converted to XML.
        return request.getRequestContent();
    }

    @Override
    public String getResponseContentAsXml() {
        return response == null ? null : response.getContentAsXml();
    }

    @Override
    public StringToStringsMap getRequestHeaders() {
        // With a response, these are the headers the response records as sent; without one, they
        // fall back to the headers configured on the request.
        return response == null ? request.getRequestHeaders() : response.getRequestHeaders();
    }

    @Override
    public StringToStringsMap getResponseHeaders() {
        // Without a response this is an empty map rather than null, so callers can iterate it
        // directly.
        return response == null ? new StringToStringsMap() : response.getResponseHeaders();
    }

    @Override
    public String getRequestMetadata() {
        // Built from getRequestHeaders, so it uses the same fallback; the request side has no
        // status code to add.
        return MetadataUtils.createAssertableMetadata(getRequestHeaders());
    }

    @Override
    public String getResponseMetadata() {
        // The status code goes in with the headers, so metadata assertions can check it as well as
        // the headers.
        return response == null ? null
                : MetadataUtils.createAssertableMetadata(response.getResponseHeaders(), response.getStatusCode());
    }

    @Override
    public Attachment[] getRequestAttachments() {
        return request.getAttachments();
    }

    @Override
    public boolean hasResponse() {
        return response != null;
    }

    @Override
    public HttpResponse getResponse() {
        return response;
    }

    @Override
    public String[] getMessages() {
        // A single message such as "HTTP status 404" for a 404 response; with no response there
        // are no messages.
        return response == null ? new String[0] : new String[] { "HTTP status " + response.getStatusCode() };
    }

    @Override
    public String getProperty(String name) {
        return response == null ? null : response.getProperty(name);
    }

    @Override
    public StringToStringMap getProperties() {
        // Copies each named property of the response into a new map; without a response the map
        // stays empty.
        StringToStringMap properties = new StringToStringMap();
        if (response != null) {
            for (String name : response.getPropertyNames()) {
                properties.put(name, response.getProperty(name));
            }
        }
        return properties;
    }

    @Override
    public long getTimestamp() {
        // Zero here, and in getTimeTaken, means that there was no response.
        return response == null ? 0 : response.getTimestamp();
    }

    @Override
    public long getTimeTaken() {
        return response == null ? 0 : response.getTimeTaken();
    }
}
