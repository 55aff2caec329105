/*
 * Creates a new response in the original's REST virtual action under a free copy name. It then
 * replaces the new response's config with a copy of the original's, so every setting comes across.
 */
package com.eviware.soapui.impl.wsdl.actions.mockresponse;

import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.HashSet;
import java.util.Set;

/**
 * Adds a copy of a response of a REST virtual action to the same action, named "Copy of" the
 * original (with a number when that name is taken).
 */
@ActionConfiguration( targetType = RestMockResponse.class )
public class CloneRestMockResponseAction extends AbstractSoapUIAction<RestMockResponse>
{
	public static final String SOAPUI_ACTION_ID = "CloneRestMockResponseAction";

	public CloneRestMockResponseAction()
	{
		super( SOAPUI_ACTION_ID, "Clone Response", "Creates a copy of this response" );
	}

	@Override
	public void perform( RestMockResponse mockResponse, Object param )
	{
		RestMockAction mockAction = ( RestMockAction )mockResponse.getMockOperation();
		RestMockResponse copy = mockAction.addNewMockResponse( copyName( mockAction, mockResponse.getName() ) );
		// Saved before the config overwrite below, which brings in the original's name too;
		// setting it again afterwards restores the copy name.
		String name = copy.getName();
		copy.getConfig().set( ( RESTMockResponseConfig )mockResponse.getConfig().copy() );
		copy.setName( name );
	}

	/**
	 * Tries "Copy of name" first, then numbers from 2: with "Copy of A" and "Copy of A (2)" taken,
	 * the result is "Copy of A (3)". Names are gathered once into a set, so each check is a
	 * lookup.
	 */
	static String copyName( RestMockAction mockAction, String name )
	{
		Set<String> names = new HashSet<String>();
		for( GenericMockResponse response : mockAction.getMockResponses() )
		{
			names.add( response.getName() );
		}
		String copyName = "Copy of " + name;
		int n = 2;
		while( names.contains( copyName ) )
		{
			copyName = "Copy of " + name + " (" + n++ + ")";
		}
		return copyName;
	}
}
