package com.eviware.soapui.tools;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.workspace.Workspace;
import com.welvitro.ready.core.ApplicationEnvironment;

/**
 * Queries over the contents of the current workspace.
 */
public class WorkspaceUtils {
    /**
     * Test step type of an AMF request step, as stored in the project file.
     */
    public static final String AMF_REQUEST_TYPE = "amfrequest";

    private static final WorkspaceUtils instance = new WorkspaceUtils();

    private WorkspaceUtils() {
    }

    public static WorkspaceUtils getInstance() {
        return instance;
    }

    /**
     * True when any open project of the current workspace holds an AMF request test step.
     * Closed projects are not loaded, so their steps are not counted.
     */
    public boolean isContainsAmfTestSteps() {
        Workspace workspace = ApplicationEnvironment.getWorkspace();
        if (workspace == null) {
            return false;
        }
        for (Project project : workspace.getProjectList()) {
            if (project.isOpen() && containsTestStepOfType(project, AMF_REQUEST_TYPE)) {
                return true;
            }
        }
        return false;
    }

    private boolean containsTestStepOfType(Project project, String type) {
        for (TestSuite testSuite : project.getTestSuiteList()) {
            for (TestCase testCase : testSuite.getTestCaseList()) {
                for (TestStep testStep : testCase.getTestStepList()) {
                    if (testStep instanceof WsdlTestStep wsdlTestStep && type.equals(wsdlTestStep.getType())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
