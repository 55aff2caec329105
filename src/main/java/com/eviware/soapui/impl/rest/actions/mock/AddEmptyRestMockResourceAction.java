/*
 * Asks the user for an HTTP method and a resource path, then adds an empty action for them to the
 * given virtual service and selects it.
 */
package com.eviware.soapui.impl.rest.actions.mock;

import com.eviware.soapui.impl.VirtActionSoapUIAction;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds an action without responses to a REST virtual service, for the method and resource path
 * the user enters.
 */
public class AddEmptyRestMockResourceAction extends AbstractSoapUIAction<RestMockService> implements VirtActionSoapUIAction<RestMockService>
{
	public static final String SOAPUI_ACTION_ID = "AddEmptyRestMockResourceAction";

	public AddEmptyRestMockResourceAction()
	{
		super( SOAPUI_ACTION_ID, "Add Action", "Adds a new action to this virtual service" );
	}

	@Override
	public void perform( RestMockService mockService, Object param )
	{
		// The choice list holds every HttpMethod value; cancelling gives null and ends the action.
		Object method = UISupport.prompt( "Select the HTTP method of the action", "Add Action",
				RestRequestInterface.HttpMethod.values() );
		if( method == null )
		{
			return;
		}

		String path = UISupport.prompt( "Enter the resource path of the action", "Add Action", "/" );
		// A null or empty path also ends the action; the default offered is "/".
		if( StringUtils.isNullOrEmpty( path ) )
		{
			return;
		}

		// A path without a leading slash gets one, so "users" is added as "/users".
		RestMockAction mockAction = mockService.addEmptyMockAction( ( RestRequestInterface.HttpMethod )method,
				path.startsWith( "/" ) ? path : "/" + path );
		UISupport.select( mockAction );
	}
}
