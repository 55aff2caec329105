package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * A test request whose assertions are kept by a TestRequestAssertionsSupport and whose auth
 * profile by a TestRequestAuthProfileHolder: the assertion and auth-profile members of the SOAP,
 * REST, HTTP and XML-RPC test requests (beyond those of AssertionsSupportHolder), given once here.
 */
public interface DelegatingTestRequest extends TestRequest, AuthProfileHolder, AssertionsSupportHolder
{
	TestRequestAssertionsSupport getAssertionsSupport();

	TestRequestAuthProfileHolder getAuthProfileHolder();

	void notifyPropertyChanged( String name, Object oldValue, Object newValue );

	/* ASSERTIONS */

	/**
	 * Removes the assertion; a test request does not let go of it.
	 */
	default void removeAssertion( TestAssertion assertion )
	{
		getAssertionsSupport().removeAssertion( ( WsdlMessageAssertion )assertion );
	}

	default WsdlMessageAssertion getAssertionAt( int c )
	{
		return getAssertionsSupport().getAssertionAt( c );
	}

	default WsdlMessageAssertion getAssertionByName( String name )
	{
		return getAssertionsSupport().getAssertionByName( name );
	}

	default AssertionStatus getAssertionStatus()
	{
		return getAssertionsSupport().getRequestStatus();
	}

	default WsdlMessageAssertion importAssertion( WsdlMessageAssertion source, boolean overwrite, boolean createCopy,
			String newName )
	{
		return getAssertionsSupport().importAssertion( source, overwrite, createCopy, newName );
	}

	default String getAssertableContent()
	{
		return getResponse() == null ? null : getResponse().getContentAsXml();
	}

	default String getAssertableContentAsXml()
	{
		return getResponse() == null ? null : getResponse().getContentAsXml();
	}

	/**
	 * The assertions of a test request check its response.
	 */
	default TestAssertionRegistry.AssertableType getAssertableType()
	{
		return TestAssertionRegistry.AssertableType.RESPONSE;
	}

	/**
	 * The response headers, one a line.
	 */
	default String getAssertableMetadata()
	{
		return getAssertionsSupport().getResponseMetadata();
	}

	/* AUTH PROFILE */

	default String getAuthProfile()
	{
		return getAuthProfileHolder().getAuthProfile();
	}

	default void setAuthProfile( String authProfile )
	{
		String old = getAuthProfile();
		getAuthProfileHolder().setAuthProfile( authProfile );
		notifyPropertyChanged( "authProfile", old, authProfile );
	}

	default boolean areBuiltInProfilesSupported()
	{
		return getAuthProfileHolder().areBuiltInProfilesSupported();
	}
}
