/*
 * Fixes the report level to LOADUITESTSTATISTICS, so a statistics report holds the sub-reports
 * built by the factories registered for that level.
 */
package com.eviware.soapui.reporting.reports.loadui.statistics;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.reporting.reports.loadui.LoadUIReportBase;

/**
 * The statistics report of a load test run.
 */
public class LoadUITestStatisticsReport extends LoadUIReportBase
{
	public LoadUITestStatisticsReport( LoadUITestPro loadUITest )
	{
		super( loadUITest, ReportTypeConfig.LOADUITESTSTATISTICS );
	}
}
