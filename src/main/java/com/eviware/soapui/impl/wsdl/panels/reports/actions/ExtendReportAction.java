/*
 * Lets the user build a new main report template from an existing one plus chosen subreports.
 * actionPerformed opens a name dialog. On OK it copies getXmlTemplate() into reportConfig and sets
 * the entered name, type and scope. It then collects candidate subreports whose type matches or is
 * COMMON and shows them in a multi-select dialog. apply() adds the chosen names to reportConfig,
 * optionally copying each one into the project as a project-level subreport, and the subclass's
 * generateReport() runs only when that dialog ends with OK. candidateTemplates, subreportDialog
 * and reportConfig are shared across these steps, so subreportDialog must be built before apply()
 * runs.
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
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.XFormMultiSelectList;
import com.welvitro.ready.license.annotation.RequiresLicense;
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
import javax.swing.JComboBox;

public abstract class ExtendReportAction extends AbstractAction {
    private SoapUIJasperReportManager reportManager;
    /**
     * Subreports offered in the chooser, in the same order as its option labels, so a selected
     * index in apply() maps straight back to a template here.
     */
    private List<ReportTemplate> candidateTemplates;
    protected ReportTemplate reportConfig;
    /**
     * Snapshot of the template's subreport names taken before apply() adds any, available to
     * subclasses for comparison with reportConfig's final list.
     */
    protected List<String> oldReports;
    private XFormDialog subreportDialog;
    private WsdlProjectPro project;
    /**
     * Assigned in ChooseReportName.buildContent and read in handleOk, so it is only non-null once
     * the name dialog has built its content.
     */
    public javax.swing.JComboBox reportScope;

    public ExtendReportAction(WsdlProjectPro project) {
        reportManager = SoapUIJasperReportManager.getInstance();
        putValue(SMALL_ICON, ImagePath.themed("/extend.svg"));
        putValue(SHORT_DESCRIPTION, "Extend Selected Report Template");
        candidateTemplates = new ArrayList<ReportTemplate>();
        // Starts disabled; something outside this class must enable it before the action can be
        // triggered.
        setEnabled(false);
        this.project = project;
    }

    @Override
    @RequiresLicense(promptForValidLicense = true)
    public void actionPerformed(ActionEvent arg0) {
        new ChooseReportName() {

            @Override
            protected boolean handleOk() {
                // invalidName reflects the duplicate check from the last keystroke, so a name is
                // refused here without querying the report manager again.
                if (invalidName) {
                    UISupport.showErrorMessage("Invalid/Duplicate name for report. Report will not be created!");
                    // Every branch returns true, including the error branches, so SimpleDialog
                    // gets the same result whether or not a report was made.
                    return true;
                } else if (this.name.getText() == null || this.name.getText().trim().length() == 0) {
                    UISupport.showErrorMessage("Invalid report name. Report will not be created!");
                    return true;
                } else {
                    reportConfig = new ReportTemplate(getXmlTemplate());

                    reportConfig.setName(this.name.getText());
                    reportConfig.setReportType((ReportTypeConfig.Enum) this.reportType.getSelectedItem());
                    reportConfig.setScope((ScopeTypeConfig.Enum) reportScope.getSelectedItem());
                    reportConfig.setReportLevel(ReportLevelTypesConfig.MAINREPORT);

                    // Copied before apply() adds names, so later changes to reportConfig's list do
                    // not show up in oldReports.
                    oldReports = new ArrayList<String>(reportConfig.getSubreportsList());

                    // The action object is reused, so candidates from an earlier run must go;
                    // otherwise indexes in apply() would no longer line up with the labels built
                    // below.
                    candidateTemplates.clear();

                    ReportTemplate subT;
                    List<ReportTemplate> subreports = reportManager.getSubReportsListForProject(project);
                    for (int i = 0; i < subreports.size(); i++) {
                        subT = subreports.get(i);
                        // Templates with no data source or the "UNKNOWN" one are never offered;
                        // the rest qualify if their type equals the new report's type or is
                        // COMMON, so a TESTSUITE report is offered TESTSUITE and COMMON
                        // subreports.
                        if (subT.getDataSource() == null || subT.getDataSource().equals("UNKNOWN")) {
                            continue;
                        } else if ((subT.getReportType().equals(reportConfig.getReportType()) || ReportTypeConfig.COMMON.equals(subT
                                .getReportType()))) {
                            candidateTemplates.add(subT);
                        }
                    }

                    // show list of possible subreports
                    String[] subreportNames = new String[candidateTemplates.size()];
                    for (int i = 0; i < candidateTemplates.size(); i++) {
                        // Label is name plus data source in parentheses, for example name "A" with
                        // data source "B" gives "A ( B )".
                        subreportNames[i] = candidateTemplates.get(i).getName() + " ( "
                                + candidateTemplates.get(i).getDataSource() + " )";
                    }

                    subreportDialog = ADialogBuilder.buildDialog(SubreportChooserForm.class);
                    // "SubReports" is the SUBREPORTS key from SubreportChooserForm, which apply()
                    // uses to read the selection back.
                    subreportDialog.setOptions("SubReports", subreportNames);

                    // apply() runs only when the chooser ends with OK; it updates reportConfig's
                    // subreport list before generateReport reads it.
                    if (subreportDialog.show()) {
                        apply(); // this changes what is passed to generateReport
                        // and makes the subreport dialog appear
                    }

                    // generateReport runs only if the chooser's last result was OK, so cancelling
                    // leaves no report generated.
                    if (subreportDialog.getReturnValue() == XFormDialog.OK_OPTION) {
                        generateReport();
                    }

                    return true;
                }
            }
        }.setVisible(true);
    }

    /**
     * Form description read by ADialogBuilder; each constant is the key used to fetch that field's
     * value from subreportDialog.
     */
    @AForm(description = "Choose Subreports for Report", name = "Choose Subreports", helpUrl = "/testing/reports/window/tabs.html")
    public interface SubreportChooserForm {
        @AField(name = "Subreports", description = "Subreports to add", type = AField.AFieldType.MULTILIST)
        public final static String SUBREPORTS = "SubReports";

        @AField(name = "Create Project-Level Subreports", description = "(check to create chosen subreports at project level)", type = AField.AFieldType.BOOLEAN)
        public final static String CREATESUBREPORTS = "Create Project-Level Subreports";
    }

    /**
     * Name-and-type dialog; handleOk is supplied by actionPerformed, and the scope combo it builds
     * is stored in the outer reportScope field.
     */
    private abstract class ChooseReportName extends SimpleDialog {
        protected SBTextField name;
        protected JComboBox reportType;
        protected boolean invalidName = false;

        public ChooseReportName() {
            super("Extend Report", "Extend Report Wizard", null, true);
        }

        @Override
        protected Component buildContent() {
            name = new SBTextField("");
            name.setWidth(240);
            name.addKeyListener(new KeyAdapter() {
                @Override
                public void keyTyped(KeyEvent e) {
                    // The listener fires before the typed character is inserted, so the character
                    // is appended to check the name as it will read; it is trimmed and compared
                    // only against project reports.
                    String nameString = name.getText() + e.getKeyChar();
                    nameString = nameString.trim();
                    if (SoapUIJasperReportManager.getInstance().haveReportWithName(nameString, project)) {
                        invalidName = true;
                        UISupport.showErrorMessage("Duplicate report name");
                    } else {
                        invalidName = false;
                    }
                }
            });
            reportType = SBComboBoxFactory
                    .small()
                    .items(ReportTypeConfig.PROJECT, ReportTypeConfig.TESTSUITE, ReportTypeConfig.TESTCASE,
                            ReportTypeConfig.LOADUITEST, ReportTypeConfig.COMMON)
                    .accessibleName("ExtendReportAction.ReportType")
                    .build();
            // Width follows the name field so all three inputs line up in the form.
            reportType.setPreferredSize(new Dimension(name.getPreferredSize().width, reportType.getPreferredSize().height));

            reportScope = SBComboBoxFactory.small()
                    .items(ScopeTypeConfig.GLOBAL, ScopeTypeConfig.PROJECT)
                    .accessibleName("ExtendReportAction.ReportScope")
                    .build();
            reportScope.setPreferredSize(new Dimension(name.getPreferredSize().width, reportScope.getPreferredSize().height));

            SimpleForm form = new SimpleForm();
            form.addSpace(5);
            form.append("Name", name);
            form.append("Report Type", reportType);
            form.append("Report Scope", reportScope);
            form.addSpace(5);

            return form.getPanel();
        }
    }

    public ReportTemplate getReportConfig() {
        return reportConfig;
    }

    public void setReportConfig(ReportTemplate reportConfig) {
        this.reportConfig = reportConfig;
    }

    /**
     * Supplies the template that each run copies as the base of the new report.
     */
    protected abstract ReportTemplate getXmlTemplate();

    /**
     * Its boolean result is not read anywhere in this class.
     */
    abstract protected boolean generateReport();

    /**
     * Reads the checkbox and selection from subreportDialog, so it needs a dialog already built
     * and shown by actionPerformed.
     */
    public void apply() {
        boolean makeSubreport = subreportDialog.getBooleanValue(SubreportChooserForm.CREATESUBREPORTS);
        XFormMultiSelectList list = (XFormMultiSelectList) subreportDialog
                .getFormField(SubreportChooserForm.SUBREPORTS);
        int[] selected = list.getSelectedIndexes();

        // With nothing selected, confirming leaves reportConfig unchanged and the caller carries
        // on; declining reopens the chooser and recurses into apply() if OK is pressed again.
        if (selected.length == 0) {
            if (!UISupport.confirm("No subreports selected. Continue?", "Subreport Chooser Warning")) {
                if (subreportDialog.show()) {
                    apply(); // this changes what is passed to generateReport and makes
                    // the subreport dialog appear
                    // once again if OK is clicked
                }

                if (subreportDialog.getReturnValue() == XFormDialog.OK_OPTION) {
                    generateReport();
                }
            }
        } else {
            ReportTemplate t;
            // Each index refers to candidateTemplates, matching the option order set in
            // actionPerformed.
            for (int i : selected) {
                // need to rename if creating project-level subreports
                if (makeSubreport) {
                    // Works on a copy so the shared candidate is not renamed; for example "Totals"
                    // in project "Shop" becomes "Totals-Shop".
                    t = new ReportTemplate(candidateTemplates.get(i));
                    t.setName(t.getName().concat("-" + project.getName()));

                    // The contains check prevents the same name from being listed twice when it is
                    // already in the template.
                    if (!reportConfig.getSubreportsList().contains(t.getName())) {
                        reportConfig.addSubreports(t.getName());
                    }

                    t.setReportLevel(ReportLevelTypesConfig.SUBREPORT);
                    // The copy is stored as a PROJECT-scoped SUBREPORT, and the manager's project
                    // reports are refreshed after each addition.
                    t.setScope(ScopeTypeConfig.PROJECT);
                    project.addReport(t);

                    reportManager.updateProjectReports(project);
                } else {
                    // Without the checkbox, the existing subreport is referenced by its original
                    // name and nothing is added to the project.
                    t = candidateTemplates.get(i);
                    // if subreport from selected not in reportConfig, add it to
                    // reportConfig
                    if (!reportConfig.getSubreportsList().contains(t.getName())) {
                        reportConfig.addSubreports(t.getName());
                    }
                }
            }
        }
    }
}
