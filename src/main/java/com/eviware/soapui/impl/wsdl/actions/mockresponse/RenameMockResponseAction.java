/*
 * Renames a virtual response after prompting for a new name, rejecting blank names and names
 * already used by another response of the same operation. For REST responses, conditional matches
 * in the parent REST mock action that point at the old name are repointed to the new name before
 * the rename itself.
 */
package com.eviware.soapui.impl.wsdl.actions.mockresponse;

import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

@ActionConfiguration( targetType = GenericMockResponse.class )
public class RenameMockResponseAction extends AbstractSoapUIAction<GenericMockResponse>
{
	private static final MessageSupport messages = MessageSupport.getMessages( RenameMockResponseAction.class );
	public static final String EMPTY_ERROR_MESSAGE = "Name cannot be empty.";


	public RenameMockResponseAction()
	{
		super( messages.get( "RenameMockResponseAction.Name" ), messages.get( "RenameMockResponseAction.Description" ) );
	}

	@Override
	public void perform( GenericMockResponse modelItem, Object param )
	{
		String name = UISupport.prompt( messages.get( "RenameMockResponseAction.Question" ), getName(), modelItem.getName() );
		// A cancelled prompt gives null and an unchanged name needs no work, so both return
		// silently without an error.
		if( name == null || name.equals( modelItem.getName() ) )
		{
			return;
		}

		if( name.isBlank() )
		{
			UISupport.showErrorMessage( EMPTY_ERROR_MESSAGE );
			return;
		}

		// Uniqueness is checked against every response of the operation, including this one under
		// its old name.
		if( !ModelItemNamer.isUnique( name, modelItem.getMockOperation().getMockResponses() ) )
		{
			UISupport.showErrorMessage( messages.get( "RenameMockResponseAction.ErrorMessage" ) );
			return;
		}

		// conditional matches refer to responses by name, so they follow the rename
		if( modelItem instanceof RestMockResponse)
		{
			// This must run before setName because its filter compares against the current name.
			// Renaming A to B updates the matches that name A, whereas after setName getName()
			// would return B and no match would be found.
			updateConditionalMatchResponseNames( ( RestMockResponse )modelItem, name );
		}

		modelItem.setName( name );
	}

	private void updateConditionalMatchResponseNames(RestMockResponse restMockResponse, String name)
	{
		MockOperation mockOperation;
		if( ( mockOperation = restMockResponse.getMockOperation() ) instanceof RestMockAction)
		{
			RestMockAction restMockAction = (RestMockAction)mockOperation;
			(( RESTMockActionConfig )restMockAction.getConfig())
					.getConditionalMatchList()
					.stream()
					.filter(x -> restMockResponse.getName().equals(x.getResponseName()))
					.forEach(x -> x.setResponseName(name));
		}
	}
}
