/*
 * Built by SecurityTestRunnerImpl from the step's own run result, then filled by listeners with
 * scan results before it is finished. Each scan result added is logged as "[scan name] STATUS",
 * and a failed one fails the step result.
 */
package com.eviware.soapui.security.result;

import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of the security scans of one step, with the result of the step's own run. It fails
 * when the step or any scan of it does.
 */
public class SecurityTestStepResult extends AbstractSecurityResult
{
	private final TestStep testStep;
	private final TestStepResult originalTestStepResult;
	private final List<SecurityScanResult> scanResults = new ArrayList<SecurityScanResult>();

	public SecurityTestStepResult( TestStep testStep, TestStepResult originalTestStepResult )
	{
		this.testStep = testStep;
		this.originalTestStepResult = originalTestStepResult;
		// Only a FAILED step status fails the result here; a null result or any other status
		// starts it as OK.
		setStatus( originalTestStepResult != null
				&& originalTestStepResult.getStatus() == TestStepResult.TestStepStatus.FAILED ? ResultStatus.FAILED
				: ResultStatus.OK );
	}

	public TestStep getTestStep()
	{
		return testStep;
	}

	public String getSecurityTestStepName()
	{
		return testStep.getName();
	}

	public TestStepResult getOriginalTestStepResult()
	{
		return originalTestStepResult;
	}

	public void addSecurityScanResult( SecurityScanResult scanResult )
	{
		scanResults.add( scanResult );
		addLogLine( "[" + scanResult.getSecurityScanName() + "] " + scanResult.getStatus() );
		if( scanResult.getStatus() == ResultStatus.FAILED )
			setStatus( ResultStatus.FAILED );
	}

	public List<SecurityScanResult> getSecurityScanResultList()
	{
		// Returns a copy; adding to it leaves the kept list and the status unchanged.
		return new ArrayList<SecurityScanResult>( scanResults );
	}
}
