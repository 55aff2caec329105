/*
 * Holds the sub-reports of a load test at one report level, which a subclass fixes. The
 * constructor builds them once by asking each factory registered for that level, and skips any
 * factory that returns null. Callers get a copy of the list, or a typed list of the sub-reports
 * that are instances of a given class. release() releases each sub-report, empties the list and
 * drops the load test, so afterwards getModelItem() returns null and both list getters return
 * empty lists.
 */
package com.eviware.soapui.reporting.reports.loadui;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.SubReportFactory;
import com.eviware.soapui.reporting.SubReportFactoryRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A report of a load test at one report level: the sub-reports the factories registered for that
 * level build for it. The load test's report script gets it as its "report" variable.
 */
public abstract class LoadUIReportBase implements ModelItemReport
{
	private LoadUITestPro loadUITest;
	private final ReportTypeConfig.Enum level;
	private final List<SubReport> subReports = new ArrayList<>();

	protected LoadUIReportBase( LoadUITestPro loadUITest, ReportTypeConfig.Enum level )
	{
		this.loadUITest = loadUITest;
		this.level = level;
		// Factories get this report while the list is still filling, though the load test and
		// level are already set.
		for( SubReportFactory factory : SubReportFactoryRegistry.getFactories( level ) )
		{
			SubReport subReport = factory.buildSubReport( this );
			if( subReport != null )
				subReports.add( subReport );
		}
	}

	public LoadUITestPro getLoadUITest()
	{
		return loadUITest;
	}

	@Override
	public ModelItem getModelItem()
	{
		return loadUITest;
	}

	@Override
	public ReportTypeConfig.Enum getLevel()
	{
		return level;
	}

	@Override
	public Collection<SubReport> getSubReports()
	{
		// A copy, so callers cannot add to or remove from the report's own list.
		return new ArrayList<>( subReports );
	}

	@Override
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

	@Override
	public void release()
	{
		subReports.forEach( SubReport::release );
		subReports.clear();
		loadUITest = null;
	}
}
