package com.eviware.soapui.reporting.reports.loadui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a load test report shows of a run: the load type ("Rate" or "VUs"), the results of each
 * scenario and the test steps of each test case.
 */
public class LoadUITestReportData
{
	private final String loadType;
	private final List<LoadUIScenarioResultsData> scenariosResults;
	private final List<LoadUITestStepsData> testCasesTestSteps;

	public LoadUITestReportData( String loadType, List<LoadUIScenarioResultsData> scenariosResults,
			List<LoadUITestStepsData> testCasesTestSteps )
	{
		this.loadType = loadType;
		this.scenariosResults = new ArrayList<>( scenariosResults );
		this.testCasesTestSteps = new ArrayList<>( testCasesTestSteps );
	}

	public String getLoadType()
	{
		return loadType;
	}

	public List<LoadUIScenarioResultsData> getScenariosResults()
	{
		return scenariosResults;
	}

	public List<LoadUITestStepsData> getTestCasesTestSteps()
	{
		return testCasesTestSteps;
	}
}
