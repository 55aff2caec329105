/*
 * Offers Jasper report templates as reports that can be generated for a model item, and builds the
 * Swing form that collects their parameters. getGeneratableReports keeps the project's main-level
 * templates that match the report's level or the common type, and wraps each one in
 * GeneratableJasperReport. That wrapper's form reads the template design's parameters. It adds a
 * checkbox, text field or combo box for each interactive one and seeds a shared Settings object
 * with defaults. SetReportSettings then writes each edit back into Settings under the parameter's
 * name, and checkDependencies disables controls whose subreports have no data.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.ReportEngine;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.HasDataSubReport;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JasperDesign;

public class JasperReportEngine implements ReportEngine {
    /**
     * Parameter property holding a comma-separated list of subreport names whose data the
     * parameter needs.
     */
    private static final String DEPENDS_PROPERTY = "depends";
    /**
     * Parameter property holding comma-separated choices; when it is present the parameter is
     * shown as a combo box instead of a text field.
     */
    private static final String OPTIONS_PROPERTY = "options";
    /**
     * Only parameters that carry this property, with any value, appear in the configuration form.
     */
    private static final String INTERACTIVE_PROPERTY = "interactive";
    private static final MessageSupport messages = MessageSupport.getMessages(GeneratableReport.class);

    @Override
    public Collection<? extends GeneratableReport> getGeneratableReports(ModelItemReport report) {
        ArrayList<GeneratableReport> list = new ArrayList<>();

        // The cast requires the model item's project to be a WsdlProjectPro; any other project
        // type throws ClassCastException here.
        WsdlProjectPro modelItemProject = (WsdlProjectPro) ModelSupport.getModelItemProject(report.getModelItem());
        for (ReportTemplate template : SoapUIJasperReportManager.getInstance().getReportsListForProject(modelItemProject)) {
            // Templates at any level other than main report, such as subreports, are never offered
            // directly.
            if ((ReportLevelTypesConfig.MAINREPORT).equals(template.getReportLevel())) {
                // A template matches when its type equals this report's level or is COMMON, so a
                // COMMON template is listed at every level.
                if ((template.getReportType()).equals(report.getLevel()) || (template.getReportType()).equals(ReportTypeConfig.COMMON)) {
                    list.add(new GeneratableJasperReport(template, report));
                }
            }
        }

        return list;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isReportSupported(String name) {
        // First a case-insensitive match against the current report names.
        boolean exists = ReportTemplate.getNewReportNames().stream().anyMatch(reportName -> reportName.equalsIgnoreCase(name));
        if (!exists) {
            // Otherwise the name may be an older one: it counts as supported only when the lookup
            // maps it to a different, non-null name.
            String newName = ReportTemplate.getNewReportName(name);
            exists = newName != null && !newName.equals(name);
        }
        return exists;
    }

    /**
     * Returns true when the parameter has no depends property. Otherwise each subreport whose name
     * is in the list is checked. One whose data source is not a HasDataSubReport fails at once,
     * and the rest must all report data. Listed names with no matching subreport are ignored.
     * Example: depends "A,B" with A holding data and B empty gives false.
     */
    public static boolean checkDependencies(JRParameter parameter, ModelItemReport report) {
        boolean passed = true;
        if (parameter.getPropertiesMap().containsProperty(DEPENDS_PROPERTY)) {
            // The split keeps surrounding spaces, so "A, B" yields " B", which matches no
            // subreport named "B".
            List<String> list = Arrays.asList(parameter.getPropertiesMap().getProperty(DEPENDS_PROPERTY).split(","));
            // for each depends
            for (SubReport subReport : report.getSubReports()) {
                if (list.contains(subReport.getNameInReport())) {
                    // check that it has data
                    if (!(((JasperSubReport) subReport).getJRDataSource() instanceof HasDataSubReport)) {
                        return false;
                    }
                    passed = passed && ((HasDataSubReport) (((JasperSubReport) subReport).getJRDataSource())).hasData();
                }
            }
        }

        return passed;
    }

    /**
     * Binds one template to one model item report. It is both the entry shown in the report list,
     * since toString gives the template name, and the builder of a form whose controls share the
     * given Settings.
     */
    private static class GeneratableJasperReport implements GeneratableReport {
        private ReportTemplate template;
        private ModelItemReport report;

        public GeneratableJasperReport(ReportTemplate template, ModelItemReport report) {
            this.template = template;
            this.report = report;
        }

        @Override
        public String toString() {
            return template.getName();
        }

        @Override
        public String generate(Settings settings) throws Exception {
            return GenerateJasperReport.generateJasperReport(report, this.template);
        }

        @Override
        public String[] generate(Settings settings, String[] formats, String fileNameSubPart) throws Exception {
            StringList list = new StringList();
            for (String format : formats) {
                list.add(GenerateJasperReport.generateJasperReport(report, this.template, format, fileNameSubPart));
            }

            return list.toStringArray();
        }

        @Override
        public String getName() {
            return template.getName();
        }

        @Override
        public void release() {
            // After this the instance holds neither template nor report and must not be used
            // again.
            this.report = null;
            this.template = null;
        }

        @Override
        public JComponent getConfigurationComponent(Settings settings) {
            SimpleForm sf = new SimpleForm();

            JasperDesign jd = GenerateJasperReport.getJasperReport(template);

            // The placeholder appears only when the design is missing or declares no parameters at
            // all; a design whose parameters are all non-interactive gets a form with no controls.
            if (jd == null || jd.getParametersList().size() <= 0) {
                sf.append("- no configuration -", new SBPanel());
            } else {
                // The raw cast adapts the untyped parameter list to JRDesignParameter.
                for (JRDesignParameter p : (List<JRDesignParameter>) (List) jd.getParametersList()) {
                    // only add interactive params
                    if (p.getPropertiesMap().containsProperty(JasperReportEngine.INTERACTIVE_PROPERTY)) {
                        // use explicit labels if present
                        String label;
                        if (p.getPropertiesMap().containsProperty("label")) {
                            label = p.getPropertiesMap().getProperty("label");
                        } else {
                            label = p.getName();
                        }
                        // Integer parameters are edited and stored as Long values; parameters of
                        // any class other than these three get no control.
                        if (p.getValueClassName().equals(Boolean.class.getName())) {
                            createBooleanCheckBox(settings, sf, p, label);
                        }
                        if (p.getValueClassName().equals(Integer.class.getName())) {
                            createLongField(settings, sf, p, label);
                        }
                        if (p.getValueClassName().equals(String.class.getName())) {
                            createStringField(settings, sf, p, label);
                        }
                    }
                }
            }

            // The help link is added below the form in every case, placeholder or not.
            JLabel learnMoreLabel = UISupport.createLabelLink("/testing/reports/existing/about.html",
                    String.format(JasperReportEngine.messages.get("GeneratableReport.Form.LearnAbout"),
                            JasperReportEngine.messages.get("JasperReportEngine.For.HelpLinkName")));

            JPanel panel = sf.getPanel();
            UISupport.setFocusLineBorder(learnMoreLabel);
            return UISupport.createPanelWithLearnAboutLink(panel, learnMoreLabel);
        }

        private void createStringField(Settings settings, SimpleForm sf, JRDesignParameter p, String label) {
            String defaultValue = null;
            // we use the converted label name always
            String property = "soapui.report." + label.toLowerCase().replace(" ", "");
            if (p.getDefaultValueExpression() != null && p.getDefaultValueExpression().getText() != null) {
                defaultValue = p.getDefaultValueExpression().getText().trim();
                // strip quotes for String types, the jrxml spec uses double quoted Strings for default values, look at the source of the jrxml for more details
                if (defaultValue.endsWith("\"") && defaultValue.startsWith("\"")) {
                    defaultValue = defaultValue.substring(1, defaultValue.length() - 1);
                }

                // Settings receive the template default only when one exists; later edits in the
                // control replace it.
                settings.setString(p.getName(), defaultValue);
            }
            // a matching system property overrides the default value
            if (System.getProperties().containsKey(property)) {
                defaultValue = System.getProperty(property);
            }

            if (p.getPropertiesMap().containsProperty(JasperReportEngine.OPTIONS_PROPERTY)) {
                // if we have options
                String options = p.getPropertiesMap().getProperty(JasperReportEngine.OPTIONS_PROPERTY);
                // Options are split on commas without trimming, so a space after a comma becomes
                // part of the choice text.
                String[] optionsList = options.split(",");
                createComboBox(settings, sf, p, label, optionsList);
            } else {
                JTextField textField = sf.appendTextField(label, p.getDescription());
                // With no default and no matching system property the field starts empty.
                textField.setText(defaultValue);
                textField.addKeyListener(new SetReportSettings(settings, p));
                // A field whose dependencies fail is shown but disabled, so its setting keeps
                // whatever was stored before.
                textField.setEnabled(checkDependencies(p, report));
            }
        }

        /**
         * Pre-selects the stored setting when it is non-empty, then writes the box's current
         * selection back to Settings, so a value is stored even if the user never touches the box.
         * Example: options "PDF,HTML" with nothing stored leaves the item the box shows, and that
         * item's text is stored.
         */
        private void createComboBox(Settings settings, SimpleForm sf, JRDesignParameter p, String label, Object[] optionsList) {
            JComboBox comboBox = sf.appendComboBox(label, optionsList, p.getDescription());
            if (!"".equals(settings.getString(p.getName(), ""))) {
                comboBox.setSelectedItem(settings.getString(p.getName(), ""));
            }
            // Stored as a string even for Long options, because the value comes from the item's
            // toString.
            settings.setString(p.getName(), comboBox.getSelectedItem().toString());
            comboBox.addActionListener(new SetReportSettings(settings, p));
            comboBox.setEnabled(checkDependencies(p, report));
        }

        private void createLongField(Settings settings, SimpleForm sf, JRDesignParameter p, String label) {
            Long defaultValue = null;
            // we use the converted label name always
            String property = "soapui.report." + label.toLowerCase().replace(" ", "");
            if (p.getDefaultValueExpression() != null && p.getDefaultValueExpression().getText() != null) {
                // The expression text must be a plain decimal number, or NumberFormatException
                // leaves this method and the whole form is not built.
                defaultValue = Long.valueOf(p.getDefaultValueExpression().getText());
                settings.setLong(p.getName(), defaultValue);
            }
            if (System.getProperties().containsKey(property)) {
                defaultValue = Long.valueOf(System.getProperty(property));
            }

            if (p.getPropertiesMap().containsProperty(JasperReportEngine.OPTIONS_PROPERTY)) {
                // if we have options
                String options = p.getPropertiesMap().getProperty(JasperReportEngine.OPTIONS_PROPERTY);
                String[] optionArrayString = options.split(",");
                // Options are trimmed before parsing, so "5, 10, 20" gives 5, 10 and 20; a
                // non-numeric option throws NumberFormatException.
                Long[] optionArrayLong = toLongArray(optionArrayString);
                createComboBox(settings, sf, p, label, optionArrayLong);
            } else {
                JTextField textField = sf.appendTextField(label, p.getDescription());
                textField.setText(defaultValue.toString());
                textField.addKeyListener(new SetReportSettings(settings, p));
                textField.setEnabled(checkDependencies(p, report));
            }
        }

        private Long[] toLongArray(String[] names) {
            Long array[] = new Long[names.length];
            for (int index = 0; index < names.length; index++) {
                array[index] = Long.valueOf(names[index].trim());
            }
            return array;
        }

        private void createBooleanCheckBox(Settings settings, SimpleForm sf, JRDesignParameter p, String label) {
            boolean defaultValue = false;
            // we use the converted label name always
            String property = "soapui.report." + label.toLowerCase().replace(" ", "");
            if (p.getDefaultValueExpression() != null && p.getDefaultValueExpression().getText() != null) {
                // Boolean.valueOf yields true only for "true" in any letter case; any other text,
                // such as "yes", gives false.
                defaultValue = Boolean.valueOf(p.getDefaultValueExpression().getText());
                settings.setBoolean(p.getName(), defaultValue);
            }
            if (System.getProperties().containsKey(property)) {
                defaultValue = Boolean.valueOf(System.getProperty(property));
            }

            boolean enabled = checkDependencies(p, report);

            // The box starts ticked only when the default is true and the dependencies pass, so a
            // blocked option is shown unticked and disabled while Settings still hold the template
            // default set above.
            JCheckBox checkBox = sf.appendLeadingCheckBox(label, label, defaultValue && enabled);
            checkBox.setToolTipText(p.getDescription());
            checkBox.addItemListener(new SetReportSettings(settings, p));
            checkBox.setEnabled(enabled);
        }
    }

    /**
     * One listener class serves all three control kinds. Combo boxes use actionPerformed,
     * checkboxes use itemStateChanged and text fields use keyTyped, and each writes the new value
     * under the parameter's name.
     */
    private static class SetReportSettings extends KeyAdapter implements ActionListener, ItemListener {
        private Settings settings;
        private JRDesignParameter parameter;

        public SetReportSettings(Settings settings, JRDesignParameter parameter) {
            this.settings = settings;
            this.parameter = parameter;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Stores the selection's text, so Long options are saved as strings here, while typed
            // Integer values are saved as Long.
            settings.setString(parameter.getName(), ((JComboBox) e.getSource()).getSelectedItem().toString());
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            settings.setBoolean(parameter.getName(), ((JCheckBox) e.getSource()).isSelected());
        }

        @Override
        public void keyTyped(KeyEvent e) {
            // keyTyped fires before the character is inserted, so the value is built as the
            // current text followed by the typed character.
            JTextField tf = (JTextField) e.getSource();
            if (parameter.getValueClassName().equals(Integer.class.getName())) {
                try {
                    // Example: text "12" and key 'a' give "12a", which fails to parse; the error
                    // is shown and the event consumed, so the character never reaches the field.
                    Long value = Long.valueOf(tf.getText() + e.getKeyChar());
                    settings.setLong(parameter.getName(), value);
                } catch (NumberFormatException ex) {
                    UISupport.showErrorMessage("Numbers only");
                    e.consume();
                }
            } else {
                settings.setString(parameter.getName(), tf.getText() + e.getKeyChar());
            }
        }
    }
}
