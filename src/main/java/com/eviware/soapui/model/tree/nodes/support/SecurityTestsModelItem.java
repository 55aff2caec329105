/*
 * Gathers the security tests of every test case of a project into one navigator group.
 */
package com.eviware.soapui.model.tree.nodes.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.ArrayList;
import java.util.List;

/**
 * The security tests of all test cases of a project.
 */
public class SecurityTestsModelItem extends ProjectTopModelItem
{
	public SecurityTestsModelItem( WsdlProject project )
	{
		super( project, "Security Tests", "/security_tests.svg" );
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		// A new list is built on each call, ordered by suite, then by test case, then in each
		// case's own order. It is empty when the project has no security tests, and changes to it
		// do not reach the project.
		List<ModelItem> securityTests = new ArrayList<>();
		for( TestSuite testSuite : getProject().getTestSuiteList() )
		{
			for( TestCase testCase : testSuite.getTestCaseList() )
				securityTests.addAll( testCase.getSecurityTestList() );
		}
		return securityTests;
	}
}
