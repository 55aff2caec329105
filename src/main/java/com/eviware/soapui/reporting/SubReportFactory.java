package com.eviware.soapui.reporting;

/**
 * Builds one kind of sub-report for a model item report; offered as a data source when a
 * sub-report template is added.
 */
public interface SubReportFactory
{
	String getId();

	String getName();

	String getDescription();

	/**
	 * Null when the report's model item is not one this factory reports on.
	 */
	SubReport buildSubReport( ModelItemReport report );
}
