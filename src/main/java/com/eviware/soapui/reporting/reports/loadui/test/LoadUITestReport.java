/*
 * Fixes the report level to LOADUITEST, so this results report holds the sub-reports built by the
 * factories registered for that level.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.reporting.reports.loadui.LoadUIReportBase;

/**
 * The results report of a load test run.
 */
public class LoadUITestReport extends LoadUIReportBase
{
	public LoadUITestReport( LoadUITestPro loadUITest )
	{
		super( loadUITest, ReportTypeConfig.LOADUITEST );
	}
}
