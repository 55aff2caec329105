/*
 * Builds a metrics sub-report for a SecurityTest, with values that come from listening to that
 * test's runs. The factory returns a SecurityTestResultMetricsSubReport only when the report's
 * model item is a SecurityTest. That sub-report registers itself as a run listener when it is
 * constructed and unregisters in release. Run callbacks update counters and timestamps held in
 * fields: beforeRun records the start and zeroes the counts, the step, scan and request callbacks
 * increment them, and afterRun derives the alert rates and the end time. Each metric provider
 * reads those fields only when its value is requested, so it reflects the most recent run.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.common.AbstractMetricProvider;
import com.eviware.soapui.reporting.reports.common.MetricsSubReportFactory;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.result.SecurityResult;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.security.scan.AbstractSecurityScan;
import com.eviware.soapui.security.support.SecurityTestRunListener;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * SubReportFactory for the result metrics of a SecurityTest
 * 
 */

public class SecurityTestResultSubReportFactory extends AbstractSubReportFactory
{
	/**
	 * Identifier passed both to the factory's superclass and to every sub-report it builds, so the
	 * two share one id.
	 */
	public static final String ID = "SecurityTestMetrics";

	public SecurityTestResultSubReportFactory()
	{
		super( "SecurityTest Result Metrics", "Contains Metrics for the last run of the security test ", ID );
	}

	@Override
	public SubReport buildSubReport( ModelItemReport report )
	{
		// Any other kind of model item yields null, so this factory contributes no sub-report for
		// it.
		if( report.getModelItem() instanceof SecurityTest )
		{
			return new SecurityTestResultMetricsSubReport( ( SecurityTest )report.getModelItem() );
		}

		return null;
	}

	public static class SecurityTestResultMetricsSubReport extends MetricsSubReportFactory.MetricsSubReport<SecurityTest>
			implements SecurityTestRunListener
	{
		public SecurityTestResultMetricsSubReport( SecurityTest securityTest )
		{
			super( securityTest, ID );

			// Registering here means the counters update on every run of this test until release
			// removes the listener.
			securityTest.addSecurityTestRunListener( this );

			// All nine metrics go into the same "Result Metrics" section. Each anonymous provider
			// reads the listener fields when its value is asked for, not when it is constructed.
			addMetric( "Result Metrics", new AbstractMetricProvider( "Start Time", "/delay_step.svg" )
			{

				@Override
				public String getMetricValue()
				{
					// Until a run has started, startTime is still 0, so this renders the epoch
					// date.
					return new Date( startTime ).toString();
				}
			} );

			addMetric( "Result Metrics", new AbstractMetricProvider( "End Time", "/delay_step.svg" )
			{

				@Override
				public String getMetricValue()
				{
					return new Date( endTime ).toString();
				}
			} );

			addMetric( "Result Metrics", new AbstractMetricProvider( "Time Taken", "/delay_step.svg" )
			{

				@Override
				public String getMetricValue()
				{
					// Example: a run started at 1000 ms and ended at 3500 ms shows "2500 ms".
					return String.valueOf( endTime - startTime ) + " ms";
				}
			} );

			addMetric( "Result Metrics", new AbstractMetricProvider( "TestStep Count", ModelItemIconFactory
					.getIconPath( TestStep.class ) )
			{

				@Override
				public String getMetricValue()
				{
					return String.valueOf( testStepCount );
				}
			} );

			addMetric( "Result Metrics", new AbstractMetricProvider( "Scan Count", ModelItemIconFactory
					.getIconPath( AbstractSecurityScan.class ) )
			{

				@Override
				public String getMetricValue()
				{
					return String.valueOf( scanCount );
				}
			} );

			addMetric( "Result Metrics", new AbstractMetricProvider( "ScanRequests Count", ModelItemIconFactory
					.getIconPath( SecurityTest.class ) )
			{

				@Override
				public String getMetricValue()
				{
					return String.valueOf( scanRequestCount );
				}
			} );

			addMetric( "Result Metrics", new AbstractMetricProvider( "Alerts Count", ModelItemIconFactory
					.getIconPath( TestAssertion.class ) )
			{

				@Override
				public String getMetricValue()
				{
					return String.valueOf( alertCount );
				}
			} );

			// The two rate metrics are registered with a null icon path.
			addMetric( "Result Metrics", new AbstractMetricProvider( "Total Alert Rate", null )
			{

				@Override
				public String getMetricValue()
				{
					// The pattern #.## keeps at most two fractional digits and drops trailing
					// zeros, so 0.5 shows as "0.5" and one third as "0.33".
					return alertRateFormat.format( totalAlertRate );
				}
			} );

			addMetric( "Result Metrics", new AbstractMetricProvider( "Request Alert Rate", null )
			{

				@Override
				public String getMetricValue()
				{
					return alertRateFormat.format( requestAlertRate );
				}
			} );

		}

		@Override
		public void release()
		{
			// Unregisters before the superclass release, so no further run events reach this
			// sub-report.
			getModelItem().removeSecurityTestRunListener( this );
			super.release();
		}

		private long startTime;
		private long endTime;
		private long testStepCount;
		private long scanRequestCount;
		private long failedRequestCount;
		private long alertCount;
		private long scanCount;

		private double totalAlertRate;
		private double requestAlertRate;

		/**
		 * Static, so one formatter instance is shared by every sub-report of this kind.
		 */
		public static DecimalFormat alertRateFormat = new DecimalFormat( "#.##" );

		/**
		 * Completions of the original step are ignored; only afterStep counts steps.
		 */
		@Override
		public void afterOriginalStep( TestCaseRunner securityTestRunner, SecurityTestRunContext runContext,
				SecurityTestStepResult result )
		{
		}

		@Override
		public void afterRun( TestCaseRunner securityTestRunner, SecurityTestRunContext runContext )
		{
			// Each rate is recomputed only when its divisor is non-zero; otherwise it keeps
			// whatever value it already held. Example: 3 alerts over 12 scans gives 0.25, and 3
			// alerts over 30 requests gives 0.1.
			if( scanCount != 0 )
				totalAlertRate = alertCount / ( double )scanCount;
			if( scanRequestCount != 0 )
				requestAlertRate = alertCount / ( double )scanRequestCount;

			// The end time is taken once the rates are computed, as the run closes.
			endTime = System.currentTimeMillis();
		}

		@Override
		public void afterSecurityScan( TestCaseRunner securityTestRunner, SecurityTestRunContext runContext,
				SecurityScanResult result )
		{
			// Counts completed scans, which are the divisor of totalAlertRate in afterRun.
			scanCount++;
		}

		@Override
		public void afterSecurityScanRequest( TestCaseRunner securityTestRunner, SecurityTestRunContext runContext,
				SecurityScanRequestResult result )
		{
			scanRequestCount++;
			// Only FAILED request results count as alerts, and each one raises both
			// failedRequestCount and alertCount by one.
			if( result.getStatus() == SecurityResult.ResultStatus.FAILED )
			{
				failedRequestCount++;
				alertCount++;
			}
		}

		@Override
		public void afterStep( TestCaseRunner securityTestRunner, SecurityTestRunContext runContext,
				SecurityTestStepResult result )
		{
			// Each step reported after execution adds one to the TestStep Count metric.
			testStepCount++;
		}

		@Override
		public void beforeRun( TestCaseRunner securityTestRunner, SecurityTestRunContext runContext )
		{
			// Zeroes the counters for a fresh run. The two rate fields are not reset here; only
			// afterRun overwrites them.
			startTime = System.currentTimeMillis();
			testStepCount = 0;
			scanRequestCount = 0;
			failedRequestCount = 0;
			alertCount = 0;
			scanCount = 0;
		}

		@Override
		public void beforeSecurityScan( TestCaseRunner securityTestRunner, SecurityTestRunContext runContext,
				SecurityScan securityScan )
		{
		}

		@Override
		public void beforeStep( TestCaseRunner securityTestRunner, SecurityTestRunContext runContext,
				TestStepResult result )
		{
		}

	}

}
