/*
 * Adds a main report template to a project through two dialogs. A name and report-type dialog runs
 * first. On OK it builds a project-scoped MAINREPORT template in reportConfig and collects the
 * project's subreports that have a usable data source and a matching or COMMON type. Those
 * subreports are offered in a multi-select chooser. apply copies the chooser's selection into
 * reportConfig, and subclasses finish the work in generateReport. handleOk and apply share
 * matchingSubreports and dialog, so apply depends on handleOk having filled both first.
 */
package com.eviware.soapui.impl.wsdl.panels.reports.actions;

import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AField.AFieldType;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.XFormMultiSelectList;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;

import org.apache.commons.lang3.StringUtils;

/**
 * Subclasses supply generateReport, which reads the assembled main report from reportConfig or
 * getReportConfig.
 */
public abstract class AddReportTemplate extends AbstractAction
{

    /**
     * Shared manager instance, used to list the project's subreports and to refresh the project's
     * reports after copies are added.
     */
    private SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
    /**
     * Subreports offered in the chooser, in the same order as its options, so a selected index i
     * maps to matchingSubreports.get(i).
     */
    private List<ReportTemplate> matchingSubreports;
    /**
     * Main report being assembled; replaced each time OK passes validation in the name dialog,
     * then filled with subreport names by apply.
     */
    protected ReportTemplate reportConfig;
    /**
     * Subreport chooser, built in handleOk and read by apply, so apply must not run before
     * handleOk has created it.
     */
    private XFormDialog dialog;
    private WsdlProjectPro project;

    public AddReportTemplate( WsdlProjectPro project )
    {
        putValue( Action.SMALL_ICON, ImagePath.themed( "/add_sienna.svg" ) );
        putValue( Action.SHORT_DESCRIPTION, "Add Report Template" );
        matchingSubreports = new ArrayList<ReportTemplate>();
        this.project = project;
    }

    public void actionPerformed( ActionEvent event )
    {
        new ChooseReportName()
        {

            @Override
            protected boolean handleOk()
            {
                // invalidName is kept current by the key listener in ChooseReportName, so a name
                // that matched an existing report on the last keystroke is rejected here.
                if( !invalidName )
                {
                    // A blank or whitespace-only name stops here, before any template or chooser
                    // is created.
                    if( StringUtils.isBlank( name.getText() ) )
                    {
                        UISupport.showErrorMessage( "Invalid report name. Report will not be created!" );
                        return true;
                    }
                    reportConfig = new ReportTemplate();
                    reportConfig.setName( name.getText() );
                    reportConfig.setReportType( (ReportTypeConfig.Enum)reportType.getSelectedItem() );
                    // A template built here is always a main report at project scope, whatever
                    // type was chosen.
                    reportConfig.setReportLevel( ReportLevelTypesConfig.MAINREPORT );
                    reportConfig.setScope( ScopeTypeConfig.PROJECT );
                    // Cleared so that opening the dialog again does not add the previous run's
                    // subreports a second time.
                    matchingSubreports.clear();
                    for( ReportTemplate templateConfig : reportManager.getSubReportsListForProject( project ) )
                    {
                        // Templates with a null or "UNKNOWN" data source are never offered. Of the
                        // rest, a TESTSUITE subreport is offered only when TESTSUITE was chosen,
                        // and a COMMON subreport is offered for every type.
                        if( templateConfig.getDataSource() != null && !templateConfig.getDataSource().equals( "UNKNOWN" ) )
                        {
                            if( templateConfig.getReportType().equals( reportConfig.getReportType() )
                                    || ReportTypeConfig.COMMON.equals( templateConfig.getReportType() ) )
                            {
                                matchingSubreports.add( templateConfig );
                            }
                        }
                    }
                    // Each label is the name followed by the data source in parentheses, e.g. a
                    // template Totals with data source Runs appears as "Totals ( Runs )".
                    String[] options = new String[matchingSubreports.size()];
                    for( int i = 0; i < matchingSubreports.size(); i++ )
                    {
                        options[i] = matchingSubreports.get( i ).getName() + " ( " + matchingSubreports.get( i ).getDataSource()
                                + " )";

                    }

                    dialog = ADialogBuilder.buildDialog( SubreportChooserForm.class );
                    dialog.setOptions( "Subreports", options );
                    // apply runs only when show returns true. generateReport is then decided
                    // separately, by whether the dialog's return value is 1.
                    if( dialog.show() )
                    {
                        apply();
                    }
                    if( dialog.getReturnValue() == 1 )
                    {
                        generateReport();
                    }
                }
                else
                {
                    UISupport.showErrorMessage( "Invalid/Duplicate name for report. Report will not be created!" );
                }

                return true;
            }
        }.setVisible( true );

    }

    /**
     * Modal name and report-type dialog whose handleOk is supplied by the anonymous subclass in
     * actionPerformed.
     */
    private abstract class ChooseReportName extends SimpleDialog
    {
        protected SBTextField name;
        protected JComboBox reportType;
        /**
         * Set by the key listener on every keystroke, so it reflects only the most recent check.
         */
        protected boolean invalidName = false;

        public ChooseReportName()
        {
            super( "Add Report", "Specify Name and Report Type", null, true );

        }

        @Override
        protected Component buildContent()
        {
            name = new SBTextField( "" );
            name.setWidth( 240 );
            name.addKeyListener( new KeyAdapter()
            {
                @Override
                public void keyTyped( KeyEvent e )
                {
                    // Builds the text the field would hold after this keystroke by appending the
                    // typed character and trimming, e.g. "Tota" plus 'l' is checked as "Total".
                    // Each keystroke that produces a duplicate shows an error.
                    String possibleName = name.getText() + e.getKeyChar();
                    possibleName = possibleName.trim();
                    if( SoapUIJasperReportManager.getInstance().haveReportWithName( possibleName, project ) )
                    {
                        invalidName = true;
                        UISupport.showErrorMessage( "Duplicate report name" );
                    }
                    else
                    {
                        invalidName = false;
                    }
                }
            } );
            // Offers the five report types; the selected value is cast to ReportTypeConfig.Enum in
            // handleOk.
            reportType = SBComboBoxFactory.small().items(
                    new Object[] { ReportTypeConfig.PROJECT, ReportTypeConfig.TESTSUITE, ReportTypeConfig.TESTCASE,
                            ReportTypeConfig.LOADUITEST, ReportTypeConfig.COMMON } ).accessibleName( "Report type selector" )
                    .build();
            // Gives the combo the same width as the name field so the two form rows line up.
            reportType.setPreferredSize( new Dimension( name.getPreferredSize().width, reportType.getPreferredSize().height ) );
            SimpleForm form = new SimpleForm();
            form.addSpace( 5 );
            form.append( "Name", name );
            form.append( "Report Type", reportType );
            form.addSpace( 5 );
            return form.getPanel();
        }
    }

    /**
     * Annotations from which ADialogBuilder builds the chooser; the constant values are the keys
     * apply uses to read the fields back.
     */
    @AForm( name = "Choose Subreports", description = "Choose subreports to include in report", helpUrl = "/testing/reports/window/tabs.html" )
    public interface SubreportChooserForm
    {
        @AField( name = "Subreports", description = "Subreports to add to report", type = AFieldType.MULTILIST )
        final static String SUBREPORTS = "Subreports";

        @AField( name = "Create Project-Level Subreports", description = "(check to create chosen subreports at project level)", type = AFieldType.BOOLEAN )
        final static String CREATESUBREPORTS = "Create Project-Level Subreports";

    }

    public ReportTemplate getReportConfig()
    {
        return reportConfig;
    }

    public void setReportConfig( ReportTemplate reportConfig )
    {
        this.reportConfig = reportConfig;
    }

    /**
     * Subclass hook that produces the report from reportConfig; its boolean result is not used by
     * the callers here.
     */
    protected abstract boolean generateReport();

    /**
     * Reads the chooser's checkbox and selected rows, and adds each chosen subreport's name to
     * reportConfig.
     */
    public void apply()
    {
        boolean createSubreports = dialog.getBooleanValue( SubreportChooserForm.CREATESUBREPORTS );
        XFormMultiSelectList chosenSubreports = ( XFormMultiSelectList )dialog
                .getFormField( SubreportChooserForm.SUBREPORTS );
        int[] index = chosenSubreports.getSelectedIndexes();

        // With no rows selected, the user is asked to continue. Declining reopens the chooser and
        // repeats the show, apply and return-value-1 sequence recursively, then returns.
        // Confirming lets the loop run over zero indexes, leaving reportConfig without subreports.
        if( index.length == 0 )
        {
            if( !UISupport.confirm( "No subreports selected. Continue?", "Subreport Chooser Warning" ) )
            {
                if( dialog.show() )
                {
                    apply();
                }
                if( dialog.getReturnValue() == 1 )
                {
                    generateReport();
                }
                return;
            }
        }

        for( int i : index )
        {
            // With the checkbox set, each chosen subreport is copied and renamed with a hyphen and
            // the project name, e.g. Totals in project Shop becomes Totals-Shop. The copy is
            // stored as a project-scoped SUBREPORT, and the manager is refreshed once per copy.
            // reportConfig refers to the renamed copy.
            if( createSubreports )
            {
                ReportTemplate reportTemplate = new ReportTemplate( matchingSubreports.get( i ) );
                reportTemplate.setName( reportTemplate.getName().concat( "-" + project.getName() ) );
                reportConfig.addSubreports( reportTemplate.getName() );
                reportTemplate.setReportLevel( ReportLevelTypesConfig.SUBREPORT );
                reportTemplate.setScope( ScopeTypeConfig.PROJECT );
                project.addReport( reportTemplate );
                reportManager.updateProjectReports( project );
            }
            else
            {
                // Without the checkbox, the existing subreport is referenced by its current name
                // and nothing is added to the project.
                ReportTemplate reportTemplate = matchingSubreports.get( i );
                reportConfig.addSubreports( reportTemplate.getName() );
            }

        }

    }
}
