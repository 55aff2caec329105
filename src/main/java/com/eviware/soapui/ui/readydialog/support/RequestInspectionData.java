package com.eviware.soapui.ui.readydialog.support;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What an inspection of one endpoint found out about its request: the headers it was sent with and
 * its body. The test case wizard puts these on the REST requests it creates for the URL.
 */
public class RequestInspectionData {
	private final Map<String, String> headers;
	private final String requestBody;

	/**
	 * @param headers     header names and values in their order; null when none were recorded
	 * @param requestBody the request body; null or blank when the request had none
	 */
	public RequestInspectionData(Map<String, String> headers, String requestBody) {
		this.headers = headers == null ? null : Collections.unmodifiableMap(new LinkedHashMap<>(headers));
		this.requestBody = requestBody;
	}

	/**
	 * Null when no headers were recorded.
	 */
	public Map<String, String> getHeaders() {
		return headers;
	}

	public String getRequestBody() {
		return requestBody;
	}
}
