/*
 * Turns the scan results of one security test step into a report data source. Each
 * SecurityScanResult in the step's list is wrapped in a SecurityScanResultWrapper, in list order.
 * The wrappers go into an exportable bean collection under this sub-report's report name, together
 * with the name "item".
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.SecurityScanResultWrapper;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * The results of the security scans run on one test step of a security test, one row per scan
 * result, in the order they were run.
 */
public class SecurityScanResultsSubReport extends AbstractExportableJasperSubReport<SecurityTest>
{
	public static final String ID = "SecurityScanResults";

	private final SecurityTestStepResult stepResult;

	public SecurityScanResultsSubReport( SecurityTest securityTest, SecurityTestStepResult stepResult )
	{
		super( securityTest, ID, true );
		this.stepResult = stepResult;
	}

	public SecurityTestStepResult getStepResult()
	{
		return stepResult;
	}

	@Override
	public JRDataSource buildDataSource( SecurityTest securityTest )
	{
		List<SecurityScanResultWrapper> wrappers = new ArrayList<>();
		// Rows come from the step result fixed at construction and are read again on each build.
		// An empty scan list gives a source with no rows.
		for( SecurityScanResult scanResult : stepResult.getSecurityScanResultList() )
		{
			wrappers.add( new SecurityScanResultWrapper( scanResult ) );
		}
		return new ExportableJRBeanCollectionDataSource<>( wrappers, SecurityScanResultWrapper.class, getNameInReport(),
				"item" );
	}
}
