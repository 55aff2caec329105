package com.eviware.soapui.impl.support.http;

/**
 * Something that has a media type (content type), such as a request or a mock response.
 */
public interface MediaType
{
	String getMediaType();

	void setMediaType( String mediaType );
}
