package com.eviware.soapui.reporting.reports.loadui.model;

/**
 * One of the fastest or slowest test case runs of a scenario: when it started (milliseconds
 * into the test) and how long it took (milliseconds, as text).
 */
public class LoadUINotableTestCaseData
{
	private final long startTime;
	private final String timeTaken;

	public LoadUINotableTestCaseData( long startTime, String timeTaken )
	{
		this.startTime = startTime;
		this.timeTaken = timeTaken;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public String getTimeTaken()
	{
		return timeTaken;
	}
}
