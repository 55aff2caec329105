package com.eviware.soapui.reporting.reports.common;

/**
 * Metric whose value is known when it is added.
 */
public class StaticMetricProvider extends AbstractMetricProvider
{
	private final String value;

	public StaticMetricProvider( String description, String value, String imagePath )
	{
		super( description, imagePath );
		this.value = value;
	}

	@Override
	public String getMetricValue()
	{
		return value;
	}
}
