package com.eviware.loadui.api.testevents;

import com.eviware.loadui.util.testevents.TestEventMessage;

/**
 * Takes the messages that a running test reports to the user.
 */
public interface TestEventManager {

	void logMessage( MessageLevel level, String message );

	void logMessage( MessageLevel level, TestEventMessage message );
}
