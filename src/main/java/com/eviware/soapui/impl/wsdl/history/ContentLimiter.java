package com.eviware.soapui.impl.wsdl.history;

import java.nio.charset.StandardCharsets;

/**
 * Keeps stored request and response content within limits: content larger than one item may be,
 * or content that would take the run past its total, is stored as a short notice instead.
 */
public class ContentLimiter {

	static final int MAX_CONTENT_SIZE = 1024 * 1024;
	static final long MAX_TOTAL_SIZE = 50L * 1024 * 1024;

	/**
	 * The content as bytes, or the notice when a limit is exceeded; null for null content.
	 * totalSizeSoFar is what the run has already stored.
	 */
	public byte[] replaceContentIfLimitsExceeded(String content, long totalSizeSoFar) {
		if (content == null) {
			return null;
		}
		byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
		if (bytes.length > MAX_CONTENT_SIZE) {
			return ("Content of " + bytes.length + " bytes was not stored; the limit is " + MAX_CONTENT_SIZE + " bytes")
					.getBytes(StandardCharsets.UTF_8);
		}
		if (totalSizeSoFar + bytes.length > MAX_TOTAL_SIZE) {
			return ("Content was not stored; the run has reached its limit of " + MAX_TOTAL_SIZE + " bytes")
					.getBytes(StandardCharsets.UTF_8);
		}
		return bytes;
	}
}
