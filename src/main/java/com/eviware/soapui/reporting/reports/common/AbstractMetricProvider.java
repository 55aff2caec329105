package com.eviware.soapui.reporting.reports.common;

/**
 * One named metric of a report with its icon; the value is read when the report is filled.
 */
public abstract class AbstractMetricProvider
{
	private final String name;
	private final String iconPath;

	protected AbstractMetricProvider( String name, String iconPath )
	{
		this.name = name;
		this.iconPath = iconPath;
	}

	public String getMetricName()
	{
		return name;
	}

	public String getIconPath()
	{
		return iconPath;
	}

	/**
	 * Icon shown beside the value; none unless a provider has one.
	 */
	public String getValueIconPath()
	{
		return null;
	}

	public abstract String getMetricValue();
}
