package com.eviware.soapui.report;

import com.eviware.soapui.junit.Properties;
import com.eviware.soapui.junit.Property;
import com.eviware.soapui.junit.Testcase;
import com.eviware.soapui.junit.Testsuite;
import com.eviware.soapui.junit.TestsuiteDocument;

import java.util.Map;

/**
 * The JUnit report of one test suite: one testcase element per test case run, with its time and
 * its success, failure, error or cancel element, and the suite's system output. The counts and
 * the total time are written into the document by finishReport.
 */
public class JUnitReport
{
	private final TestsuiteDocument testsuiteDocument;
	private final Testsuite testsuite;
	private final StringBuilder systemOut = new StringBuilder();
	private final StringBuilder systemErr = new StringBuilder();
	private long totalTimeMs;
	private int failures;
	private int errors;

	public JUnitReport( String testSuiteName )
	{
		testsuiteDocument = TestsuiteDocument.Factory.newInstance();
		testsuite = testsuiteDocument.addNewTestsuite();
		testsuite.setName( testSuiteName );
	}

	public String getTestSuiteName()
	{
		return testsuite.getName();
	}

	/**
	 * Adds a passed test case; the message is kept in its success element.
	 */
	public synchronized Testcase addTestCase( String name, long timeTakenMs, String message, Map<String, String> properties )
	{
		Testcase testcase = createTestCase( name, timeTakenMs, properties );
		testcase.addNewSuccess().setStringValue( message );
		return testcase;
	}

	/**
	 * Adds a test case that failed an assertion or step; the message goes into the failure's
	 * message attribute and the details into its text.
	 */
	public synchronized Testcase addTestCaseWithFailure( String name, long timeTakenMs, String message, String details,
			Map<String, String> properties )
	{
		Testcase testcase = createTestCase( name, timeTakenMs, properties );
		var failure = testcase.addNewFailure();
		failure.setType( "Test Failure" );
		failure.setMessage( message );
		failure.setStringValue( details );
		failures++ ;
		return testcase;
	}

	/**
	 * Adds a test case that ended with an unexpected error; type is the error's class name.
	 */
	public synchronized Testcase addTestCaseWithError( String name, long timeTakenMs, String message, String type,
			String details, Map<String, String> properties )
	{
		Testcase testcase = createTestCase( name, timeTakenMs, properties );
		var error = testcase.addNewError();
		error.setType( type );
		error.setMessage( message );
		error.setStringValue( details );
		errors++ ;
		return testcase;
	}

	/**
	 * Adds a test case whose run was canceled; the reason is the cancel message.
	 */
	public synchronized Testcase addCanceledTestCase( String name, long timeTakenMs, String reason, Map<String, String> properties )
	{
		Testcase testcase = createTestCase( name, timeTakenMs, properties );
		var canceled = testcase.addNewCanceled();
		canceled.setType( "Canceled" );
		canceled.setMessage( reason );
		return testcase;
	}

	public synchronized void addSystemOut( String text )
	{
		systemOut.append( text );
	}

	public synchronized void addSystemErr( String text )
	{
		systemErr.append( text );
	}

	public synchronized long getTotalTimeMs()
	{
		return totalTimeMs;
	}

	public synchronized int getFailureCount()
	{
		return failures;
	}

	public synchronized int getErrorCount()
	{
		return errors;
	}

	/**
	 * Writes the counts, the total time in seconds and the collected output into the suite and
	 * returns its document. Can be called any number of times; each call writes the current state.
	 */
	public synchronized TestsuiteDocument finishReport()
	{
		testsuite.setTests( testsuite.sizeOfTestcaseArray() );
		testsuite.setFailures( failures );
		testsuite.setErrors( errors );
		testsuite.setTime( toSeconds( totalTimeMs ) );

		if( systemOut.length() > 0 )
			testsuite.setSystemOut( systemOut.toString() );
		if( systemErr.length() > 0 )
			testsuite.setSystemErr( systemErr.toString() );

		return testsuiteDocument;
	}

	private Testcase createTestCase( String name, long timeTakenMs, Map<String, String> properties )
	{
		Testcase testcase = testsuite.addNewTestcase();
		testcase.setName( name );
		testcase.setTime( toSeconds( timeTakenMs ) );
		if( properties != null && !properties.isEmpty() )
		{
			Properties xmlProperties = testcase.addNewProperties();
			for( Map.Entry<String, String> entry : properties.entrySet() )
			{
				Property property = xmlProperties.addNewProperty();
				property.setName( entry.getKey() );
				if( entry.getValue() != null )
					property.setValue( entry.getValue() );
			}
		}
		totalTimeMs += timeTakenMs;
		return testcase;
	}

	private static String toSeconds( long timeMs )
	{
		return String.valueOf( timeMs / 1000.0 );
	}
}
