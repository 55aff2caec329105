package com.eviware.soapui.impl.wsdl.actions.operation;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds a request to a SOAP operation. The user names it (numbered after the existing requests by
 * default); it gets a sample message of the operation's input, optional elements included, and
 * the first endpoint of its interface, and is then selected and opened.
 */
public class NewRequestAction extends AbstractSoapUIAction<WsdlOperation>
{
	public static final String SOAPUI_ACTION_ID = "NewRequestAction";

	public NewRequestAction()
	{
		super( SOAPUI_ACTION_ID, "New request", "Creates a new request for this operation" );
	}

	/**
	 * A String param is used as the name without asking.
	 */
	public void perform( WsdlOperation operation, Object param )
	{
		String name = param instanceof String ? ( String )param : UISupport.prompt( "Specify name of request",
				"New Request", "Request " + ( operation.getRequestCount() + 1 ) );
		if( name == null || name.trim().length() == 0 )
		{
			return;
		}

		WsdlRequest request = operation.addNewRequest( name.trim() );
		request.setRequestContent( operation.createRequest( true ) );
		String[] endpoints = operation.getInterface().getEndpoints();
		if( endpoints.length > 0 )
		{
			request.setEndpoint( endpoints[0] );
		}

		UISupport.select( request );
		UISupport.showDesktopPanel( request );
	}
}
