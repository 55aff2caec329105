/*
 * Outcome of one step run: a status, time taken, timestamp, size, messages, any error and actions,
 * plus methods to write itself to a PrintWriter and to discard itself.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.support.action.swing.ActionList;

import java.io.PrintWriter;

/**
 * The outcome of one run of a test step.
 */
public interface TestStepResult
{
	enum TestStepStatus
	{
		UNKNOWN, OK, FAILED, CANCELED
	}

	TestStepStatus getStatus();

	TestStep getTestStep();

	ActionList getActions();

	long getTimeTaken();

	long getTimeStamp();

	String[] getMessages();

	Throwable getError();

	long getSize();

	void writeToBase( PrintWriter writer );

	void discard();
}
