/*
 * Rebuilds a MessageExchange from values read back from the test history, so code that inspects
 * exchanges can be given a stored one. The constructor replaces null header maps and a null
 * message array with empty ones, so the header, metadata and message getters never return null.
 * The contents, endpoint and model item are kept exactly as given and may be null. The XML getters
 * return the stored text unconverted.
 */
package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * A test step's request and response as stored in the test history. Only the stored content,
 * headers, messages and timing are kept: there is no live operation, response object or
 * attachment behind it.
 */
public class TestStepHistoryMessageExchange implements MessageExchange {

	private final ModelItem modelItem;
	private final String endpoint;
	private final long timestamp;
	private final long timeTaken;
	private final String requestContent;
	private final String responseContent;
	private final StringToStringsMap requestHeaders;
	private final StringToStringsMap responseHeaders;
	private final String[] messages;
	/**
	 * Starts empty and nothing in this class writes to it; entries put into the map returned by
	 * getProperties are what getProperty later reads.
	 */
	private final StringToStringMap properties = new StringToStringMap();

	public TestStepHistoryMessageExchange(ModelItem modelItem, String endpoint, long timestamp, long timeTaken,
										  String requestContent, String responseContent, StringToStringsMap requestHeaders,
										  StringToStringsMap responseHeaders, String[] messages) {
		this.modelItem = modelItem;
		this.endpoint = endpoint;
		this.timestamp = timestamp;
		this.timeTaken = timeTaken;
		this.requestContent = requestContent;
		this.responseContent = responseContent;
		// Swapping null for an empty map is what lets getRequestMetadata and getResponseMetadata
		// call toString without a null check.
		this.requestHeaders = requestHeaders == null ? new StringToStringsMap() : requestHeaders;
		this.responseHeaders = responseHeaders == null ? new StringToStringsMap() : responseHeaders;
		// With no stored messages, getMessages returns an empty array rather than null.
		this.messages = messages == null ? new String[0] : messages;
	}

	@Override
	public Operation getOperation() {
		return null;
	}

	@Override
	public ModelItem getModelItem() {
		return modelItem;
	}

	@Override
	public String getEndpoint() {
		return endpoint;
	}

	@Override
	public String getRequestContent() {
		return requestContent;
	}

	@Override
	public String getResponseContent() {
		return responseContent;
	}

	@Override
	public String getRequestContentAsXml() {
		// No conversion happens: the stored content comes back as-is, whether or not it is XML.
		return requestContent;
	}

	@Override
	public String getResponseContentAsXml() {
		return responseContent;
	}

	@Override
	public StringToStringsMap getRequestHeaders() {
		return requestHeaders;
	}

	@Override
	public StringToStringsMap getResponseHeaders() {
		return responseHeaders;
	}

	@Override
	public String getRequestMetadata() {
		// Metadata is just the header map rendered with toString, so an empty map yields that
		// map's empty text.
		return requestHeaders.toString();
	}

	@Override
	public String getResponseMetadata() {
		return responseHeaders.toString();
	}

	@Override
	public Attachment[] getRequestAttachments() {
		return new Attachment[0];
	}

	@Override
	public boolean hasResponse() {
		// Depends only on stored response content: it can be true while getResponse still returns
		// null.
		return responseContent != null;
	}

	@Override
	public Response getResponse() {
		return null;
	}

	@Override
	public String[] getMessages() {
		return messages;
	}

	@Override
	public String getProperty(String name) {
		return properties.get(name);
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public long getTimeTaken() {
		return timeTaken;
	}

	@Override
	public StringToStringMap getProperties() {
		return properties;
	}
}
