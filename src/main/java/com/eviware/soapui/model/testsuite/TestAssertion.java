/*
 * Interface of one assertion on an Assertable. It gives its status, errors, label, disabled flag
 * and configurability, its place in an assertion group, and its counts of passed and failed
 * messages. It can be prepared with a test case runner and context before use.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.AssertionGroup;
import com.eviware.soapui.model.ModelItem;

/**
 * An assertion on the messages of an assertable.
 */
public interface TestAssertion extends ModelItem
{
	/**
	 * Each key is the fully qualified interface name followed by '@' and a suffix, so it cannot
	 * clash with a key built the same way from another class name.
	 */
	String STATUS_PROPERTY = TestAssertion.class.getName() + "@status";
	String ERRORS_PROPERTY = TestAssertion.class.getName() + "@errors";
	String CONFIGURATION_PROPERTY = TestAssertion.class.getName() + "@configuration";
	String DISABLED_PROPERTY = TestAssertion.class.getName() + "@disabled";
	String LABEL_PROPERTY = TestAssertion.class.getName() + "@label";
	String MESSAGES_STATISTIC_PROPERTY = TestAssertion.class.getName() + "@messagesStatistic";

	Assertable.AssertionStatus getStatus();

	AssertionError[] getErrors();

	boolean isConfigurable();

	boolean configure();

	String getLabel();

	boolean isDisabled();

	Assertable getAssertable();

	void prepare( TestCaseRunner testRunner, TestCaseRunContext testRunContext ) throws Exception;

	boolean isGroupedAssertion();

	AssertionGroup getAssertionGroup();

	MultipleMessageStatisticsAggregator getMultipleMessageStatisticsAggregator();
}
