/*
 * Holds one scenario's result metrics together with its slowest and fastest test case runs. Both
 * run lists are copied when the object is built, so later changes to the caller's lists do not
 * reach it.
 */
package com.eviware.soapui.reporting.reports.loadui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of one scenario of a load test, with its slowest (top) and fastest (bottom) test
 * case runs.
 */
public class LoadUIScenarioResultsData
{
	private final LoadUITestResultsData scenarioTestResults;
	private final List<LoadUINotableTestCaseData> topTestCases;
	private final List<LoadUINotableTestCaseData> bottomTestCases;

	public LoadUIScenarioResultsData( LoadUITestResultsData scenarioTestResults,
			List<LoadUINotableTestCaseData> topTestCases, List<LoadUINotableTestCaseData> bottomTestCases )
	{
		this.scenarioTestResults = scenarioTestResults;
		// Copying throws NullPointerException on a null list. The getters return these copies
		// themselves, so changes made through a getter do show in this object.
		this.topTestCases = new ArrayList<>( topTestCases );
		this.bottomTestCases = new ArrayList<>( bottomTestCases );
	}

	public LoadUITestResultsData getScenarioTestResults()
	{
		return scenarioTestResults;
	}

	public List<LoadUINotableTestCaseData> getTopTestCases()
	{
		return topTestCases;
	}

	public List<LoadUINotableTestCaseData> getBottomTestCases()
	{
		return bottomTestCases;
	}
}
