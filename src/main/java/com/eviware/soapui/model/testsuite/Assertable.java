package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;

import java.util.List;
import java.util.Map;

/**
 * Something that assertions can be put on, such as a request step.
 */
public interface Assertable
{
	enum AssertionStatus
	{
		UNKNOWN, VALID, FAILED, WARNINGS
	}

	TestAssertion addAssertion( String selection );

	void addAssertionsListener( AssertionsListener listener );

	void removeAssertionsListener( AssertionsListener listener );

	int getAssertionCount();

	TestAssertion getAssertionAt( int c );

	AssertionStatus getAssertionStatus();

	void removeAssertion( TestAssertion assertion );

	TestAssertion moveAssertion( int ix, int offset );

	List<TestAssertion> getAssertionList();

	Map<String, TestAssertion> getAssertions();

	TestAssertion getAssertionByName( String name );

	ModelItem getModelItem();

	TestStep getTestStep();

	Interface getInterface();

	String getAssertableContent();

	String getAssertableMetadata();

	String getDefaultAssertableContent();

	/**
	 * The content that assertions check, as XML (content in other formats converted to XML).
	 */
	String getAssertableContentAsXml();

	/**
	 * Whether the assertions check a request, a response or both.
	 */
	TestAssertionRegistry.AssertableType getAssertableType();

	TestAssertion cloneAssertion( TestAssertion source, String name );
}
