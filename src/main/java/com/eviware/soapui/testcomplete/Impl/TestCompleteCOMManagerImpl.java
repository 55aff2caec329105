package com.eviware.soapui.testcomplete.Impl;

/**
 * Drives TestComplete, the program that records and runs UI tests.
 */
public class TestCompleteCOMManagerImpl extends AbstractCOMManager
{
	public TestCompleteCOMManagerImpl( String computerName )
	{
		super( "TestComplete.TestCompleteApplication", computerName );
	}
}
