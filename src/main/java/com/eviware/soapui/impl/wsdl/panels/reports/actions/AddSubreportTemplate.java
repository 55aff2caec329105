/*
 * Gathers a name, type, data source and template for a new subreport, and leaves the actual
 * creation to addSubreportToProject in subclasses. The combo boxes are chained. Changing the type
 * refills the data sources from the factories registered for that type. Each data-source action
 * refills the template list from the project's existing subreports. The widgets are protected
 * fields so the subclass can read the user's choices after OK. A key listener keeps invalidName
 * current, and OK creates a subreport only while it is false.
 */
package com.eviware.soapui.impl.wsdl.panels.reports.actions;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.reporting.SubReportFactory;
import com.eviware.soapui.reporting.SubReportFactoryRegistry;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;

public abstract class AddSubreportTemplate extends AbstractAction
{

    /**
     * Set by buildContent and read by addSubreportToProject; null until the dialog has been built.
     */
    protected SBComboBox reportType;
    protected SBComboBox reportDataSource;
    protected SBComboBox reportTemplateList;
    protected SBTextField name;
    private WsdlProjectPro project;
    private SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
    /**
     * Written by the key listener and read by handleOk; the check made on the last keystroke
     * decides whether OK proceeds.
     */
    private boolean invalidName = false;

    public AddSubreportTemplate( WsdlProjectPro project )
    {
        putValue( Action.SMALL_ICON, ImagePath.themed( "/add_sienna.svg" ) );
        putValue( Action.SHORT_DESCRIPTION, "Add Subreport Template" );
        this.project = project;
    }

    public void actionPerformed( ActionEvent event )
    {
        new ChooseReportName()
        {
            @Override
            protected boolean handleOk()
            {

                // A name that matched an existing subreport on the last keystroke shows an error
                // and creates nothing.
                if( !invalidName )
                {
                    addSubreportToProject();
                }
                else
                {
                    UISupport.showErrorMessage( "Invalid/Duplicated name of subreport. Subreport will not be created." );
                }
                return true;
            }
        }.setVisible( true );
    }

    /**
     * Called after OK with a name not flagged as a duplicate; implementations read name,
     * reportType, reportDataSource and reportTemplateList.
     */
    protected abstract void addSubreportToProject();

    private abstract class ChooseReportName extends SimpleDialog
    {

        public ChooseReportName()
        {
            super( "Add Subreport", "Adding Report Wizard", null, true );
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
                    // Checks the text the field would hold after this keystroke, trimmed, against
                    // the project's subreport names rather than its report names.
                    String possibleName = name.getText() + e.getKeyChar();
                    possibleName = possibleName.trim();
                    if( SoapUIJasperReportManager.getInstance().haveSubReportWithName( possibleName, project ) )
                    {
                        invalidName = true;
                        UISupport.showErrorMessage( "Duplicated subreport name" );
                    }
                    else
                    {
                        invalidName = false;
                    }
                }
            } );

            // Starts at the first type, PROJECT. Every action on this combo refills the data
            // sources for the newly selected type.
            reportType = SBComboBoxFactory.small()
                    .items( new Object[] { ReportTypeConfig.PROJECT, ReportTypeConfig.TESTSUITE, ReportTypeConfig.TESTCASE,
                            ReportTypeConfig.LOADUITEST, ReportTypeConfig.COMMON } ).selectedIndex( 0 )
                    .accessibleName( "AddSubreportTemplate.ReportType" ).actionListener( e -> populateDataSources( (JComboBox)e.getSource() ) ).build();
            reportType.setPreferredSize( new Dimension( name.getPreferredSize().width, reportType.getPreferredSize().height ) );

            // Action events from this combo, including those raised while populateDataSources
            // changes its items, refill the template list.
            reportDataSource = SBComboBoxFactory.small().accessibleName( "AddSubreportTemplate.ReportDataSource" ).actionListener( this::populateTemplateList ).build();
            // reportTemplateList is still null here, so the populateTemplateList calls this fill
            // triggers return early.
            populateDataSources( reportType );
            reportDataSource.setPreferredSize( new Dimension( name.getPreferredSize().width, reportDataSource
                    .getPreferredSize().height ) );



            reportTemplateList = SBComboBoxFactory.small().accessibleName( "AddSubreportTemplate.ReportTemplateList" ).build();
            reportTemplateList.setPreferredSize( new Dimension( name.getPreferredSize().width, reportTemplateList
                    .getPreferredSize().height ) );


            SimpleForm form = new SimpleForm();
            form.addSpace( 5 );
            form.append( "Name", name );
            form.append( "Subreport Type", reportType );
            form.append( "Subreport Data Source:", reportDataSource );
            form.append( "Subreport Template", reportTemplateList );
            form.addSpace( 5 );
            // Second fill, made now that reportTemplateList exists, so the template list is
            // populated for the initial data source.
            populateDataSources( reportType );

            return form.getPanel();
        }

        private void populateDataSources( JComboBox reportType )
        {
            // The type combo's listener can run before reportDataSource has been built, so there
            // is nothing to fill yet.
            if( reportDataSource == null )
            {
                return;
            }
            reportDataSource.removeAllItems();
            // One entry per registered factory name for the selected type, with "<custom>" always
            // added last; e.g. two factories give three entries.
            for( SubReportFactory factory : SubReportFactoryRegistry.getFactories( (ReportTypeConfig.Enum)reportType.getSelectedItem() ) )
            {
                reportDataSource.addItem( factory.getName() );
            }
            reportDataSource.addItem( "<custom>" );

        }

        private void populateTemplateList( ActionEvent event )
        {
            if( reportTemplateList == null )
            {
                return;
            }
            reportTemplateList.removeAllItems();
            // Every subreport in the project is listed whatever type or data source is selected;
            // only "<custom>" changes the list, by appending "Empty Template".
            for( ReportTemplate s : reportManager.getSubReportsListForProject( project ) )
            {
                reportTemplateList.addItem( s.getName() );
            }
            JComboBox dataSources = (JComboBox)event.getSource();
            // The selection can be null while the data-source combo is being emptied, hence the
            // null check before comparing.
            if( dataSources.getSelectedItem() != null && dataSources.getSelectedItem().toString().equals( "<custom>" ) )
            {
                reportTemplateList.addItem( "Empty Template" );
            }

        }

    }

}
