package com.eviware.soapui.tools;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.scripting.groovy.SoapUIGroovyScriptEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The part of a script debugger that does not depend on how the script is driven: the
 * breakpoint lines, the listeners, the session state, the thread the script runs in, and the
 * count of sessions running in the program.
 */
public abstract class AbstractScriptDebugger
{
	private static final AtomicInteger RUNNING_SESSIONS = new AtomicInteger();

	private final Set<Integer> breakpointLines = new TreeSet<Integer>();
	private final List<DebugListener> listeners = new CopyOnWriteArrayList<DebugListener>();
	private volatile boolean started;

	/**
	 * Whether a debug session runs anywhere in the program.
	 */
	public static boolean isDebugStarted()
	{
		return RUNNING_SESSIONS.get() > 0;
	}

	/**
	 * Whether the scripts of the project can be debugged: only Groovy scripts, which are compiled
	 * to classes the debugger can set breakpoints in, can be.
	 */
	public static boolean isLanguageSupported( Project project )
	{
		if( project == null )
		{
			return false;
		}
		SoapUIScriptEngine engine = SoapUIScriptEngineRegistry.create( project );
		try
		{
			return engine instanceof SoapUIGroovyScriptEngine;
		}
		finally
		{
			engine.release();
		}
	}

	public void addDebugListener( DebugListener listener )
	{
		listeners.add( listener );
	}

	public void removeDebugListener( DebugListener listener )
	{
		listeners.remove( listener );
	}

	/**
	 * The lines (1-based) of the script where the debugger stops, in order.
	 */
	public synchronized Collection<Integer> getBreakpointLines()
	{
		return new ArrayList<Integer>( breakpointLines );
	}

	public void addBreakpoint( int line )
	{
		boolean added;
		synchronized( this )
		{
			added = breakpointLines.add( line );
		}
		if( added && started )
		{
			breakpointAdded( line );
		}
	}

	public void removeBreakpoint( int line )
	{
		boolean removed;
		synchronized( this )
		{
			removed = breakpointLines.remove( line );
		}
		if( removed && started )
		{
			breakpointRemoved( line );
		}
	}

	public boolean isStarted()
	{
		return started;
	}

	/**
	 * Starts a session for the script, known by the class name it was compiled under. Returns
	 * false, having told the user why, when the session could not start.
	 */
	public boolean start( String scriptClassName )
	{
		if( started )
		{
			UISupport.showInfoMessage( "A debug session is already running for this script" );
			return false;
		}
		if( !attach( scriptClassName ) )
		{
			return false;
		}
		started = true;
		RUNNING_SESSIONS.incrementAndGet();
		for( DebugListener listener : listeners )
		{
			listener.debugStarted();
		}
		return true;
	}

	/**
	 * A thread for running the script under the debugger.
	 */
	public Thread newThread( Runnable run )
	{
		Thread thread = new Thread( run, "Script debugger run " + System.identityHashCode( this ) );
		thread.setDaemon( true );
		return thread;
	}

	/**
	 * The script's run ended: the session closes and the listeners get the result.
	 */
	public void scriptEnded( WsdlTestStepResult result )
	{
		endSession();
		for( DebugListener listener : listeners )
		{
			listener.debugStopped( result );
		}
	}

	/**
	 * Ends the session: the debugger lets go of the script, which runs on to its end.
	 */
	public void stop()
	{
		endSession();
	}

	/**
	 * Whether the panel of the script may close: while a session runs, only when the user agrees
	 * to stop it.
	 */
	public boolean onPanelClose( boolean tabbedDesktop )
	{
		if( !started )
		{
			return true;
		}
		if( !UISupport.confirm( "The script is being debugged. Stop debugging and close?", "Debugging" ) )
		{
			return false;
		}
		stop();
		return true;
	}

	private void endSession()
	{
		synchronized( this )
		{
			if( !started )
			{
				return;
			}
			started = false;
		}
		RUNNING_SESSIONS.decrementAndGet();
		detach();
	}

	protected void fireStoppedAtBreakpoint( List<com.sun.jdi.StackFrame> stack )
	{
		for( DebugListener listener : listeners )
		{
			listener.stoppedAtBreakpoint( stack );
		}
	}

	protected void fireStepMade( List<com.sun.jdi.StackFrame> stack )
	{
		for( DebugListener listener : listeners )
		{
			listener.stepMade( stack );
		}
	}

	/**
	 * Connects the debugger for the script class; false when it can not.
	 */
	protected abstract boolean attach( String scriptClassName );

	/**
	 * Lets go of the script: breakpoints are dropped and a paused script goes on.
	 */
	protected abstract void detach();

	protected abstract void breakpointAdded( int line );

	protected abstract void breakpointRemoved( int line );

	public abstract void stepOver();

	public abstract void stepInto();

	/**
	 * Lets a paused script run on to the next breakpoint.
	 */
	public abstract void resume();
}
