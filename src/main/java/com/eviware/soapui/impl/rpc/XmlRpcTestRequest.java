/*
 * Binds an XML-RPC request to its request step, which supplies the test case, the model item and,
 * through the test case, the project used by the auth profile holder. Each response set on the
 * request is handed straight to the assertions support, with STATUS_PROPERTY as the status
 * property name. When no response exists yet, assertion content falls back to a methodResponse
 * built by the method. Release frees the assertions support before the base request.
 */
package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.config.XmlRpcRequestConfig;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestInterface;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequestAssertionsSupport;
import com.eviware.soapui.impl.wsdl.teststeps.DelegatingTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequestAuthProfileHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.CanDiscardResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;

import java.util.List;

/**
 * The request of an XmlRpcTestStepRequest: a call of an XML-RPC method whose assertions are kept
 * in its config and check each methodResponse it gets.
 */
public class XmlRpcTestRequest extends XmlRpcRequest implements HttpTestRequestInterface<XmlRpcRequestConfig>, DelegatingTestRequest
{
	/**
	 * Property name for assertion status, made distinct from other classes' property names by the
	 * class-name prefix.
	 */
	public static final String STATUS_PROPERTY = XmlRpcTestRequest.class.getName() + "@status";

	private final XmlRpcTestStepRequest testStep;
	private final TestRequestAssertionsSupport assertionsSupport;
	/**
	 * Holds the discard-response flag; isDiscardResponse and setDiscardResponse forward to it.
	 */
	private final CanDiscardResponse discardResponse = new CanDiscardResponse.ModelItemCanDiscardResponse( this );
	private final TestRequestAuthProfileHolder authProfileHolder;

	public XmlRpcTestRequest( XmlRpcMethod method, XmlRpcRequestConfig config, XmlRpcTestStepRequest testStep,
			boolean forLoadTest )
	{
		super( config, method, testStep, forLoadTest );
		this.testStep = testStep;
		assertionsSupport = new TestRequestAssertionsSupport( this, this );
		// The three suppliers run on each call: the project comes from the step's test case,
		// existing entries come from the environment spec or an empty list when the config has
		// none, and a new entry first adds the environment spec if missing, so reading entries
		// adds nothing to the config while adding one may.
		authProfileHolder = new TestRequestAuthProfileHolder( () -> getTestCase().getProject(),
				() -> getConfig().isSetEnvironmentSpec() ? getConfig().getEnvironmentSpec().getEntryList() : List.of(),
				() -> ( getConfig().isSetEnvironmentSpec() ? getConfig().getEnvironmentSpec()
						: getConfig().addNewEnvironmentSpec() ).addNewEntry() );
	}

	public XmlRpcTestStepRequest getTestStep()
	{
		return testStep;
	}

	public WsdlTestCase getTestCase()
	{
		return testStep.getTestCase();
	}

	public ModelItem getModelItem()
	{
		return testStep;
	}

	/* RESPONSE */

	/**
	 * Keeps the response and runs the assertions on it.
	 */
	@Override
	public void setResponse( Response response, SubmitContext context )
	{
		super.setResponse( response, context );
		// Runs after super.setResponse, so the response just received is the one stored when the
		// assertions run.
		assertResponse( context );
	}

	public AssertionStatus assertResponse( SubmitContext context )
	{
		return assertionsSupport.assertLastResponse( context, STATUS_PROPERTY );
	}

	public boolean isDiscardResponse()
	{
		return discardResponse.isDiscardResponse();
	}

	public void setDiscardResponse( boolean discard )
	{
		discardResponse.setDiscardResponse( discard );
	}

	/* ASSERTIONS */

	public TestRequestAssertionsSupport getAssertionsSupport()
	{
		return assertionsSupport;
	}

	/**
	 * The XML-RPC service of the called method.
	 */
	public Interface getInterface()
	{
		return getMethodItem().getInterface();
	}

	/**
	 * The last response, or else a methodResponse document of the method's result type.
	 */
	public String getDefaultAssertableContent()
	{
		String content = getAssertableContent();
		// Only null content falls back to createResponse(false); any non-null content, even an
		// empty string, is returned as it is.
		return content == null ? getMethodItem().createResponse( false ) : content;
	}

	/* AUTH PROFILE */

	public TestRequestAuthProfileHolder getAuthProfileHolder()
	{
		return authProfileHolder;
	}

	@Override
	public void release()
	{
		// The assertions support is released first, then the base request's own release runs.
		assertionsSupport.release();
		super.release();
	}
}
