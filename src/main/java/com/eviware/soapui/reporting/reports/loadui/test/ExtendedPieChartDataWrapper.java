package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;

/**
 * Bean of one pie chart in the load test scenario summary: a total split into passed and failed
 * parts, with the failure ratio beside it. Counts are kept as the text shown; the slice values
 * are parsed from it.
 */
public class ExtendedPieChartDataWrapper
{
	private final String loadType;
	private final String title;
	private final String totalLabel;
	private final String passedLabel;
	private final String total;
	private final String failedLabel;
	private final String failedHint;
	private final String failed;
	private final String ratioLabel;
	private final String ratio;
	private final String unit;
	private final String hint;

	public ExtendedPieChartDataWrapper( LoadUITestReportData testReportData, String title, String totalLabel,
			String passedLabel, String total, String failedLabel, String failedHint, String failed, String ratioLabel,
			String ratio, String unit, String hint )
	{
		this.loadType = testReportData == null ? null : testReportData.getLoadType();
		this.title = title;
		this.totalLabel = totalLabel;
		this.passedLabel = passedLabel;
		this.total = total;
		this.failedLabel = failedLabel;
		this.failedHint = failedHint;
		this.failed = failed;
		this.ratioLabel = ratioLabel;
		this.ratio = ratio;
		this.unit = unit;
		this.hint = hint;
	}

	/**
	 * A chart without a label for the passed part.
	 */
	public ExtendedPieChartDataWrapper( LoadUITestReportData testReportData, String title, String totalLabel,
			String total, String failedLabel, String failed, String ratioLabel, String ratio, String unit, String hint )
	{
		this( testReportData, title, totalLabel, null, total, failedLabel, null, failed, ratioLabel, ratio, unit, hint );
	}

	public String getLoadType()
	{
		return loadType;
	}

	public String getTitle()
	{
		return title;
	}

	public String getTotalLabel()
	{
		return totalLabel;
	}

	public String getPassedLabel()
	{
		return passedLabel;
	}

	public String getTotal()
	{
		return total;
	}

	public String getFailedLabel()
	{
		return failedLabel;
	}

	public String getFailedHint()
	{
		return failedHint;
	}

	public String getFailed()
	{
		return failed;
	}

	public String getRatioLabel()
	{
		return ratioLabel;
	}

	public String getRatio()
	{
		return ratio;
	}

	public String getUnit()
	{
		return unit;
	}

	public String getHint()
	{
		return hint;
	}

	/**
	 * The failed slice; 0 when the count is not a number.
	 */
	public Double getFailedValue()
	{
		return parse( failed );
	}

	/**
	 * The passed slice: the total less the failed part, never below 0.
	 */
	public Double getPassedValue()
	{
		return Math.max( 0, parse( total ) - parse( failed ) );
	}

	static double parse( String value )
	{
		if( value == null )
			return 0;
		try
		{
			return Double.parseDouble( value.trim() );
		}
		catch( NumberFormatException e )
		{
			return 0;
		}
	}
}
