package com.eviware.soapui.model;

/**
 * How far a test item has come in its current or last run.
 */
public enum ExecutionState
{
	NOT_RUN, RUNNING, PASSED, FAILED, CANCELED;

	/**
	 * Maps the name of a run status (such as FINISHED, FAILED, RUNNING, CANCELED) to a state.
	 */
	public static ExecutionState mapStatus( String status )
	{
		if( status == null )
			return NOT_RUN;
		switch( status )
		{
		case "RUNNING":
		case "INITIALIZED":
			return RUNNING;
		case "FINISHED":
		case "OK":
		case "PASS":
		case "VALID":
			return PASSED;
		case "FAILED":
		case "FAIL":
		case "ERROR":
		case "FAILED_ERROR":
			return FAILED;
		case "CANCELED":
			return CANCELED;
		default:
			return NOT_RUN;
		}
	}
}
