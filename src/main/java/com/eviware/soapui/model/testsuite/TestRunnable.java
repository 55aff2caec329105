package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ExecutionState;
import com.eviware.soapui.model.TestModelItem;

/**
 * A model item that can be run and keeps the state of its last run.
 */
public interface TestRunnable extends TestModelItem
{
	ExecutionState getExecutionState();

	void setRunning();

	void setCompleted( String status );

	void resetExecutionStateWithChildren();
}
