/*
 * Deletes a virtual response from its operation after confirmation, but first refuses a REST
 * response that a conditional match of its REST mock action still names. In that case the names of
 * those conditional matches are collected and shown in an HTML error instead of the prompt. A
 * successful delete is followed by an analytics event.
 */
package com.eviware.soapui.impl.wsdl.actions.mockresponse;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.util.ReadyTools;

import java.util.List;
import java.util.stream.Collectors;

@ActionConfiguration( targetType = GenericMockResponse.class )
public class DeleteMockResponseAction extends AbstractSoapUIAction<GenericMockResponse>
{
	public DeleteMockResponseAction()
	{
		super( "Delete", "Deletes this VirtResponse" );
	}

	@Override
	public void perform( GenericMockResponse genericMockResponse, Object param )
	{
		// Only REST responses are checked here; other response types go straight to the
		// confirmation.
		if( genericMockResponse instanceof RestMockResponse )
		{
			RestMockResponse restMockResponse = ( RestMockResponse )genericMockResponse;
			List<String> assignedConditionalMatches = getAssignedConditionalMatches( restMockResponse );

			if( !assignedConditionalMatches.isEmpty() )
			{
				UISupport.showErrorMessage( buildAssignedConditionalMatchesErrorMessage( restMockResponse, assignedConditionalMatches ) );
				return;
			}
		}

		if( UISupport.confirm( "Delete VirtResponse [" + genericMockResponse.getName() + "] from VirtOperation [" + genericMockResponse.getMockOperation().getName() + "]", getName() ) )
		{
			MockOperation op = genericMockResponse.getMockOperation();
			op.removeMockResponse( genericMockResponse );
			Analytics.trackAction( ReadyApiActions.REMOVE_VIRT_RESPONSE,
					genericMockResponse.getMockOperation().getMockService().getCompleteAnalyticsStrings() );
		}
	}

	/**
	 * Builds the error as an HTML ordered list placed after the sentence and passed to
	 * ReadyTools.convertToHtml; for example, matches m1 and m2 give
	 * <ol><li>m1</li><li>m2</li></ol>.
	 */
	private String buildAssignedConditionalMatchesErrorMessage(GenericMockResponse genericMockResponse, List<String> assignedConditionalMatches) {
		String listOfAssignedMatches = "<ol>" + assignedConditionalMatches.stream()
				.map(x -> "<li>" + x + "</li>")
				.collect(Collectors.joining()) + "</ol>";

		return ReadyTools.convertToHtml("Cannot delete VirtResponse [" + genericMockResponse.getName() + "] " +
				"from VirtOperation [" + genericMockResponse.getMockOperation().getName() + "]. " +
				"It is assigned to the following conditional matches: " + "\n" + listOfAssignedMatches);
	}

	/**
	 * Returns the names of the conditional matches in the parent REST mock action's config whose
	 * response name equals this response's name. An operation of any other type yields an empty
	 * list, which lets the delete go ahead.
	 */
	private List<String> getAssignedConditionalMatches(RestMockResponse restMockResponse)
	{
		MockOperation mockOperation;
		if( ( mockOperation = restMockResponse.getMockOperation() ) instanceof RestMockAction)
		{
			RestMockAction restMockAction = ( RestMockAction )mockOperation;
			// Matching uses an exact equals on the name, so a match that names a different
			// response, or has a null response name, is not counted.
			return (( RESTMockActionConfig )restMockAction.getConfig())
					.getConditionalMatchList()
					.stream()
					.filter(x -> restMockResponse.getName().equals(x.getResponseName())).map(ConditionalMatchModelConfig::getName)
					.toList();
		}
		return List.of();
	}
}
