package com.eviware.soapui.model.testsuite;

/**
 * Told when assertions are added to, removed from or moved in an assertable.
 */
public interface AssertionsListener
{
	void assertionAdded( TestAssertion assertion );

	void assertionRemoved( TestAssertion assertion );

	void assertionMoved( TestAssertion assertion, int ix );

	void assertionInserted( TestAssertion assertion, int ix );
}
