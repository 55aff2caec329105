/*
 * Gives a report bar chart both the text and the numbers of one measure. Each of max, min and avg
 * is kept as the string that is shown and read back as a Double through
 * ExtendedPieChartDataWrapper.parse, which trims the text and yields 0 for null or non-numeric
 * input. The load type is copied from the report data when the wrapper is built.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;

/**
 * Bean of one bar chart in the load test scenario summary: the maximum, minimum and average of a
 * measure (e.g. request time), each with its label, in one unit.
 */
public class ExtendedBarChartDataWrapper
{
	private final String loadType;
	private final String title;
	private final String maxLabel;
	private final String max;
	private final String minLabel;
	private final String min;
	private final String avgLabel;
	private final String avg;
	private final String unit;
	private final String hint;

	public ExtendedBarChartDataWrapper( LoadUITestReportData testReportData, String title, String maxLabel, String max,
			String minLabel, String min, String avgLabel, String avg, String unit, String hint )
	{
		// Null report data leaves the load type null instead of failing.
		this.loadType = testReportData == null ? null : testReportData.getLoadType();
		this.title = title;
		this.maxLabel = maxLabel;
		this.max = max;
		this.minLabel = minLabel;
		this.min = min;
		this.avgLabel = avgLabel;
		this.avg = avg;
		this.unit = unit;
		this.hint = hint;
	}

	public String getLoadType()
	{
		return loadType;
	}

	public String getTitle()
	{
		return title;
	}

	public String getMaxLabel()
	{
		return maxLabel;
	}

	public String getMax()
	{
		return max;
	}

	public Double getMaxValue()
	{
		// For example, " 12.5 " gives 12.5, while "n/a" or null gives 0.0, so a missing value
		// draws as an empty bar instead of throwing. The unit must stay in its own field, because
		// "12 ms" also parses to 0.
		return ExtendedPieChartDataWrapper.parse( max );
	}

	public String getMinLabel()
	{
		return minLabel;
	}

	public String getMin()
	{
		return min;
	}

	public Double getMinValue()
	{
		return ExtendedPieChartDataWrapper.parse( min );
	}

	public String getAvgLabel()
	{
		return avgLabel;
	}

	public String getAvg()
	{
		return avg;
	}

	public Double getAvgValue()
	{
		return ExtendedPieChartDataWrapper.parse( avg );
	}

	public String getUnit()
	{
		return unit;
	}

	public String getHint()
	{
		return hint;
	}
}
