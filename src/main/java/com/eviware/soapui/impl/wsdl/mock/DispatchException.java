package com.eviware.soapui.impl.wsdl.mock;

/**
 * A request to a virtual service could not be dispatched to a response.
 */
public class DispatchException extends Exception
{
	public DispatchException( Exception cause )
	{
		super( cause );
	}

	public DispatchException( String message )
	{
		super( message );
	}
}
