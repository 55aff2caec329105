/*
 * The run has a fixed order. runStarted resets the timing, then the listeners are copied once and
 * told beforeRun. Each enabled step is run, then its listeners are told beforeStep with the raw
 * step result, then afterOriginalStep with a SecurityTestStepResult, which is then finished, then
 * afterStep. afterRun goes to the same copied listeners from internalFinally.
 */
package com.eviware.soapui.security;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.security.result.SecurityResult.ResultStatus;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.security.support.SecurityTestRunListener;
import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * Runs the steps of the security test's test case, telling the security test's run listeners of
 * the run and of each step with its result. A failed step ends the run when the security test
 * aborts on errors.
 */
public class SecurityTestRunnerImpl extends WsdlTestCaseRunner implements SecurityTestRunner
{
	private final SecurityTest securityTest;
	private final SecurityTestRunContext securityRunContext;
	/**
	 * Starts empty so that internalFinally tells no one if the run ends before the listeners are
	 * copied.
	 */
	private SecurityTestRunListener[] listeners = new SecurityTestRunListener[0];

	public SecurityTestRunnerImpl( SecurityTest securityTest, StringToObjectMap properties )
	{
		super( securityTest.getTestCase(), properties );
		this.securityTest = securityTest;
		this.securityRunContext = new SecurityTestRunContext( this, getProperties(), securityTest );
	}

	public SecurityTest getSecurityTest()
	{
		return securityTest;
	}

	@Override
	protected void internalRun() throws Exception
	{
		securityTest.runStarted();
		// A copy taken once: listeners added or removed during a run are not told of it, and every
		// listener told beforeRun is also the one told afterRun.
		listeners = securityTest.getSecurityTestRunListeners();
		for( SecurityTestRunListener listener : listeners )
			listener.beforeRun( this, securityRunContext );

		// The step count and isRunning are checked before every step, so a run that is no longer
		// running stops before its next step.
		for( int index = 0; index < getTestCase().getTestStepCount() && isRunning(); index++ )
		{
			TestStep testStep = getTestCase().getTestStepAt( index );
			if( securityTest.skipTest( testStep ) )
				continue;

			TestStepResult stepResult = runTestStep( testStep );
			// Only the step times add up here; runStarted set the total to 0, so it covers this
			// run alone.
			securityTest.addFunctionalTimeTaken( stepResult.getTimeTaken() );
			for( SecurityTestRunListener listener : listeners )
				listener.beforeStep( this, securityRunContext, stepResult );

			SecurityTestStepResult result = new SecurityTestStepResult( testStep, stepResult );
			for( SecurityTestRunListener listener : listeners )
				listener.afterOriginalStep( this, securityRunContext, result );

			// afterOriginalStep listeners see the result before finish; afterStep listeners see it
			// after.
			result.finish();
			for( SecurityTestRunListener listener : listeners )
				listener.afterStep( this, securityRunContext, result );

			// Only a FAILED status counts, and only after every afterStep listener has seen the
			// step; with abortOnError off, the run goes on to the next step.
			if( result.getStatus() == ResultStatus.FAILED && securityTest.getAbortOnError() )
				fail( "Cancelling due to failed test step [" + testStep.getName() + "]" );
		}
	}

	@Override
	protected void internalFinally()
	{
		// Runs on the finally path, so listeners get afterRun even when internalRun threw; the
		// base cleanup comes after them.
		for( SecurityTestRunListener listener : listeners )
			listener.afterRun( this, securityRunContext );
		super.internalFinally();
	}
}
