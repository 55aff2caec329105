package com.eviware.soapui.impl.wsdl.support.assertions;

import com.eviware.soapui.config.TestAssertionConfig;

import java.util.List;

/**
 * Where an assertable keeps the configs of its assertions.
 */
public interface AssertableConfig
{
	TestAssertionConfig addNewAssertion();

	List<TestAssertionConfig> getAssertionList();

	void removeAssertion( int ix );

	TestAssertionConfig insertAssertion( TestAssertionConfig source, int ix );
}
