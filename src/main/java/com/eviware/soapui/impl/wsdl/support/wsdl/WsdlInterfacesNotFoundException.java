package com.eviware.soapui.impl.wsdl.support.wsdl;

/**
 * A WSDL definition was read, but it declares no binding to build an interface from.
 */
public class WsdlInterfacesNotFoundException extends Exception
{
	public WsdlInterfacesNotFoundException( String message )
	{
		super( message );
	}
}
