package com.eviware.soapui.security;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Response;

/**
 * The response a security scan got to one of its requests, as the security report shows it; the
 * response is missing when the request got none.
 */
public class ScanRequestResponse {

    private final Response response;

    public ScanRequestResponse(Response response) {
        this.response = response;
    }

    /**
     * The response of the exchange; none for a missing exchange or one without a response.
     */
    public static ScanRequestResponse of(MessageExchange messageExchange) {
        boolean answered = messageExchange != null && messageExchange.hasResponse();
        return new ScanRequestResponse(answered ? messageExchange.getResponse() : null);
    }

    public Response getResponse() {
        return response;
    }
}
