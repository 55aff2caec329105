package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.http.HttpSubmitResponse;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.nio.charset.StandardCharsets;

/**
 * Turns a response recorded while discovering an API into the response of the request made from
 * it, so the request shows what the API answered.
 */
public class ResponseModelItemConverter {

    public Response convertResponse(DiscoveredResponse discoveredResponse, AbstractHttpRequestInterface<?> request) {
        String requestContent = request.getRequestContent();
        String body = discoveredResponse.getBody();
        int statusCode = discoveredResponse.getStatusLine() == null ? 0 : discoveredResponse.getStatusLine().getStatusCode();
        return new HttpSubmitResponse(request, new StringToStringsMap(request.getRequestHeaders()), discoveredResponse.getHeaders(),
                requestContent == null ? new byte[0] : requestContent.getBytes(StandardCharsets.UTF_8),
                body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8), statusCode, 0, System.currentTimeMillis());
    }
}
