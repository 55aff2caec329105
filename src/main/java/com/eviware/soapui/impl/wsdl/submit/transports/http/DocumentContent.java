package com.eviware.soapui.impl.wsdl.submit.transports.http;

/**
 * The content of an editor document or message: its text and, when known, its content type.
 */
public class DocumentContent
{
	private final String contentType;
	private final String content;

	public DocumentContent( String contentType, String content )
	{
		this.contentType = contentType;
		this.content = content;
	}

	public String getContentType()
	{
		return contentType;
	}

	public String getContentAsString()
	{
		return content;
	}
}
