package com.eviware.soapui.reporting.engine.junit;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.report.JUnitReportCollector;
import com.eviware.soapui.reporting.reports.support.AbstractModelItemSubReport;

/**
 * The JUnit part of a project, test suite or test case report: a collector registered as run
 * listener of the model item, so it holds the results of the item's latest run. release()
 * unregisters it.
 */
public class JUnitSubReport extends AbstractModelItemSubReport<ModelItem>
{
	public static final String ID = "JUnitReport";

	private final JUnitReportCollector collector = new JUnitReportCollector();

	public JUnitSubReport( ModelItem modelItem )
	{
		super( modelItem, ID );

		if( modelItem instanceof TestSuite testSuite )
			testSuite.addTestSuiteRunListener( collector );
		else if( modelItem instanceof TestCase testCase )
			testCase.addTestRunListener( collector );
		else if( modelItem instanceof WsdlProject project )
			project.addProjectRunListener( collector );
	}

	/**
	 * True for the model items whose runs a JUnitSubReport can listen to.
	 */
	public static boolean canReportOn( ModelItem modelItem )
	{
		return modelItem instanceof TestSuite || modelItem instanceof TestCase || modelItem instanceof WsdlProject;
	}

	public JUnitReportCollector getJUnitCollector()
	{
		return collector;
	}

	@Override
	public void release()
	{
		ModelItem modelItem = getModelItem();
		if( modelItem instanceof TestSuite testSuite )
			testSuite.removeTestSuiteRunListener( collector );
		else if( modelItem instanceof TestCase testCase )
			testCase.removeTestRunListener( collector );
		else if( modelItem instanceof WsdlProject project )
			project.removeProjectRunListener( collector );

		collector.reset();
		super.release();
	}
}
