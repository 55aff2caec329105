/*
 * Unchecked exception for failures while processing OAuth2, built either around an underlying
 * exception or from a plain message.
 */
package com.eviware.soapui.impl.rest.actions.oauth;

public class OAuth2ProcessingException extends RuntimeException {

	public OAuth2ProcessingException( Exception cause )
	{
		super( cause );
	}

	public OAuth2ProcessingException( String message )
	{
		super( message );
	}
}
