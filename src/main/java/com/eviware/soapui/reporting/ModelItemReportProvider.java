/*
 * Caches one ModelItemReport per model item in a concurrent map. getReport builds a
 * DefaultModelItemReport on the first request for an item and returns that same report afterwards,
 * until releaseReport removes and releases it. A new report takes its level from levelOf and asks
 * each sub-report factory registered for that level for a sub-report, keeping the non-null ones.
 */
package com.eviware.soapui.reporting;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one report per model item, built on first request from the sub-report factories of
 * the item's report level, and kept until it is released.
 */
public class ModelItemReportProvider
{
	/**
	 * Items are matched by their own equals and hashCode. A ConcurrentHashMap allows no null key,
	 * so getReport(null) throws.
	 */
	private final Map<ModelItem, ModelItemReport> reports = new ConcurrentHashMap<>();

	public ModelItemReport getReport( ModelItem modelItem )
	{
		// computeIfAbsent applies the constructor at most once per absent key and blocks other
		// updates of that entry while it runs, so concurrent first requests share one report.
		return reports.computeIfAbsent( modelItem, DefaultModelItemReport::new );
	}

	/**
	 * Releases the item's report; the next request builds a new one.
	 */
	public void releaseReport( ModelItem modelItem )
	{
		// Removing before releasing means a later request builds a fresh report instead of
		// receiving the released one.
		ModelItemReport report = reports.remove( modelItem );
		if( report != null )
		{
			report.release();
		}
	}

	/**
	 * Checks run in order and the first match wins, so an item that is both a TestSuite and a
	 * TestCase gets TESTSUITE. Anything else, including null, gets COMMON.
	 */
	static ReportTypeConfig.Enum levelOf( ModelItem modelItem )
	{
		if( modelItem instanceof Project )
			return ReportTypeConfig.PROJECT;
		if( modelItem instanceof TestSuite )
			return ReportTypeConfig.TESTSUITE;
		if( modelItem instanceof TestCase )
			return ReportTypeConfig.TESTCASE;
		if( modelItem instanceof Interface )
			return ReportTypeConfig.INTERFACE;
		if( modelItem instanceof MockService )
			return ReportTypeConfig.MOCKSERVICE;
		return ReportTypeConfig.COMMON;
	}

	private static class DefaultModelItemReport implements ModelItemReport
	{
		private final ModelItem modelItem;
		private final ReportTypeConfig.Enum level;
		private final List<SubReport> subReports = new ArrayList<>();

		DefaultModelItemReport( ModelItem modelItem )
		{
			this.modelItem = modelItem;
			this.level = levelOf( modelItem );
			for( SubReportFactory factory : SubReportFactoryRegistry.getFactories( level ) )
			{
				// The factory receives this report while it is still being constructed: the model
				// item and level are already set, but subReports holds only the results of earlier
				// factories.
				SubReport subReport = factory.buildSubReport( this );
				if( subReport != null )
					subReports.add( subReport );
			}
		}

		public ModelItem getModelItem()
		{
			return modelItem;
		}

		public ReportTypeConfig.Enum getLevel()
		{
			return level;
		}

		public Collection<SubReport> getSubReports()
		{
			// Returns a copy, so callers cannot change the list that release works on.
			return new ArrayList<>( subReports );
		}

		public <T extends SubReport> List<T> getSubReportsByType( Class<T> type )
		{
			List<T> result = new ArrayList<>();
			for( SubReport subReport : subReports )
			{
				if( type.isInstance( subReport ) )
					result.add( type.cast( subReport ) );
			}
			return result;
		}

		public void release()
		{
			// Each sub-report is released and the list emptied, so a later getSubReports returns
			// nothing.
			subReports.forEach( SubReport::release );
			subReports.clear();
		}
	}
}
