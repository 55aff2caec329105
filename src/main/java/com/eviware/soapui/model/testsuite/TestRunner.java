package com.eviware.soapui.model.testsuite;

/**
 * Runs a test runnable and tells how the run went.
 */
public interface TestRunner
{
	enum Status
	{
		INITIALIZED, PENDING, RUNNING, CANCELED, FINISHED, FAILED, WARNING
	}

	TestRunnable getTestRunnable();

	Status getStatus();

	long getStartTime();

	long getTimeTaken();

	String getReason();

	boolean isRunning();

	void start( boolean async );

	void cancel( String reason );

	void fail( String reason );
}
