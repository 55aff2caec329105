package com.eviware.soapui.reporting.reports.loadui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a compare-runs report shows: the results of each compared run of a load test, in the
 * order they are compared.
 */
public class LoadUICompareRunsReportData
{
	private final List<LoadUITestResultsData> runsResults;

	public LoadUICompareRunsReportData( List<LoadUITestResultsData> runsResults )
	{
		this.runsResults = new ArrayList<>( runsResults );
	}

	public List<LoadUITestResultsData> getRunsResults()
	{
		return runsResults;
	}
}
