/*
 * Lets the user launch a project's security tests as a separate SecurityTestRunner process,
 * optionally narrowed by test suite, test case or security-test name. AbstractToolsAction.perform
 * builds the dialog once; initValues then fills the three combo boxes from the project and resets
 * stored choices that no longer exist. generate turns the values into a command line through
 * buildArgs and ArgumentBuilder and hands it to the ToolHost as a ProcessToolRunner.
 */
package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Runs the security tests of a project through the command-line SecurityTestRunner
 * (securitytestrunner.sh or .bat): all of them, or those of one test suite, test case or name.
 */
public class SecurityTestRunnerAction extends TestRunnerActionBase<WsdlProject> {

    /**
     * Combo-box entry meaning no filter; buildArgs removes any field holding it, so no option is
     * passed for that field.
     */
    public static final String ALL_VALUE = "<all>";

    static final String TESTSUITE = "TestSuite";
    static final String TESTCASE = "TestCase";
    static final String SECURITYTEST = "SecurityTest";
    static final String ROOTFOLDER = "Root Folder";
    static final String PRINTREPORT = "Print Report";
    static final String EXPORTALL = "Export All";

    private static final String HELP_URL = "https://support.smartbear.com/readyapi/docs/security/running/automating/cli.html";

    public SecurityTestRunnerAction() {
        super("Launch SecurityTestRunner", "Runs the security tests of this project with the command-line SecurityTestRunner");
    }

    @Override
    protected XFormDialog buildDialog(WsdlProject modelItem) {
        XFormDialogBuilder builder = XFormFactory.createDialogBuilder("Launch SecurityTestRunner");
        mainForm = builder.createForm("Basic");
        mainForm.addTextField(TESTRUNNERPATH, "Folder containing the SecurityTestRunner start script", XForm.FieldType.FOLDER);
        mainForm.addComboBox(TESTSUITE, new String[] {ALL_VALUE}, "The test suite to run");
        mainForm.addComboBox(TESTCASE, new String[] {ALL_VALUE}, "The test case to run");
        mainForm.addComboBox(SECURITYTEST, new String[] {ALL_VALUE}, "The security test to run");
        mainForm.addSeparator();
        mainForm.addTextField(ROOTFOLDER, "Folder to write reports and results to", XForm.FieldType.FOLDER);
        mainForm.addCheckBox(PRINTREPORT, "Prints a summary report to the console");
        mainForm.addCheckBox(EXPORTALL, "Exports all results, not only errors");
        return builder.buildDialog(buildDefaultActions(HELP_URL, modelItem),
                "Specify arguments for the command-line SecurityTestRunner", null);
    }

    @Override
    protected StringToStringMap initValues(WsdlProject project, Object param) {
        // Starts from the values stored for this project at the last launch, or an empty map.
        StringToStringMap values = super.initValues(project, param);
        List<String> testSuites = new ArrayList<>(List.of(ALL_VALUE));
        List<String> testCases = new ArrayList<>(List.of(ALL_VALUE));
        List<String> securityTests = new ArrayList<>(List.of(ALL_VALUE));
        // Walks every suite, its test cases and their security tests; case and security-test names
        // are listed once each, even when several suites share them.
        for (WsdlTestSuite testSuite : project.getTestSuiteList()) {
            testSuites.add(testSuite.getName());
            for (WsdlTestCase testCase : testSuite.getTestCaseList()) {
                addOnce(testCases, testCase.getName());
                for (SecurityTest securityTest : testCase.getSecurityTestList()) {
                    addOnce(securityTests, securityTest.getName());
                }
            }
        }
        // Options can only be set on an existing dialog; perform builds it before calling
        // initValues.
        if (dialog != null) {
            dialog.setOptions(TESTSUITE, testSuites.toArray());
            dialog.setOptions(TESTCASE, testCases.toArray());
            dialog.setOptions(SECURITYTEST, securityTests.toArray());
        }
        // A stored name that no longer exists, or a missing one, becomes <all>, for example after
        // a security test has been renamed.
        keepKnown(values, TESTSUITE, testSuites);
        keepKnown(values, TESTCASE, testCases);
        keepKnown(values, SECURITYTEST, securityTests);
        return values;
    }

    /**
     * Keeps names in first-seen order.
     */
    private static void addOnce(List<String> names, String name) {
        if (!names.contains(name)) {
            names.add(name);
        }
    }

    private static void keepKnown(StringToStringMap values, String field, List<String> names) {
        // A null value is never in the list, so a first launch also gets <all>.
        if (!names.contains(values.get(field))) {
            values.put(field, ALL_VALUE);
        }
    }

    @Override
    protected void generate(StringToStringMap values, ToolHost toolHost, WsdlProject project) throws Exception {
        // Nothing runs when isProjectSaved reports false.
        if (!isProjectSaved(project)) {
            return;
        }
        // false puts the full script path first, so getProcessArgs can run it through sh or
        // cmd.exe /C.
        ProcessBuilder processBuilder = new ProcessBuilder(buildArgs(values, project, false).getProcessArgs());
        String runnerFolder = values.get(TESTRUNNERPATH);
        if (StringUtils.hasContent(runnerFolder)) {
            // The script runs from its own folder when one is given; otherwise the process keeps
            // this program's working directory.
            processBuilder.directory(new File(runnerFolder));
        }
        toolHost.run(new ProcessToolRunner(processBuilder, "SecurityTestRunner", project));
    }

    @Override
    protected ArgumentBuilder buildArgs(WsdlProject project, boolean forCommandLine) throws IOException {
        // Reads the current dialog values; without a dialog the empty map gives only the script
        // start and the project path.
        return buildArgs(dialog == null ? new StringToStringMap() : dialog.getValues(), project, forCommandLine);
    }

    private ArgumentBuilder buildArgs(StringToStringMap values, WsdlProject project, boolean forCommandLine) {
        StringToStringMap argValues = new StringToStringMap(values);
        // Removing <all> means addString finds no value and leaves the option out. For example,
        // with suite and case <all> and security test Scan A, the arguments are the script path,
        // -n, Scan A and the project path.
        for (String field : new String[] {TESTSUITE, TESTCASE, SECURITYTEST}) {
            if (ALL_VALUE.equals(argValues.get(field))) {
                argValues.remove(field);
            }
        }

        ArgumentBuilder builder = new ArgumentBuilder(argValues);
        if (forCommandLine) {
            // For a command line that is shown rather than run, the start comes from
            // resolveStartOfScript instead of the full script path.
            resolveStartOfScript(builder, true);
        } else {
            builder.testRunnerPath(getTestRunnerFileName(), values.get(TESTRUNNERPATH));
        }
        // Empty separators make each option two arguments, the flag and then the value.
        builder.addString(TESTSUITE, "-s", "");
        builder.addString(TESTCASE, "-c", "");
        builder.addString(SECURITYTEST, "-n", "");
        builder.addString(ROOTFOLDER, "-f", "");
        builder.addBoolean(PRINTREPORT, "-r");
        builder.addBoolean(EXPORTALL, "-a");
        // The project file path goes last, after all options.
        builder.addArgs(project.getPath());
        return builder;
    }

    @Override
    protected String getTestRunnerFileName() {
        // Base name only; testRunnerPath adds the extension for this platform.
        return "securitytestrunner";
    }

    @Override
    protected Action getCopyAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The copy button opens the popup from showCopyPopup.
                showCopyPopup();
            }
        };
    }
}
