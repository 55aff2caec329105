/*
 * Ties a SOAP request to the test step that owns it: the step is its parent and model item, and
 * its test case is reached through the step. Each response set on the request is first stored by
 * the parent class and then asserted at once, with the outcome reported under STATUS_PROPERTY. The
 * auth profile holder reads and adds environment entries in the request config.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.WsdlRequestConfig;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.CanDiscardResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.TestStep;

import java.util.List;

/**
 * The SOAP request of a WsdlTestRequestStep. Its assertions are kept in its config and check
 * each response it gets.
 */
public class WsdlTestRequest extends WsdlRequest implements DelegatingTestRequest
{
	/**
	 * Property key handed to the assertions support on every assertion; it is built from the class
	 * name.
	 */
	public static final String STATUS_PROPERTY = WsdlTestRequest.class.getName() + "@status";

	private final WsdlTestRequestStep testStep;
	private final TestRequestAssertionsSupport assertionsSupport;
	private final CanDiscardResponse discardResponse = new CanDiscardResponse.ModelItemCanDiscardResponse( this );
	private final TestRequestAuthProfileHolder authProfileHolder;

	public WsdlTestRequest( WsdlOperation operation, WsdlRequestConfig callConfig, WsdlTestRequestStep testStep,
			boolean forLoadTest )
	{
		super( operation, callConfig, forLoadTest );
		this.testStep = testStep;
		assertionsSupport = new TestRequestAssertionsSupport( this, this );
		// The three suppliers are evaluated on demand. One gives the project through the test
		// case, one gives the environment entries (an empty list when the config has no
		// environment spec), and one adds a new entry, creating the environment spec only at that
		// moment, so reading entries never changes the config.
		authProfileHolder = new TestRequestAuthProfileHolder( () -> getTestCase().getProject(),
				() -> getConfig().isSetEnvironmentSpec() ? getConfig().getEnvironmentSpec().getEntryList() : List.of(),
				() -> ( getConfig().isSetEnvironmentSpec() ? getConfig().getEnvironmentSpec()
						: getConfig().addNewEnvironmentSpec() ).addNewEntry() );
	}

	public WsdlTestRequestStep getTestStep()
	{
		return testStep;
	}

	public WsdlTestCase getTestCase()
	{
		return testStep.getTestCase();
	}

	public ModelItem getParent()
	{
		return testStep;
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
		// The response must be stored before asserting, since assertLastResponse works on the last
		// response.
		super.setResponse( response, context );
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

	public WsdlInterface getInterface()
	{
		return getOperation().getInterface();
	}

	/**
	 * A response built from the operation's output message, for assertions to be set up on
	 * before a response has come.
	 */
	public String getDefaultAssertableContent()
	{
		return getOperation().createResponse( true );
	}

	/* AUTH PROFILE */

	public TestRequestAuthProfileHolder getAuthProfileHolder()
	{
		return authProfileHolder;
	}

	@Override
	public void release()
	{
		assertionsSupport.release();
		super.release();
	}
}
