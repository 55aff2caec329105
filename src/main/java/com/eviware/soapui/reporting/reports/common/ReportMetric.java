package com.eviware.soapui.reporting.reports.common;

/**
 * One row of a metrics sub-report as the report template reads it: the section it is grouped
 * under, the metric's name, value and icons.
 */
public class ReportMetric
{
	private final String section;
	private final AbstractMetricProvider provider;

	public ReportMetric( String section, AbstractMetricProvider provider )
	{
		this.section = section;
		this.provider = provider;
	}

	public String getSection()
	{
		return section;
	}

	public String getName()
	{
		return provider.getMetricName();
	}

	public String getValue()
	{
		return provider.getMetricValue();
	}

	public String getIcon()
	{
		return provider.getIconPath();
	}

	public String getValueIcon()
	{
		return provider.getValueIconPath();
	}
}
