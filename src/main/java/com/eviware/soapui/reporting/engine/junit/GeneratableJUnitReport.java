/*
 * Adapts a JUnit sub-report to the generic report interface. It offers a lazily built Swing form
 * for choosing the page style, the target folder and the Modify flag, stores those choices in
 * Settings under class-scoped keys, and passes them with the sub-report's collector to
 * JUnitReportEngine.createReport. Once the form is built, it decides the values at generation
 * time, because its values are copied into the settings before they are read.
 */
package com.eviware.soapui.reporting.engine.junit;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.XForm;
import com.eviware.x.form.support.XFormRadioGroup;
import com.eviware.x.impl.swing.SwingXFormImpl;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public class GeneratableJUnitReport implements GeneratableReport {

    private static final MessageSupport messages = MessageSupport.getMessages(GeneratableReport.class);
    /**
     * Keys are prefixed with the simple class name, giving "GeneratableJUnitReport@Style",
     * "GeneratableJUnitReport@Folder" and "GeneratableJUnitReport@Modify".
     */
    private static final String styleSettingKey = GeneratableJUnitReport.class.getSimpleName() + "@Style";
    private static final String folderSettingKey = GeneratableJUnitReport.class.getSimpleName() + "@Folder";
    private static final String modifySettingKey = GeneratableJUnitReport.class.getSimpleName() + "@Modify";

    private JUnitSubReport junitReport;
    private ModelItem modelItem;

    private SwingXFormImpl configForm;

    public GeneratableJUnitReport(JUnitSubReport junitReport, ModelItem modelItem) {
        this.junitReport = junitReport;
        this.modelItem = modelItem;
    }

    public String generate(Settings settings) throws Exception {
        if (configForm != null) {
            settings.setString(styleSettingKey, configForm.getComponentValue("Style"));
            settings.setString(folderSettingKey, configForm.getComponentValue("Folder"));
            // Form values overwrite whatever the settings held, including a folder passed to the
            // three-argument generate.
            settings.setString(modifySettingKey, configForm.getComponentValue("Modify"));
        }

        String style = settings.getString(styleSettingKey, "Multiple Pages");
        String folder = settings.getString(folderSettingKey, "");
        // Only the string "true", in any letter case, turns this on, and a missing value falls
        // back to "false".
        boolean modify = Boolean.parseBoolean(settings.getString(modifySettingKey, "false"));

        return JUnitReportEngine.createReport(folder, junitReport.getJUnitCollector(), modelItem, style, modify);
    }

    public String toString() {
        return getName();
    }

    public void release() {
        junitReport = null;
        modelItem = null;
    }

    /**
     * The requested formats are ignored and exactly one report path is returned; a blank or null
     * folder keeps the stored one.
     */
    public String[] generate(Settings settings, String[] formats, String folder) throws Exception {
        if (StringUtils.isNotBlank(folder)) {
            settings.setString(folderSettingKey, folder);
        }

        return new String[]{generate(settings)};
    }

    public String getName() {
        return messages.get("GeneratableJUnitReport.Name");
    }

    public JComponent getConfigurationComponent(Settings values) {
        if (configForm == null) {
            configForm = new SwingXFormImpl("Config", new FormLayout("0px, left:pref, 5px, fill:default:grow"));
            configForm.addComponent("Style", new XFormRadioGroup(new String[]{"Single Page (Print)", "Multiple Pages"}));
            configForm.addTextField("Folder", "Where to create report", XForm.FieldType.FOLDER);
            configForm.addCheckBox("Modify", "Include passed test steps");
        }

        // The form is built only once, but Style and Folder are reloaded from the given settings
        // on every call, while the Modify box keeps its current state.
        configForm.setComponentValue("Style", values.getString(styleSettingKey, "Multiple Pages"));
        configForm.setComponentValue("Folder", values.getString(folderSettingKey, ""));

        JLabel learnMoreLabel = UISupport.createLabelLink("/testing/reports/existing/html.html",
                String.format(messages.get("GeneratableReport.Form.LearnAbout"), getName()));

        JPanel panel = configForm.getPanel();
        UISupport.setFocusLineBorder(learnMoreLabel);

        return UISupport.createPanelWithLearnAboutLink(panel, learnMoreLabel);
    }
}
