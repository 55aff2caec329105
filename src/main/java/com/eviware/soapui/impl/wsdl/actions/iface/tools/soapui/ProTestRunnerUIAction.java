/*
 * Lets the user launch a project's functional tests from a dialog, either as a separate TestRunner
 * process or, when an in-process runner has been set, inside this program.
 * AbstractToolsAction.perform builds the dialog once, then initValues fills the suite and
 * test-case combo boxes from the project and resets stored choices that no longer exist. generate
 * either hands an InProcessRunner to the ToolHost or turns the values into a command line through
 * buildArgs and ArgumentBuilder and runs it as a ProcessToolRunner. The "<all>" choice becomes an
 * empty name in both paths, meaning no filter.
 */
package com.eviware.soapui.impl.wsdl.actions.iface.tools.soapui;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ArgumentBuilder;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ProcessToolRunner;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.TestRunnerActionBase;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ToolHost;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ToolRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.tools.CmdLineTestCaseRunner;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Runs the functional tests of a project through the command-line TestRunner (testrunner.sh or
 * .bat), or, when an in-process runner is set and chosen, inside this program.
 */
public class ProTestRunnerUIAction extends TestRunnerActionBase<WsdlProject> {

    public static final String SOAPUI_ACTION_ID = "ProTestRunnerUIAction";
    /**
     * Combo-box entry meaning no filter; selected turns it into an empty string before it reaches
     * a runner or the argument list.
     */
    public static final String ALL_VALUE = "<all>";

    static final String TESTSUITE = "TestSuite";
    static final String TESTCASE = "TestCase";
    static final String ENDPOINT = "Endpoint";
    static final String USERNAME = "Username";
    static final String PASSWORD = "Password";
    static final String ROOTFOLDER = "Root Folder";
    static final String PRINTREPORT = "Print Report";
    static final String EXPORTALL = "Export All";
    static final String IGNOREERRORS = "Ignore Errors";
    static final String RUN_IN_PROCESS = "Run in Ready! API";

    private static final String HELP_URL = "https://support.smartbear.com/readyapi/docs/functional/running/automating/cli.html";

    /**
     * Optional; while it is null the dialog gets no in-process checkbox and generate always starts
     * a process.
     */
    private CmdLineTestCaseRunner inProcessTestCaseRunner;

    public ProTestRunnerUIAction() {
        super("Launch TestRunner", "Runs the functional tests of this project with the command-line TestRunner");
    }

    /**
     * Must be called before the first perform for the checkbox to appear, because the dialog is
     * built only while it is still null; generate checks the field again at launch time.
     */
    public void setInProcessTestCaseRunner(CmdLineTestCaseRunner inProcessTestCaseRunner) {
        this.inProcessTestCaseRunner = inProcessTestCaseRunner;
    }

    @Override
    protected XFormDialog buildDialog(WsdlProject modelItem) {
        XFormDialogBuilder builder = XFormFactory.createDialogBuilder("Launch TestRunner");
        mainForm = builder.createForm("Basic");
        mainForm.addTextField(TESTRUNNERPATH, "Folder containing the TestRunner start script", XForm.FieldType.FOLDER);
        mainForm.addComboBox(TESTSUITE, new String[] {ALL_VALUE}, "The test suite to run");
        mainForm.addComboBox(TESTCASE, new String[] {ALL_VALUE}, "The test case to run");
        mainForm.addSeparator();
        mainForm.addTextField(ENDPOINT, "Endpoint to use for all requests", XForm.FieldType.URL);
        mainForm.addTextField(USERNAME, "Username to use for authentication", XForm.FieldType.TEXT);
        mainForm.addTextField(PASSWORD, "Password to use for authentication", XForm.FieldType.PASSWORD);
        mainForm.addSeparator();
        mainForm.addTextField(ROOTFOLDER, "Folder to write reports and results to", XForm.FieldType.FOLDER);
        mainForm.addCheckBox(PRINTREPORT, "Prints a summary report to the console");
        mainForm.addCheckBox(EXPORTALL, "Exports all results, not only errors");
        mainForm.addCheckBox(IGNOREERRORS, "Runs on after errors");
        // Read only when the dialog is built, so a runner set after the first perform gets no
        // checkbox.
        if (inProcessTestCaseRunner != null) {
            mainForm.addSeparator();
            mainForm.addCheckBox(RUN_IN_PROCESS, "Runs the test cases inside this program, without the start script");
        }
        return builder.buildDialog(buildDefaultActions(HELP_URL, modelItem),
                "Specify arguments for the command-line TestRunner", null);
    }

    @Override
    protected StringToStringMap initValues(WsdlProject project, Object param) {
        // Starts from the values stored for this project at the last launch, or an empty map.
        StringToStringMap values = super.initValues(project, param);
        List<String> testSuites = new ArrayList<>();
        List<String> testCases = new ArrayList<>();
        testSuites.add(ALL_VALUE);
        testCases.add(ALL_VALUE);
        // Suites are listed in project order; test-case names are kept once each, so two suites
        // that both have a case called Login give a single Login entry.
        for (WsdlTestSuite testSuite : project.getTestSuiteList()) {
            testSuites.add(testSuite.getName());
            for (WsdlTestCase testCase : testSuite.getTestCaseList()) {
                if (!testCases.contains(testCase.getName())) {
                    testCases.add(testCase.getName());
                }
            }
        }
        // Options can only be set on an existing dialog; perform builds it before calling
        // initValues.
        if (dialog != null) {
            dialog.setOptions(TESTSUITE, testSuites.toArray());
            dialog.setOptions(TESTCASE, testCases.toArray());
        }
        // names that are gone from the project fall back to all
        if (!testSuites.contains(values.get(TESTSUITE))) {
            // A first launch has no stored value, and null is not in the list, so it also becomes
            // <all>.
            values.put(TESTSUITE, ALL_VALUE);
        }
        if (!testCases.contains(values.get(TESTCASE))) {
            values.put(TESTCASE, ALL_VALUE);
        }
        return values;
    }

    @Override
    protected void generate(StringToStringMap values, ToolHost toolHost, WsdlProject project) throws Exception {
        // Nothing runs, in either path, when isProjectSaved reports false.
        if (!isProjectSaved(project)) {
            return;
        }

        // Needs both the runner and a true checkbox value.
        if (inProcessTestCaseRunner != null && values.getBoolean(RUN_IN_PROCESS)) {
            // Suite and case arrive as empty strings when <all> was chosen.
            toolHost.run(new InProcessRunner(project, selected(values, TESTSUITE), selected(values, TESTCASE)));
            return;
        }

        // false puts the full script path first, so getProcessArgs can put sh or cmd.exe /C in
        // front of it. For example, with suite <all>, case Login and Print Report on, the list is
        // the script path, -c, Login, -r and the project path; -s is left out because selected
        // gave an empty suite.
        ArgumentBuilder args = buildArgs(values, project, false);
        ProcessBuilder processBuilder = new ProcessBuilder(args.getProcessArgs());
        String runnerFolder = values.get(TESTRUNNERPATH);
        // The script runs from its own folder when one is given; otherwise the process keeps this
        // program's working directory.
        if (StringUtils.hasContent(runnerFolder)) {
            processBuilder.directory(new File(runnerFolder));
        }
        toolHost.run(new ProcessToolRunner(processBuilder, "TestRunner", project));
    }

    @Override
    protected ArgumentBuilder buildArgs(WsdlProject project, boolean forCommandLine) throws IOException {
        // Reads the current dialog values; without a dialog the empty map gives only the script
        // start and the project path, since every option is skipped.
        return buildArgs(dialog == null ? new StringToStringMap() : dialog.getValues(), project, forCommandLine);
    }

    private ArgumentBuilder buildArgs(StringToStringMap values, WsdlProject project, boolean forCommandLine) {
        StringToStringMap argValues = new StringToStringMap(values);
        argValues.put(TESTSUITE, selected(values, TESTSUITE));
        argValues.put(TESTCASE, selected(values, TESTCASE));

        ArgumentBuilder builder = new ArgumentBuilder(argValues);
        if (forCommandLine) {
            // For a command line that is shown rather than run, the start comes from
            // resolveStartOfScript instead of the full script path.
            resolveStartOfScript(builder, true);
        } else {
            builder.testRunnerPath(getTestRunnerFileName(), values.get(TESTRUNNERPATH));
        }
        // An empty separator counts as blank, so each option becomes two arguments, such as -s and
        // the suite name; an empty or missing value leaves the option out.
        builder.addString(TESTSUITE, "-s", "");
        builder.addString(TESTCASE, "-c", "");
        builder.addString(ENDPOINT, "-e", "");
        builder.addString(USERNAME, "-u", "");
        // The password is passed like the other options but replaced with ***** in toString, so a
        // displayed command line hides it.
        builder.addStringShadow(PASSWORD, "-p", "");
        builder.addString(ROOTFOLDER, "-f", "");
        builder.addBoolean(PRINTREPORT, "-r");
        builder.addBoolean(EXPORTALL, "-a");
        builder.addBoolean(IGNOREERRORS, "-I");
        // The project file path goes last, after all options.
        builder.addArgs(project.getPath());
        return builder;
    }

    private static String selected(StringToStringMap values, String field) {
        String value = values.get(field);
        // A missing field stays null and is then skipped by addString.
        return ALL_VALUE.equals(value) ? "" : value;
    }

    @Override
    protected String getTestRunnerFileName() {
        // Base name only; testRunnerPath adds the extension for this platform.
        return "testrunner";
    }

    @Override
    protected Action getCopyAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showCopyPopup();
            }
        };
    }

    /**
     * Holds the project and the suite and case names resolved at launch, but uses the outer
     * action's inProcessTestCaseRunner field each time run or cancel is called.
     */
    private final class InProcessRunner implements ToolRunner {
        private final WsdlProject project;
        private final String testSuite;
        private final String testCase;

        InProcessRunner(WsdlProject project, String testSuite, String testCase) {
            this.project = project;
            this.testSuite = testSuite;
            this.testCase = testCase;
        }

        @Override
        public String getName() {
            return "TestRunner - " + project.getName();
        }

        @Override
        public int run(Consumer<String> log) {
            // The runner's result becomes the tool's exit status, and its output goes to the same
            // log a process would write to.
            return inProcessTestCaseRunner.run(project, testSuite, testCase, log);
        }

        @Override
        public void cancel() {
            // Cancels through the shared runner, so it affects whatever run that runner is doing.
            inProcessTestCaseRunner.cancel();
        }
    }
}
