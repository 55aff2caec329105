/*
 * Base class for actions that run a test runner and can also show the matching command line. It
 * inserts a copy action into the default action list. That action is expected to call
 * showCopyPopup, which makes sure the project has a file path, builds the arguments in
 * command-line mode and shows them read-only with an option to copy them to the clipboard.
 * resolveStartOfScript chooses how the command starts: with the runner path from mainForm in
 * command-line mode, or otherwise with a start script that has .bat and .sh variants. Subclasses
 * supply the copy action, the runner file name and the argument building.
 */
package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.x.form.XForm;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;

import java.io.IOException;

import javax.swing.Action;

public abstract class TestRunnerActionBase<T extends ModelItem> extends AbstractToolsAction<T> {

    private static final MessageSupport messages = MessageSupport.getMessages(TestRunnerActionBase.class);

    public static final String SH = ".sh";
    public static final String BAT = ".bat";
    protected static final String TESTRUNNERPATH = "TestRunner Path";
    protected static final String EQUALS_SIGN_SEPARATOR = "=";
    /**
     * Read by resolveStartOfScript for the TestRunner Path field, so it must be non-null before
     * that method is called with forCommandLine true.
     */
    protected XForm mainForm;

    public TestRunnerActionBase(String name, String description) {
        super(name, description);
    }

    @Override
    protected ActionList buildDefaultActions(String helpUrl, T forModelItem) {
        ActionList actions = super.buildDefaultActions(helpUrl, forModelItem);

        // When the default list starts with an online-help action, the copy action goes in at
        // index 2, after the first two entries. Otherwise it goes first.
        int insertIndex = 0;
        if (actions.getActionAt(0) instanceof ShowOnlineHelpAction) {
            insertIndex = 2;
        }

        Action copyAction = getCopyAction();
        copyAction.putValue(Action.NAME, messages.get("TestRunnerActionBase.Generate.cli.Button.Text"));
        actions.insertAction(copyAction, insertIndex);

        return actions;
    }

    protected abstract Action getCopyAction();

    protected void showCopyPopup() {
        Project project = ModelSupport.getModelItemProject(getModelItem());
        boolean projectSaved = isProjectSaved(project);
        // isProjectSaved has already shown an error when saving failed, so this returns without
        // another message.
        if (!projectSaved) {
            return;
        }

        try {
            SBTextArea text = SBTextAreaFactory.createTextArea().build();
            text.setLineWrap(true);
            text.setEditable(false);
            text.setSize(520, 100);

            // Uses command-line mode, so the runner path comes from mainForm and not from a start
            // script.
            text.setText(buildArgs(getModelItem(), true).toString());

            String[] options =
                    new String[] {messages.get("TestRunnerActionBase.Copy.to.clipboard.Button.Label"),
                            messages.get("TestRunnerActionBase.Cancel.Button.Label")};
            int returnValue =
                    UISupport.showInfoWithCustomPanel(
                            messages.get("TestRunnerActionBase.Copy.to.clipboard.Title"),
                            text, options, 0);
            // Option 0 is the copy label. Selecting all first makes copy take the whole command
            // line.
            if (returnValue == 0) {
                text.selectAll();
                text.copy();
            }
        } catch (IOException e1) {
            Logging.logError(e1);
            UISupport.showErrorMessage(messages.get("TestRunnerActionBase.Can.not.build.command.line.error.message"));
        }
    }

    protected abstract ArgumentBuilder buildArgs(T target, boolean forCommandLine) throws IOException;

    /**
     * Shorthand for the non-command-line mode, where the start script is used.
     */
    protected ArgumentBuilder buildArgs(T target) throws IOException {
        return buildArgs(target, false);
    }

    protected abstract String getTestRunnerFileName();

    protected void resolveStartOfScript(ArgumentBuilder argumentBuilder, boolean forCommandLine) {
        if (forCommandLine) {
            argumentBuilder.testRunnerPath(getTestRunnerFileName(), mainForm.getComponentValue(TESTRUNNERPATH));
        } else {
            argumentBuilder.startScript(getTestRunnerFileName(), BAT, SH);
        }
    }

    /**
     * Saves only a project with no file path, returning true just for SaveStatus.SUCCESS. Any
     * other status or an IOException shows an error naming the project and returns false. A
     * project that already has a path returns true without being saved, even if it has unsaved
     * edits.
     */
    protected static boolean isProjectSaved(Project project) {
        if (StringUtils.isNullOrEmpty(project.getPath())) {
            try {
                SaveStatus saveStatus = project.save();
                if (saveStatus == SaveStatus.SUCCESS) {
                    return true;
                }
            } catch (IOException e) {
                Logging.logError(e);
            }

            UISupport.showErrorMessage(messages.get("TestRunnerActionBase.Project.not.saved.error.message",
                    project.getName()));
            return false;
        }

        return true;
    }

    /**
     * Returns "=" when the configured value for the argument contains an equals sign, otherwise an
     * empty string. For example, "-e=" gives "=" while "-e" gives "".
     */
    protected String getSeparator(StringToStringMap testRunnerConfig, String argument) {
        String field = testRunnerConfig.get(argument);
        if (StringUtils.hasContent(field) && field.contains(EQUALS_SIGN_SEPARATOR)) {
            return EQUALS_SIGN_SEPARATOR;
        }
        return "";
    }
}
