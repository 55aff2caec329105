package com.eviware.soapui.reporting.reports.common;

/**
 * One point of a scatter chart in a report.
 */
public class PointData
{
	private final long x;
	private final double y;

	public PointData( long x, double y )
	{
		this.x = x;
		this.y = y;
	}

	public long getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}
}
