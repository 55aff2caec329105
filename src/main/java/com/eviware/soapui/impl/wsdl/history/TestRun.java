package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.model.testsuite.TestRunner;

import java.util.Date;

/**
 * One stored run of a project, test suite, test case or security test, as read back from the
 * test history.
 */
public interface TestRun {

	String getExecutionId();

	String getModelItemId();

	String getModelItemName();

	String getRunName();

	boolean isBaseline();

	Date getStarted();

	/**
	 * Null when the stored status names no known status.
	 */
	TestRunner.Status getStatus();
}
