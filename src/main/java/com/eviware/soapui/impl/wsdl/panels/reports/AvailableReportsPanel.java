/*
 * Builds a project's report-template tab: a toolbar of template actions with type and scope
 * filters, above a vertical split of the template list and an XML editor. A "selected" property
 * event from the list reaches propertyChange, which updates selectedReport, loads the editor and
 * enables or disables the actions. Every other property event only re-runs that enabling. Changes
 * to the project's report set come back through the reporting-listener callbacks, which reload the
 * list from SoapUIJasperReportManager. Pair construction with release to drop the container, list
 * and self registrations made in buildUi.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.AddReportTemplate;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.CloneTemplate;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.DeleteReportTemplate;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.ExtendReportAction;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.RenameTemplateAction;
import com.eviware.soapui.reporting.engine.jasper.ReportTemplateGenerator;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.support.DefaultReportingContainer;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.reporting.support.ReportingListeners;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AvailableReportsPanel extends SBPanel implements ReportingListeners, PropertyChangeListener {
    /**
     * Values offered in the type filter box, with "ALL" first so the box starts on the same "ALL"
     * filter the list is created with; the other entries are the report type enum names as
     * strings.
     */
    private static final String[] reportTypes = new String[]{"ALL", ReportTypeConfig.PROJECT.toString(),
            ReportTypeConfig.INTERFACE.toString(), ReportTypeConfig.TESTSUITE.toString(), ReportTypeConfig.TESTCASE.toString(),
            ReportTypeConfig.SECURITYTESTCASE.toString(), ReportTypeConfig.MOCKSERVICE.toString(), ReportTypeConfig.LOADUITEST.toString(), ReportTypeConfig.COMMON.toString()};

    /**
     * Same pattern for scope: "ALL" first, then the two scope names a template can carry.
     */
    private static final String[] scopeTypes = new String[]{"ALL", ScopeTypeConfig.GLOBAL.toString(), ScopeTypeConfig.PROJECT.toString()};

    private JButton addButton;
    private JButton saveButton;
    private JButton deleteButton;
    private JButton renameButton;
    private JButton cloneButton;
    private JButton extendButton;
    private ReportListPanel reportList;
    private ReportEditor reportEditor;
    private WsdlProjectPro project;

    /**
     * Copy of the list's current selection, set in propertyChange and in the template added and
     * removed callbacks; the toolbar actions read it, while getSelectedReport asks the list
     * directly.
     */
    private ReportTemplate selectedReport;
    private SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();

    protected Logger log = LogManager.getLogger(AvailableReportsPanel.class);
    private SBComboBox<String> scopeFilterBox;
    private SBComboBox<String> typeFilterBox;

    private static final MessageSupport messages = MessageSupport.getMessages(AvailableReportsPanel.class);

    public AvailableReportsPanel(WsdlProjectPro project) {
        super(new BorderLayout());
        this.project = project;
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 1, 0, 1, GlobalStyles.defaultBorderColor()),
                BorderFactory.createEmptyBorder(16, 16, 16, 16)
        ));
        buildUi();
    }

    private void buildUi() {
        // Add action: builds a template for the project's model item from the dialog's
        // reportConfig and registers it with the project only after generation succeeded; an
        // IOException is logged and false is returned.
        addButton = SBButtonBuilder.createOutlineIconButton(new AddReportTemplate(project) {
            @Override
            protected boolean generateReport() {
                try {
                    ReportTemplateGenerator.generateReportTemplate(AvailableReportsPanel.this.project.getModelItem(), AvailableReportsPanel.this.project, reportConfig, null);
                    AvailableReportsPanel.this.project.addReport(reportConfig);
                    return true;
                } catch (IOException e) {
                    AvailableReportsPanel.this.log.error(e.getMessage(), e);
                    return false;
                }
            }
        }).build();

        extendButton = SBButtonBuilder.createOutlineIconButton(new ExtendReportAction(project) {
            @Override
            protected boolean generateReport() {
                try {
                    ReportTemplateGenerator.expandReportTemplate(AvailableReportsPanel.this.project.getModelItem(), AvailableReportsPanel.this.project, reportConfig, oldReports);
                    // Global templates are not added to the project; instead they are appended to
                    // the manager's report list for this project, and that list is pushed into the
                    // list panel directly.
                    if (ScopeTypeConfig.GLOBAL.equals(reportConfig.getScope())) {
                        List<ReportTemplate> reportList = AvailableReportsPanel.this.reportManager.getReportsListForProject(AvailableReportsPanel.this.project);
                        reportList.add(reportConfig);
                        AvailableReportsPanel.this.reportList.update(reportList);
                    } else {
                        AvailableReportsPanel.this.project.addReport(reportConfig);
                    }
                    AvailableReportsPanel.this.reportList.select(reportConfig);
                    // For a global result the editor text is copied into the template and the user
                    // is asked where to write it, starting from its current path; cancelling keeps
                    // the new data in memory but writes nothing.
                    if (ScopeTypeConfig.GLOBAL.equals(reportConfig.getScope())) {
                        File file = UISupport.getFileDialogs().saveAs(this, null, messages.get("FileExtensionHelper.Jrxml.FileFilter.Jrxml"), messages.get("AvailableReportsPanel.Jrxml.FileFilter.Name"), new File(reportConfig.getPath()));
                        reportConfig.setData(reportEditor.getText());
                        if (file != null) {
                            try {
                                reportConfig.setPath(file.getAbsolutePath());
                                AvailableReportsPanel.this.reportManager.saveReport(reportConfig);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected ReportTemplate getXmlTemplate() {
                // The template being extended is whatever the panel has selected when the action
                // runs.
                return selectedReport;
            }
        }).build();

        saveButton = SBButtonBuilder.createOutlineIconButton(new SaveReportTemplate(this)).build();

        deleteButton = SBButtonBuilder.createOutlineIconButton(new DeleteReportTemplate() {

            @Override
            public void removeReport() {
                // Does nothing without a selection.
                if (selectedReport != null) {
                    AvailableReportsPanel.this.project.removeReport(selectedReport);
                }
            }

            @Override
            public String getActionDescription() {
                return "Delete Report Template";
            }
        }).build();

        renameButton = SBButtonBuilder.createOutlineIconButton(new RenameTemplateAction(project) {

            @Override
            protected void setNewName() {
                if (selectedReport != null) {
                    // Names must be unique among the project's reports as the manager sees them; a
                    // duplicate shows an error and keeps the old name, otherwise the list is
                    // repainted to show the new one.
                    if (SoapUIJasperReportManager.getInstance().haveReportWithName(textField.getText(), AvailableReportsPanel.this.project)) {
                        UISupport.showErrorMessage("Duplicate report name, report will not be renamed");
                    } else {
                        selectedReport.setName(textField.getText());
                        reportList.updateUI();
                    }
                }
            }

            @Override
            protected void setOldName() {
                // Pre-fills the rename field with the current name, or with a prompt text when
                // nothing is selected.
                if (selectedReport != null) {
                    textField.setText(selectedReport.getName());
                } else {
                    textField.setText("Select report first");
                }
            }

            @Override
            public String getActionDescription() {
                return "Rename Report Template";
            }
        }).build();

        cloneButton = SBButtonBuilder.createOutlineIconButton(new CloneTemplate() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (selectedReport != null) {
                    // The copy is always project scope, so delete and rename are enabled for it
                    // even when the source was global, and its name gets ".copy" appended, e.g.
                    // "Summary" becomes "Summary.copy".
                    ReportTemplate clonedTemplate = new ReportTemplate(selectedReport);
                    clonedTemplate.setScope(ScopeTypeConfig.PROJECT);
                    clonedTemplate.setName(clonedTemplate.getName() + ".copy");
                    AvailableReportsPanel.this.project.addReport(clonedTemplate);
                }
            }
        }).build();

        scopeFilterBox = SBComboBoxFactory.small().items(scopeTypes)
                .accessibleName("Report Scope")
                .actionListener(e -> {
                    // Changing a filter applies it to the list and then drops the selection.
                    reportList.setScopeFilter((String) ((SBComboBox) e.getSource()).getSelectedItem());
                    reportList.select(null);
                })
                .build();
        typeFilterBox = SBComboBoxFactory.small().items(reportTypes)
                .accessibleName("Report Type")
                .actionListener(e -> {
                    reportList.setTypeFilter((String) ((SBComboBox) e.getSource()).getSelectedItem());
                    reportList.select(null);
                })
                .build();
        // The panel also listens to the type box, so that box's property events re-run the button
        // enabling in propertyChange.
        typeFilterBox.addPropertyChangeListener(this);

        // Columns 0 to 5 hold the six action buttons, a push gap follows, and columns 6 and 7 hold
        // the two filters; row 0 carries the filter labels and row 1 the 32px controls.
        SBPanel topPanel = new SBPanel(new MigLayout("fillx", "0[][][][][][]push[]5[]0", "0[][32px]0"));

        topPanel.add(new SBLabel("REPORT TYPE FILTER"), "cell 6 0");
        topPanel.add(new SBLabel("REPORT SCOPE FILTER"), "cell 7 0");
        topPanel.add(addButton, "cell 0 1");
        topPanel.add(extendButton, "cell 1 1");
        topPanel.add(saveButton, "cell 2 1");
        topPanel.add(deleteButton, "cell 3 1");
        topPanel.add(renameButton, "cell 4 1");
        topPanel.add(cloneButton, "cell 5 1");
        topPanel.add(typeFilterBox, "cell 6 1, width 280px");
        topPanel.add(scopeFilterBox, "cell 7 1, width 280px");

        topPanel.setBorder(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.defaultBorderColor()),
                        BorderFactory.createEmptyBorder(0, 0, 16, 0)
                )
        );
        add(topPanel, BorderLayout.NORTH);

        // Created with both filters at "ALL", matching the first entry of each combo box.
        reportList = new ReportListPanel(project, true, "ALL", "ALL");
        reportEditor = new ReportEditor();
        // Editor text changes ("xmlTemplate") and list selection changes ("selected") both arrive
        // in propertyChange.
        reportEditor.addPropertyChangeListener(this);
        reportList.addPropertyChangeListener(this);

        JSplitPane reportSplitter = UISupport.createVerticalSplit(reportList, reportEditor);
        reportSplitter.setBorder(BorderFactory.createEmptyBorder(16, 0, 0, 0));

        ReportingPanelTools.setSplitPaneStyle(reportSplitter);
        // Placed after layout so the real height is known, e.g. a height of 600 with a divider
        // size of 8 puts the divider at 296, giving both halves 296; the resize weight then keeps
        // the split even on resize.
        SwingUtilities.invokeLater(() -> reportSplitter.setDividerLocation((reportSplitter.getHeight() - reportSplitter.getDividerSize()) / 2));
        reportSplitter.setResizeWeight(0.5);
        add(reportSplitter, BorderLayout.CENTER);

        ((DefaultReportingContainer) project.getReporting()).addReportingListeners(this);
        // The panel hears its own events, including the "selectedReport" event it fires below.
        addPropertyChangeListener(this);
    }

    private class SaveReportTemplate extends AbstractAction {

        private Component parentComponent;

        public SaveReportTemplate(Component parentComponent) {
            putValue(SMALL_ICON, ImagePath.themed("/save.svg"));
            putValue(SHORT_DESCRIPTION, "Save Report Template");
            this.parentComponent = parentComponent;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (selectedReport != null) {
                // Branches on the scope's numeric value: case 1 only copies the editor text into
                // the template; case 2 also asks for a file, starting from the current path, and
                // writes through the manager if one is chosen; any other value does nothing.
                switch (selectedReport.getScope().intValue()) {
                    case 1:
                        selectedReport.setData(reportEditor.getText());
                        break;
                    case 2:
                        File file = UISupport.getFileDialogs().saveAs(this, null, messages.get("FileExtensionHelper.Jrxml.FileFilter.Jrxml"), messages.get("AvailableReportsPanel.Jrxml.FileFilter.Name"), new File(selectedReport.getPath()));
                        selectedReport.setData(reportEditor.getText());
                        if (file != null) {
                            try {
                                selectedReport.setPath(file.getAbsolutePath());
                                AvailableReportsPanel.this.reportManager.saveReport(selectedReport);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Removes the container, list and self listeners added in buildUi and releases the list; call
     * it when the panel is discarded.
     */
    public void release() {
        ((DefaultReportingContainer) project.getReporting()).removeReportingListener(this);
        reportList.removePropertyChangeListener(this);
        this.reportList.release();
        this.removePropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the list's "selected" events change the selection; their old and new values are
        // templates or null.
        if ("selected".equals(evt.getPropertyName())) {
            ReportTemplate oldTemplate = (ReportTemplate) evt.getOldValue();
            ReportTemplate newTemplate = (ReportTemplate) evt.getNewValue();
            // Before switching, the editor text is stored in the previous template when it is
            // project scope, so edits survive a change of selection; global templates are not
            // written back here.
            if (oldTemplate != null && ScopeTypeConfig.PROJECT.equals(oldTemplate.getScope())) {
                oldTemplate.setData(reportEditor.getText());
            }
            ReportTemplate oldValue = selectedReport;
            selectedReport = newTemplate;
            // Re-enters propertyChange through the self-listener; since the name is not
            // "selected", that nested call only updates button states.
            firePropertyChange("selectedReport", oldValue, selectedReport);
            if (selectedReport == null) {
                reportEditor.clear();
            } else {
                reportEditor.setText(selectedReport);
            }
        }
        // Extend and clone need just a selection, while delete and rename are also disabled for
        // global templates; the save button is not touched here.
        if (selectedReport == null) {
            extendButton.getAction().setEnabled(false);
            deleteButton.getAction().setEnabled(false);
            renameButton.getAction().setEnabled(false);
            cloneButton.getAction().setEnabled(false);
        } else {
            extendButton.getAction().setEnabled(true);
            cloneButton.getAction().setEnabled(true);
            if (ScopeTypeConfig.GLOBAL.equals(selectedReport.getScope())) {
                deleteButton.getAction().setEnabled(false);
                renameButton.getAction().setEnabled(false);
            } else {
                deleteButton.getAction().setEnabled(true);
                renameButton.getAction().setEnabled(true);
            }
        }
    }

    /**
     * Refreshes the manager's copy of the project reports, reloads the list and shows the list's
     * current selection in the editor; selectedReport is left as it was.
     */
    public void reset() {
        reportManager.updateProjectReports(project);
        reportList.update(reportManager.getReportsListForProject(project));
        reportEditor.setText(reportList.getSelected());
    }

    @Override
    public void reportPropertyAdded(PropertiesTypeConfig propertiesModelItem) {
    }

    @Override
    public void reportPropertyRemoved(PropertiesTypeConfig propertiesModelItem) {
    }

    @Override
    public void reportPropertyUpdated(PropertiesTypeConfig propertiesModelItem) {
    }

    @Override
    public void reportTemplateAdded(ReportTemplate xmlTemplateModelItem) {
        // After the project gains a template the list is reloaded from the manager, the new
        // template is selected, and selectedReport is read back from the list before the editor is
        // bound to it.
        reportManager.updateProjectReports(project);
        reportList.addAndRefresh(reportManager.getReportsListForProject(project));
        reportList.select(xmlTemplateModelItem);
        selectedReport = (ReportTemplate) reportList.getSelected();
        reportEditor.setTemplate(selectedReport);
    }

    @Override
    public void reportTemplateRemoved(ReportTemplate xmlTemplateModelItem) {
        // After a removal the list is reloaded and the selection, selectedReport and the editor
        // are all cleared.
        reportManager.updateProjectReports(project);
        reportList.addAndRefresh(reportManager.getReportsListForProject(project));
        reportList.select(null);
        selectedReport = null;
        reportEditor.clear();
    }

    /**
     * Property and XML-template callbacks, including template updates, are left empty; only
     * template add and remove change this panel.
     */
    @Override
    public void reportTemplateUpdated(ReportTemplate xmlTemplateModelItem) {
    }

    @Override
    public void xmlTemplateAdded(XmlTemplatesTypeConfig xmlModelItem) {
    }

    @Override
    public void xmlTemplateRemoved(XmlTemplatesTypeConfig xmlModelItem) {
    }

    @Override
    public void xmlTemplateUpdated(XmlTemplatesTypeConfig xmlModelItem) {
    }

    public ReportTemplate getSelectedReport() {
        // Reads the list's selection rather than the selectedReport field.
        return (ReportTemplate) reportList.getSelected();
    }
}
