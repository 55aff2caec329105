/*
 * Static helpers over SoapUI projects. They build the key/value parameter list for a project
 * import analytics event, count REST test steps that share a REST method with a given step, and
 * compare two project configurations by id. The event values come from the project's size, its
 * config's updated flag, and whether its load and save scripts have content.
 */
package com.welvitro.ready.util;

import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProjectUtils {


    /**
     * Format template filled with "first" or "second" to say which argument was null.
     */
    private static final String CONFIG_MUST_NOT_BE_NULL = "The %s project configuration must not be null.";
    public static final String PROJECT_SIZE_ANALYTICS_PARAMETER = "ProjectSize";
    public static final String TYPE_ANALYTICS_PARAMETER = "Type";
    public static final String PROJECT_TYPE_ANALYTICS_PARAMETER = "ImportedProjectType";
    public static final String IS_PROFESSIONAL_ANALYTICS_PARAMETER = "OSorPRO";
    public static final String LOAD_SCRIPT_EXISTS_PARAMETER = "LoadScriptExists";
    public static final String SAVE_SCRIPT_EXISTS_PARAMETER = "SaveScriptExists";

    public static boolean isProProject(WsdlProject project){
        // A project counts as PRO exactly when its config has the updated element set.
        return project.getConfig().isSetUpdated();
    }

    /**
     * Returns a flat array of alternating names and values: 8 entries without a type and 12 with
     * one.
     */
    public static String[] getParamsForProjectImportEvent(WsdlProject project, String type){
        List<String> params = new ArrayList<>();
        Collections.addAll(params, PROJECT_SIZE_ANALYTICS_PARAMETER, getProjectSize(project),
                IS_PROFESSIONAL_ANALYTICS_PARAMETER, getProOrOS(project),
                LOAD_SCRIPT_EXISTS_PARAMETER, Boolean.toString(loadScriptExists(project)),
                SAVE_SCRIPT_EXISTS_PARAMETER, Boolean.toString(saveScriptExists(project)));
        if (StringUtils.hasContent(type)){
            // The same type value is recorded under two parameter names.
            Collections.addAll(params, TYPE_ANALYTICS_PARAMETER, type, PROJECT_TYPE_ANALYTICS_PARAMETER, type);
        }
        return params.toArray(new String[0]);
    }

    private static String getProjectSize(WsdlProject project){
        // Integer division truncates, so a size of 2047 becomes "1 KB" and anything under 1024
        // becomes "0 KB".
        return Long.toString(project.getSize() / 1024) + " KB";
    }

    private static String getProOrOS(WsdlProject project){
        return isProProject(project) ? "PRO" : "OS";
    }

    public static int countSameRequestsInProject(RestTestRequestStep targetRequest){
        // Walks three parents up, from step to test case to suite to project; any other kind of
        // owner yields 0.
        ModelItem project =  targetRequest.getParent().getParent().getParent();
        if (project instanceof WsdlProject wsdlProject) {
            // Scans every REST request step in all suites and test cases, including the target
            // itself when it appears there; the long count is narrowed to int.
            return (int) wsdlProject.getTestSuiteList().stream()
                    .flatMap(suite -> suite.getTestCaseList().stream())
                    .flatMap(testCase -> testCase.getTestStepList().stream())
                    .filter(step -> step instanceof RestTestRequestStep)
                    .map(RestTestRequestStep.class::cast)
                    .filter(step -> checkEqualRequests(targetRequest, step)).count();
        } else{
            return 0;
        }
    };

    private static boolean checkEqualRequests(RestTestRequestStep initialTestStep, RestTestRequestStep testStepForChecking) {
        // Compares the REST method references by identity, so two steps match only when they point
        // at the same method object.
        if (initialTestStep.getRestMethod() == testStepForChecking.getRestMethod()){
            return true;
        }
        return false;
    }

    private static boolean loadScriptExists(WsdlProject project){
        return StringUtils.hasContent(project.getAfterLoadScript());
    }

    private static boolean saveScriptExists(WsdlProject project){
        return StringUtils.hasContent(project.getBeforeSaveScript());
    }

    public static boolean areSameProjects(ProjectConfig projectConfig1, ProjectConfig projectConfig2){
        if (projectConfig1 == null)
        {
            throw new IllegalArgumentException(String.format(CONFIG_MUST_NOT_BE_NULL, "first"));
        }
        if (projectConfig2 == null)
        {
            throw new IllegalArgumentException(String.format(CONFIG_MUST_NOT_BE_NULL, "second"));
        }
        // Once null configs have been rejected, the two ids are compared with sameString.
        return StringUtils.sameString(projectConfig1.getId(), projectConfig2.getId());
    }


}
