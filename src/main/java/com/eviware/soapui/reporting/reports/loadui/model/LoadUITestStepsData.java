package com.eviware.soapui.reporting.reports.loadui.model;

/**
 * The results of the test steps of one test case in a load test.
 */
public class LoadUITestStepsData
{
	private final String testCaseName;

	public LoadUITestStepsData( String testCaseName )
	{
		this.testCaseName = testCaseName;
	}

	public String getTestCaseName()
	{
		return testCaseName;
	}
}
