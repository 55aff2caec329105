package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestStepsData;

/**
 * Bean of one test case in the load test report's test step section, under the name it is shown
 * with.
 */
public class LoadUITestStepsMetricsWrapper
{
	private final LoadUITestStepsData testStepsData;
	private final String testCaseName;

	public LoadUITestStepsMetricsWrapper( LoadUITestStepsData testStepsData, String testCaseName )
	{
		this.testStepsData = testStepsData;
		this.testCaseName = testCaseName;
	}

	public LoadUITestStepsData getTestStepsData()
	{
		return testStepsData;
	}

	public String getTestCaseName()
	{
		return testCaseName;
	}
}
