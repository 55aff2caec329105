package com.eviware.loadui.api.limitation;

/**
 * Checks a measured value of a running test against what the licence allows.
 */
public interface Limitator {

	boolean wouldViolate( Number currentValue );

	void notifyUser( Number currentValue );

	void notifyUser( Number currentValue, String extraDetail );

	String getViolationMessage( Number currentValue );
}
