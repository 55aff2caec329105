/*
 * Fixes the report level to LOADUICOMPARERUNS, so a compare-runs report holds the sub-reports
 * built by the factories registered for that level.
 */
package com.eviware.soapui.reporting.reports.loadui.compareruns;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.reporting.reports.loadui.LoadUIReportBase;

/**
 * The report comparing runs of a load test.
 */
public class LoadUICompareRunsReport extends LoadUIReportBase
{
	public LoadUICompareRunsReport( LoadUITestPro loadUITest )
	{
		super( loadUITest, ReportTypeConfig.LOADUICOMPARERUNS );
	}
}
