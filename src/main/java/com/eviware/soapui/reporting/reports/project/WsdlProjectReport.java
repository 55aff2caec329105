/*
 * Gathers the sub-reports of a project at the PROJECT level. The constructor asks each registered
 * factory for one and keeps the non-null results in factory order. getSubReports hands out a copy,
 * and getSubReportsByType returns the sub-reports that are instances of the given class,
 * subclasses included. release() releases each sub-report before clearing the list and dropping
 * the project, so afterwards the report is empty and getProject returns null.
 */
package com.eviware.soapui.reporting.reports.project;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.SubReportFactory;
import com.eviware.soapui.reporting.SubReportFactoryRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The report of a project: the sub-reports that the factories registered for the PROJECT level
 * build for it. The project's report script gets this report as its "report" variable.
 */
public class WsdlProjectReport implements ModelItemReport
{
	private Project project;
	private final List<SubReport> subReports = new ArrayList<>();

	public WsdlProjectReport( Project project )
	{
		this.project = project;
		for( SubReportFactory factory : SubReportFactoryRegistry.getFactories( ReportTypeConfig.PROJECT ) )
		{
			SubReport subReport = factory.buildSubReport( this );
			if( subReport != null )
				subReports.add( subReport );
		}
	}

	public Project getProject()
	{
		return project;
	}

	@Override
	public ModelItem getModelItem()
	{
		return project;
	}

	@Override
	public ReportTypeConfig.Enum getLevel()
	{
		// A constant, unlike the project, so it still answers after release().
		return ReportTypeConfig.PROJECT;
	}

	@Override
	public Collection<SubReport> getSubReports()
	{
		return new ArrayList<>( subReports );
	}

	@Override
	public <T extends SubReport> List<T> getSubReportsByType( Class<T> type )
	{
		List<T> result = new ArrayList<>();
		for( SubReport subReport : subReports )
		{
			// isInstance matches subclasses too, and an interface type selects every sub-report
			// that implements it.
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
		project = null;
	}
}
