package com.eviware.soapui.impl.wsdl.panels.support;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.welvitro.ready.core.Logging;

import org.apache.logging.log4j.Logger;

/**
 * The runner handed to a test step that is run from its editor: it stands for a test case run
 * that is in progress, so the step runs as it would there, and gives scripts a log.
 */
public class MockTestRunner extends WsdlTestCaseRunner
{
	private final Logger log;

	public MockTestRunner( WsdlTestCase testCase )
	{
		this( testCase, Logging.ensureGroovyLog() );
	}

	public MockTestRunner( WsdlTestCase testCase, Logger log )
	{
		super( testCase, null );
		this.log = log;
		setStatus( Status.RUNNING );
	}

	public Logger getLog()
	{
		return log;
	}
}
