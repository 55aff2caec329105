package com.eviware.soapui.tools;

import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.scripting.groovy.SoapUIGroovyScriptEngine;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Base of the script debuggers. One debug session runs at a time in the program: a debugger begins
 * its session before it starts a script (refused while another runs) and ends it when the script
 * ends or is stopped, so that panels can tell whether a run would get in the way of the session.
 * Only Groovy scripts can be debugged.
 */
public abstract class AbstractScriptDebugger
{
	private static final AtomicReference<AbstractScriptDebugger> runningDebugger = new AtomicReference<>();

	/**
	 * Whether a debug session is running.
	 */
	public static boolean isDebugStarted()
	{
		return runningDebugger.get() != null;
	}

	/**
	 * Whether the scripts of the project can be debugged: those run by a Groovy script engine.
	 */
	public static boolean isLanguageSupported( Project project )
	{
		SoapUIScriptEngine scriptEngine = SoapUIScriptEngineRegistry.create( project );
		try
		{
			return scriptEngine instanceof SoapUIGroovyScriptEngine;
		}
		finally
		{
			scriptEngine.release();
		}
	}

	/**
	 * Makes this debugger's session the running one, when it is about to start debugging a script.
	 *
	 * @return false when another session is running (this one must not start then)
	 */
	protected boolean beginSession()
	{
		return runningDebugger.compareAndSet( null, this );
	}

	/**
	 * Ends this debugger's session, when its script has ended or debugging was stopped.
	 */
	protected void endSession()
	{
		runningDebugger.compareAndSet( this, null );
	}
}
