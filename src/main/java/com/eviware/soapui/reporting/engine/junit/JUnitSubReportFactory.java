package com.eviware.soapui.reporting.engine.junit;

import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

/**
 * Builds the JUnit sub-report that collects the run results of a project, test suite or test case.
 */
public class JUnitSubReportFactory extends AbstractSubReportFactory
{
	public JUnitSubReportFactory()
	{
		super( "JUnit Results", "Collects the results of the latest run as JUnit test suites", JUnitSubReport.ID );
	}

	/**
	 * Null for model items other than a project, test suite or test case.
	 */
	@Override
	public SubReport buildSubReport( ModelItemReport report )
	{
		return JUnitSubReport.canReportOn( report.getModelItem() ) ? new JUnitSubReport( report.getModelItem() ) : null;
	}
}
