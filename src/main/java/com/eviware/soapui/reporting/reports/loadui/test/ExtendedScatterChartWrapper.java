/*
 * Holds two series of start-time against time-taken points for a scenario's scatter chart, with
 * their labels and a hint. The point lists are copied when the wrapper is built. The report can
 * read them as plain lists or through the data-source getters. Each data-source call wraps the
 * stored list in a fresh JRBeanCollectionDataSource, which JasperReports reads through the getX
 * and getY of each PointData.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.reporting.reports.common.PointData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Bean of the scatter chart of a scenario: the slowest (top) and fastest (bottom) test case runs
 * as two series of points, start time against time taken.
 */
public class ExtendedScatterChartWrapper
{
	private final String loadType;
	private final String title;
	private final String xAxisLabel;
	private final String yAxisLabel;
	private final String topLabel;
	private final List<PointData> topPoints;
	private final String bottomLabel;
	private final List<PointData> bottomPoints;
	private final String hint;

	public ExtendedScatterChartWrapper( LoadUITestReportData testReportData, String title, String xAxisLabel,
			String yAxisLabel, String topLabel, List<PointData> topPoints, String bottomLabel,
			List<PointData> bottomPoints, String hint )
	{
		// Null report data leaves the load type null, but a null point list throws when it is
		// copied.
		this.loadType = testReportData == null ? null : testReportData.getLoadType();
		this.title = title;
		this.xAxisLabel = xAxisLabel;
		this.yAxisLabel = yAxisLabel;
		this.topLabel = topLabel;
		this.topPoints = new ArrayList<>( topPoints );
		this.bottomLabel = bottomLabel;
		this.bottomPoints = new ArrayList<>( bottomPoints );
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

	public String getXAxisLabel()
	{
		return xAxisLabel;
	}

	public String getYAxisLabel()
	{
		return yAxisLabel;
	}

	public String getTopLabel()
	{
		return topLabel;
	}

	public List<PointData> getTopPoints()
	{
		return topPoints;
	}

	/**
	 * The top points as a data source for the chart's first series.
	 */
	public JRDataSource getTopPointsDataSource()
	{
		// A new source on each call, because a JRBeanCollectionDataSource is used up as it is
		// iterated. Handing the same instance to a second chart fill would yield no rows.
		return new JRBeanCollectionDataSource( topPoints );
	}

	public String getBottomLabel()
	{
		return bottomLabel;
	}

	public List<PointData> getBottomPoints()
	{
		return bottomPoints;
	}

	public JRDataSource getBottomPointsDataSource()
	{
		return new JRBeanCollectionDataSource( bottomPoints );
	}

	public String getHint()
	{
		return hint;
	}
}
