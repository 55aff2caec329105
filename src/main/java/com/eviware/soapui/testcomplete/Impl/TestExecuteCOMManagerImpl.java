package com.eviware.soapui.testcomplete.Impl;

/**
 * Drives TestExecute, the program that only runs TestComplete tests.
 */
public class TestExecuteCOMManagerImpl extends AbstractCOMManager
{
	public TestExecuteCOMManagerImpl( String computerName )
	{
		super( "TestExecute.TestExecuteApplication", computerName );
	}
}
