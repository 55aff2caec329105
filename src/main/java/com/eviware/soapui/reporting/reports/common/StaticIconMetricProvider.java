package com.eviware.soapui.reporting.reports.common;

/**
 * Fixed metric with an icon beside its description and another beside its value (e.g. a passed
 * or failed mark).
 */
public class StaticIconMetricProvider extends StaticMetricProvider
{
	private final String valueImagePath;

	public StaticIconMetricProvider( String description, String value, String valueImagePath,
			String descriptionImagePath )
	{
		super( description, value, descriptionImagePath );
		this.valueImagePath = valueImagePath;
	}

	@Override
	public String getValueIconPath()
	{
		return valueImagePath;
	}
}
