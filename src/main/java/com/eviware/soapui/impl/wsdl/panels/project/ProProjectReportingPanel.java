/*
 * Builds the project's report-management view: a header row with a title, a refresh button and an
 * online-help button, above a tabbed pane holding the Available Reports, Subreports, Templates and
 * Parameters panels, each built for the same project. In the first two tabs, the list panel's
 * "selectedReport" property changes feed a separate read-only ReportDetails form shown in an
 * inspector beside that list. Selection events from the wrapping tab components are relayed
 * through setSelectedReport, which refires them from this panel. The constructor builds every
 * sub-panel, so refresh() and release() may only be called once construction has finished, and
 * each of them forwards to all four sub-panels.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.reports.AvailableReportsPanel;
import com.eviware.soapui.impl.wsdl.panels.reports.ReportGlobalPropertiesPanel;
import com.eviware.soapui.impl.wsdl.panels.reports.SubreportPanel;
import com.eviware.soapui.impl.wsdl.panels.reports.TemplatesReportPanel;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.eviware.soapui.support.icons.ImagePath;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.welvitro.ready.license.annotation.RequiresLicense;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.ComboBoxSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.components.designkit.tabs.TabbedPaneType;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class ProProjectReportingPanel extends SBPanel {
    
    private static final String REPORT_DETAILS_TITLE = "Report Details";
    private static final String REPORT_GENERAL_INFO_TITLE = "Report General Informations";
    private static final String GENERAL_REPORT_INFO_TITLE = "General Report Information";
    public static final String SHOW_ONLINE_HELP = "Show online help";

    private WsdlProjectPro project;
    private TemplatesReportPanel templatesPanel;
    private ReportGlobalPropertiesPanel globalPropertiesPanel;
    /**
     * Shared report manager singleton; the refresh action reloads through it before the panels are
     * reset.
     */
    private SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
    private ReportTemplate selectedReport;
    /**
     * Starts true; setReportsVisible only stores it and fires "reportsVisible", and nothing else
     * in this class reads it.
     */
    private boolean reportListVisible = true;
    private AvailableReportsPanel availableReportsPanel;
    private SubreportPanel subreportPanel;
    
    public ProProjectReportingPanel(WsdlProjectPro project) {
        super(new BorderLayout());
        this.project = project;

        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.defaultBorderColor()),
                BorderFactory.createEmptyBorder(0, 0, 16, 0)));

        // Runs in the constructor, so the four sub-panel fields are assigned before refresh() or
        // release() can dereference them.
        buildLayout();
    }

    private void buildLayout() {
        // Five columns: the title, a growing filler that pushes the buttons to the right edge,
        // refresh, a 3dlu gap, then help, all in a single 32px row.
        FormLayout layout = new FormLayout("pref, fill:pref:grow, pref, 3dlu, pref", "32px");
        SBPanel reportsManageTabHeader = new SBPanel(layout);
        CellConstraints cc = new CellConstraints();

        SBLabel label = new SBLabel("Manage report templates");
        label.setFont(new Font("Inter", Font.PLAIN, 20));
        label.setVerticalAlignment(SwingConstants.CENTER);
        reportsManageTabHeader.add(label, cc.xy(1,1));

        JButton refreshButton = SBButtonBuilder.createOutlineIconButton(new RefreshReportsAction()).build();
        reportsManageTabHeader.add(refreshButton, cc.xy(3, 1));

        JButton onlineHelpButton = SBButtonBuilder
                .createOutlineIconButton(new ShowOnlineHelpAction("","/testing/reports/window/tabs.html", SHOW_ONLINE_HELP, "/online_help12x12.svg"))
                .build();
        reportsManageTabHeader.add(onlineHelpButton, cc.xy(5, 1));

        reportsManageTabHeader.setBorder(BorderFactory.createEmptyBorder(0,0,16,0));
        add(reportsManageTabHeader, BorderLayout.NORTH);

        SBTabbedPane reportsPane = new SBTabbedPane(TabbedPaneType.HORIZONTAL, SwingConstants.TOP);
        JComponent availableReports = createAvailableReportsPanel();
        // Listens on the component returned by the inspector, not on the list panel itself, and
        // relays any property named "selectedReport" (matched case-insensitively) to this panel's
        // own selectedReport.
        availableReports.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equalsIgnoreCase("selectedReport")) {
                    setSelectedReport((ReportTemplate) evt.getNewValue());
                }
            }
        });

        JComponent subreports = createSubreportsPanel();
        subreports.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equalsIgnoreCase("selectedReport")) {
                    setSelectedReport((ReportTemplate) evt.getNewValue());
                }
            }
        });
        
        // The casts hold because both create methods construct exactly these concrete types.
        templatesPanel = (TemplatesReportPanel) createTemplatesPanel();
        globalPropertiesPanel = (ReportGlobalPropertiesPanel) createGlobalPropertiesPanel();

        // Tab order follows the order of the addTab calls.
        reportsPane.addTab("Available Reports", availableReports);
        reportsPane.addTab("Subreports", subreports);
        reportsPane.addTab("Templates", templatesPanel);
        reportsPane.addTab("Parameters", globalPropertiesPanel);

        add(reportsPane, BorderLayout.CENTER);
    }

    private Component createGlobalPropertiesPanel() {
        return new ReportGlobalPropertiesPanel(getProject());
    }

    private Component createTemplatesPanel() {
        return new TemplatesReportPanel(getProject());
    }

    private JComponent createAvailableReportsPanel() {
        availableReportsPanel = new AvailableReportsPanel(getProject());
        
        // Each tab gets its own ReportDetails, so selecting a report in one tab leaves the other
        // tab's form unchanged.
        final ReportDetails reportDetails = new ReportDetails();
        // Keeps the details form in step with the list: a null selection clears the form, and any
        // other selection rebinds it.
        availableReportsPanel.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equalsIgnoreCase("selectedReport")) {
                    reportDetails.setDetails((ReportTemplate) evt.getNewValue());
                }
            }
        });
        SBPanel panel = new SBPanel(new BorderLayout());
        // Left and right 1px lines plus padding of 8 at the top and 16 on the other sides, around
        // an inner box bordered on all four sides that holds the scrollable form.
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 1, 0, 1, GlobalStyles.defaultBorderColor()),
                BorderFactory.createEmptyBorder(8, 16, 16, 16)));
        JInspectorPanel inspectorPanel = JInspectorPanelFactory.build(availableReportsPanel);
        // Splits the space evenly between the list and the details inspector.
        inspectorPanel.setDefaultDividerLocation(0.5F);
        CommonJScrollPane scrollPane = new CommonJScrollPane(reportDetails.getReportDetailsPanel());
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        SBPanel scrollPanePanel = new SBPanel(new BorderLayout());
        scrollPanePanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, GlobalStyles.defaultBorderColor()));
        panel.add(scrollPanePanel, BorderLayout.CENTER);
        scrollPanePanel.add(scrollPane, BorderLayout.CENTER);

        // Registers the padded panel as the inspector, titled with REPORT_DETAILS_TITLE.
        inspectorPanel.addInspector(new JComponentInspector(panel, REPORT_DETAILS_TITLE, REPORT_GENERAL_INFO_TITLE, true));

        return inspectorPanel.getComponent();
    }

    private WsdlProjectPro getProject() {
        return this.project;
    }

    /**
     * Same wiring as the available-reports tab, but the scroll pane goes straight into the
     * inspector with no padded wrapper.
     */
    private JComponent createSubreportsPanel() {
        subreportPanel = new SubreportPanel(getProject());
        
        final ReportDetails reportDetails = new ReportDetails();
        subreportPanel.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equalsIgnoreCase("selectedReport")) {
                    reportDetails.setDetails((ReportTemplate) evt.getNewValue());
                }
            }
        });
        
        JInspectorPanel inspectorPanel = JInspectorPanelFactory.build(subreportPanel);
        inspectorPanel.setDefaultDividerLocation(0.5F);
        CommonJScrollPane scrollPane = new CommonJScrollPane(reportDetails.getReportDetailsPanel());
        // A width of 0 leaves the width to the layout, while the preferred height is fixed at 300
        // pixels.
        scrollPane.setPreferredSize(new Dimension(0, 300));

        inspectorPanel.addInspector(new JComponentInspector(scrollPane, REPORT_DETAILS_TITLE, GENERAL_REPORT_INFO_TITLE, true));

        return inspectorPanel.getComponent();
    }

    /**
     * Forwards release to all four sub-panels; calling it before the constructor has finished
     * would throw a NullPointerException.
     */
    public void release() {
        this.availableReportsPanel.release();
        this.subreportPanel.relase();
        this.templatesPanel.release();
        this.globalPropertiesPanel.release();
    }
    
    /**
     * Toolbar action behind the refresh button, shown as a themed icon with a tooltip.
     */
    private class RefreshReportsAction extends AbstractAction {
        public RefreshReportsAction() {
            putValue(SMALL_ICON, ImagePath.themed("/refresh.svg"));
            putValue(SHORT_DESCRIPTION, "Reload all global reports and templates from disk");
        }

        @Override
        @RequiresLicense(promptForValidLicense = true)
        public void actionPerformed(ActionEvent e) {
            // Reloads through the manager first, so the panels are reset only after the reload.
            reportManager.reloadAll();
            refresh();
        }

    }

    /**
     * Resets every sub-panel, then repaints this panel.
     */
    public void refresh() {
        this.availableReportsPanel.reset();
        this.subreportPanel.reset();
        this.templatesPanel.reset();
        this.globalPropertiesPanel.reset();
        repaint();
    }
    
    public ReportTemplate getSelectedReport() {
        return this.selectedReport;
    }
    
    /**
     * Component.firePropertyChange sends no event when the old and new values are both non-null
     * and equal, so reselecting the same template is silent.
     */
    public void setSelectedReport(ReportTemplate selectedReport) {
        ReportTemplate oldReport = this.selectedReport;
        this.selectedReport = selectedReport;
        firePropertyChange("selectedReport", oldReport, this.selectedReport);
    }
    
    public void setReportsVisible(boolean visible) {
        boolean oldValue = reportListVisible;
        this.reportListVisible = visible;
        // The boolean overload fires only when the value actually changes.
        firePropertyChange("reportsVisible", oldValue, reportListVisible);
    }

    public boolean isReportListVisible() {
        return this.reportListVisible;
    }
    
    /**
     * Read-only form bound to a PresentationModel, whose bean is swapped as the selection changes;
     * only project-scoped reports get editable fields.
     */
    private class ReportDetails {
        private SimpleBindingForm form;
        /**
         * The cast selects the bean constructor, so the model starts with no bean.
         */
        private PresentationModel<ReportTemplate> model = new PresentationModel<>((ReportTemplate)null);
        
        public ReportDetails() {
            // When the bound bean's reportType changes, it builds a ReportTemplate from the
            // current bean, sets its type back to the old value, and passes both templates with
            // the project to fixCompositeReport.
            model.addBeanPropertyChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if ("reportType".equals(evt.getPropertyName())) {
                        ReportTemplate oldTemplate = new ReportTemplate(model.getBean());
                        oldTemplate.setReportType((ReportTypeConfig.Enum) evt.getOldValue());
                        SoapUIJasperReportManager.getInstance().fixCompositeReport(project, model.getBean(), oldTemplate);
                    }
                }
            });
            
            form = new SimpleBindingForm(model);
            buildForm();
        }
        
        private void buildForm() {
            // Choices offered by the Level, Type and Scope combo boxes.
            ReportLevelTypesConfig.Enum[] levels = new ReportLevelTypesConfig.Enum[] {ReportLevelTypesConfig.MAINREPORT,
                    ReportLevelTypesConfig.SUBREPORT};
            ReportTypeConfig.Enum[] types = new ReportTypeConfig.Enum[]{ReportTypeConfig.COMMON,ReportTypeConfig.PROJECT,
                    ReportTypeConfig.INTERFACE, ReportTypeConfig.TESTSUITE, ReportTypeConfig.TESTCASE,
                    ReportTypeConfig.LOADUITEST, ReportTypeConfig.MOCKSERVICE, ReportTypeConfig.MONITOR};
            ScopeTypeConfig.Enum[] scopes = new ScopeTypeConfig.Enum[]{ScopeTypeConfig.GLOBAL, ScopeTypeConfig.PROJECT};
            form.setDefaultTextFieldColumns(30);
            // Every field starts disabled; components are looked up by their label text, so the
            // labels used in setDetails must match these exactly.
            form.appendTextField("name", "Name", "Report Name");
            (form.getComponent("Name")).setEnabled(false);
            form.appendComboBox("reportType", "Type", types, "Report Type", ComboBoxSize.SMALL);
            (form.getComponent("Type")).setEnabled(false);
            form.appendComboBox("reportLevel", "Level", levels,"Report Level", ComboBoxSize.SMALL);
            (form.getComponent("Level")).setEnabled(false);
            form.appendTextField("description","Description","Report Description");
            (form.getComponent("Description")).setEnabled(false);
            form.appendComboBox("scope", "Scope", scopes, "Report Scope", ComboBoxSize.SMALL);
            (form.getComponent("Scope")).setEnabled(false);
            form.appendTextField("dataSource", "Data Source", "Report Data Source");
            (form.getComponent("Data Source")).setEnabled(false);
            form.addSpace(0);
            
        }
        
        /**
         * A null report clears the bean and returns early, leaving each field's enabled state as
         * the previous report set it.
         */
        public void setDetails(ReportTemplate report) {
            if (report == null) {
                model.setBean(null);
                return;
            }
            
            // Project scope enables Name, Description and Type, while Level, Scope and Data Source
            // stay disabled for every report; enablement is set before the bean is bound.
            if(ScopeTypeConfig.PROJECT.equals(report.getScope())) {
                (form.getComponent("Name")).setEnabled(true);
                (form.getComponent("Description")).setEnabled(true);
                (form.getComponent("Type")).setEnabled(true);
            } else {
                (form.getComponent("Name")).setEnabled(false);
                (form.getComponent("Description")).setEnabled(false);
                (form.getComponent("Type")).setEnabled(false);
            }

            model.setBean(report);
        }

        public JComponent getReportDetailsPanel() {
            return form.getPanel();
        }
    }
}
