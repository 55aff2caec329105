/*
 * Carries the fifteen values of a run's or a scenario's results to the report unchanged: a pass
 * flag and fourteen strings, each set once in the constructor and read back by a getter. Because
 * the values are kept as text, nothing is parsed or formatted here, and a null or malformed value
 * passes through as it is.
 */
package com.eviware.soapui.reporting.reports.loadui.model;

/**
 * The results of one load test run (or one scenario of it), as the report shows them. Counts and
 * times are kept as the text that goes into the report.
 */
public class LoadUITestResultsData
{
	/**
	 * Stored as a boolean, unlike the other results. Its getter uses the get prefix, which
	 * JavaBeans property readers also accept for a boolean.
	 */
	private final boolean executionStatus;
	private final String profile;
	private final String startTime;
	private final String endTime;
	private final String duration;
	private final String maxRunningVUs;
	private final String targetCount;
	private final String failedTargetCount;
	private final String assertionsNumber;
	private final String failedAssertionsNumber;
	private final String executedTestStepsCount;
	private final String failedTestStepsCount;
	/**
	 * The three request times are not checked against each other, so min ≤ avg ≤ max holds only if
	 * the caller supplies values that meet it.
	 */
	private final String minRequestTime;
	private final String maxRequestTime;
	private final String avgRequestTime;

	/**
	 * The arguments are positional and all but the first are String, so swapping two of them still
	 * compiles, for example targetCount and failedTargetCount. Keep the order in step with the
	 * callers.
	 */
	public LoadUITestResultsData( boolean executionStatus, String profile, String startTime, String endTime,
			String duration, String maxRunningVUs, String targetCount, String failedTargetCount, String assertionsNumber,
			String failedAssertionsNumber, String executedTestStepsCount, String failedTestStepsCount,
			String minRequestTime, String maxRequestTime, String avgRequestTime )
	{
		this.executionStatus = executionStatus;
		this.profile = profile;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = duration;
		this.maxRunningVUs = maxRunningVUs;
		this.targetCount = targetCount;
		this.failedTargetCount = failedTargetCount;
		this.assertionsNumber = assertionsNumber;
		this.failedAssertionsNumber = failedAssertionsNumber;
		this.executedTestStepsCount = executedTestStepsCount;
		this.failedTestStepsCount = failedTestStepsCount;
		this.minRequestTime = minRequestTime;
		this.maxRequestTime = maxRequestTime;
		this.avgRequestTime = avgRequestTime;
	}

	/**
	 * True when the run passed.
	 */
	public boolean getExecutionStatus()
	{
		return executionStatus;
	}

	/**
	 * The load profile, e.g. "Fixed", "Burst", "Ramp Up".
	 */
	public String getProfile()
	{
		return profile;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public String getDuration()
	{
		return duration;
	}

	public String getMaxRunningVUs()
	{
		return maxRunningVUs;
	}

	public String getTargetCount()
	{
		return targetCount;
	}

	public String getFailedTargetCount()
	{
		return failedTargetCount;
	}

	public String getAssertionsNumber()
	{
		return assertionsNumber;
	}

	public String getFailedAssertionsNumber()
	{
		return failedAssertionsNumber;
	}

	public String getExecutedTestStepsCount()
	{
		return executedTestStepsCount;
	}

	public String getFailedTestStepsCount()
	{
		return failedTestStepsCount;
	}

	public String getMinRequestTime()
	{
		return minRequestTime;
	}

	public String getMaxRequestTime()
	{
		return maxRequestTime;
	}

	public String getAvgRequestTime()
	{
		return avgRequestTime;
	}
}
