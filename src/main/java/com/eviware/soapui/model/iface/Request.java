/*
 * Declares what a sendable request exposes: its content, endpoint, encoding, credentials and
 * timeout, its operation, attachments and message parts, and its latest response. submit takes a
 * context and an async flag and throws SubmitException when the request cannot be sent.
 */
package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;

/**
 * A request of an operation that can be sent.
 */
public interface Request extends ModelItem, ApiConnection
{
	String REQUEST_PROPERTY = Request.class.getName() + "@request";
	String RESPONSE_PROPERTY = Request.class.getName() + "@response";
	String ENDPOINT_PROPERTY = Request.class.getName() + "@endpoint";
	String ENCODING_PROPERTY = Request.class.getName() + "@encoding";

	void setName( String name );

	String getRequestContent();

	void setEndpoint( String endpoint );

	String getEndpoint();

	String getEncoding();

	void setEncoding( String encoding );

	Operation getOperation();

	void addSubmitListener( SubmitListener listener );

	void removeSubmitListener( SubmitListener listener );

	Submit submit( SubmitContext submitContext, boolean async ) throws SubmitException;

	Response getResponse();

	Attachment[] getAttachments();

	MessagePart[] getRequestParts();

	MessagePart[] getResponseParts();

	String getUsername();

	String getPassword();

	String getAuthType();

	/**
	 * The timeout is a String, not a number.
	 */
	String getTimeout();

	boolean dependsOn( ModelItem modelItem );

	/**
	 * Thrown when a request cannot be sent.
	 */
	class SubmitException extends Exception
	{
		public SubmitException( String message )
		{
			super( message );
		}

		/**
		 * Keeps the underlying exception as the cause.
		 */
		public SubmitException( String message, Throwable cause )
		{
			super( message, cause );
		}
	}
}
