/*
 * Turns a LoadUITestResultsData into a list of ReportMetric rows and wraps that list in an
 * ExportableJRBeanCollectionDataSource for a report. The constructor fills the list once, using
 * localized labels from MessageSupport, and then builds the data source over it. getTestResults
 * returns that prebuilt source. The addMetric overloads choose between a plain static provider and
 * one that carries separate value and description icons.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.reporting.reports.common.ReportMetric;
import com.eviware.soapui.reporting.reports.common.StaticIconMetricProvider;
import com.eviware.soapui.reporting.reports.common.StaticMetricProvider;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestResultsData;
import com.eviware.soapui.support.MessageSupport;

import java.util.ArrayList;
import java.util.List;

public class LoadUITestResultsWrapper
{

	/**
	 * Used as the image path for metrics that have no icon.
	 */
	protected static final String EMPTY_ICON = "";
	protected static final String PASSED_ICON = "test_case.svg";

	private static final MessageSupport messages = MessageSupport.getMessages( LoadUITestResultsWrapper.class );
	/**
	 * Resolved once when the class loads, and used as the section name of every test-results
	 * metric.
	 */
	private static final String categoryName = messages.get( "LoadUITestResultsWrapper.Category.TestResults" );

	private final List<ReportMetric> metrics = new ArrayList<>();

	private final LoadUITestResultsData testResultsData;

	private ExportableJRBeanCollectionDataSource testResultsSource;

	public LoadUITestResultsWrapper( LoadUITestResultsData testResultsData, boolean isTestResultsReport,
			String datasourceFieldName )
	{
		this.testResultsData = testResultsData;

		// The blank leading row is added only for test-results reports.
		if( isTestResultsReport )
		{
			// add empty metric for better looks
			addMetric( "", "", "", "" );
		}
		// addMetrics is passed true whatever the constructor flag is, so the execution metrics are
		// added in every case.
		addMetrics( true );

		// Built after the list is filled, over the metrics list, with ReportMetric as the bean
		// class.
		testResultsSource = new ExportableJRBeanCollectionDataSource( metrics, ReportMetric.class,
				datasourceFieldName, "metric" );
	}

	public LoadUITestResultsData getTestResultsData()
	{
		return testResultsData;
	}

	/**
	 * Returns failed as a truncated whole percentage of total, and a total of 0 gives "0%".
	 * Example: total "8" and failed "3" give 0.375, which shows as "37%". Both strings must parse
	 * as numbers, or Double.valueOf throws NumberFormatException.
	 */
	private String toPercent( String totalStr, String failedStr )
	{
		double totalValue = Double.valueOf( totalStr );
		double perc = ( totalValue != 0 ) ? ( Double.valueOf( failedStr ) / totalValue ) : 0;
		return String.valueOf( Double.valueOf( perc * 100 ).intValue() ) + "%";
	}

	private String targetPercent( LoadUITestResultsData testResultsData )
	{
		return toPercent( testResultsData.getTargetCount(), testResultsData.getFailedTargetCount() );
	}

	private String assertionPercent( LoadUITestResultsData testResultsData )
	{
		return toPercent( testResultsData.getAssertionsNumber(), testResultsData.getFailedAssertionsNumber() );
	}

	protected void addMetric( String sectionName, String description, String value )
	{
		addMetric( sectionName, description, value, EMPTY_ICON );
	}

	protected void addMetric( String sectionName, String description, String value, String imagePath )
	{
		metrics.add( new ReportMetric( sectionName, new StaticMetricProvider( description, value, imagePath ) ) );
	}

	protected void addMetric( String sectionName, String description, String value, String valueImagePath,
			String descriptionImagePath )
	{
		metrics.add(
				new ReportMetric( sectionName, new StaticIconMetricProvider( description, value, valueImagePath, descriptionImagePath ) ) );
	}

	protected void addMetrics( boolean isTestResultsReport )
	{
		// The execution status decides the label and icon of the first metric: the passed icon or
		// the delete icon.
		boolean passed = testResultsData.getExecutionStatus();

		// add metrics for Execution Report metric only
		if( isTestResultsReport )
		{
			if( passed )
			{
				addMetric( categoryName, messages.get( "LoadUITestResultsWrapper.Metric.ExecutionStatus" ),
						messages.get( "LoadUITestResultsWrapper.Test.ExecutionPassed" ), PASSED_ICON );
			}
			else
			{
				addMetric( categoryName, messages.get( "LoadUITestResultsWrapper.Metric.ExecutionStatus" ),
						messages.get( "LoadUITestResultsWrapper.Test.ExecutionFailed" ), "/delete.svg" );
			}
			// The remaining values are the strings the data object supplies, with no formatting
			// applied here.
			addMetric( categoryName, messages.get( "LoadUITestResultsWrapper.Metric.DurationNoMS" ),
					testResultsData.getDuration() );
			addMetric( categoryName, messages.get( "LoadUITestResultsWrapper.Metric.StartTime" ),
					testResultsData.getStartTime() );
			addMetric( categoryName, messages.get( "LoadUITestResultsWrapper.Metric.EndTime" ),
					testResultsData.getEndTime() );
			addMetric( categoryName, messages.get( "LoadUITestResultsWrapper.Metric.MaxRunningVUsDuringTest" ),
					testResultsData.getMaxRunningVUs() );
		}

	}

	public ExportableJRBeanCollectionDataSource getTestResults()
	{
		return testResultsSource;
	}
}
