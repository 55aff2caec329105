package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.AbstractRequestConfig;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * A request sent over HTTP: its content, headers, attachments and last response.
 */
public interface AbstractHttpRequestInterface<T extends AbstractRequestConfig> extends Request
{
	String ATTACHMENTS_PROPERTY = AbstractHttpRequestInterface.class.getName() + "@attachments";
	String MEDIA_TYPE = "mediaType";

	T getConfig();

	void setRequestContent( String content );

	StringToStringsMap getRequestHeaders();

	void setRequestHeaders( StringToStringsMap headers );

	void setResponse( Response response, SubmitContext context );

	int getAttachmentCount();

	void addAttachment( Attachment attachment );

	void removeAttachment( Attachment attachment );

	void setTimeout( String timeout );

	/**
	 * Whether the request sends a body; a request that is not sent with an HTTP method of its
	 * own, such as a SOAP request, always sends its content.
	 */
	default boolean hasRequestBody()
	{
		return true;
	}
}
