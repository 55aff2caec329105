/*
 * Turns the response of a scan request into display text, cut to a maximum length.
 */
package com.eviware.soapui.security.ui;

import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.security.ScanRequestResponse;

public class ResponseBuilder {
    public static final int DEFAULT_LENGTH = 1024;

    public static String buildResponse(ScanRequestResponse scanRequestResponse, int displayLength) {
        Response response = scanRequestResponse.getResponse();
        if (response == null || response.getContentAsString() == null) {
            return "";
        }
        // Longer content keeps displayLength - 3 characters plus three dots, so the result is
        // exactly displayLength long: 2000 characters at the default 1024 give 1021 characters and
        // "...". A missing response or missing content gives an empty string.
        if (response.getContentAsString().length() > displayLength) {
            return response.getContentAsString().substring(0, displayLength - 3) + "...";
        }
        return response.getContentAsString();
    }

    public static String buildResponse(ScanRequestResponse scanRequestResponse) {
        return buildResponse(scanRequestResponse, DEFAULT_LENGTH);
    }
}
