package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.SubReportFactory;
import com.eviware.soapui.reporting.SubReportFactoryRegistry;
import com.eviware.soapui.security.SecurityTest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The report of a security test: the sub-reports the factories registered for the
 * SECURITYTESTCASE level build for it (such as the result metrics of its last run). The security
 * test's report script gets it as its "report" variable.
 */
public class SecurityTestCaseReport implements ModelItemReport
{
	private SecurityTest securityTest;
	private final List<SubReport> subReports = new ArrayList<>();

	public SecurityTestCaseReport( SecurityTest securityTest )
	{
		this.securityTest = securityTest;
		for( SubReportFactory factory : SubReportFactoryRegistry.getFactories( ReportTypeConfig.SECURITYTESTCASE ) )
		{
			SubReport subReport = factory.buildSubReport( this );
			if( subReport != null )
				subReports.add( subReport );
		}
	}

	public SecurityTest getSecurityTest()
	{
		return securityTest;
	}

	@Override
	public ModelItem getModelItem()
	{
		return securityTest;
	}

	@Override
	public ReportTypeConfig.Enum getLevel()
	{
		return ReportTypeConfig.SECURITYTESTCASE;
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
		securityTest = null;
	}
}
