package com.eviware.soapui.report;

import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to project, test suite or test case runs and keeps one JUnitReport per test suite, with
 * each finished test case's result, time and failure messages. Register it at one level only
 * (project, test suite or test case), as each level adds the test cases it sees finish.
 */
public class JUnitReportCollector implements TestRunListener, TestSuiteRunListener, ProjectRunListener
{
	// keyed by test suite id, so suites that share a name keep separate reports
	private final Map<String, JUnitReport> reports = new LinkedHashMap<>();

	/**
	 * The reports in the order their suites were first run.
	 */
	public synchronized Map<String, JUnitReport> getReports()
	{
		return new LinkedHashMap<>( reports );
	}

	/**
	 * The summed time of all test cases in all reports.
	 */
	public synchronized long getTotalTimeTakenMs()
	{
		long total = 0;
		for( JUnitReport report : reports.values() )
			total += report.getTotalTimeMs();
		return total;
	}

	public synchronized void reset()
	{
		reports.clear();
	}

	// --- project runs: a new run starts a new set of reports, each finished suite adds its cases

	@Override
	public void beforeRun( ProjectRunner projectRunner, ProjectRunContext runContext )
	{
		reset();
	}

	@Override
	public void afterRun( ProjectRunner projectRunner, ProjectRunContext runContext )
	{
		// every suite was added in afterTestSuite
	}

	@Override
	public void beforeTestSuite( ProjectRunner projectRunner, ProjectRunContext runContext, TestSuite testSuite )
	{
		startTestSuite( testSuite );
	}

	@Override
	public void afterTestSuite( ProjectRunner projectRunner, ProjectRunContext runContext, TestSuiteRunner testRunner )
	{
		for( TestCaseRunner testCaseRunner : testRunner.getResults() )
			addTestCaseResult( testCaseRunner );
	}

	// --- test suite runs: a new run replaces the suite's report, each finished case is added

	@Override
	public void beforeRun( TestSuiteRunner testRunner, TestSuiteRunContext runContext )
	{
		startTestSuite( testRunner.getTestSuite() );
	}

	@Override
	public void afterRun( TestSuiteRunner testRunner, TestSuiteRunContext runContext )
	{
		// every test case was added in afterTestCase
	}

	@Override
	public void beforeTestCase( TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase )
	{
		// the test case is added once it has finished
	}

	@Override
	public void afterTestCase( TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCaseRunner testCaseRunner )
	{
		addTestCaseResult( testCaseRunner );
	}

	// --- test case runs: a new run replaces the report of the case's suite, the result is added at the end

	@Override
	public void beforeRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		startTestSuite( testRunner.getTestCase().getTestSuite() );
	}

	@Override
	public void afterRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		addTestCaseResult( testRunner );
	}

	@Override
	@Deprecated
	public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		// step results are read from the runner when the test case has finished
	}

	@Override
	public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep )
	{
		// step results are read from the runner when the test case has finished
	}

	@Override
	public void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result )
	{
		// step results are read from the runner when the test case has finished
	}

	private synchronized void startTestSuite( TestSuite testSuite )
	{
		reports.put( testSuite.getId(), new JUnitReport( testSuite.getName() ) );
	}

	private synchronized JUnitReport getReport( TestSuite testSuite )
	{
		return reports.computeIfAbsent( testSuite.getId(), id -> new JUnitReport( testSuite.getName() ) );
	}

	/**
	 * Adds the finished test case to its suite's report: passed, failed with the messages of its
	 * failed steps, ended by an error of a step, or canceled with the run's reason. The step log
	 * goes into the suite's system output.
	 */
	public void addTestCaseResult( TestCaseRunner testCaseRunner )
	{
		TestCase testCase = testCaseRunner.getTestCase();
		JUnitReport report = getReport( testCase.getTestSuite() );
		String name = testCase.getName();
		long timeTaken = testCaseRunner.getTimeTaken();
		Map<String, String> properties = getProperties( testCase );

		StringBuilder log = new StringBuilder();
		List<String> failureMessages = new ArrayList<>();
		Throwable error = null;
		for( TestStepResult result : testCaseRunner.getResults() )
		{
			String stepName = result.getTestStep() == null ? "" : result.getTestStep().getName();
			log.append( "[" ).append( stepName ).append( "] " ).append( result.getStatus() ).append( ", " )
					.append( result.getTimeTaken() ).append( " ms\n" );
			String[] messages = result.getMessages();
			if( messages != null )
			{
				for( String message : messages )
					log.append( "  " ).append( message ).append( '\n' );
			}

			if( result.getStatus() == TestStepResult.TestStepStatus.FAILED )
			{
				if( messages != null )
				{
					for( String message : messages )
						failureMessages.add( "[" + stepName + "] " + message );
				}
				if( result.getError() != null && error == null )
					error = result.getError();
			}
		}

		switch( testCaseRunner.getStatus() )
		{
		case FAILED :
			if( error != null && failureMessages.isEmpty() )
			{
				report.addTestCaseWithError( name, timeTaken, String.valueOf( error.getMessage() ), error.getClass().getName(),
						stackTraceOf( error ), properties );
			}
			else
			{
				String message = failureMessages.isEmpty() ? String.valueOf( testCaseRunner.getReason() ) : String.join( "\n",
						failureMessages );
				report.addTestCaseWithFailure( name, timeTaken, message, log.toString(), properties );
			}
			break;
		case CANCELED :
			report.addCanceledTestCase( name, timeTaken, String.valueOf( testCaseRunner.getReason() ), properties );
			break;
		default :
			report.addTestCase( name, timeTaken, log.toString(), properties );
			break;
		}

		report.addSystemOut( "TestCase [" + name + "] " + testCaseRunner.getStatus() + ", " + timeTaken + " ms\n" + log );
		if( error != null )
			report.addSystemErr( "TestCase [" + name + "]\n" + stackTraceOf( error ) );
	}

	private static Map<String, String> getProperties( TestCase testCase )
	{
		Map<String, String> properties = new LinkedHashMap<>();
		if( testCase instanceof TestPropertyHolder holder )
		{
			for( String propertyName : holder.getPropertyNames() )
				properties.put( propertyName, holder.getPropertyValue( propertyName ) );
		}
		return properties;
	}

	private static String stackTraceOf( Throwable error )
	{
		StringWriter writer = new StringWriter();
		error.printStackTrace( new PrintWriter( writer ) );
		return writer.toString();
	}
}
