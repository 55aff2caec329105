package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.config.XmlRpcRequestConfig;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestInterface;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequestAssertionsSupport;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequestAuthProfileHolder;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequestMessageExchange;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.CanDiscardResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The request of an XmlRpcTestStepRequest: a call of an XML-RPC method whose assertions are kept
 * in its config and check each methodResponse it gets.
 */
public class XmlRpcTestRequest extends XmlRpcRequest implements HttpTestRequestInterface<XmlRpcRequestConfig>, AuthProfileHolder
{
	public static final String STATUS_PROPERTY = XmlRpcTestRequest.class.getName() + "@status";

	private final XmlRpcTestStepRequest testStep;
	private final TestRequestAssertionsSupport assertionsSupport;
	private final CanDiscardResponse discardResponse = new CanDiscardResponse.ModelItemCanDiscardResponse( this );
	private AssertionStatus currentStatus = AssertionStatus.UNKNOWN;
	private final TestRequestAuthProfileHolder authProfileHolder;

	public XmlRpcTestRequest( XmlRpcMethod method, XmlRpcRequestConfig config, XmlRpcTestStepRequest testStep,
			boolean forLoadTest )
	{
		super( config, method, testStep, forLoadTest );
		this.testStep = testStep;
		assertionsSupport = new TestRequestAssertionsSupport( this, this );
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
		assertResponse( context );
	}

	public AssertionStatus assertResponse( SubmitContext context )
	{
		AssertionStatus old = currentStatus;
		currentStatus = getResponse() == null ? AssertionStatus.UNKNOWN : assertionsSupport.assertResponse( context );
		notifyPropertyChanged( STATUS_PROPERTY, old, currentStatus );
		return currentStatus;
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

	public TestAssertion addAssertion( String selection )
	{
		return assertionsSupport.addAssertion( selection );
	}

	public void addAssertionsListener( AssertionsListener listener )
	{
		assertionsSupport.addAssertionsListener( listener );
	}

	public void removeAssertionsListener( AssertionsListener listener )
	{
		assertionsSupport.removeAssertionsListener( listener );
	}

	public int getAssertionCount()
	{
		return assertionsSupport.getAssertionCount();
	}

	public WsdlMessageAssertion getAssertionAt( int c )
	{
		return assertionsSupport.getAssertionAt( c );
	}

	public AssertionStatus getAssertionStatus()
	{
		return currentStatus == AssertionStatus.UNKNOWN ? currentStatus : assertionsSupport.getAssertionStatus();
	}

	public void removeAssertion( TestAssertion assertion )
	{
		assertionsSupport.removeAssertion( ( WsdlMessageAssertion )assertion );
	}

	public TestAssertion moveAssertion( int ix, int offset )
	{
		return assertionsSupport.moveAssertion( ix, offset );
	}

	public List<TestAssertion> getAssertionList()
	{
		return new ArrayList<TestAssertion>( assertionsSupport.getAssertionList() );
	}

	public Map<String, TestAssertion> getAssertions()
	{
		return assertionsSupport.getAssertions();
	}

	public WsdlMessageAssertion getAssertionByName( String name )
	{
		return assertionsSupport.getAssertionByName( name );
	}

	public TestAssertion cloneAssertion( TestAssertion source, String name )
	{
		return assertionsSupport.cloneAssertion( source, name );
	}

	public WsdlMessageAssertion importAssertion( WsdlMessageAssertion source, boolean overwrite, boolean createCopy,
			String newName )
	{
		return assertionsSupport.importAssertion( source, overwrite, createCopy, newName );
	}

	/**
	 * The XML-RPC service of the called method.
	 */
	public Interface getInterface()
	{
		return getMethodItem().getInterface();
	}

	public String getAssertableContent()
	{
		return getResponse() == null ? null : getResponse().getContentAsXml();
	}

	public String getAssertableContentAsXml()
	{
		return getResponse() == null ? null : getResponse().getContentAsXml();
	}

	/**
	 * The assertions of a test request check its response.
	 */
	public TestAssertionRegistry.AssertableType getAssertableType()
	{
		return TestAssertionRegistry.AssertableType.RESPONSE;
	}

	/**
	 * The response headers, one a line.
	 */
	public String getAssertableMetadata()
	{
		return getResponse() == null ? null : new TestRequestMessageExchange( this, getResponse() ).getResponseMetadata();
	}

	/**
	 * The last response, or else a methodResponse document of the method's result type.
	 */
	public String getDefaultAssertableContent()
	{
		String content = getAssertableContent();
		return content == null ? getMethodItem().createResponse( false ) : content;
	}

	/* AUTH PROFILE */

	public TestRequestAuthProfileHolder getAuthProfileHolder()
	{
		return authProfileHolder;
	}

	public String getAuthProfile()
	{
		return authProfileHolder.getAuthProfile();
	}

	public void setAuthProfile( String authProfile )
	{
		String old = getAuthProfile();
		authProfileHolder.setAuthProfile( authProfile );
		notifyPropertyChanged( "authProfile", old, authProfile );
	}

	public boolean areBuiltInProfilesSupported()
	{
		return authProfileHolder.areBuiltInProfilesSupported();
	}

	@Override
	public void release()
	{
		assertionsSupport.release();
		super.release();
	}
}
