package com.eviware.soapui.reporting;

import java.util.Collection;

/**
 * A way of producing reports (e.g. JasperReports or JUnit-style XML).
 */
public interface ReportEngine
{
	Collection<? extends GeneratableReport> getGeneratableReports( ModelItemReport report );

	boolean isEnabled();

	/**
	 * Whether a report of this name can be produced, e.g. when named on the command line.
	 */
	boolean isReportSupported( String name );
}
