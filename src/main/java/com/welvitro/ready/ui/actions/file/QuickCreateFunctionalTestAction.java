/*
 * Starts the quick-create functional test flow. It shows a chooser with options to start from an
 * API definition or from an endpoint URL, plus a third option for an existing API when an enabled
 * project with interfaces exists. It then builds the wizard for the chosen option. The option
 * titles come from the message bundle and also serve as the wizard type keys, so makeWizardPanels
 * matches the chooser's selected title against them. A second getWizardDialog overload takes
 * inspection data, so the endpoint-URL wizard can start from given URLs and methods.
 */
package com.welvitro.ready.ui.actions.file;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.readydialog.wizardpanels.AssertionsPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.DefinitionTestCaseGeneratorPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.ExistingAPIGeneratorPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.ExistingAPIPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.RestTestCaseGeneratorPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.SelectProjectPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.SpecifyEndpointPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.URISetupPanel;
import com.welvitro.analytics.AnalyticsManager;
import com.welvitro.analytics.impl.events.wowwizard.functional.CreateFromDefinitionEvent;
import com.welvitro.analytics.impl.events.wowwizard.functional.CreateFromEndpointEvent;
import com.welvitro.analytics.impl.events.wowwizard.functional.CreateFromExistingEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.ImportDefinitionPanel;
import com.welvitro.ready.ui.QuickStartDialog;
import com.welvitro.ready.ui.QuickStartOption;
import com.welvitro.ready.ui.WizardDialog;
import com.welvitro.ready.ui.WizardStepPanel;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

public class QuickCreateFunctionalTestAction extends AbstractQuickStartAction {

    private static final MessageSupport messages = MessageSupport.getMessages(QuickCreateFunctionalTestAction.class);

    /**
     * These strings are both the card titles and the keys compared with equals in
     * makeWizardPanels, so changing a message changes both.
     */
    public static final String DEFINITION_OPTION = messages.get("QuickCreateFunctionalTestAction.Definitions");
    public static final String REST_URL_OPTION = messages.get("QuickCreateFunctionalTestAction.URL");
    public static final String EXISTING_API = messages.get("QuickCreateFunctionalTestAction.ExistingAPI");


    public QuickCreateFunctionalTestAction() {
        this(messages.get("QuickCreateFunctionalTestAction.Caption"));
    }

    public QuickCreateFunctionalTestAction(String caption) {
        super(caption, "/functional_test_icon.svg");
    }

    @Override
    protected void sendAnalytics() {
        Analytics.trackAction(AnalyticsManager.Category.ACTION,
                ReadyApiActions.START_QUICK_NEW_FUNCTIONAL_TEST_WIZARD);
    }

    @Override
    protected QuickStartDialog getQuickStartDialog() {
        ImageIcon definitionIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/quick-start-api-definition.svg"));
        ImageIcon endpointIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/quick-start-endpoint.svg"));
        ImageIcon projectIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/quick-start-readyapi-project.svg"));

        // The existing-API option is offered only when at least one enabled project has an
        // interface; otherwise only two options appear.
        List<QuickStartOption> quickStartOptions = hasProjectsWithAPI() ? Arrays.asList(
                new QuickStartOption(DEFINITION_OPTION, messages.get("QuickCreateFunctionalTestAction.Definitions.Description"), definitionIcon),
                new QuickStartOption(REST_URL_OPTION, messages.get("QuickCreateFunctionalTestAction.URL.Description"), endpointIcon),
                new QuickStartOption(EXISTING_API, messages.get("QuickCreateFunctionalTestAction.ExistingAPI.Description"), projectIcon)) :
                Arrays.asList(
                        new QuickStartOption(DEFINITION_OPTION, messages.get("QuickCreateFunctionalTestAction.Definitions.Description"), definitionIcon),
                        new QuickStartOption(REST_URL_OPTION, messages.get("QuickCreateFunctionalTestAction.URL.Description"), endpointIcon));

        QuickStartDialog quickStartDialog = new QuickStartDialog("New Functional Test", quickStartOptions,
                "Learn about creating a test", "/soapui/tutorial/your-first-test/create-project.html",
                messages.get("QuickCreateFunctionalTestAction.Wizard.Description"));
        quickStartDialog.pack();
        return quickStartDialog;
    }

    @Override
    public WizardDialog getWizardDialog(String wizardType) {
        // Normal menu use passes no inspection data, so the endpoint branch asks for a URI.
        return getWizardDialog(wizardType, null);
    }

    public WizardDialog getWizardDialog(String wizardType, Map<String, Object> inspectionData) {
        var wizardSize = new Dimension(PREFERRED_CONTENT_WIDTH, PREFERRED_CONTENT_HEIGHT);
        // The option title followed by a suffix from the bundle, so each wizard type gets its own
        // title.
        var dialogTitle = String.format("%s %s", wizardType, messages.get("QuickCreateFunctionalTestAction.Wizard.TitleSuffix"));
        WizardDialog wizardDialog = new WizardDialog("New Functional Test",
                dialogTitle, wizardSize,
                makeWizardPanels(wizardType, inspectionData),
                "Learn about creating a test", "/soapui/tutorial/your-first-test/create-project.html", inspectionData);

        wizardDialog.setFinishButtonText("Create test");
        return wizardDialog;
    }

    /**
     * True only when the map exists and has the key "InspectionData"; the value of that key is
     * never read.
     */
    private boolean calledFromInspectionPage(Map<String, Object> inspectionData) {
        if (inspectionData != null && inspectionData.containsKey("InspectionData")) {
            return true;
        }

        return false;
    }

    /**
     * Picks the wizard steps for the option title and records an analytics event for it. An
     * unknown title throws an Error.
     */
    private List<WizardStepPanel> makeWizardPanels(String wizardType, Map<String, Object> inspectionData) {
        boolean calledFromInspectionPage = calledFromInspectionPage(inspectionData);
        if (DEFINITION_OPTION.equals(wizardType)) {
            com.welvitro.analytics.Analytics.getAnalyticsManager().trackEvent(new CreateFromDefinitionEvent());
            return Arrays.asList(new ImportDefinitionPanel(ModuleType.SOAPUI_NG), // Import API definition
                    new SpecifyEndpointPanel(), // Specify Endpoint
                    new SelectProjectPanel(wizardType), // Select Project
                    new AssertionsPanel(wizardType), // Add Assertions
                    new DefinitionTestCaseGeneratorPanel()); // Generator
        }
        if (REST_URL_OPTION.equals(wizardType)) {
            if (calledFromInspectionPage) {
                // The URLs and Methods entries are cast without checks, and the analytics call
                // below reads index 0 of each, so both must be non-empty lists.
                List<String> urls = ((List<String>) inspectionData.get("URLs"));
                List<RestRequestInterface.HttpMethod> methods = (List<RestRequestInterface.HttpMethod>) inspectionData.get("Methods");

                Analytics.trackAction(ReadyApiActions.EXPLORE_API_CREATE_TEST,
                        "HTTPMethod", methods.get(0).name(), "Endpoint", urls.get(0));

                // The project-selection step appears only when an enabled project exists.
                if (hasProjects()) {
                    return Arrays.asList(
                            new SelectProjectPanel(wizardType), // Select Project
                            new AssertionsPanel(wizardType), // Add Assertions
                            new RestTestCaseGeneratorPanel()); // Generator
                }

                return Arrays.asList(
                        new AssertionsPanel(wizardType), // Add Assertions
                        new RestTestCaseGeneratorPanel()); // Generator

            }
            com.welvitro.analytics.Analytics.getAnalyticsManager().trackEvent(new CreateFromEndpointEvent());
            return Arrays.asList(new URISetupPanel(ModuleType.SOAPUI_NG), // Set up endpoint URI
                    new SelectProjectPanel(wizardType), // Select Project
                    new AssertionsPanel(wizardType), // Add Assertions
                    new RestTestCaseGeneratorPanel()); // Generator
        }
        if (EXISTING_API.equals(wizardType)) {
            com.welvitro.analytics.Analytics.getAnalyticsManager().trackEvent(new CreateFromExistingEvent());
            return Arrays.asList(new ExistingAPIPanel(), new ExistingAPIGeneratorPanel());
        }
        // Error is used rather than an exception, so ordinary catch blocks for Exception will not
        // swallow an unknown option.
        throw new Error(String.format(messages.get("QuickCreateFunctionalTestAction.Error.UnknownOption"), wizardType));
    }

    private boolean hasProjectsWithAPI() {
        // A project counts only when it is enabled and its interface list is not empty.
        return ApplicationEnvironment.getWorkspace().getProjectList().stream()
                .anyMatch(project -> !project.isDisabled() && !project.getInterfaceList().isEmpty());
    }

    private boolean hasProjects() {
        // Counts any enabled project, even one with no interfaces.
        return ApplicationEnvironment.getWorkspace().getProjectList().stream()
                .anyMatch(project -> !project.isDisabled());
    }
}
