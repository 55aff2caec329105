/*
 * Clones the subreport template returned by getSelected, and leaves the actual creation to
 * addSubreportToProject in subclasses. If nothing is selected, the dialog shows only a message and
 * does not build the fields, yet OK still calls addSubreportToProject. Otherwise the type combo
 * starts at the template's type. The data-source combo is filled with factory ids for that type
 * and set to the template's data source.
 */
package com.eviware.soapui.impl.wsdl.panels.reports.actions;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.reporting.SubReportFactory;
import com.eviware.soapui.reporting.SubReportFactoryRegistry;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;

public abstract class CloneSubreportTemplate extends AbstractAction
{

    /**
     * Set by buildContent and read by the subclass after OK; they are not built when no template
     * is selected.
     */
    protected SBComboBox reportType;
    protected SBComboBox reportDataSource;
    protected SBTextField name;

    public CloneSubreportTemplate()
    {
        putValue( Action.SMALL_ICON, ImagePath.themed( "/clone.svg" ) );
        putValue( Action.SHORT_DESCRIPTION, "Clone Subreport Template" );
        // Starts disabled; the owner has to enable it.
        setEnabled( false );
    }

    public void actionPerformed( ActionEvent event )
    {
        new ChooseReportName()
        {
            @Override
            protected boolean handleOk()
            {
                // Called on OK whether or not the form was built from a selected template.
                addSubreportToProject();

                return true;
            }
        }.setVisible( true );
    }

    protected abstract void addSubreportToProject();

    public abstract ReportTemplate getSelected();

    private abstract class ChooseReportName extends SimpleDialog
    {

        public ChooseReportName()
        {
            super( "Add Subreport", "Adding Report Wizard", null, true );
        }

        @Override
        protected Component buildContent()
        {
            ReportTemplate selected = getSelected();
            if( selected == null )
            {
                SimpleForm form = new SimpleForm();
                form.addSpace( 5 );
                form.append( new JLabel( "Select subreport template first" ) );
                form.addSpace( 5 );
                return form.getPanel();
            }

            name = new SBTextField( "" );
            name.setWidth( 240 );
            // Four types are offered, without COMMON, and the initial selection is the selected
            // template's own type.
            reportType = SBComboBoxFactory.small()
                    .items( new Object[] { ReportTypeConfig.PROJECT, ReportTypeConfig.TESTSUITE, ReportTypeConfig.TESTCASE,
                            ReportTypeConfig.LOADUITEST } ).selectedItem( selected.getReportType() )
                    .accessibleName( "CloneSubreportTemplate.ReportType" ).build();

            reportType.setPreferredSize( new Dimension( name.getPreferredSize().width, reportType.getPreferredSize().height ) );

            // No listener is attached, so the data sources are filled once for the initial type
            // and not refreshed when the type changes.
            reportDataSource = SBComboBoxFactory.small().accessibleName( "CloneSubreportTemplate.ReportDataSource" ).build();
            populateDataSources();
            reportDataSource.setPreferredSize( new Dimension( name.getPreferredSize().width, reportDataSource
                    .getPreferredSize().height ) );
            // The template's data source is selected only if it equals one of the factory ids
            // added by populateDataSources.
            reportDataSource.setSelectedItem( selected.getDataSource() );

            SimpleForm form = new SimpleForm();
            form.addSpace( 5 );
            form.append( "Name", name );
            form.append( "Subreport Type", reportType );
            form.append( "Subreport Data Source:", reportDataSource );
            form.addSpace( 5 );
            
            return form.getPanel();
        }

        private void populateDataSources()
        {

            reportDataSource.removeAllItems();
            for( SubReportFactory factory : SubReportFactoryRegistry.getFactories( ( ReportTypeConfig.Enum )reportType.getSelectedItem() ) )
            {
                // Lists factory ids rather than factory names, so the entries can match a
                // template's stored data source.
                reportDataSource.addItem( factory.getId() );
            }


        }
    }

}
