package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestRunContext;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.ready.core.ThreadPools;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * The run bookkeeping shared by the test case, test suite and project runners: status, timing,
 * reason, and running the work on the caller's thread or on a thread of its own.
 */
public abstract class AbstractTestRunner implements TestRunner
{
	private final StringToObjectMap properties;
	private volatile Status status = Status.INITIALIZED;
	private volatile String reason;
	private long startTime;
	private long timeTaken;
	private CompletableFuture<Void> future;

	protected AbstractTestRunner( StringToObjectMap properties )
	{
		this.properties = properties == null ? new StringToObjectMap() : properties;
	}

	protected StringToObjectMap getProperties()
	{
		return properties;
	}

	public void start( boolean async )
	{
		status = Status.RUNNING;
		startTime = System.currentTimeMillis();
		if( async )
		{
			future = CompletableFuture.runAsync( this::runAndTime, ThreadPools.getThreadPool() );
		}
		else
		{
			runAndTime();
		}
	}

	private void runAndTime()
	{
		try
		{
			internalRun();
			if( status == Status.RUNNING )
			{
				status = Status.FINISHED;
			}
		}
		catch( Throwable e )
		{
			error = e;
			reason = e.toString();
			status = Status.FAILED;
		}
		finally
		{
			timeTaken = System.currentTimeMillis() - startTime;
			internalFinally();
		}
	}

	/**
	 * The run itself; it returns early once isRunning is false.
	 */
	protected abstract void internalRun() throws Exception;

	/**
	 * Called once the run has ended, whatever its outcome, after the time taken is known.
	 */
	protected abstract void internalFinally();

	public Status waitUntilFinished()
	{
		if( future != null )
		{
			future.join();
		}
		return status;
	}

	public Status getStatus()
	{
		return status;
	}

	protected void setStatus( Status status )
	{
		this.status = status;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public long getTimeTaken()
	{
		return isRunning() ? System.currentTimeMillis() - startTime : timeTaken;
	}

	public String getReason()
	{
		return reason;
	}

	public boolean isRunning()
	{
		return status == Status.RUNNING;
	}

	public void cancel( String reason )
	{
		if( isRunning() )
		{
			this.reason = reason;
			status = Status.CANCELED;
		}
	}

	public void fail( String reason )
	{
		this.reason = reason;
		status = Status.FAILED;
	}

	private volatile Throwable error;

	/**
	 * What the run threw when it failed that way; null when it did not throw.
	 */
	public Throwable getError()
	{
		return error;
	}

	/**
	 * A run's context over the runner's properties, which the runs it starts share.
	 */
	protected abstract class RunContext implements TestRunContext
	{
		private final String executionId = UUID.randomUUID().toString();

		public String getExecutionId()
		{
			return executionId;
		}

		public StringToObjectMap getProperties()
		{
			return AbstractTestRunner.this.getProperties();
		}

		public Object getProperty( String name )
		{
			return getProperties().get( name );
		}

		public void setProperty( String name, Object value )
		{
			getProperties().put( name, value );
		}

		public boolean hasProperty( String name )
		{
			return getProperties().containsKey( name );
		}

		public Object removeProperty( String name )
		{
			return getProperties().remove( name );
		}

		public String[] getPropertyNames()
		{
			return getProperties().keySet().toArray( new String[0] );
		}

		public String expand( String content )
		{
			return PropertyExpander.expandProperties( this, content );
		}
	}
}
