/*
 * Describes one assertion type for TestAssertionRegistry, which keys factories by getAssertionId
 * and builds assertions through buildAssertion.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.Assertable;

/**
 * Builds the assertions of one type and tells what they can be put on.
 */
public interface TestAssertionFactory
{
	String getAssertionId();

	String getAssertionLabel();

	String getCategory();

	/**
	 * Whether the assertion type may be put on the assertable at all.
	 */
	boolean canAssert( Assertable assertable );

	boolean canAssert( TestPropertyHolder source, String propertyName );

	/**
	 * Creates the assertion from its stored config for the assertable.
	 */
	WsdlMessageAssertion buildAssertion( TestAssertionConfig config, Assertable assertable );

	Class<? extends WsdlMessageAssertion> getAssertionClassType();

	AssertionListEntry getAssertionListEntry();
}
