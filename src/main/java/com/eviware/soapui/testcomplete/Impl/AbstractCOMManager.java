package com.eviware.soapui.testcomplete.Impl;

import com.eviware.soapui.testcomplete.TestComplete;
import com.eviware.soapui.testcomplete.TestCompleteIntegrationException;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;

/**
 * Connects to an installed TestComplete or TestExecute over COM: to the instance that runs
 * already, or else to a new one. The COM bridge only works on Windows; elsewhere every call fails
 * with a TestCompleteIntegrationException.
 */
public abstract class AbstractCOMManager implements TestComplete.COMManagerInternal
{
	private final String progId;
	private ActiveXComponent application;
	private boolean connectedToRunningInstance;

	/**
	 * @param baseProgId   the program's version-independent COM name, as "TestComplete.TestCompleteApplication"
	 * @param computerName the runner as the step names it, as "TestComplete 15"; a major version at
	 *                     its end picks that version of the program
	 */
	protected AbstractCOMManager( String baseProgId, String computerName )
	{
		String version = computerName == null ? "" : computerName.replaceAll( "^.*?(\\d+)\\s*$", "$1" );
		this.progId = version.matches( "\\d+" ) ? baseProgId + "." + version : baseProgId;
	}

	public String getProgId()
	{
		return progId;
	}

	public boolean hasRunningInstance()
	{
		try
		{
			return ActiveXComponent.connectToActiveInstance( progId ) != null;
		}
		catch( Throwable e )
		{
			return false;
		}
	}

	public boolean isConnectedToRunningInstance()
	{
		return connectedToRunningInstance;
	}

	public TestComplete.IntegrationManager getIntegration() throws TestCompleteIntegrationException
	{
		Dispatch integration = connect( "Integration" );
		return new TestCompleteIntegrationManagerImpl( integration );
	}

	public TestComplete.BaseManager getManager() throws TestCompleteIntegrationException
	{
		return new BaseManagerImpl( connect( "Manager" ) );
	}

	public synchronized void quit() throws TestCompleteIntegrationException
	{
		if( application == null )
		{
			return;
		}
		try
		{
			application.invoke( "Quit" );
		}
		catch( Throwable e )
		{
			throw failure( "quit", e );
		}
		finally
		{
			application = null;
			connectedToRunningInstance = false;
		}
	}

	private synchronized Dispatch connect( String property ) throws TestCompleteIntegrationException
	{
		try
		{
			if( application == null )
			{
				ActiveXComponent running = ActiveXComponent.connectToActiveInstance( progId );
				connectedToRunningInstance = running != null;
				application = running != null ? running : ActiveXComponent.createNewInstance( progId );
			}
			return application.getProperty( property ).getDispatch();
		}
		catch( Throwable e )
		{
			throw failure( "connect to", e );
		}
	}

	private TestCompleteIntegrationException failure( String what, Throwable cause )
	{
		String reason = cause instanceof LinkageError ? "the COM bridge is only available on Windows" : String.valueOf( cause.getMessage() );
		return new TestCompleteIntegrationException( "Could not " + what + " " + progId + ": " + reason );
	}

	/**
	 * The program's Manager object.
	 */
	private static class BaseManagerImpl extends ActiveXComponent implements TestComplete.BaseManager
	{
		BaseManagerImpl( Dispatch dispatch )
		{
			super( dispatch );
		}

		public TestComplete.AQ_RUN_MODE getRunMode()
		{
			return TestComplete.AQ_RUN_MODE.of( getPropertyAsInt( "RunMode" ) );
		}

		public void setRunMode( TestComplete.AQ_RUN_MODE runMode )
		{
			setProperty( "RunMode", runMode.getValue() );
		}
	}
}
