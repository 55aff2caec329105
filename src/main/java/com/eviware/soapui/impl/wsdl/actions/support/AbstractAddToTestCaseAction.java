/*
 * Holds static helpers that let the user choose or create the target of an add. getTargetTestCase
 * lists every test case of every suite after a create-new entry. Picking create-new leads to
 * getTargetTestSuite and then to a name prompt. Each step returns null when the user cancels or
 * enters an empty name, so callers must handle null. Entries are Choice records, so the prompt
 * shows a label while the selection carries the model object.
 */
package com.eviware.soapui.impl.wsdl.actions.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the actions that add something to a test case the user picks.
 */
public abstract class AbstractAddToTestCaseAction<T extends ModelItem> extends AbstractSoapUIAction<T>
{
	/**
	 * Always the first entry; any selection that is not a Choice is taken to mean this one.
	 */
	private static final String CREATE_NEW = "<Create New>";

	public AbstractAddToTestCaseAction( String name, String description )
	{
		super( name, description );
	}

	/**
	 * Lets the user pick a test case of the project, or create one (in a new or existing test
	 * suite); null when the user cancels.
	 */
	public static WsdlTestCase getTargetTestCase( Project project )
	{
		// The project must be a WsdlProject; any other Project type fails here with a
		// ClassCastException.
		WsdlProject wsdlProject = ( WsdlProject )project;
		List<Object> testCases = new ArrayList<Object>();
		testCases.add( CREATE_NEW );
		for( WsdlTestSuite testSuite : wsdlProject.getTestSuiteList() )
		{
			for( WsdlTestCase testCase : testSuite.getTestCaseList() )
			{
				testCases.add( new Choice<WsdlTestCase>( testSuite.getName() + " - " + testCase.getName(), testCase ) );
			}
		}
		// With no test cases the list holds only the create-new entry, so no prompt is shown. For
		// example, a project with two suites but no test cases goes straight to suite selection.
		Object selected = testCases.size() == 1 ? CREATE_NEW
				: UISupport.prompt( "Select Test Case to add to", "Add to Test Case", testCases.toArray() );
		if( selected == null )
		{
			return null;
		}
		if( selected instanceof Choice<?> choice )
		{
			return ( WsdlTestCase )choice.item();
		}
		WsdlTestSuite testSuite = getTargetTestSuite( wsdlProject );
		if( testSuite == null )
		{
			return null;
		}
		// The proposed name counts existing cases, so a suite with 3 test cases proposes "TestCase
		// 4"; the entered name is used as typed.
		String name = UISupport.prompt( "Specify name of Test Case", "New Test Case",
				"TestCase " + ( testSuite.getTestCaseCount() + 1 ) );
		return StringUtils.isNullOrEmpty( name ) ? null : testSuite.addNewTestCase( name );
	}

	private static WsdlTestSuite getTargetTestSuite( WsdlProject project )
	{
		List<Object> testSuites = new ArrayList<Object>();
		testSuites.add( CREATE_NEW );
		for( WsdlTestSuite testSuite : project.getTestSuiteList() )
		{
			testSuites.add( new Choice<WsdlTestSuite>( testSuite.getName(), testSuite ) );
		}
		// The same shortcut applies here: with no suites, creating a new suite starts without a
		// selection prompt.
		Object selected = testSuites.size() == 1 ? CREATE_NEW
				: UISupport.prompt( "Select Test Suite for the new Test Case", "New Test Case", testSuites.toArray() );
		if( selected == null )
		{
			return null;
		}
		if( selected instanceof Choice<?> choice )
		{
			return ( WsdlTestSuite )choice.item();
		}
		// For example, a project with 2 suites proposes "TestSuite 3".
		String name = UISupport.prompt( "Specify name of Test Suite", "New Test Suite",
				"TestSuite " + ( project.getTestSuiteCount() + 1 ) );
		return StringUtils.isNullOrEmpty( name ) ? null : project.addNewTestSuite( name );
	}

	/**
	 * A list entry that shows its label.
	 */
	private record Choice<I>( String label, I item )
	{
		/**
		 * Returns only the label, so the list shows "Suite - Case" rather than the record's
		 * default text.
		 */
		@Override
		public String toString()
		{
			return label;
		}
	}
}
