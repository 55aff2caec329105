package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.reporting.SubReport;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * Sub-report filled by JasperReports from a data source.
 */
public interface JasperSubReport extends SubReport
{
	JRDataSource getJRDataSource();

	/**
	 * Class name of the data source, or null when none can be built.
	 */
	String getReportClassName();
}
