/*
 * Holds what one unary gRPC call produced, fixed at construction apart from a property map. It
 * stores the request and response JSON, status code and description, both header maps and timing.
 * Content is served as JSON or converted to XML on demand, and null content marks a failed call.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.eviware.soapui.support.xml.XmlUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * The answer to a unary gRPC call: the response message in its JSON form, or the status the call
 * failed with, and the metadata (headers and trailers) the server sent.
 */
public class GrpcResponse implements Response {

    /**
     * Reported as the content type whatever the call's status.
     */
    public static final String CONTENT_TYPE = "application/grpc";
    private static final String ROOT_ELEMENT = "Response";

    private final GrpcRequest request;
    private final String content;
    private final String requestContent;
    private final String statusCode;
    private final String statusDescription;
    private final StringToStringsMap requestHeaders;
    private final StringToStringsMap responseHeaders;
    private final long timestamp;
    private final long timeTaken;
    /**
     * The only state that changes after construction, through setProperty.
     */
    private final StringToStringMap properties = new StringToStringMap();

    public GrpcResponse(GrpcRequest request, String content, String requestContent, String statusCode,
                        String statusDescription, StringToStringsMap requestHeaders,
                        StringToStringsMap responseHeaders, long timestamp, long timeTaken) {
        this.request = request;
        this.content = content;
        this.requestContent = requestContent;
        this.statusCode = statusCode;
        this.statusDescription = statusDescription;
        // Null header maps become empty ones, so neither header getter returns null.
        this.requestHeaders = requestHeaders == null ? new StringToStringsMap() : requestHeaders;
        this.responseHeaders = responseHeaders == null ? new StringToStringsMap() : responseHeaders;
        this.timestamp = timestamp;
        this.timeTaken = timeTaken;
    }

    /**
     * The gRPC status of the call, such as "OK" or "UNAVAILABLE".
     */
    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public boolean isOk() {
        // Compares the status name only, so any other code, and a null status, counts as not OK.
        return "OK".equals(statusCode);
    }

    public String getRequestContent() {
        return requestContent;
    }

    @Override
    public String getContentAsString() {
        return content;
    }

    /**
     * The JSON message converted to XML under a Response element.
     */
    @Override
    public String getContentAsXml() {
        return toXml(content);
    }

    /**
     * A message in the JSON form of protobuf as XML under a Response element.
     */
    static String toXml(String json) {
        // Empty content yields "<Response/>"; content that already looks like XML is passed
        // through unchanged.
        if (json == null || json.isBlank()) {
            return "<" + ROOT_ELEMENT + "/>";
        }
        if (XmlUtils.seemsToBeXml(json)) {
            return json;
        }
        try {
            // For example {"name":"a"} becomes <Response><name>a</name></Response>.
            return XML.toString(new JSONObject(json), ROOT_ELEMENT);
        } catch (JSONException e) {
            // Text that is not a JSON object, such as a top-level array, is escaped and becomes
            // the Response element's text.
            return "<" + ROOT_ELEMENT + ">" + XmlUtils.entitize(json) + "</" + ROOT_ELEMENT + ">";
        }
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public long getContentLength() {
        // Counts UTF-8 bytes, not characters, so "é" counts 2; null content counts 0.
        return content == null ? 0 : content.getBytes(StandardCharsets.UTF_8).length;
    }

    @Override
    public long getTimeTaken() {
        return timeTaken;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public GrpcRequest getRequest() {
        return request;
    }

    @Override
    public Attachment[] getAttachments() {
        return new Attachment[0];
    }

    @Override
    public StringToStringsMap getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public StringToStringsMap getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public String getProperty(String name) {
        return properties.get(name);
    }

    @Override
    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    @Override
    public String[] getPropertyNames() {
        // A snapshot of the names at the moment of the call.
        return properties.keySet().toArray(new String[0]);
    }
}
