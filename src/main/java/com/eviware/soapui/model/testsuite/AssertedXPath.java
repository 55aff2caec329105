package com.eviware.soapui.model.testsuite;

/**
 * An XPath that an assertion checked in a message.
 */
public interface AssertedXPath
{
	TestAssertion getAssertion();

	String getPath();

	String getLabel();
}
