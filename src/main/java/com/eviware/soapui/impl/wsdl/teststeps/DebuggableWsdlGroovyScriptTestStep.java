package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.tools.ScriptDebugger;

/**
 * A Groovy Script step that can be run under the script debugger: each step keeps its own
 * debugger, with the breakpoints set in its editor.
 */
public class DebuggableWsdlGroovyScriptTestStep extends WsdlGroovyScriptTestStep
{
	private final ScriptDebugger debugger = new ScriptDebugger();

	public DebuggableWsdlGroovyScriptTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, forLoadTest );
	}

	public ScriptDebugger getDebugger()
	{
		return debugger;
	}

	/**
	 * Compiles the script for a debug run and returns the class name the debugger watches; a
	 * script that does not compile throws.
	 */
	public String prepareForDebug() throws Exception
	{
		return recompileScript();
	}

	@Override
	public boolean cancel()
	{
		if( debugger.isStarted() )
		{
			debugger.stop();
		}
		return super.cancel();
	}

	@Override
	public void release()
	{
		if( debugger.isStarted() )
		{
			debugger.stop();
		}
		super.release();
	}
}
