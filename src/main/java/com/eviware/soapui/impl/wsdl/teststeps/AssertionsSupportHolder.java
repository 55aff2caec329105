package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Something assertions can be put on whose assertions an AssertionsSupport keeps: the members of
 * Assertable that hand over to it, given once for test requests, mock response steps and virtual
 * services.
 */
public interface AssertionsSupportHolder extends Assertable
{
	AssertionsSupport getAssertionsSupport();

	default TestAssertion addAssertion( String selection )
	{
		return getAssertionsSupport().addWsdlAssertion( selection );
	}

	default void addAssertionsListener( AssertionsListener listener )
	{
		getAssertionsSupport().addAssertionsListener( listener );
	}

	default void removeAssertionsListener( AssertionsListener listener )
	{
		getAssertionsSupport().removeAssertionsListener( listener );
	}

	default int getAssertionCount()
	{
		return getAssertionsSupport().getAssertionCount();
	}

	default TestAssertion getAssertionAt( int c )
	{
		return getAssertionsSupport().getAssertionAt( c );
	}

	/**
	 * Removes the assertion and lets go of it.
	 */
	default void removeAssertion( TestAssertion assertion )
	{
		try
		{
			getAssertionsSupport().removeAssertion( ( WsdlMessageAssertion )assertion );
		}
		finally
		{
			( ( WsdlMessageAssertion )assertion ).release();
		}
	}

	default TestAssertion moveAssertion( int ix, int offset )
	{
		return getAssertionsSupport().moveAssertion( ix, offset );
	}

	default List<TestAssertion> getAssertionList()
	{
		return new ArrayList<TestAssertion>( getAssertionsSupport().getAssertionList() );
	}

	default Map<String, TestAssertion> getAssertions()
	{
		return getAssertionsSupport().getAssertions();
	}

	default TestAssertion getAssertionByName( String name )
	{
		return getAssertionsSupport().getAssertionByName( name );
	}

	default TestAssertion cloneAssertion( TestAssertion source, String name )
	{
		return getAssertionsSupport().cloneAssertion( source, name );
	}

	/**
	 * Runs each enabled assertion on the request of the exchange.
	 */
	default void runRequestAssertions( MessageExchange exchange, SubmitContext context )
	{
		for( WsdlMessageAssertion assertion : getAssertionsSupport().getAssertionList() )
		{
			if( !assertion.isDisabled() )
			{
				assertion.assertRequest( exchange, context );
			}
		}
	}
}
