/*
 * Runs the project-level "Map to Zephyr" action, which lets a user tie a project and its test
 * cases to Zephyr tests. It first checks the license, then checks the Zephyr REST settings, and
 * gives the user one trip to the preferences page if those settings are missing or invalid. After
 * that it shows a dialog with a source panel above a test-case mapping panel. The two panels are
 * created together in buildContent, and the source panel is given the mapping panel. On OK the
 * source selection is validated, then the source and the mappings are saved, and a notification
 * event and an analytics event are sent.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.zephyr.ProjectMappingNotificationMessage;
import com.eviware.soapui.plugins.zephyr.RestClient;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.editor.project.SaveZephyrConfiguration;
import com.welvitro.ready.core.EventBus;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

@ActionConfiguration(targetType = WsdlProjectPro.class)
public class ProjectZephyrConfigurationAction extends AbstractSoapUIAction<WsdlProjectPro> {

    private static final MessageSupport messages = MessageSupport.getMessages(ProjectZephyrConfigurationAction.class);
    /**
     * Assigned again on each perform and each dialog build, so it holds only the most recent
     * client and panels.
     */
    private RestClient restClient;
    private ZephyrSourcePanel sourcePanel;
    private TestCasesToZephyrMapPanel testCasesPanel;

    /**
     * Callback through which a chosen Zephyr project, version and cycle reach the mapping panel,
     * which implements it.
     */
    interface ZephyrParametersUpdater {
        void setZephyrParameters(String projectZephyrId, String versionId, String zephyrCycleId);
    }

    public ProjectZephyrConfigurationAction() {
        super("Map to Zephyr", "Sets project level Zephyr configurations");
    }

    @Override
    public void perform(WsdlProjectPro project, Object o) {
        // The license check comes before any use of the REST client, so an unlicensed user never
        // reaches the settings checks.
        if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
            UISupport.showErrorMessage("No valid license is available for this feature!");
            return;
        }
        restClient = RestClient.getInstance();
        // Both flags are read once here, and the first error message depends on which one failed.
        boolean configured = restClient.isConfigured();
        boolean validConfiguration = restClient.isValidConfiguration();

        if (!configured || !validConfiguration){
            if(!configured){
                UISupport.showErrorMessage(messages.get("ProjectZephyrConfigurationAction.ErrorMessage.SettingsAreNotConfigured"));
            }else {
                UISupport.showErrorMessage(messages.get("ProjectZephyrConfigurationAction.ErrorMessage.SettingsAreNotValid"));
            }
            // The return value of the preferences page is ignored. The client's state is read
            // again afterwards, so a fix made there is used, and a setting still wrong ends the
            // action with a second message.
            openZephyrPreferences();
            if (!restClient.isConfigured()) {
                UISupport.showErrorMessage(messages.get("ProjectZephyrConfigurationAction.ErrorMessage.SettingsAreNotConfigured"));
                return;
            }
            if (!restClient.isValidConfiguration()) {
                UISupport.showErrorMessage(messages.get("ProjectZephyrConfigurationAction.ErrorMessage.SettingsAreNotValid"));
                return;
            }
        }

        showConfigurationDialog(project);
    }

    private boolean openZephyrPreferences() {
        return SoapUIPreferencesAction.getInstance().show("Zephyr Squad");
    }

    private void showConfigurationDialog(WsdlProjectPro project) {

        String optionsTitle = messages.get("ProjectZephyrConfigurationAction.Dialog.Name");
        // The dialog description is a format string that takes the project name.
        String description =  String.format(messages.get("ProjectZephyrConfigurationAction.Dialog.Description"),project.getName());

        SimpleDialog mappingDialog = new SimpleDialog(optionsTitle, description, "/en/integrations/zephyr-squad-integration.html") {
            @Override
            protected Component buildContent() {
                JPanel panel = new SBPanel();
                panel.setLayout(new BorderLayout());

                // The mapping panel must exist first because the source panel's constructor takes
                // it.
                testCasesPanel = new TestCasesToZephyrMapPanel(project);
                sourcePanel = new ZephyrSourcePanel(project, testCasesPanel);

                panel.add(sourcePanel, BorderLayout.NORTH);
                panel.add(testCasesPanel, BorderLayout.CENTER);

                // The same size is used as both preferred and minimum, so the dialog cannot shrink
                // below 720x480.
                this.setPreferredSize(new Dimension(720, 480));
                this.setMinimumSize(new Dimension(720, 480));

                return panel;
            }

            @Override
            protected boolean handleOk() {
                // A failed validation returns false, and then nothing is saved.
                if (sourcePanel.validateSelection()) {
                    // The source is saved before the mappings. The event is posted only after both
                    // saves, so isMappedToZephyr reports the state that was just saved.
                    sourcePanel.saveSelection();
                    testCasesPanel.saveMappings();

                    EventBus.getEventBus().post(new ProjectMappingNotificationMessage(project.isMappedToZephyr(), project.getId()));
                    // The count covers every combo box whose selection is a ZephyrTestItem.
                    Analytics.getAnalyticsManager().trackEvent(new SaveZephyrConfiguration(testCasesPanel.getMappedTestCaseCount()));
                    return true;
                }
                return false;
            }
        };

        mappingDialog.setVisible(true);
    }
}
