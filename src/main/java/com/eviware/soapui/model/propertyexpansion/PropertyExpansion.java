package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.testsuite.TestProperty;

/**
 * A reference to a test property, as written in a property expression such as
 * {@code ${#Project#name}} or {@code ${Step#Response#//*:id}}.
 */
public interface PropertyExpansion
{
	String GLOBAL_REFERENCE = "#Global#";
	String PROJECT_REFERENCE = "#Project#";
	String TESTSUITE_REFERENCE = "#TestSuite#";
	String TESTCASE_REFERENCE = "#TestCase#";
	String MOCKSERVICE_REFERENCE = "#MockService#";
	String MOCKRESPONSE_REFERENCE = "#MockResponse#";
	String SYSTEM_REFERENCE = "#System#";
	String ENV_REFERENCE = "#Env#";
	char PROPERTY_SEPARATOR = '#';

	TestProperty getProperty();

	String getXPath();

	/**
	 * Where the expression is written, for showing to the user.
	 */
	String getContainerInfo();

	/**
	 * The expression, such as {@code ${#TestCase#name}}.
	 */
	@Override
	String toString();
}
