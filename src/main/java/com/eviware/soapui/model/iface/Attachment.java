package com.eviware.soapui.model.iface;

import java.io.InputStream;

/**
 * A file sent with a request or got with a response.
 */
public interface Attachment
{
	enum AttachmentEncoding
	{
		BASE64, HEX, NONE
	}

	String getName();

	String getContentType();

	void setContentType( String contentType );

	long getSize();

	String getPart();

	void setPart( String part );

	InputStream getInputStream() throws Exception;

	String getUrl();

	boolean isCached();

	AttachmentEncoding getEncoding();

	String getId();
}
