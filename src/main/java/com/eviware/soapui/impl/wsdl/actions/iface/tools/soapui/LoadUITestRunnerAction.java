/*
 * Runs a load test through a separate process rather than inside the application. buildDialog lays
 * out the form, leaving the load test list empty. initValues then fills that list from the project
 * and picks the test to preselect, so the dialog must exist before it runs for the options to
 * appear. generate turns the dialog values into process arguments and runs them in the runner
 * folder through the tool host. The public buildArgs builds the same arguments from the dialog for
 * the command-line copy.
 */
package com.eviware.soapui.impl.wsdl.actions.iface.tools.soapui;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ArgumentBuilder;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ProcessToolRunner;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.TestRunnerActionBase;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ToolHost;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.support.ModelSupport;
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
 * Runs a load test of a project through the command-line LoadTestRunner (loadtestrunner.sh or
 * .bat). Performed on a load test, that test is chosen; on any other item of a project, the
 * project's first load test.
 */
public class LoadUITestRunnerAction extends TestRunnerActionBase<ModelItem> {

    /**
     * Each constant is both the label of a form field and the key of its value, which
     * ArgumentBuilder reads by that key.
     */
    static final String LOADTEST = "Load Test";
    static final String REPORTFOLDER = "Report Folder";
    static final String PRINTREPORT = "Print Report";

    private static final String HELP_URL = "https://support.smartbear.com/readyapi/docs/performance/running/automating/cli.html";

    public LoadUITestRunnerAction() {
        super("Launch LoadTestRunner", "Runs a load test of this project with the command-line LoadTestRunner");
    }

    /**
     * The cast expects the item to belong to a WsdlProject.
     */
    protected WsdlProject getProject(ModelItem modelItem) {
        return (WsdlProject) ModelSupport.getModelItemProject(modelItem);
    }

    @Override
    protected XFormDialog buildDialog(ModelItem modelItem) {
        XFormDialogBuilder builder = XFormFactory.createDialogBuilder("Launch LoadTestRunner");
        mainForm = builder.createForm("Basic");
        mainForm.addTextField(TESTRUNNERPATH, "Folder containing the LoadTestRunner start script", XForm.FieldType.FOLDER);
        // Starts with no options; initValues fills them from the project's load tests.
        mainForm.addComboBox(LOADTEST, new String[0], "The load test to run");
        mainForm.addSeparator();
        mainForm.addTextField(REPORTFOLDER, "Folder to write the reports to", XForm.FieldType.FOLDER);
        mainForm.addCheckBox(PRINTREPORT, "Prints a summary report to the console");
        return builder.buildDialog(buildDefaultActions(HELP_URL, modelItem),
                "Specify arguments for the command-line LoadTestRunner", null);
    }

    @Override
    protected StringToStringMap initValues(ModelItem modelItem, Object param) {
        // The values from the base class are kept, and only the load test entry is adjusted below.
        StringToStringMap values = super.initValues(modelItem, param);
        List<String> loadTests = new ArrayList<>();
        for (LoadTestModelItem loadTest : getProject(modelItem).getLoadUITestList()) {
            loadTests.add(loadTest.getName());
        }
        // Without a dialog the options are not set, but a load test is still chosen in the values.
        if (dialog != null) {
            dialog.setOptions(LOADTEST, loadTests.toArray());
        }
        // A load test item always preselects itself; any other item keeps the stored test only if
        // it still exists, falls back to the first one otherwise, and leaves the value alone when
        // the project has no load tests.
        if (modelItem instanceof LoadTestModelItem) {
            values.put(LOADTEST, modelItem.getName());
        } else if (!loadTests.contains(values.get(LOADTEST)) && !loadTests.isEmpty()) {
            values.put(LOADTEST, loadTests.get(0));
        }
        return values;
    }

    @Override
    protected void generate(StringToStringMap values, ToolHost toolHost, ModelItem modelItem) throws Exception {
        WsdlProject project = getProject(modelItem);
        // If isProjectSaved returns false, no process is started.
        if (!isProjectSaved(project)) {
            return;
        }
        // Built with forCommandLine false, so the start script is taken from the runner folder
        // field.
        ProcessBuilder processBuilder = new ProcessBuilder(buildArgs(values, project, false).getProcessArgs());
        String runnerFolder = values.get(TESTRUNNERPATH);
        if (StringUtils.hasContent(runnerFolder)) {
            // Without a runner folder, the process keeps the working directory of the application.
            processBuilder.directory(new File(runnerFolder));
        }
        toolHost.run(new ProcessToolRunner(processBuilder, "LoadTestRunner", modelItem));
    }

    @Override
    protected ArgumentBuilder buildArgs(ModelItem modelItem, boolean forCommandLine) throws IOException {
        // With no dialog, an empty map of values is used, so only the script start and the project
        // path are certain to be added.
        return buildArgs(dialog == null ? new StringToStringMap() : dialog.getValues(), getProject(modelItem),
                forCommandLine);
    }

    private ArgumentBuilder buildArgs(StringToStringMap values, WsdlProject project, boolean forCommandLine) {
        ArgumentBuilder builder = new ArgumentBuilder(values);
        if (forCommandLine) {
            // For the command-line copy the start of the script is resolved by the base class
            // instead of being taken from the runner folder.
            resolveStartOfScript(builder, true);
        } else {
            builder.testRunnerPath(getTestRunnerFileName(), values.get(TESTRUNNERPATH));
        }
        // The load test name goes after "-n", the report folder after "-f", and a ticked Print
        // Report adds "-r".
        builder.addString(LOADTEST, "-n", "");
        builder.addString(REPORTFOLDER, "-f", "");
        builder.addBoolean(PRINTREPORT, "-r");
        // The project file path comes last, as a positional argument after all the options.
        builder.addArgs(project.getPath());
        return builder;
    }

    @Override
    protected String getTestRunnerFileName() {
        // The script's name without extension.
        return "loadtestrunner";
    }

    @Override
    protected Action getCopyAction() {
        // The copy button opens the copy popup instead of copying straight away.
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showCopyPopup();
            }
        };
    }
}
