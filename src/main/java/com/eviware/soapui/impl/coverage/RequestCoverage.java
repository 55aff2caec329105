/*
 * Supplies the request side of an operation's message coverage, so that MessageCoverage counting
 * reads each exchange's request content and request attachments through the two overrides below.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;

/**
 * Coverage of the request message of an operation.
 */
public class RequestCoverage extends MessageCoverage
{
	public RequestCoverage( Operation operation, String defaultMessage )
	{
		super( operation, Type.REQUEST, defaultMessage );
	}

	@Override
	protected String getContent( MessageExchange exchange )
	{
		return exchange.getRequestContent();
	}

	@Override
	protected Attachment[] getAttachments( MessageExchange exchange )
	{
		// A null result makes accumulate count only the content and skip attachment parts.
		return exchange.getRequestAttachments();
	}

	@Override
	public String toString()
	{
		return "Request";
	}
}
