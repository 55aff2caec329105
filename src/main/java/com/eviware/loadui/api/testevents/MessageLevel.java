package com.eviware.loadui.api.testevents;

/**
 * How a message of a running test reaches the user: ERROR in the event log, MODAL as a blocking
 * notice.
 */
public enum MessageLevel {
	ERROR,
	MODAL
}
