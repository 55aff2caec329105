package com.eviware.soapui.security.result;

/**
 * The outcome of a part of a security test run: a step, a scan of the step or one request of a
 * scan.
 */
public interface SecurityResult
{
	/**
	 * OK when nothing was found, FAILED when a scan found a problem or could not run.
	 */
	enum ResultStatus
	{
		INITIALIZED, UNKNOWN, OK, FAILED, SKIPPED, CANCELED
	}

	ResultStatus getStatus();

	/**
	 * The status shown next to the result in the log: FAILED once any part of it failed.
	 */
	ResultStatus getLogIconStatus();

	/**
	 * The status while the run goes on: INITIALIZED until it ends.
	 */
	ResultStatus getExecutionProgressStatus();

	long getTimeStamp();

	long getTimeTaken();

	String getSecurityTestLog();
}
