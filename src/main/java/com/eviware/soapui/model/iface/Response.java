/*
 * Holds what came back for a Request: the content as a string or as XML, its type and length,
 * timing, attachments, both sets of headers, and named properties that can also be set.
 */
package com.eviware.soapui.model.iface;

import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * The response that a request got.
 */
public interface Response
{
	String getContentAsString();

	String getContentAsXml();

	String getContentType();

	long getContentLength();

	long getTimeTaken();

	long getTimestamp();

	Request getRequest();

	Attachment[] getAttachments();

	StringToStringsMap getResponseHeaders();

	StringToStringsMap getRequestHeaders();

	String getProperty( String name );

	void setProperty( String name, String value );

	String[] getPropertyNames();
}
