/*
 * Decides whether a test case, suite or project must be kept from running because the SERVICE_V
 * module is disabled, and lets the user react. initializeModuleState reads the preference once
 * into a static flag. It must run before blockedByServiceVConfig, or the flag stays false and
 * nothing is blocked. While the flag is set, any item with dependent steps is logged and blocked.
 * The user is asked either to restart, if the preference was enabled since it was read, or to
 * enable the module and then restart.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.preferences.UserPreferences;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.messages.RestartRequestedMessage;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceVDependencyChecker {

    private static final Logger logger = LoggerFactory.getLogger(WsdlTestCase.class);

    private static final UserPreferences userPreferences = new UserPreferences();
    /**
     * Written only by initializeModuleState and not updated by enableModule below. It therefore
     * stays true after the user enables the module, until it is read again.
     */
    private static boolean serviceVDisabled;

    /**
     * SLF4J fills the two {} placeholders with the item name and the count of dependent steps.
     */
    private static final String DISABLED_TOOL_WARNING = "Couldn't run '{}' because {} test steps in it were dependent on " + ModuleType.SERVICE_V + " tool, which is disabled.";

    private static final String ACTION_TITLE = "Enable " + ModuleType.SERVICE_V;
    private static final String RESTART_DIALOG_TITLE = "Restart " + ReadyApiCoreModule.READY_API_NAME;
    private static final String RESTART_DIALOG_QUESTION = "The "+ModuleType.SERVICE_V+" tool was enabled, but a restart is required for the changes to take effect.\n"+
        "Do you want to restart now?";
    private static final String ENABLE_DIALOG_QUESTION = "The test cannot be run unless " + ModuleType.SERVICE_V + " tool is enabled.\n"+
        "Do you want to enable " + ModuleType.SERVICE_V + "?";


    public static void initializeModuleState() {
        serviceVDisabled = !userPreferences.isModuleEnabled(ModuleType.SERVICE_V.getId());
    }

    public static boolean blockedByServiceVConfig(ModelItem runnableItem) {
        if(serviceVDisabled) {
            List<TestStep> testSteps = getDependentTestSteps(runnableItem);
            if(!testSteps.isEmpty()) {
                logger.info(DISABLED_TOOL_WARNING, runnableItem.getName(), testSteps.size());
                // The live preference can differ from the cached flag. For example, an earlier
                // "yes" to the enable dialog sets it, so later blocked runs only offer the
                // restart.
                if(userPreferences.isModuleEnabled(ModuleType.SERVICE_V.getId())) {
                    boolean shouldRestart = UISupport.confirm(RESTART_DIALOG_QUESTION, RESTART_DIALOG_TITLE);
                    if(shouldRestart) {
                        EventBus.getEventBus().post(new RestartRequestedMessage(ACTION_TITLE));
                    }
                } else {
                    boolean shouldEnable = UISupport.confirm(ENABLE_DIALOG_QUESTION, ACTION_TITLE);
                    if (shouldEnable) {
                        userPreferences.enableModule(ModuleType.SERVICE_V.getId());
                        UISupport.promptForRestart(ACTION_TITLE);
                    }
                }
                // Returns true whatever the user answers, because the cached flag is unchanged
                // until it is read again.
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on runtime type: a case gives its own steps, a suite joins the steps of its
     * cases, and a project joins the steps of its suites.
     */
    private static List<TestStep> getDependentTestSteps(ModelItem modelItem) {
        if (modelItem instanceof WsdlTestCase) {
            WsdlTestCase testCase = (WsdlTestCase) modelItem;
            return testCase.getServiceVDependentTestSteps();
        } else if (modelItem instanceof WsdlTestSuite) {
            WsdlTestSuite testSuite = (WsdlTestSuite) modelItem;
            return getDependentTestStepsInSuite(testSuite);
        } else if (modelItem instanceof WsdlProject) {
            WsdlProject project = (WsdlProject) modelItem;
            // A project whose two suites hold 2 and 3 dependent steps yields a list of 5.
            // Duplicates are not removed.
            List<TestStep> dependentSteps = new ArrayList<TestStep>();
            for (WsdlTestSuite suite : project.getTestSuiteList()) {
                dependentSteps.addAll(getDependentTestStepsInSuite(suite));
            }
            return dependentSteps;
        } else {
            // Thrown for any other ModelItem. It reaches callers of blockedByServiceVConfig only
            // while the disabled flag is set.
            throw new IllegalArgumentException("Can't get dependent test steps from Model item " + modelItem.getName());
        }
    }

    private static List<TestStep> getDependentTestStepsInSuite(WsdlTestSuite suite) {
        List<TestStep> dependentSteps = new ArrayList<TestStep>();
        for (WsdlTestCase testCase : suite.getTestCaseList()) {
            dependentSteps.addAll(testCase.getServiceVDependentTestSteps());
        }
        return dependentSteps;
    }
}
