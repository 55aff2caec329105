/*
 * Swing panel for managing a project's subreport templates: a toolbar of add, save, clone, delete
 * and rename actions and two filter combo boxes sits above a vertical split of a template list and
 * an editor. The panel listens to the list's "selected" property changes and to the project's
 * reporting container. A selection change writes the edited text back into the previously selected
 * project-scope template, loads the new one into the editor and enables or disables the delete,
 * rename and clone actions. The add, clone and delete actions call addReport/removeReport on the
 * project, and the reportTemplateAdded/Removed callbacks reload the subReports cache from the
 * report manager and refresh the list. relase() detaches the list and reporting-container
 * listeners.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.AddSubreportTemplate;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.CloneSubreportTemplate;
import com.eviware.soapui.impl.wsdl.panels.reports.actions.DeleteReportTemplate;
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
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SubreportPanel extends SBPanel implements ReportingListeners, PropertyChangeListener {
    /**
     * Choices for the type filter; "ALL" comes first so the combo starts on the same value that
     * the list panel is built with.
     */
    private static final String[] reportTypes = new String[]{"ALL", ReportTypeConfig.PROJECT.toString(),
            ReportTypeConfig.INTERFACE.toString(), ReportTypeConfig.TESTSUITE.toString(),
            ReportTypeConfig.TESTCASE.toString(), ReportTypeConfig.SECURITYTESTCASE.toString(),
            ReportTypeConfig.MOCKSERVICE.toString(), ReportTypeConfig.LOADUITEST.toString(),
            ReportTypeConfig.COMMON.toString()};
    /**
     * Choices for the scope filter, again led by "ALL" to match the list panel's initial scope
     * filter.
     */
    private static final String[] scopeTypes = new String[]{"ALL", ScopeTypeConfig.GLOBAL.toString(),
            ScopeTypeConfig.PROJECT.toString()};

    private static Logger logger = LogManager.getLogger(SubreportPanel.class);

    /**
     * Cache of the project's subreport templates from the report manager, refilled by the
     * constructor, reset() and the add/remove callbacks; the add action reads it by the dialog
     * list's selected index.
     */
    private ArrayList<ReportTemplate> subReports = new ArrayList<>();
    private SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
    private ReportListPanel reportList;
    private ReportEditor reportEditor;
    private WsdlProjectPro project;

    private JButton addButton;
    private JButton deleteButton;
    private JButton cloneButton;
    private JButton renameButton;

    /**
     * Template shown in the editor and used by every toolbar action; it is set by "selected"
     * events and by the add/remove callbacks, and null means nothing is selected.
     */
    protected ReportTemplate selectedReportTemplate;
    private JButton saveButton;
    private SBComboBox<String> scopeComboBox;
    private SBComboBox<String> typeComboBox;
    private static final MessageSupport messages = MessageSupport.getMessages(SubreportPanel.class);

    /**
     * The cache is filled before the controls are built, so the add action has entries to copy
     * from.
     */
    public SubreportPanel(final WsdlProjectPro project) {
        super(new BorderLayout());
        this.project = project;

        subReports.addAll(reportManager.getSubReportsListForProject(project));

        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 1, 0, 1, GlobalStyles.defaultBorderColor()),
                BorderFactory.createEmptyBorder(16, 16, 16, 16)));

        buildControls();
    }

    private void buildControls() {
        // A negative dialog index means no choice was made, so nothing is added; an "Empty
        // Template" entry (matched ignoring case) starts from the generator's blank template, and
        // any other entry copies the cached subreport at that index.
        addButton = SBButtonBuilder.createOutlineIconButton(new AddSubreportTemplate(project) {
            @Override
            protected void addSubreportToProject() {
                if (reportTemplateList.getSelectedIndex() < 0) {
                    return;
                }

                ReportTemplate newTemplate = null;
                if (reportTemplateList.getSelectedItem().toString().equalsIgnoreCase("Empty Template")) {
                    newTemplate = new ReportTemplate(ReportTemplateGenerator.getEmptyTemplate());
                } else {
                    newTemplate = new ReportTemplate(subReports.get(reportTemplateList.getSelectedIndex()));
                }

                // Level is fixed to SUBREPORT and scope to PROJECT whatever the source template
                // had, so new entries belong to this project and can later be deleted and renamed.
                newTemplate.setReportLevel(ReportLevelTypesConfig.SUBREPORT); //forced for subreport level
                newTemplate.setReportType((ReportTypeConfig.Enum) reportType.getSelectedItem());
                // The "<custom>" data-source entry is stored as null; any other entry is stored as
                // its text.
                newTemplate.setDataSource(((String) this.reportDataSource.getSelectedItem()).equals("<custom>") ? null
                        : (String) this.reportDataSource.getSelectedItem());
                newTemplate.setScope(ScopeTypeConfig.PROJECT); //forced for project level
                newTemplate.setName(name.getText());
                project.addReport(newTemplate);
            }
        }).build();

        // Clone copies the selected template and takes type, data source and name from the dialog;
        // scope is forced to PROJECT, so a clone of a global template becomes a project template
        // that can be deleted and renamed.
        cloneButton = SBButtonBuilder.createOutlineIconButton(new CloneSubreportTemplate() {
            @Override
            protected void addSubreportToProject() {
                if (selectedReportTemplate == null) {
                    return;
                }

                ReportTemplate newTemplate = new ReportTemplate(selectedReportTemplate);
                newTemplate.setReportType((ReportTypeConfig.Enum) reportType.getSelectedItem());
                newTemplate.setDataSource((String) this.reportDataSource.getSelectedItem());
                newTemplate.setScope(ScopeTypeConfig.PROJECT);//forced for project level
                newTemplate.setName(name.getText());
                project.addReport(newTemplate);
            }

            @Override
            public ReportTemplate getSelected() {
                return selectedReportTemplate;
            }
        }).build();
        deleteButton = SBButtonBuilder.createOutlineIconButton(new DeleteReportTemplate() {
            @Override
            public void removeReport() {
                if (selectedReportTemplate != null) {
                    project.removeReport(selectedReportTemplate);
                }
            }

            @Override
            public String getActionDescription() {
                return "Delete Subreport Template";
            }
        }).build();
        // Rename refuses any name the report manager already knows as a subreport of this project;
        // on success it renames the template in place and repaints the list with updateUI.
        renameButton = SBButtonBuilder.createOutlineIconButton(new RenameTemplateAction(project) {
            @Override
            protected void setNewName() {
                if (selectedReportTemplate != null) {
                    if (SoapUIJasperReportManager.getInstance().haveSubReportWithName(this.textField.getText(), project)) {
                        UISupport.showErrorMessage("Duplicate subreport name, it will not be renamed");
                    } else {
                        selectedReportTemplate.setName(this.textField.getText());
                        reportList.updateUI();
                    }
                }
            }

            @Override
            protected void setOldName() {
                if (selectedReportTemplate != null) {
                    this.textField.setText(selectedReportTemplate.getName());
                } else {
                    this.textField.setText("Select report first");
                }

            }

            @Override
            public String getActionDescription() {
                return "Rename Subreport Template";
            }
        }).build();

        saveButton = SBButtonBuilder.createOutlineIconButton(new SaveSubReportTemplate(this)).build();

        // Changing the scope filter updates the list and then clears its selection.
        scopeComboBox = SBComboBoxFactory.small()
                .items(scopeTypes)
                .accessibleName("Report Scope")
                .actionListener(e -> {
                    reportList.setScopeFilter((String) ((SBComboBox) e.getSource()).getSelectedItem());
                    reportList.select(null);
                })
                .build();

        // Same as the scope filter: the type filter is applied first, then the selection is
        // cleared.
        typeComboBox = SBComboBoxFactory.small()
                .items(reportTypes)
                .accessibleName("Report Type")
                .actionListener(e -> {
                    reportList.setTypeFilter((String) ((SBComboBox) e.getSource()).getSelectedItem());
                    reportList.select(null);
                })
                .build();
        // With this registration, the combo's property changes also reach propertyChange; only
        // events named "selected" change the selection, the rest just re-evaluate which buttons
        // are enabled.
        typeComboBox.addPropertyChangeListener(this);

        // Five button columns, a push gap, then two filter columns; row 0 holds the labels above
        // the combos in row 1, which is 32px high.
        SBPanel top = new SBPanel(new MigLayout("fillx", "0[][][][][]push[]5[]0", "0[][32px]0"));
        top.add(new SBLabel("REPORT TYPE FILTER"), "cell 5 0");
        top.add(new SBLabel("REPORT SCOPE FILTER"), "cell 6 0");

        top.add(addButton, "cell 0 1");
        top.add(saveButton, "cell 1 1");
        top.add(cloneButton, "cell 2 1");
        top.add(deleteButton, "cell 3 1");
        top.add(renameButton, "cell 4 1");
        top.add(typeComboBox, "cell 5 1, width 280px");
        top.add(scopeComboBox, "cell 6 1, width 280px");
        top.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.defaultBorderColor()),
                BorderFactory.createEmptyBorder(0, 0, 16, 0)
        ));
        add(top, BorderLayout.NORTH);

        reportList = new ReportListPanel(project, false, "ALL", "ALL");
        reportEditor = new ReportEditor();
        reportList.addPropertyChangeListener(this);

        // List on top, editor below.
        JSplitPane split = UISupport.createVerticalSplit(reportList, reportEditor);
        split.setBorder(BorderFactory.createEmptyBorder(16, 0, 0, 0));
        // The divider is placed after layout via invokeLater because the split has no height yet;
        // for example, height 600 and divider size 10 give a location of 295. The 0.5 resize
        // weight then shares later size changes equally.
        SwingUtilities.invokeLater(() -> split.setDividerLocation((split.getHeight() - split.getDividerSize()) / 2));
        split.setResizeWeight(0.5);

        add(split, BorderLayout.CENTER);

        ((DefaultReportingContainer) project.getReporting()).addReportingListeners(this);
    }

    /**
     * Reverses the listener registrations made in buildControls and releases the list panel; call
     * it when the panel is discarded.
     */
    public void relase() {
        reportList.removePropertyChangeListener(this);
        reportList.release();
        ((DefaultReportingContainer) project.getReporting())
                .removeReportingListener(this);
    }

    /**
     * On "selected", the editor text is saved into the old template only when it has PROJECT
     * scope, so global templates are never written. The field is then updated, "selectedReport" is
     * fired with the old and new values, and the editor is loaded or cleared.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if ("selected".equals(evt.getPropertyName())) {
            ReportTemplate oldTemplate = (ReportTemplate) evt.getOldValue();
            ReportTemplate newTemplate = (ReportTemplate) evt.getNewValue();
            if (oldTemplate != null
                    && ScopeTypeConfig.PROJECT.equals(oldTemplate.getScope()))
                oldTemplate.setData(reportEditor.getText());

            ReportTemplate oldSelectedTemplate = selectedReportTemplate;
            selectedReportTemplate = newTemplate;
            firePropertyChange("selectedReport", oldSelectedTemplate,
                    selectedReportTemplate);

            if (selectedReportTemplate == null)
                reportEditor.clear();
            else
                reportEditor.setText(selectedReportTemplate);
        }

        // Runs for every property event: no selection disables delete, clone and rename; GLOBAL
        // scope leaves only clone enabled; any other scope enables all three.
        if (selectedReportTemplate == null) {
            deleteButton.getAction().setEnabled(false);
            cloneButton.getAction().setEnabled(false);
            renameButton.getAction().setEnabled(false);
        } else if (ScopeTypeConfig.GLOBAL.equals(selectedReportTemplate.getScope())) {
            deleteButton.getAction().setEnabled(false);
            renameButton.getAction().setEnabled(false);
            cloneButton.getAction().setEnabled(true);

        } else {
            deleteButton.getAction().setEnabled(true);
            renameButton.getAction().setEnabled(true);
            cloneButton.getAction().setEnabled(true);
        }
    }

    /**
     * Has the report manager refresh the project's reports, rebuilds the cache, pushes it to the
     * list and shows the list's selection; selectedReportTemplate itself is not changed here.
     */
    public void reset() {
        subReports.clear();
        reportManager.updateProjectReports(project);
        subReports.addAll(reportManager.getSubReportsListForProject(project));
        reportList.update(subReports);
        reportEditor.setText(reportList.getSelected());
    }

    /**
     * Property and XML-template notifications need no reaction in this panel, so these callbacks
     * are empty.
     */
    public void reportPropertyAdded(PropertiesTypeConfig property) {
    }

    public void reportPropertyRemoved(PropertiesTypeConfig property) {
    }

    public void reportPropertyUpdated(PropertiesTypeConfig property) {
    }


    /**
     * Refreshes the cache and list, selects the added template, then reads the selection back from
     * the list so the field and the editor follow what the list actually holds.
     */
    public void reportTemplateAdded(ReportTemplate reportTemplate) {
        reportManager.updateProjectReports(project);
        subReports.clear();
        subReports.addAll(reportManager.getSubReportsListForProject(project));
        reportList.addAndRefresh(subReports);
        reportList.select(reportTemplate);

        selectedReportTemplate = reportList.getSelected();
        reportEditor.setTemplate(selectedReportTemplate);

    }

    /**
     * After a removal the list, the field and the editor are all left with no selection.
     */
    public void reportTemplateRemoved(ReportTemplate report) {
        reportManager.updateProjectReports(project);
        subReports.clear();
        subReports.addAll(reportManager.getSubReportsListForProject(project));
        reportList.addAndRefresh(subReports);
        reportList.select(null);
        selectedReportTemplate = null;
        reportEditor.clear();
    }

    public void reportTemplateUpdated(ReportTemplate report) {
    }

    public void xmlTemplateAdded(XmlTemplatesTypeConfig xmlTemplate) {
    }

    public void xmlTemplateRemoved(XmlTemplatesTypeConfig xmlTemplate) {
    }

    public void xmlTemplateUpdated(XmlTemplatesTypeConfig xmlTemplate) {
    }

    /**
     * Saves the selected template according to its scope's intValue.
     */
    private class SaveSubReportTemplate extends AbstractAction {
        private Component component;

        public SaveSubReportTemplate(Component parent) {
            putValue(SMALL_ICON, ImagePath.themed("/save.svg"));
            putValue(SHORT_DESCRIPTION, "Save Subreport Template");
            component = parent;
        }

        public void actionPerformed(ActionEvent e) {
            if (selectedReportTemplate != null) {
                // Case 1 only stores the editor text in the template. Case 2 opens a save-as
                // dialog that starts at the template's current path and stores the text even if
                // the dialog is cancelled; when a file is chosen, it points the template at that
                // file and writes it through the report manager, printing any IOException. Other
                // values do nothing.
                switch (selectedReportTemplate.getScope().intValue()) {
                    case 1:
                        selectedReportTemplate.setData(reportEditor.getText());
                        break;
                    case 2:
                        File file = UISupport.getFileDialogs().saveAs(this, null, messages.get("SubreportPanel.Jrxml.FileFilter.Jrxml"),
                                messages.get("SubreportPanel.Jrxml.FileFilter.Name"), new File(selectedReportTemplate.getPath()));

                        selectedReportTemplate.setData(reportEditor.getText());

                        if (file != null) {
                            try {
                                selectedReportTemplate.setPath(file.getAbsolutePath());
                                reportManager.saveReport(selectedReportTemplate);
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
     * Reads the list's current selection directly instead of the selectedReportTemplate field.
     */
    public ReportTemplate getSelectedSubReport() {
        return reportList.getSelected();
    }

}
