/*
 * Adds to the timing and properties of MessageContainer both sides of one call: the operation and
 * model item, the endpoint, request and response content (raw or as XML), headers, metadata,
 * attachments and messages.
 */
package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * A request sent and the response got for it.
 */
public interface MessageExchange extends MessageContainer
{
	Operation getOperation();

	ModelItem getModelItem();

	String getEndpoint();

	String getRequestContent();

	String getResponseContent();

	String getRequestContentAsXml();

	String getResponseContentAsXml();

	StringToStringsMap getRequestHeaders();

	StringToStringsMap getResponseHeaders();

	String getRequestMetadata();

	String getResponseMetadata();

	Attachment[] getRequestAttachments();

	/**
	 * Tells whether a response is there before getResponse or the response content is used.
	 */
	boolean hasResponse();

	Response getResponse();

	String[] getMessages();

	String getProperty( String name );
}
