/*
 * Prepares everything the report needs for one scenario when the wrapper is built. That is the
 * scenario's metrics, wrapped by LoadUITestResultsWrapper, and the summary and dispersion chart
 * sources, built by LoadUIScenarioSummaryData. The getters then return these prepared objects,
 * except the profile, which is read from the scenario's results on each call.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.reporting.reports.loadui.model.LoadUIScenarioResultsData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;
import com.eviware.soapui.reporting.reports.loadui.test.LoadUIScenarioSummaryData;

/**
 * Bean of one scenario in the load test report: its profile, how many scenarios the test has, its
 * result metrics, and the data of its summary and dispersion charts.
 */
public class LoadUIScenarioResultsWrapper
{
	private final int scenarioCount;
	private final LoadUIScenarioResultsData scenarioResults;
	private final LoadUITestResultsWrapper testResults;
	private final ExportableJRBeanCollectionDataSource summaryCharts;
	private final ExportableJRBeanCollectionDataSource dispersionChart;

	public LoadUIScenarioResultsWrapper( int scenarioCount, LoadUITestReportData testReportData,
			LoadUIScenarioResultsData scenarioResults, String metricsName )
	{
		this.scenarioCount = scenarioCount;
		this.scenarioResults = scenarioResults;
		// scenarioResults is read at once, so a null scenario throws NullPointerException here
		// rather than later, while the report is being filled.
		this.testResults = new LoadUITestResultsWrapper( scenarioResults.getScenarioTestResults(), false, metricsName );
		// Each chart source gets its own name, metricsName plus a suffix. A metricsName of
		// "Scenario1" gives "Scenario1_Summary" and "Scenario1_Dispersion", so the two names stay
		// distinct.
		this.summaryCharts = LoadUIScenarioSummaryData.buildScenarioDataSource( metricsName + "_Summary", testReportData,
				scenarioResults );
		this.dispersionChart = LoadUIScenarioSummaryData.buildDispersionScenarioDataSource( metricsName + "_Dispersion",
				testReportData, scenarioResults );
	}

	public int getScenarioCount()
	{
		return scenarioCount;
	}

	public String getProfile()
	{
		return scenarioResults.getScenarioTestResults().getProfile();
	}

	public LoadUIScenarioResultsData getScenarioResults()
	{
		return scenarioResults;
	}

	/**
	 * The scenario's result metrics, one row per metric.
	 */
	public ExportableJRBeanCollectionDataSource getMetrics()
	{
		return testResults.getTestResults();
	}

	public ExportableJRBeanCollectionDataSource getSummaryCharts()
	{
		return summaryCharts;
	}

	public ExportableJRBeanCollectionDataSource getDispersionChart()
	{
		return dispersionChart;
	}
}
