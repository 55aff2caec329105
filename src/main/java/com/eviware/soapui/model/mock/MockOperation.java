package com.eviware.soapui.model.mock;

import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterDispatcherContext;
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterRuleEngine;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;

import java.util.List;

/**
 * An operation of a virtual service, with the responses it can send.
 */
public interface MockOperation<MockRequestType extends MockRequest, MockResponseType extends MockResponse> extends ModelItem
{
	MockService getMockService();

	Operation getOperation();

	MockResponseType getMockResponseAt( int index );

	MockResponseType getMockResponseByName( String name );

	List<MockResponseType> getMockResponses();

	void removeMockResponse( GenericMockResponse mockResponse );

	MockResult<MockRequestType, MockResponseType> getLastMockResult();

	/**
	 * The name of the response sent when no other is chosen; null when none is set.
	 */
	String getDefaultResponse();

	/**
	 * The script or path by which a dispatcher chooses the responses, such as the XPath of the
	 * XPath dispatcher; null when none is set.
	 */
	String getScript();

	void setScript( String script );

	/**
	 * The rules by which a parameter dispatcher chooses this operation's responses, read from and
	 * kept in the config the context gives.
	 */
	default ParameterRuleEngine getParameterRuleEngine( ParameterDispatcherContext context )
	{
		return new ParameterRuleEngine( context );
	}
}
