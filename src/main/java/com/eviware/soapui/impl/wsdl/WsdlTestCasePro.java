package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.debug.BreakPoints;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestRunListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test case with its Zephyr mapping.
 */
public class WsdlTestCasePro extends WsdlTestCase
{
	public WsdlTestCasePro( WsdlTestSuitePro testSuite, TestCaseConfig config, boolean forLoadTest )
	{
		super( testSuite, config, forLoadTest );
	}

	/**
	 * The name the test case is reported under in Zephyr: the stored one, else its own name.
	 */
	public String getZephyrTestName()
	{
		String name = getConfig().getZephyrTestName();
		return name == null ? getName() : name;
	}

	private final BreakPoints breakPoints = new BreakPoints( this );
	private final List<TestRunListener> testDebugListeners = new CopyOnWriteArrayList<TestRunListener>();

	/**
	 * The breakpoints the step-by-step debugger pauses at, saved with the test case.
	 */
	public BreakPoints getBreakPoints()
	{
		return breakPoints;
	}

	/**
	 * Listeners told of the runs of this test case in the debugger only (not of plain runs).
	 */
	public void addTestDebugListener( TestRunListener listener )
	{
		testDebugListeners.add( listener );
	}

	public void removeTestDebugListener( TestRunListener listener )
	{
		testDebugListeners.remove( listener );
	}

	public TestRunListener[] getTestDebugListeners()
	{
		return testDebugListeners.toArray( new TestRunListener[0] );
	}
}
