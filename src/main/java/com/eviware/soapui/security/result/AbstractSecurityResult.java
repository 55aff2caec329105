package com.eviware.soapui.security.result;

/**
 * Status, timing and log text shared by the security results.
 */
public abstract class AbstractSecurityResult implements SecurityResult
{
	private ResultStatus status = ResultStatus.UNKNOWN;
	private ResultStatus executionProgressStatus = ResultStatus.INITIALIZED;
	private final long timeStamp = System.currentTimeMillis();
	private long timeTaken;
	private final StringBuilder testLog = new StringBuilder();

	public ResultStatus getStatus()
	{
		return status;
	}

	public void setStatus( ResultStatus status )
	{
		this.status = status;
	}

	public ResultStatus getLogIconStatus()
	{
		return status;
	}

	public ResultStatus getExecutionProgressStatus()
	{
		return executionProgressStatus;
	}

	/**
	 * Ends the result: its progress status becomes its status and the time since it was made is
	 * kept.
	 */
	public void finish()
	{
		executionProgressStatus = status;
		timeTaken = System.currentTimeMillis() - timeStamp;
	}

	public long getTimeStamp()
	{
		return timeStamp;
	}

	public long getTimeTaken()
	{
		return timeTaken;
	}

	public void addLogLine( String line )
	{
		testLog.append( line ).append( '\n' );
	}

	public String getSecurityTestLog()
	{
		return testLog.toString();
	}
}
