/*
 * Every test case of every suite is keyed by a "suite / case" label and offered in a prompt. The
 * picked label is mapped back to its case. The user is then asked for a name, which must be
 * non-blank and unique among that case's security tests. The new security test is added to the
 * case and selected.
 */
package com.eviware.soapui.security.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds a security test from the project overview: the user picks one of the project's test cases
 * and a name, and the new security test is shown.
 */
@ActionConfiguration( targetType = WsdlProject.class )
public class ProjectOverviewNewSecurityTestAction extends AbstractSoapUIAction<WsdlProject>
{
	public static final String SOAPUI_ACTION_ID = "ProjectOverviewNewSecurityTestAction";

	public ProjectOverviewNewSecurityTestAction()
	{
		super( SOAPUI_ACTION_ID, "New Security Test", "Creates a new Security Test for a TestCase of this project" );
	}

	public void perform( WsdlProject project, Object param )
	{
		// Test cases are offered as "suite / case", in project order.
		Map<String, WsdlTestCase> testCases = new LinkedHashMap<>();
		// Two labels that come out equal keep only the later test case, since put replaces the
		// earlier entry.
		for( WsdlTestSuite testSuite : project.getTestSuiteList() )
		{
			for( WsdlTestCase testCase : testSuite.getTestCaseList() )
			{
				testCases.put( testSuite.getName() + " / " + testCase.getName(), testCase );
			}
		}
		if( testCases.isEmpty() )
		{
			UISupport.showErrorMessage( "The project has no TestCase to create a Security Test for" );
			return;
		}

		Object choice = UISupport.prompt( "Select the TestCase to create a Security Test for", getName(),
				testCases.keySet().toArray() );
		// A cancelled prompt gives null, and any choice not found among the labels also ends the
		// action.
		WsdlTestCase testCase = choice == null ? null : testCases.get( choice.toString() );
		if( testCase == null )
		{
			return;
		}

		// The default name is made by ModelItemNamer from the case's existing security tests.
		String name = UISupport.prompt( "Specify name of Security Test", getName(),
				ModelItemNamer.createName( "SecurityTest", testCase.getSecurityTestList() ) );
		// Cancel or a blank name ends the action silently.
		if( name == null || name.trim().isEmpty() )
		{
			return;
		}
		// The trimmed name is both checked and used, so "A " clashes with an existing "A".
		if( !ModelItemNamer.isUnique( name.trim(), testCase.getSecurityTestList() ) )
		{
			UISupport.showErrorMessage( "Security Test [" + name.trim() + "] already exists in this TestCase" );
			return;
		}
		SecurityTest securityTest = testCase.addNewSecurityTest( name.trim() );
		UISupport.selectAndShow( securityTest );
	}
}
