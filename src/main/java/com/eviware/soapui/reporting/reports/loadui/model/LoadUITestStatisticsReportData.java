package com.eviware.soapui.reporting.reports.loadui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a load test statistics report shows: the results of the run and of each of its scenarios.
 */
public class LoadUITestStatisticsReportData
{
	private final LoadUITestResultsData testResults;
	private final List<LoadUIScenarioResultsData> scenariosResults;

	public LoadUITestStatisticsReportData( LoadUITestResultsData testResults, List<LoadUIScenarioResultsData> scenariosResults )
	{
		this.testResults = testResults;
		this.scenariosResults = new ArrayList<>( scenariosResults );
	}

	public LoadUITestResultsData getTestResults()
	{
		return testResults;
	}

	public List<LoadUIScenarioResultsData> getScenariosResults()
	{
		return scenariosResults;
	}
}
