package com.eviware.soapui.tools;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.sun.jdi.StackFrame;

import java.util.List;

/**
 * Told how a script debug session goes. The calls may come from the debugger's own thread.
 */
public interface DebugListener
{
	/**
	 * The debugger is attached and the script is about to run.
	 */
	void debugStarted();

	/**
	 * The script stopped at a breakpoint; the stack is that of the script, innermost frame first.
	 */
	void stoppedAtBreakpoint( List<StackFrame> stack );

	/**
	 * A step over or into ended; the script is paused again with this stack.
	 */
	void stepMade( List<StackFrame> stack );

	/**
	 * The session ended, with the result of the script's run.
	 */
	void debugStopped( WsdlTestStepResult result );
}
