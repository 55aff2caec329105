/*
 * Runs an external Windows test-runner executable as a test step and turns its exit code into a
 * pass or fail result. The settings live in plain fields: loadConfig and saveConfig copy them to
 * and from the step's XML config, and the constructor registers each one as a bean property. Every
 * setter writes the whole config back before it notifies listeners. run() checks the licence, the
 * OS, the runner path, the suite file and the timeout, in that order. It then builds an argument
 * list from the run mode, expands property expressions in every argument, launches the process and
 * maps its exit code, or a leftover error log, to a status. The list of installed runners is
 * static, so all instances share it, and each constructor refreshes it.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.TestStepBeanProperty;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.eviware.soapui.tools.TestCompleteIntegrationUtil;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/** SoapUI TestStep for integration with TestComplete */

public class TCIntegrationTestStep extends WsdlTestStepWithProperties implements PropertyExpansionContainer {
    public static final String ICON_NAME = "/tc_i_step.svg";

    /**
     * Values accepted for runMode and matched by the switch in run(). Any other non-empty value
     * matches no case, so only the suite file is passed, as in SUITE.
     */
    public static final String SELECT_CODE_SUITE = "SUITE";
    public static final String SELECT_CODE_PROJECT = "PROJECT";
    public static final String SELECT_CODE_KEYWORD_TEST = "TEST";
    public static final String SELECT_CODE_UNIT = "UNIT";
    public static final String SELECT_CODE_OTHER = "OTHER";

    /**
     * Command-line switches for the runner. Those ending in ':' are joined directly to their
     * value, for example "/Timeout:" with "60" gives "/Timeout:60". The others stand alone.
     */
    public static final String TC_KEY_EXIT = "/exit";
    public static final String TC_KEY_RUN = "/run";
    public static final String TC_KEY_PROJECT = "/project:";
    public static final String TC_KEY_UNIT = "/unit:";
    public static final String TC_KEY_ROUTINE = "/routine:";
    public static final String TC_KEY_TEST = "/test:";
    public static final String TC_KEY_TIMEOUT = "/Timeout:";
    public static final String TC_KEY_EXPORT_LOG = "/ExportLog:";
    public static final String TC_KEY_ERROR_LOG = "/ErrorLog:";
    public static final String TC_KEY_DO_NOT_SHOW_LOG = "/DoNotShowLog";
    public static final String TC_KEY_SILENT_MODE = "/SilentMode";
    public static final String TC_KEY_T_KEYWORD_TESTS = "/keywordtests:";

    /**
     * Each name is used three times: as the key in the step's XML config, as the bean property
     * name registered in the constructor, and as the property path passed to
     * PropertyExpansionUtils.
     */
    public static final String EXECUTION_RESULT = "executionResult";
    public static final String RESULT_DESCRIPTION = "resultDescription";
    public static final String TEST_RUNNER_PROP_NAME = "testRunner";
    public static final String TIMEOUT_PROP_NAME = "timeout";
    public static final String PROJECT_SUITE_FILE_PROP_NAME = "projectSuiteFile";
    public static final String PROJECT_NAME_PROP_NAME = "projectName";
    public static final String SCRIPT_UNIT_PROP_NAME = "scriptUnit";
    public static final String SCRIPT_ROUTINE_PROP_NAME = "scriptRoutine";
    public static final String SILENT_MODE_PROP_NAME = "silentMode";
    public static final String EXPORT_TEST_LOG_PROP_NAME = "exportTestLog";
    public static final String SILENT_MODE_LOG_PROP_NAME = "silentModeLog";
    public static final String WARNING_AS_ERROR_PROP_NAME = "warningAsError";
    public static final String SHOW_TEST_LOG_PROP_NAME = "showTestLog";
    public static final String RUN_MODE_PROP_NAME = "runMode";
    public static final String TEST_PROP_NAME = "test";
    public static final String OTHER_TEST_PROP_NAME = "otherTest";
    public static final String OTHER_ARGS_PROP_NAME = "otherArgs";

    /**
     * File name of the error log that run() passes through ErrorLog. It is placed in the
     * application data directory and deleted before each launch.
     */
    public static final String TEMPORARY_ERROR_LOG_NAME = "TestCompleteErrorLogTemp.log";

    private static final MessageSupport messages = MessageSupport.getMessages(TCIntegrationTestStep.class);

    /**
     * Exit codes the runner process can return, plus negative codes that run() sets itself when it
     * cannot launch or judge the runner. describeCode maps each one to a message through
     * resultCodes.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_WARNING = 1;
    private static final int RESULT_ERROR = 2;
    private static final int RESULT_NO_RUN = 3;
    private static final int RESULT_TIMEOUT = 4;
    private static final int RESULT_FAIL = 5;
    private static final int RESULT_RERUN = 1000;
    private static final int RESULT_NO_LICENSE = -1;
    private static final int RESULT_INTERNAL_ERROR = -5000;
    private static final int RESULT_TC_EXECUTION_ERROR = -5001;
    private static final int RESULT_OS_NOT_SUPPORTED = -5002;
    private static final int RESULT_OS_EXECUTION_ERROR = -5003;

    private String testRunner;
    private String runMode;
    private String otherTest;
    private String test;
    private String otherArgs;
    /**
     * Holds the last exit code or internal code. run() resets it to RESULT_INTERNAL_ERROR on
     * entry, so an early validation failure is described with that code.
     */
    private int executionResult = RESULT_OK;
    private String resultDescription = "";
    private String timeout;
    private String exportTestLog;
    private String silentModeLog;

    /** Path to suite/project file */
    private String projectSuiteFile;

    private String projectName;
    private String scriptUnit;
    private String scriptRoutine;

    private boolean warningAsError;
    private boolean showTestLog;
    private boolean silentMode;

    /**
     * Static and shared by all instances. Each constructor appends all twelve pairs again, so the
     * list grows with every step created. describeCode stops at the first match, so the extra
     * copies never change a description.
     */
    private static final List<resultCode> resultCodes = new ArrayList<>();

    /**
     * Installed runner entries. Each constructor overwrites this, and setTestRunner(List) replaces
     * it for every instance at once. findExecutable and enumInstalledVersions read it.
     */
    private static List<TestCompleteIntegrationUtil.TCItem> autoRunItems;

    /**
     * Order matters here. The config is loaded or seeded before the bean properties are
     * registered, so those properties read values that are already set. A new non-load-test step
     * with no config saves its unset fields: null strings and false booleans. A loaded config that
     * lacks a boolean key gets true instead.
     */
    public TCIntegrationTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, true, forLoadTest);

        resultCodes.add(new resultCode(RESULT_OK, ""));
        resultCodes.add(new resultCode(RESULT_WARNING, messages.get("TCIntegrationTestStep.resultMessages.warning")));
        resultCodes.add(new resultCode(RESULT_ERROR, messages.get("TCIntegrationTestStep.resultMessages.error")));
        resultCodes.add(new resultCode(RESULT_NO_RUN, messages.get("TCIntegrationTestStep.resultMessages.norun")));
        resultCodes.add(new resultCode(RESULT_TIMEOUT, messages.get("TCIntegrationTestStep.resultMessages.timeout")));
        resultCodes.add(new resultCode(RESULT_RERUN, messages.get("TCIntegrationTestStep.resultMessages.rerun")));
        resultCodes.add(new resultCode(RESULT_NO_LICENSE, messages.get("TCIntegrationTestStep.resultMessages.nolicense")));
        resultCodes.add(new resultCode(RESULT_INTERNAL_ERROR, messages.get("TCIntegrationTestStep.resultMessages.internalError")));
        resultCodes.add(new resultCode(RESULT_TC_EXECUTION_ERROR, messages.get("TCIntegrationTestStep.resultMessages.tcExecutionError")));
        resultCodes.add(new resultCode(RESULT_OS_EXECUTION_ERROR, messages.get("TCIntegrationTestStep.resultMessages.osExecutionError")));
        resultCodes.add(new resultCode(RESULT_OS_NOT_SUPPORTED, messages.get("TCIntegrationTestStep.resultMessages.notSupportOS")));
        resultCodes.add(new resultCode(RESULT_FAIL, messages.get("TCIntegrationTestStep.resultMessages.fail")));
        // Load-test copies skip the icon and, below, skip seeding the config.
        if (!forLoadTest) {
            setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME)));
        }

        if (config.getConfig() == null) {
            if (!forLoadTest)
                saveConfig();
        } else
            loadConfig();

        addProperty(new TestStepBeanProperty(EXECUTION_RESULT, false, this, EXECUTION_RESULT, this));
        addProperty(new TestStepBeanProperty(RESULT_DESCRIPTION, false, this, RESULT_DESCRIPTION, this));
        addProperty(new TestStepBeanProperty(TEST_RUNNER_PROP_NAME, false, this, TEST_RUNNER_PROP_NAME, this));
        addProperty(new TestStepBeanProperty(PROJECT_SUITE_FILE_PROP_NAME, false, this, PROJECT_SUITE_FILE_PROP_NAME, this));
        addProperty(new TestStepBeanProperty(RUN_MODE_PROP_NAME, false, this, RUN_MODE_PROP_NAME, this));
        addProperty(new TestStepBeanProperty(PROJECT_NAME_PROP_NAME, false, this, PROJECT_NAME_PROP_NAME, this));
        addProperty(new TestStepBeanProperty(TEST_PROP_NAME, false, this, TEST_PROP_NAME, this));
        addProperty(new TestStepBeanProperty(OTHER_ARGS_PROP_NAME, false, this, OTHER_ARGS_PROP_NAME, this));
        addProperty(new TestStepBeanProperty(SCRIPT_UNIT_PROP_NAME, false, this, SCRIPT_UNIT_PROP_NAME, this));
        addProperty(new TestStepBeanProperty(SCRIPT_ROUTINE_PROP_NAME, false, this, SCRIPT_ROUTINE_PROP_NAME, this));
        addProperty(new TestStepBeanProperty(EXPORT_TEST_LOG_PROP_NAME, false, this, EXPORT_TEST_LOG_PROP_NAME, this));
        addProperty(new TestStepBeanProperty(SILENT_MODE_PROP_NAME, false, this, SILENT_MODE_PROP_NAME, this));
        addProperty(new TestStepBeanProperty(SILENT_MODE_LOG_PROP_NAME, false, this, SILENT_MODE_LOG_PROP_NAME, this));
        addProperty(new TestStepBeanProperty(OTHER_TEST_PROP_NAME, false, this, OTHER_TEST_PROP_NAME, this));
        addProperty(new TestStepBeanProperty(TIMEOUT_PROP_NAME, false, this, TIMEOUT_PROP_NAME, this));
        addProperty(new TestStepBeanProperty(SHOW_TEST_LOG_PROP_NAME, false, this, SHOW_TEST_LOG_PROP_NAME, this));
        addProperty(new TestStepBeanProperty(WARNING_AS_ERROR_PROP_NAME, false, this, WARNING_AS_ERROR_PROP_NAME, this));

        // Refreshes the shared runner list on every construction. Other live steps therefore see
        // the new list as well.
        autoRunItems = TestCompleteIntegrationUtil.getItemsList();
    }

    /**
     * Example: run "Abc.Run.1" and ver "12.50.3" give "Abc 12". If either string has no '.',
     * indexOf returns -1 and substring throws StringIndexOutOfBoundsException. findExecutable
     * compares this key with the stored testRunner value.
     */
    private static String buildVersionKey(TestCompleteIntegrationUtil.TCItem item) {
        // key is the major part of the run name and the major part of the version
        return item.getRun().substring(0, item.getRun().indexOf('.')) + " " + item.getVer().substring(0, item.getVer().indexOf('.'));
    }

    /**
     * @return Map&lt;TCVersionKey,Version&gt; for installed TestComplete's
     */
    public static Map<String, String> enumInstalledVersions() {
        // Relies on autoRunItems having been filled by a constructor or by setTestRunner(List).
        // When two items produce the same key, the later one overwrites the version stored for it.
        Map<String, String> versions = new HashMap<>();

        for (TestCompleteIntegrationUtil.TCItem item : autoRunItems) {
            String version = buildVersionKey(item);
            versions.put(version, item.getVer());
        }

        return versions;
    }

    /**
     * Accepts only the exact canonical form of an int. "-3" passes. "0042" and "+5" parse but
     * print back as "42" and "5", so they fail. " 5" and "99999999999" throw and fail.
     */
    private static boolean isNumeric(String str) {
        try {
            int d = Integer.parseInt(str);
            String stringVal = String.valueOf(d);
            return stringVal.equals(str);
        } catch (Exception nfe) {
            return false;
        }
    }

    public boolean getSilentMode() {
        return silentMode;
    }

    /**
     * The early return on an unchanged value suppresses both the config write and both change
     * events. This differs from setRunInSilentMode, which always saves and notifies.
     */
    public void setInSilentMode(boolean value) {
        boolean oldValue = silentMode;
        if (oldValue == value) {
            return;
        }

        silentMode = value;
        saveConfig();
        notifyPropertyChanged(SILENT_MODE_PROP_NAME, oldValue, value);
        firePropertyValueChanged(SILENT_MODE_PROP_NAME, String.valueOf(oldValue), String.valueOf(value));
    }

    public boolean getShowTestLog() {
        return showTestLog;
    }

    /**
     * Same guard pattern as setInSilentMode. Both notifyPropertyChanged and
     * firePropertyValueChanged fire, so both kinds of listener hear the change.
     */
    public void setShowTestLog(boolean value) {
        boolean oldValue = showTestLog;
        if (oldValue == value) {
            return;
        }

        showTestLog = value;
        saveConfig();
        notifyPropertyChanged(SHOW_TEST_LOG_PROP_NAME, oldValue, value);
        firePropertyValueChanged(SHOW_TEST_LOG_PROP_NAME, String.valueOf(oldValue), String.valueOf(value));
    }

    public boolean getWarningAsError() {
        return warningAsError;
    }

    /**
     * Called only from the constructor when XML config exists. Missing string keys become "",
     * missing booleans become true, and a missing result becomes RESULT_OK.
     */
    private void loadConfig() {
        XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(((TestStepConfig) getConfig()).getConfig());
        timeout = reader.readString(TIMEOUT_PROP_NAME, "");
        executionResult = reader.readInt(EXECUTION_RESULT, RESULT_OK);
        resultDescription = reader.readString(RESULT_DESCRIPTION, "");
        testRunner = reader.readString(TEST_RUNNER_PROP_NAME, "");
        runMode = reader.readString(RUN_MODE_PROP_NAME, "");
        exportTestLog = reader.readString(EXPORT_TEST_LOG_PROP_NAME, "");
        silentModeLog = reader.readString(SILENT_MODE_LOG_PROP_NAME, "");
        projectSuiteFile = reader.readString(PROJECT_SUITE_FILE_PROP_NAME, "");
        projectName = reader.readString(PROJECT_NAME_PROP_NAME, "");
        scriptUnit = reader.readString(SCRIPT_UNIT_PROP_NAME, "");
        scriptRoutine = reader.readString(SCRIPT_ROUTINE_PROP_NAME, "");
        silentMode = reader.readBoolean(SILENT_MODE_PROP_NAME, true);
        showTestLog = reader.readBoolean(SHOW_TEST_LOG_PROP_NAME, true);
        warningAsError = reader.readBoolean(WARNING_AS_ERROR_PROP_NAME, true);
        otherTest = reader.readString(OTHER_TEST_PROP_NAME, "");
        test = reader.readString(TEST_PROP_NAME, "");
        otherArgs = reader.readString(OTHER_ARGS_PROP_NAME, "");
    }

    /**
     * Rebuilds the whole config from every field on each call, so one setter rewrites all stored
     * values, including the last execution result.
     */
    private void saveConfig() {
        XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
        builder.add(TIMEOUT_PROP_NAME, timeout);
        builder.add(EXECUTION_RESULT, executionResult);
        builder.add(RESULT_DESCRIPTION, resultDescription);
        builder.add(TEST_RUNNER_PROP_NAME, testRunner);
        builder.add(RUN_MODE_PROP_NAME, runMode);
        builder.add(EXPORT_TEST_LOG_PROP_NAME, exportTestLog);
        builder.add(SILENT_MODE_LOG_PROP_NAME, silentModeLog);
        builder.add(PROJECT_SUITE_FILE_PROP_NAME, projectSuiteFile);
        builder.add(PROJECT_NAME_PROP_NAME, projectName);
        builder.add(SCRIPT_UNIT_PROP_NAME, scriptUnit);
        builder.add(SCRIPT_ROUTINE_PROP_NAME, scriptRoutine);
        builder.add(SILENT_MODE_PROP_NAME, silentMode);
        builder.add(SHOW_TEST_LOG_PROP_NAME, showTestLog);
        builder.add(WARNING_AS_ERROR_PROP_NAME, warningAsError);
        builder.add(TEST_PROP_NAME, test);
        builder.add(OTHER_TEST_PROP_NAME, otherTest);
        builder.add(OTHER_ARGS_PROP_NAME, otherArgs);
        // The null guard lets a setter called before a config exists change only the field.
        if (getConfig() != null)
            ((TestStepConfig) getConfig()).setConfig(builder.finish());
    }

    public int getExecutionResult() {
        return executionResult;
    }

    /**
     * Unlike the boolean setters, this and the string setters save and notify even when the value
     * does not change.
     */
    public void setExecutionResult(int executionResult) {
        int old = this.executionResult;
        this.executionResult = executionResult;
        saveConfig();
        notifyPropertyChanged(EXECUTION_RESULT, old, executionResult);
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public void setResultDescription(String description) {
        String old = this.resultDescription;
        this.resultDescription = description;
        saveConfig();
        notifyPropertyChanged(RESULT_DESCRIPTION, old, description);
    }

    public String getProjectSuiteFile() {
        return projectSuiteFile;
    }

    public void setProjectSuiteFile(String file) {
        String old = this.projectSuiteFile;
        this.projectSuiteFile = file;
        saveConfig();
        notifyPropertyChanged(PROJECT_SUITE_FILE_PROP_NAME, old, file);
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String name) {
        String old = this.projectName;
        this.projectName = name;
        saveConfig();
        notifyPropertyChanged(PROJECT_NAME_PROP_NAME, old, name);
    }

    public String getScriptUnit() {
        return scriptUnit;
    }

    public void setScriptUnit(String script) {
        String old = this.scriptUnit;
        this.scriptUnit = script;
        saveConfig();
        notifyPropertyChanged(SCRIPT_UNIT_PROP_NAME, old, script);
    }

    public String getScriptRoutine() {
        return scriptRoutine;
    }

    public void setScriptRoutine(String routine) {
        String old = this.scriptRoutine;
        this.scriptRoutine = routine;
        saveConfig();
        notifyPropertyChanged(SCRIPT_ROUTINE_PROP_NAME, old, routine);
    }

    /**
     * @param tcVersion Version to find
     * @return path to executable
     */
    private String findExecutable(String tcVersion) {
        if (autoRunItems != null && autoRunItems.size() > 0) {
            for (TestCompleteIntegrationUtil.TCItem item : autoRunItems) {
                String key = buildVersionKey(item);
                if (key.equals(tcVersion))
                    return item.getExec();
            }
        }

        return null;
    }

    public List<TestCompleteIntegrationUtil.TCItem> getAutoRunPaths() {
        return autoRunItems;
    }

    /**
     * Replaces the static list for all instances. It touches neither the config nor the testRunner
     * string, which selects an entry from this list by key.
     */
    public void setTestRunner(List<TestCompleteIntegrationUtil.TCItem> paths) {
        autoRunItems = paths;
    }

    public boolean isRunInSilentMode() {
        return silentMode;
    }

    /**
     * Always saves and notifies, with no equality guard. It fires only notifyPropertyChanged, not
     * firePropertyValueChanged.
     */
    public void setRunInSilentMode(boolean value) {
        boolean old = silentMode;
        silentMode = value;
        saveConfig();
        notifyPropertyChanged(SILENT_MODE_PROP_NAME, old, value);
    }

    public String getTestRunner() {
        return testRunner;
    }

    public void setTestRunner(String file) {
        String old = this.testRunner;
        this.testRunner = file;
        saveConfig();
        notifyPropertyChanged(TEST_RUNNER_PROP_NAME, old, file);
    }

    public String getRunMode() {
        return runMode;
    }

    public void setRunMode(String mode) {
        String old = this.runMode;
        this.runMode = mode;
        saveConfig();
        notifyPropertyChanged(RUN_MODE_PROP_NAME, old, mode);
    }

    public String getOtherTest() {
        return otherTest;
    }

    public void setOtherTest(String other) {
        String old = this.otherTest;
        this.otherTest = other;
        saveConfig();
        notifyPropertyChanged(OTHER_TEST_PROP_NAME, old, other);
    }

    public String getTest() {
        return test;
    }

    public void setTest(String other) {
        String old = this.test;
        this.test = other;
        saveConfig();
        notifyPropertyChanged(TEST_PROP_NAME, old, other);
    }

    public String getOtherArgs() {
        return otherArgs;
    }

    public void setOtherArgs(String args) {
        String old = this.otherArgs;
        this.otherArgs = args;
        saveConfig();
        notifyPropertyChanged(OTHER_ARGS_PROP_NAME, old, args);
    }

    public String getExportTestLog() {
        return exportTestLog;
    }

    public void setExportTestLog(String path) {
        String old = this.exportTestLog;
        this.exportTestLog = path;
        saveConfig();
        notifyPropertyChanged(EXPORT_TEST_LOG_PROP_NAME, old, path);
    }

    public String getSilentModeLog() {
        return silentModeLog;
    }

    public void setSilentModeLog(String path) {
        String old = this.silentModeLog;
        this.silentModeLog = path;
        saveConfig();
        notifyPropertyChanged(SILENT_MODE_LOG_PROP_NAME, old, path);
    }

    public boolean isDoNotShowLog() {
        return showTestLog;
    }

    public boolean isWarningAsError() {
        return warningAsError;
    }

    public void setWarningAsError(boolean value) {
        boolean oldValue = warningAsError;
        if (oldValue == value) {
            return;
        }

        warningAsError = value;
        saveConfig();
        notifyPropertyChanged(WARNING_AS_ERROR_PROP_NAME, oldValue, value);
        firePropertyValueChanged(WARNING_AS_ERROR_PROP_NAME, String.valueOf(oldValue), String.valueOf(value));
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        String old = this.timeout;
        this.timeout = timeout;
        saveConfig();
        notifyPropertyChanged(TIMEOUT_PROP_NAME, old, timeout);
    }

    /**
     * Lists property expansions found in every registered property except the icon, so references
     * such as project properties used in these fields can be found and refactored.
     */
    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> result = new ArrayList<>();

        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, RESULT_DESCRIPTION));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, EXECUTION_RESULT));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, TIMEOUT_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, TEST_RUNNER_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, EXPORT_TEST_LOG_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, SILENT_MODE_LOG_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, PROJECT_SUITE_FILE_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, PROJECT_NAME_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, SCRIPT_UNIT_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, SCRIPT_ROUTINE_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, SILENT_MODE_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, SHOW_TEST_LOG_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, WARNING_AS_ERROR_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, RUN_MODE_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, TEST_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, OTHER_TEST_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, OTHER_ARGS_PROP_NAME));

        return result.toArray(new PropertyExpansion[result.size()]);
    }


    /**
     * Off Windows the step reports itself disabled whatever the user's own setting is.
     */
    @Override
    public boolean isDisabled(){
        if(isDisabledBySystem()){
            return true;
        }
        return super.isDisabled();
    }

    public boolean isDisabledBySystem(){
        return !UISupport.isWindows();
    }
    /**
     * Off Windows the label is the plain name plus a suffix. Otherwise the inherited label is
     * used.
     */
    @Override
    public String getLabel(){
        String label = getName();
        if(isDisabledBySystem()){
            return label + " (Windows Only)";
        }

        return super.getLabel();
    }

    /**
     * Expands the path against the run context before checking it, so a path written as a property
     * expression is resolved first. All failures are only logged, so cleanup never stops a run.
     */
    private void deleteFile(String errorLog, TestCaseRunContext context) {
        try {
            String pathString = PropertyExpander.getDefaultExpander().expand(context, errorLog);
            File file = new File(pathString);

            if (file.exists()) {
                boolean deletionResult = file.delete();
                if (!deletionResult) {
                    Logging.log(messages.get("TCIntegrationTestStep.fileActions.error.canNotDeleteBecause"));
                }
            }
        } catch (Exception e) {
            String error = String.format(messages.get("TCIntegrationTestStep.fileActions.error.canNotDeleteBecause"), e.getMessage());
            Logging.log(error);
        }
    }

    /**
     * Analytics are recorded even for runs that fail the licence or OS check right after.
     */
    @Override
    public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        Analytics.trackAction(ReadyApiActions.RUN_TEST_STEP,
                new String[]{"Type", "TCIntegration", "RunTestStepType", "TCIntegration"});
        // Starting from this code means every validation failure below describes itself as an
        // internal error.
        executionResult = RESULT_INTERNAL_ERROR;
        if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
            return createNoLicenseResult();
        }

        WsdlTestStepResult result = new WsdlTestStepResult(this);
        result.startTimer();

        // TestComplete can only be launched on Windows
        if (!UISupport.isWindows()) {
            executionResult = RESULT_OS_NOT_SUPPORTED;
            resultDescription = describeCode(executionResult);
            result.addMessage(describeCode(executionResult));
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            return result;
        }

        String TCRunnerFileName = null;

        // find the executable of the selected runner
        TCRunnerFileName = findExecutable(getTestRunner());

        // The runner path comes from the installed list, looked up by the stored key, and is
        // expanded before the null and existence checks.
        TCRunnerFileName = runContext.expand(TCRunnerFileName);

        // check that "TestComplete Runner" parameter is not null
        if (TCRunnerFileName == null) {
            result.addMessage(nullParameterMessage(TEST_RUNNER_PROP_NAME));
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            resultDescription = describeCode(executionResult);
            return result;
        }


        // Rejects a missing path and also a directory, so a later launch always gets a regular
        // file.
        File TCRunnerFile = new File(TCRunnerFileName);
        // check that file exsists
        if (!TCRunnerFile.exists() || TCRunnerFile.isDirectory()) {
            result.addMessage("File to run \"" + TCRunnerFileName + "\" not found");
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            resultDescription = describeCode(executionResult);
            return result;
        }

        // check that "Project/Suite file" parameter is not null
        if (StringUtils.isNullOrEmpty(projectSuiteFile)) {
            result.addMessage(nullParameterMessage(PROJECT_SUITE_FILE_PROP_NAME));
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            resultDescription = describeCode(executionResult);
            return result;
        }

        // check that "timeout" parameter is numeric
        if (!StringUtils.isNullOrEmpty(timeout) && !isNumeric(getTimeout())) {
            result.addMessage(stringParameterMessage(TIMEOUT_PROP_NAME));
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            resultDescription = describeCode(executionResult);
            return result;
        }

        // ready to exec
        try {
            String runModeProc = getRunMode();

            if (runModeProc == null || runModeProc.length() == 0)
                runModeProc = SELECT_CODE_SUITE; // default is SUITE

            // Argument order: runner path, "/exit", "/run", optional SilentMode and DoNotShowLog,
            // the suite file, the mode switches, Timeout, ExportLog, otherArgs and finally
            // ErrorLog. Example in PROJECT mode with timeout "60": [runner, /exit, /run, suite,
            // /project:Name, /Timeout:60, ..., /ErrorLog:tmp].
            List<String> paramList = new ArrayList<>();
            paramList.add(TCRunnerFileName);

            paramList.add(TC_KEY_EXIT);
            paramList.add(TC_KEY_RUN);

            if (getSilentMode())
                paramList.add(TC_KEY_SILENT_MODE);

            // isDoNotShowLog returns the showTestLog field, so this switch is added whenever that
            // field is true.
            if (isDoNotShowLog())
                paramList.add(TC_KEY_DO_NOT_SHOW_LOG);

            paramList.add(projectSuiteFile);
            // Each mode adds only the values that are non-empty. Double quotes are stripped from
            // names, so My"Proj becomes MyProj. The suite file itself is added unchanged.
            switch (runModeProc) {
                case SELECT_CODE_SUITE: // only param projectSuiteFile
                    break;
                case SELECT_CODE_PROJECT: // projectSuiteFile and TC_KEY_PROJECT
                    if (!StringUtils.isNullOrEmpty(projectName))
                        paramList.add(TC_KEY_PROJECT + projectName.replace("\"", ""));
                    break;
                case SELECT_CODE_KEYWORD_TEST: // projectSuiteFile, TC_KEY_PROJECT, TC_KEY_T_KEYWORD_TESTS
                    if (!StringUtils.isNullOrEmpty(projectName))
                        paramList.add(TC_KEY_PROJECT + projectName.replace("\"", ""));
                    if (!StringUtils.isNullOrEmpty(test))
                        paramList.add(TC_KEY_T_KEYWORD_TESTS + test.replace("\"", ""));
                    break;
                case SELECT_CODE_UNIT: // projectSuiteFile, TC_KEY_PROJECT, TC_KEY_UNIT{option}, TC_KEY_ROUTINE{option}
                    if (!StringUtils.isNullOrEmpty(projectName))
                        paramList.add(TC_KEY_PROJECT + projectName.replace("\"", ""));
                    if (!StringUtils.isNullOrEmpty(scriptUnit))
                        paramList.add(TC_KEY_UNIT + scriptUnit.replace("\"", ""));
                    if (!StringUtils.isNullOrEmpty(scriptRoutine))
                        paramList.add(TC_KEY_ROUTINE + scriptRoutine.replace("\"", ""));
                    break;
                case SELECT_CODE_OTHER: // projectSuiteFile, TC_KEY_PROJECT, TC_KEY_TEST
                    if (!StringUtils.isNullOrEmpty(projectName))
                        paramList.add(TC_KEY_PROJECT + projectName.replace("\"", ""));
                    if (!StringUtils.isNullOrEmpty(otherTest))
                        paramList.add(TC_KEY_TEST + otherTest.replace("\"", ""));
                    break;
            }

            if (!StringUtils.isNullOrEmpty(timeout))
                paramList.add(TC_KEY_TIMEOUT + getTimeout());

            // additional params

            if (!StringUtils.isNullOrEmpty(exportTestLog)) {
                paramList.add(TC_KEY_EXPORT_LOG + exportTestLog);
                deleteFile(exportTestLog, runContext);
            }


            // The silent-mode log is only copied later if silent mode is on and a path is set. The
            // old copy is removed now for the same reason.
            boolean copySilentModeLog = false;
            if (getSilentMode() && !StringUtils.isNullOrEmpty(silentModeLog)) {
                copySilentModeLog = true;
                deleteFile(silentModeLog, runContext);
            }

            // otherArgs is added as a single list element, after the mode switches and before
            // ErrorLog.
            if (!StringUtils.isNullOrEmpty(otherArgs))
                paramList.add(otherArgs);

            // The error log always goes to the same fixed path, so steps running at the same time
            // would share this one file.
            String tmpErrorLog = ReadyApiPaths.readyApiDataDir().normalize() + File.separator + TEMPORARY_ERROR_LOG_NAME;
            paramList.add(TC_KEY_ERROR_LOG + tmpErrorLog);
            deleteFile(tmpErrorLog, runContext);

            PropertyExpander propExpander = PropertyExpander.getDefaultExpander();
            // Expansion runs after the list is complete, so property expressions in any argument,
            // including names and paths, are resolved against the current run context.
            for (int i = 0; i < paramList.size(); i++) {
                paramList.set(i, propExpander.expand(runContext, paramList.get(i)));
            }

            String[] paramArray = paramList.toArray(new String[paramList.size()]);

            Logging.log("Run TestComplete Test Step command line: " + paramList.toString());

            Process proc;
            try {
                // resolveExitCode reads exitValue, which throws if the process is still running.
                // That exception, like a failed launch, is caught just below and becomes
                // RESULT_OS_EXECUTION_ERROR.
                proc = TestCompleteIntegrationUtil.exec(paramArray, false, true);
                String runLog = propExpander.expand(runContext, tmpErrorLog);
                executionResult = resolveExitCode(proc, new File(runLog), copySilentModeLog);
            } catch (Exception e) {
                executionResult = RESULT_OS_EXECUTION_ERROR;
            }

            // Only exit 0 passes outright. Exit 1 passes only when warningAsError is false. Every
            // other code, including RESULT_FAIL from a leftover error log, fails with its
            // description.
            if (executionResult == RESULT_OK || (executionResult == RESULT_WARNING && !isWarningAsError()))
                result.setStatus(TestStepResult.TestStepStatus.OK);
            else {
                result.addMessage("TCIntegration Run Result : " + describeCode(executionResult));
                result.setStatus(TestStepResult.TestStepStatus.FAILED);
            }
        } catch (Exception ex) {
            result.addMessage("TCIntegration Exception" + ex.getMessage());
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
        }

        // Persists the new executionResult and resultDescription fields. The early validation
        // returns above do not reach this call.
        saveConfig();

        result.stopTimer();

        // Codes missing from resultCodes, for example an unexpected exit value, give an empty
        // description.
        resultDescription = describeCode(executionResult);
        return result;
    }

    /**
     * An exit value of 0 combined with an existing error log is treated as RESULT_FAIL. In that
     * case the log is optionally copied to the unexpanded silentModeLog path and then deleted.
     * Otherwise the raw exit value is returned, for example 2 for an error.
     */
    private int resolveExitCode(Process proc, File runLog, boolean copySilentModeLog) throws IOException {
        if (proc.exitValue() == 0 && runLog.exists()) {
            if (copySilentModeLog) {
                FileUtils.copyFile(runLog, new File(silentModeLog));
            }
            boolean deletionResult = runLog.delete();
            if (!deletionResult) {
                Logging.log(messages.get("TCIntegrationTestStep.fileActions.error.canNotDeleteBecause"));
            }
            return RESULT_FAIL;
        }
        return proc.exitValue();
    }

    private String nullParameterMessage(String param) {
        return "Parameter \"" + param + "\" may not be null or empty";
    }

    private String stringParameterMessage(String param) {
        return "Parameter \"" + param + "\" may not be string";
    }

    /**
     * Linear search that returns the first matching description, or "" when no entry has the code.
     */
    private String describeCode(int code) {
        String desc = "";

        for (resultCode it : resultCodes) {
            if (it.getCode() == code) {
                desc = it.getDescription();
                break;
            }
        }

        return desc;
    }

    /**
     * Pairs an int code with its message. It is immutable in practice, since nothing in this class
     * calls its setters.
     */
    private static class resultCode {
        int code;
        String description;

        public resultCode(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

}
