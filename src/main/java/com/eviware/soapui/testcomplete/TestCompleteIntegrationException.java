package com.eviware.soapui.testcomplete;

/**
 * Talking to the external UI-test program failed, or it is not in the state a step needs; the
 * message is shown to the user.
 */
public class TestCompleteIntegrationException extends Exception
{
	public TestCompleteIntegrationException( String message )
	{
		super( message );
	}
}
