/*
 * Checks the module's licence first, then collects the reports that the enabled Jasper and JUnit
 * engines offer and prompts with them. The chosen report is generated with the model item's
 * settings, and the target it returns is shown. Any exception during generation is shown as an
 * error. A missing licence, an empty list or a cancelled prompt ends the action without generating
 * anything.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.ReportEngine;
import com.eviware.soapui.reporting.engine.jasper.JasperReportEngine;
import com.eviware.soapui.reporting.engine.junit.JUnitReportEngine;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Lets the user pick one of the reports that the report engines can make for the model item's
 * report, and writes it. Only a valid licence of the given module allows it.
 */
public class CreateReportAction extends AbstractAction
{
	/**
	 * The report the engines are asked about; its model item supplies the name in the empty-list
	 * message and the settings for generation.
	 */
	private final ModelItemReport report;
	private final LicensedModule module;

	public CreateReportAction( ModelItemReport report, LicensedModule module )
	{
		super( "Report" );
		this.report = report;
		this.module = module;
		putValue( Action.SHORT_DESCRIPTION, "Creates a report for this item" );
	}

	public void actionPerformed( ActionEvent e )
	{
		if( !StaticLicenseFacade.isValidLicensePresent( module ) )
		{
			UISupport.showErrorMessage( "Creating reports needs a valid " + module + " licence" );
			return;
		}
		// Collected again on every click, so an engine's current isEnabled state decides whether
		// its reports are offered.
		List<GeneratableReport> reports = getGeneratableReports();
		if( reports.isEmpty() )
		{
			UISupport.showInfoMessage( "There are no reports for [" + report.getModelItem().getName() + "]" );
			return;
		}
		Object selected = UISupport.prompt( "Select the report to create", "Create Report", reports.toArray() );
		// A cancelled prompt gives null, which fails this pattern test and ends the action
		// quietly.
		if( selected instanceof GeneratableReport generatableReport )
		{
			try
			{
				String target = generatableReport.generate( report.getModelItem().getSettings() );
				UISupport.showInfoMessage( "Report written to " + target, "Create Report" );
			}
			catch( Exception ex )
			{
				UISupport.showErrorMessage( ex );
			}
		}
	}

	private List<GeneratableReport> getGeneratableReports()
	{
		List<GeneratableReport> reports = new ArrayList<>();
		// Fresh engine instances on each call; Jasper reports come before JUnit ones, and the
		// prompt lists them in that order.
		for( ReportEngine engine : new ReportEngine[] { new JasperReportEngine(), new JUnitReportEngine() } )
		{
			if( engine.isEnabled() )
			{
				reports.addAll( engine.getGeneratableReports( report ) );
			}
		}
		return reports;
	}
}
