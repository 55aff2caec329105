package com.eviware.soapui.impl.wsdl.actions.mockoperation;

import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.HashSet;
import java.util.Set;

/**
 * Adds a response named "Response n" to a virtual operation or action: empty for a REST action,
 * built from the operation's definition for a SOAP operation.
 */
@ActionConfiguration( targetType = MockOperation.class )
public class NewMockResponseAction extends AbstractSoapUIAction<MockOperation>
{
	public static final String SOAPUI_ACTION_ID = "NewMockResponseAction";

	public NewMockResponseAction()
	{
		super( SOAPUI_ACTION_ID, "New Response", "Adds a new response to this virtual operation" );
	}

	@Override
	public void perform( MockOperation mockOperation, Object param )
	{
		String name = nextResponseName( mockOperation );
		if( mockOperation instanceof RestMockAction restMockAction )
		{
			restMockAction.addNewMockResponse( name );
		}
		else if( mockOperation instanceof WsdlMockOperation wsdlMockOperation )
		{
			wsdlMockOperation.addNewMockResponse( name, true );
		}
	}

	/**
	 * "Response n" with the lowest n from 1 that no response of the operation has.
	 */
	static String nextResponseName( MockOperation<?, ?> mockOperation )
	{
		Set<String> names = new HashSet<String>();
		for( GenericMockResponse response : mockOperation.getMockResponses() )
		{
			names.add( response.getName() );
		}
		int n = 1;
		while( names.contains( "Response " + n ) )
		{
			n++;
		}
		return "Response " + n;
	}
}
