/*
 * Provides the Swing editor for a test step that drives an external test runner over COM, keeping
 * every form control and the step's stored settings in step with each other. User edits flow from
 * control listeners into the step's setters, and step property changes flow back through
 * propertyChange into update methods that write to the controls. The shared updatingField marker
 * stops those two directions from echoing each other. Loading a project suite opens a COM manager,
 * reads project, unit, routine and keyword-test names into keyed combo models, and then rebuilds
 * the form. updateFieldsForRunMode decides which controls are visible after each change.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.teststeps.TCIntegrationTestStep;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.testcomplete.Impl.TestCompleteCOMManagerImpl;
import com.eviware.soapui.testcomplete.Impl.TestCompleteProject;
import com.eviware.soapui.testcomplete.Impl.TestCompleteProjectSuite;
import com.eviware.soapui.testcomplete.Impl.TestExecuteCOMManagerImpl;
import com.eviware.soapui.testcomplete.TestComplete;
import com.eviware.soapui.testcomplete.TestCompleteIntegrationException;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressDialog;
import com.eviware.x.dialogs.XProgressMonitor;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;
import org.jfree.ui.KeyedComboBoxModel;

/**
 * Header panel bound to one test step; the generic header base handles the title area, and this
 * class supplies the form body and reacts to step property events.
 */
public class TCIntegrationTestStepDesktopPanel extends ModelItemHeaderDesktopPanel<TCIntegrationTestStep> {

    /**
     * Product identifiers matched as lowercase substrings of the selected runner's display name,
     * both to pick the COM manager class and to toggle the show-log checkbox.
     */
    private final static String TESTCOMPLETE_PRODUCT = "testcomplete";
    private final static String TESTEXECUTE_PRODUCT = "testexecute";

    /**
     * Message bundle for every label, tooltip, error and dialog text below; all lookups happen
     * once, when the class loads.
     */
    private final static MessageSupport messages = MessageSupport.getMessages(TCIntegrationTestStepDesktopPanel.class);
    private final static String suiteRunModeLabel = messages.get("TCIntegrationTestStepMsg.runMode.suite");
    private final static String projectRunModeLabel = messages.get("TCIntegrationTestStepMsg.runMode.project");
    private final static String keywordTestRunModeLabel = messages.get("TCIntegrationTestStepMsg.runMode.keywordtest");
    private final static String unitRunModeLabel = messages.get("TCIntegrationTestStepMsg.runMode.unit");
    private final static String otherRunModeLabel = messages.get("TCIntegrationTestStepMsg.runMode.other");
    private static final String windowTitle = messages.get("TCIntegrationTestStepMsg.window.title");
    private static final String testRunnerLabel = messages.get("TCIntegrationTestStepMsg.fields.testrunner.label");
    private static final String testRunnerTooltip = messages.get("TCIntegrationTestStepMsg.fields.testrunner.tooltip");
    private static final String modeLabel = messages.get("TCIntegrationTestStepMsg.fields.mode.label");
    private static final String modeTooltip = messages.get("TCIntegrationTestStepMsg.fields.mode.tooltip");
    private static final String projectPathLabel = messages.get("TCIntegrationTestStepMsg.fields.projectPath.label");
    private static final String projectPathTooltip = messages.get("TCIntegrationTestStepMsg.fields.projectPath.tooltip");
    private static final String projectNameLabel = messages.get("TCIntegrationTestStepMsg.fields.projectName.label");
    private static final String projectNameTooltip = messages.get("TCIntegrationTestStepMsg.fields.projectName.tooltip");
    private static final String projectNotFoundInfo = messages.get("TCIntegrationTestStepDesktopPanel.info.ProjectNotFound");
    private static final String testLabel = messages.get("TCIntegrationTestStepMsg.fields.test.label");
    private static final String testTooltip = messages.get("TCIntegrationTestStepMsg.fields.test.tooltip");
    private static final String keywordTestNotFoundInfo = messages.get("TCIntegrationTestStepDesktopPanel.info.KeywordTestNotFound");
    private static final String otherTestLabel = messages.get("TCIntegrationTestStepMsg.fields.otherTest.label");
    private static final String otherTestTooltip = messages.get("TCIntegrationTestStepMsg.fields.otherTest.tooltip");
    private static final String otherTestInfo = messages.get("TCIntegrationTestStepMsg.fields.otherTest.info");
    private static final String unitLabel = messages.get("TCIntegrationTestStepMsg.fields.unit.label");
    private static final String unitTooltip = messages.get("TCIntegrationTestStepMsg.fields.unit.tooltip");
    private static final String unitNotFoundInfo = messages.get("TCIntegrationTestStepDesktopPanel.info.UnitNotFound");
    private static final String routineLabel = messages.get("TCIntegrationTestStepMsg.fields.routine.label");
    private static final String routineTooltip = messages.get("TCIntegrationTestStepMsg.fields.routine.tooltip");
    private static final String routineNotFoundInfo = messages.get("TCIntegrationTestStepDesktopPanel.info.RoutineNotFound");
    private static final String silentModeLabel = messages.get("TCIntegrationTestStepMsg.fields.silentMode.label");
    private static final String silentModeTooltip = messages.get("TCIntegrationTestStepMsg.fields.silentMode.tooltip");
    private static final String warnAsErrorLabel = messages.get("TCIntegrationTestStepMsg.fields.warnAsError.label");
    private static final String warnAsErrorTooltip = messages.get("TCIntegrationTestStepMsg.fields.warnAsError.tooltip");
    private static final String showTestResultLabel = messages.get("TCIntegrationTestStepMsg.fields.showTestResult.label");
    private static final String showTestResultTooltip = messages.get("TCIntegrationTestStepMsg.fields.showTestResult.tooltip");
    private static final String exportLogLabel = messages.get("TCIntegrationTestStepMsg.fields.exportLog.label");
    private static final String exportLogTooltip = messages.get("TCIntegrationTestStepMsg.fields.exportLog.tooltip");
    private static final String errorLogLabel = messages.get("TCIntegrationTestStepMsg.fields.errorLog.label");
    private static final String errorLogTooltip = messages.get("TCIntegrationTestStepMsg.fields.errorLog.tooltip");
    private static final String timeoutLabel = messages.get("TCIntegrationTestStepMsg.fields.timeout.label");
    private static final String timeoutTooltip = messages.get("TCIntegrationTestStepMsg.fields.timeout.tooltip");
    private static final String otherArgsLabel = messages.get("TCIntegrationTestStepMsg.fields.otherArgs.label");
    private static final String otherArgsTooltip = messages.get("TCIntegrationTestStepMsg.fields.otherArgs.tooltip");

    /**
     * Run modes shared by every panel instance; the static block fills it, and its order is the
     * order shown in the mode combo. Ids are what the step stores, and descriptions are what the
     * user sees.
     */
    private static Vector<Item> runModeItems = new Vector<>();

    /**
     * Names discovered from an opened project suite; null until the load button succeeds, and
     * reset to null whenever the runner or suite path changes, so the combos only reflect the
     * suite that was actually loaded.
     */
    private TestCompleteProjectSuite projectSuite = null;
    /**
     * Set only after tryBuildDesktopPanelUI returns true; updateFieldsForRunMode checks it so that
     * calls made while controls are still being created, or after a failed build, do nothing.
     */
    private boolean uiBuilt = false;
    /**
     * Reentrancy marker holding the control or model currently being changed by code. Each
     * listener compares it to its own control and skips writing back to the step, so refreshing a
     * control from a step property event does not trigger another step update.
     */
    private Object updatingField = null;

    private JComboBox runModeCombo;

    private SBTextField timeoutField;
    private SBTextField exportLogField;
    private SBTextField errorLogField;
    private JButton errorLogBrowseButton;
    private SBTextField otherTestField;
    private SBLabel otherTestInfoLabel;
    private JComboBox testRunnerCombo;
    /**
     * Keys are the map keys from enumInstalledVersions and items are its values; the item (display
     * name) is what the step stores as its test runner, while the key feeds the COM manager.
     */
    private KeyedComboBoxModel testRunnerModel;
    private SBTextField projectSuiteField;
    private LoadProjectSuiteAction loadProjectSuiteAction;
    private JComboBox projectNameCombo;
    /**
     * Items are project names and keys are Booleans: true for a name found in the loaded suite,
     * false for a saved name that the suite does not contain. The unit, routine and test models
     * follow the same scheme.
     */
    private KeyedComboBoxModel projectNameModel;
    private SBTextField projectNameField;
    private SBLabel projectNameInfoLabel;
    private JComboBox unitCombo;
    private KeyedComboBoxModel unitModel;
    private SBTextField unitField;
    private SBLabel unitNotFoundLabel;
    private JComboBox routineCombo;
    private KeyedComboBoxModel routineModel;
    private SBTextField routineField;
    private SBLabel routineNotFoundLabel;
    private JComboBox testCombo;
    private KeyedComboBoxModel testModel;
    private SBTextField testField;
    private SBLabel testNotFoundLabel;
    private JCheckBox silentModeCheckBox;
    private JCheckBox showTestLogCheckBox;
    private JCheckBox warnAsErrorCheckBox;
    private SBTextField otherArgsField;

    /**
     * Kept alongside the base class's model item so listeners and actions can call the step's
     * typed setters directly.
     */
    private TCIntegrationTestStep testStep;

    static {
        // Ids here must match the switch cases in updateFieldsForRunMode; selectRunMode compares
        // them case-insensitively with the step's stored value.
        runModeItems.addElement(new Item("SUITE", suiteRunModeLabel));
        runModeItems.addElement(new Item("PROJECT", projectRunModeLabel));
        runModeItems.addElement(new Item("TEST", keywordTestRunModeLabel));
        runModeItems.addElement(new Item("UNIT", unitRunModeLabel));
        runModeItems.addElement(new Item("OTHER", otherRunModeLabel));
    }

    /**
     * The UI build is attempted first; if it throws, initUI is skipped and uiBuilt stays false, so
     * later property events cannot reach the visibility logic.
     */
    public TCIntegrationTestStepDesktopPanel(TCIntegrationTestStep testStep) {
        super(testStep);
        this.testStep = testStep;

        uiBuilt = tryBuildDesktopPanelUI();
        if (uiBuilt) {
            initUI();
        }
    }

    /**
     * Linear search comparing item text with equals; returns -1 for a null item or a missing name,
     * which the update and populate methods treat as not in the suite.
     */
    private int indexOfItem(KeyedComboBoxModel model, Object item) {
        int itemIndex = -1;
        if (item != null) {
            for (int i = 0; i < model.getSize(); i++) {
                if (item.equals(model.getElementAt(i))) {
                    itemIndex = i;
                    break;
                }
            }
        }
        return itemIndex;
    }

    /**
     * Selection is reset explicitly so getSelectedItem returns null afterwards; the visibility
     * methods read a null selection as meaning no discovered list is available, and they then show
     * the plain text field instead of the combo.
     */
    private void clearModel(KeyedComboBoxModel model) {
        model.clear();
        model.setSelectedItem(null);
    }

    /**
     * Adds a small red hint directly below the last appended row; callers hide it until the
     * visibility logic decides a saved name is missing.
     */
    private SBLabel createInfoLabel(SimpleForm form, String infoMessage) {
        SBLabel infoLabel = SBLabelFactory.createDefaultLabelNoUppercase(infoMessage).labelSize(LabelSize.SMALL).build();
        infoLabel.setForeground(Color.red);

        // Row spacing is set to zero only for this one row so the hint sits tight under its field,
        // and the previous spacing is restored so later rows keep normal gaps.
        int space = form.getRowSpacing();
        form.setRowSpacing(0);
        form.addLeftComponent(infoLabel);
        form.setRowSpacing(space);

        return infoLabel;
    }

    /**
     * Sets text while marking the field as being updated, so that field's document listener
     * ignores the change and does not write back to the step. The previous marker is restored
     * rather than cleared, so a silent update nested inside another guarded update keeps the outer
     * guard in force.
     */
    private void setFieldTextSilently(SBTextField field, String text) {
        Object oldField = updatingField;
        updatingField = field;
        try {
            field.setText(text);
        } finally {
            updatingField = oldField;
        }
    }

    /**
     * Picks the COM manager implementation from the runner display name, with a case-insensitive
     * substring match. Example: a name containing both identifiers gets the first branch; a name
     * containing neither raises the unknown-family error, which the caller shows as a dialog.
     */
    private TestComplete.COMManagerInternal createComManager(final String product, final String computerName) throws TestCompleteIntegrationException {
        String productId = product.toLowerCase();
        // The TESTCOMPLETE_PRODUCT check runs first, so it wins whenever both identifiers appear
        // in the name.
        if (productId.contains(TESTCOMPLETE_PRODUCT.toLowerCase())) {
            return new TestCompleteCOMManagerImpl(computerName);
        } else if (productId.contains(TESTEXECUTE_PRODUCT.toLowerCase())) {
            return new TestExecuteCOMManagerImpl(computerName);
        } else {
            throw new TestCompleteIntegrationException(messages.get("TCIntegrationTestStepDesktopPanel.error.UnknownTCProductFamily"));
        }
    }

    /**
     * Lazily created COM connection shared by the load action and the progress worker; volatile
     * because the worker's construct method also writes it, setting it to null on failure.
     */
    private volatile TestComplete.COMManagerInternal comManager = null;

    /**
     * Returns an integration manager for the selected runner, or null when the runner is blank,
     * the user declines to attach, creation fails or the progress run fails. With failIfNoManager
     * false it never creates a new COM manager, and it returns null if none exists yet.
     */
    @CheckForNull
    @Nullable
    private TestComplete.IntegrationManager getIntegrationManager2(boolean failIfNoManager) {
        // The key is cut at its first dot before use, e.g. "Runner.12" becomes "Runner", and the
        // result is passed as the COM manager's computer name argument.
        String computerName = getSelectedTestRunnerKey(true);
        if (StringUtils.isBlank(computerName)) {
            return null;
        }
        String productFamily = getSelectedTestRunnerName();
        if (StringUtils.isBlank(productFamily)) {
            return null;
        }
        // Creation happens only once per connection; the load action quits the manager and nulls
        // this field afterwards unless it is attached to an already running instance.
        if (comManager == null) {
            if (!failIfNoManager) {
                return null;
            }

            try {
                comManager = createComManager(productFamily, computerName);
            } catch (TestCompleteIntegrationException e) {
                UISupport.getDialogs().showErrorMessage(e.getMessage());
                return null;
            }

            // If the product is already running, the user must agree to attach to it; on refusal
            // the half-made manager is dropped so the next attempt starts fresh.
            if (comManager.hasRunningInstance()) {
                String question = String.format(messages.get("TCIntegrationTestStepDesktopPanel.message.text.AttachToRunningInstance"), productFamily);
                String caption = String.format(messages.get("TCIntegrationTestStepDesktopPanel.message.caption.AttachToRunningInstance"), productFamily);
                if (!UISupport.getDialogs().confirm(question, caption)) {
                    comManager = null;
                    return null;
                }
            }
        }

        //forced request IntegrationManager to catch exceptions.
        String caption = String.format(messages.get("TCIntegrationTestStepDesktopPanel.message.caption.AttachToRunningInstance"), productFamily);
        String message = messages.get("TCIntegrationTestStepDesktopPanel.wait.PleaseWait");
        // The integration lookup runs through a progress dialog so the user sees a wait message
        // while the COM call is in progress; the dialog caption reuses the attach caption.
        XProgressDialog progressDialog = UISupport.getDialogs().createProgressDialog(caption, 100, message, false);
        IntegrationManagerProgressWorker worker = new IntegrationManagerProgressWorker();
        try {
            // Any exception from the dialog run discards the manager, so the next load attempt
            // reconnects from scratch.
            progressDialog.run(worker);
        } catch (Exception e) {
            comManager = null;
            return null;
        }

        // May still be null: if the worker caught an integration exception, it reported the error
        // and left its manager unset.
        return worker.getIntegrationManager();
    }

    private boolean hasProjectSuite() {
        if (projectSuite != null) {
            return true;
        }
        return false;
    }

    /**
     * Opens the suite file named in the path field through the integration manager and reads its
     * names into projectSuite. A blank path or a missing file shows an error and returns false,
     * and a failed open throws. Returns true only after the names have been read.
     */
    private boolean loadProjectSuite(TestComplete.IntegrationManager integrationManager) throws TestCompleteIntegrationException {
        String projectSuiteFile = getProjectSuiteFile();
        if (StringUtils.isBlank(projectSuiteFile)) {
            UISupport.getDialogs().showErrorMessage(messages.get("TCIntegrationTestStepDesktopPanel.error.ProjectSuiteCanNotBeEmpty"));
            return false;
        }
        if (!new File(projectSuiteFile).exists()) {
            UISupport.getDialogs().showErrorMessage(messages.get("TCIntegrationTestStepDesktopPanel.error.ProjectSuiteFileNotExists"));
            return false;
        }

        boolean projectSuiteOpened = integrationManager.isProjectSuiteOpened();
        // A suite that is already open but differs from the requested path is closed first, so the
        // manager never reads names from the wrong suite. If the same path is already open, it is
        // reused without reopening.
        if (projectSuiteOpened && !StringUtils.equals(projectSuiteFile, integrationManager.getProjectSuiteFileName())) {
            integrationManager.closeProjectSuite();
            projectSuiteOpened = false;
        }

        TestComplete.BaseManager baseManager = comManager.getManager();
        // The run mode is switched to silent only for the open call and restored in finally, so a
        // failed open still leaves the product in the mode it had before.
        TestComplete.AQ_RUN_MODE previousRunMode = baseManager.getRunMode();
        baseManager.setRunMode(TestComplete.AQ_RUN_MODE.rmSilent);
        try {
            if (!projectSuiteOpened) {
                if (!integrationManager.openProjectSuite(projectSuiteFile)) {
                    throw new TestCompleteIntegrationException(messages.get("TCIntegrationTestStepDesktopPanel.error.UnableToOpenProjectSuite"));
                }
            }
        } finally {
            baseManager.setRunMode(previousRunMode);
        }

        // The holder object is created once and then refilled by loadProjects on each successful
        // load.
        if (projectSuite == null) {
            projectSuite = new TestCompleteProjectSuite();
        }
        projectSuite.loadProjects(integrationManager);
        return true;
    }

    /**
     * Discards loaded names after the runner or suite path changes; the combos keep their old
     * items until the next populate, but hasProjectSuite and getSelectedProject now report
     * nothing.
     */
    private void resetProjectSuite() {
        projectSuite = null;
        updateFieldsForRunMode();
    }

    /**
     * Looks up the project named by getProjectName in the loaded suite; null when no suite is
     * loaded or the suite has no such project, which sends the populate methods down their
     * text-field branch.
     */
    @Nullable
    @CheckForNull
    private TestCompleteProject getSelectedProject() {
        if (projectSuite == null) {
            return null;
        }
        return projectSuite.getProject(getProjectName());
    }

    /**
     * Builds the runner combo from the installed versions and selects the step's saved runner. A
     * user choice stores the display name on the step and discards any loaded suite, because names
     * read with another runner may not apply.
     */
    private void initTestRunnerField(SimpleForm form) {
        Map<String, String> installedVersionList = TCIntegrationTestStep.enumInstalledVersions();
        testRunnerModel = new KeyedComboBoxModel(installedVersionList.values().toArray(), installedVersionList.keySet().toArray());
        testRunnerCombo = form.appendComboBox(testRunnerLabel, testRunnerModel, testRunnerTooltip, false);
        testRunnerCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Skips the programmatic selection made by selectTestRunner, which JComboBox
                // reports as an action event.
                if (updatingField == testRunnerModel) {
                    return;
                }

                // The display name, not the key, is what the step persists, and selectTestRunner
                // later matches on that same display text.
                String runner = testRunnerCombo.getSelectedItem().toString();
                testStep.setTestRunner(runner);
                resetProjectSuite();
            }
        });
        // A blank saved runner falls through to selecting index 0 without the guard, so the
        // listener stores the first installed runner on the step.
        selectTestRunner(testStep.getTestRunner());
    }

    private void initProjectSuiteField(SimpleForm form) {
        projectSuiteField = form.appendTextField(projectPathLabel, projectPathTooltip, false);
        // Each edit of the path writes the step and drops the loaded suite, so the user has to
        // load again before the combos can offer names.
        projectSuiteField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                if (updatingField == projectSuiteField) {
                    return;
                }

                testStep.setProjectSuiteFile(projectSuiteField.getText());
                resetProjectSuite();
            }
        });

        // Browse and load buttons sit to the right of the path row; the load action is kept in a
        // field so updateLoadButtonState can enable it only for a non-blank path.
        form.addRightButton(new BrowseProjectSuiteAction());
        loadProjectSuiteAction = new LoadProjectSuiteAction();
        form.addRightButton(loadProjectSuiteAction);
        // During construction uiBuilt is still false, so the updateFieldsForRunMode call inside
        // this update does nothing.
        updateProjectSuiteField(testStep.getProjectSuiteFile());
    }

    private void initRunModeField(SimpleForm form) {
        // Items are Item objects, so the combo shows their descriptions while the listener stores
        // their ids.
        runModeCombo = form.appendComboBox(modeLabel, runModeItems.toArray(), modeTooltip, false);
        runModeCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                // An item listener receives a DESELECTED event for the old item as well as a
                // SELECTED event for the new one; acting only on SELECTED stores each change once.
                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                if (updatingField == runModeCombo) {
                    return;
                }

                Item item = (Item) runModeCombo.getSelectedItem();
                testStep.setRunMode(item.getId());
                updateFieldsForRunMode();
            }
        });
        // Applies the saved mode under the guard, so no write-back happens here; a blank or
        // missing mode selects the suite entry.
        selectRunMode(testStep.getRunMode());
    }

    private void initProjectNameField(SimpleForm form) {
        projectNameModel = new KeyedComboBoxModel();
        projectNameCombo = form.appendComboBox(projectNameLabel, projectNameModel, projectNameTooltip, false);
        // Project combo: a user choice stores the name, copies it into the hidden text field, and
        // refills the unit and keyword-test lists, since both depend on the selected project.
        projectNameCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                if (updatingField == projectNameModel) {
                    return;
                }

                String project = (String) projectNameCombo.getSelectedItem();
                testStep.setProjectName(project);

                // Mirrors the choice into the text field silently, so getProjectName and the field
                // agree if the combo is later emptied.
                setFieldTextSilently(projectNameField, project);

                // Order matters: the step already holds the new project name, so the populate
                // calls can match the step's saved unit and test against this project's lists.
                populateUnitNames();
                populateTestNames();
                updateFieldsForRunMode();
            }
        });

        // Free-text fallback shown when no suite is loaded; edits go straight to the step without
        // touching the combos.
        projectNameField = form.appendTextField(projectNameLabel, projectNameTooltip);
        projectNameField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                if (updatingField == projectNameField) {
                    return;
                }
                testStep.setProjectName(projectNameField.getText());
            }
        });

        // Hint shown when the selected combo entry has a false key, meaning the saved project is
        // not in the loaded suite.
        projectNameInfoLabel = createInfoLabel(form, projectNotFoundInfo);
    }

    private void initUnitField(SimpleForm form) {
        unitModel = new KeyedComboBoxModel();
        unitCombo = form.appendComboBox(unitLabel, unitModel, unitTooltip, false);
        // Unit combo: a user choice stores the unit, mirrors it into the text field, then refills
        // routines, because the routine list is read for the currently selected unit.
        unitCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                if (updatingField == unitModel) {
                    return;
                }

                String unitName = (String) unitCombo.getSelectedItem();
                testStep.setScriptUnit(unitName);

                setFieldTextSilently(unitField, unitName);

                populateRoutineNames();
                updateFieldsForRunMode();
            }
        });
        unitNotFoundLabel = createInfoLabel(form, unitNotFoundInfo);
        unitField = form.appendTextField(unitLabel, unitTooltip);
        unitField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                if (updatingField == unitField) {
                    return;
                }
                testStep.setScriptUnit(unitField.getText());
            }
        });

        routineModel = new KeyedComboBoxModel();
        // Routine combo and text field mirror the unit pair; the routine combo is only shown when
        // the unit combo also has a selection, see updateUnitVisibility.
        routineCombo = form.appendComboBox(routineLabel, routineModel, routineTooltip);
        routineCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                if (updatingField == routineModel) {
                    return;
                }

                String routine = (String) routineCombo.getSelectedItem();
                testStep.setScriptRoutine(routine);
                setFieldTextSilently(routineField, routine);
                updateFieldsForRunMode();
            }
        });
        routineNotFoundLabel = createInfoLabel(form, routineNotFoundInfo);
        routineField = form.appendTextField(routineLabel, routineTooltip);
        routineField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                if (updatingField == routineField) {
                    return;
                }
                testStep.setScriptRoutine(routineField.getText());
            }
        });
    }

    private void initOtherTestField(SimpleForm form) {
        // Free-text test identifier used by the OTHER mode; it never has a combo, because nothing
        // is discovered for it.
        otherTestField = form.appendTextField(otherTestLabel, otherTestTooltip, false);
        otherTestField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                if (updatingField == otherTestField) {
                    return;
                }
                testStep.setOtherTest(otherTestField.getText());
            }
        });

        otherTestInfoLabel = createInfoLabel(form, otherTestInfo);
        // Recolored gray after creation so this hint reads as guidance rather than a not-found
        // warning like the other red labels.
        otherTestInfoLabel.setForeground(Color.gray);

        updateOtherTestName(testStep.getOtherTest());
    }

    private void initTestField(SimpleForm form) {
        testModel = new KeyedComboBoxModel();
        testCombo = form.appendComboBox(testLabel, testModel, testTooltip, false);
        testCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                if (updatingField == testModel) {
                    return;
                }

                String test = (String) testCombo.getSelectedItem();
                testStep.setTest(test);
                setFieldTextSilently(testField, test);
            }
        });

        testField = form.appendTextField(testLabel, testTooltip);
        testField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                if (updatingField == testField) {
                    return;
                }
                testStep.setTest(testField.getText());
            }
        });

        testNotFoundLabel = createInfoLabel(form, keywordTestNotFoundInfo);
        updateTestName(testStep.getTest());
    }

    private void initExportLogField(SimpleForm form) {
        //separate Execution Log from other fields
        form.addSpace(20);

        exportLogField = form.appendTextField(exportLogLabel, exportLogTooltip, false);
        exportLogField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                if (updatingField == exportLogField) {
                    return;
                }
                testStep.setExportTestLog(exportLogField.getText());
            }
        });

        // The browse action sets the field text without the guard, so the document listener above
        // is what saves the chosen path to the step.
        form.addRightButton(new SelectExportLogFileAction());
        updateExportTestLog(testStep.getExportTestLog());
    }

    private void initSilentModeField(SimpleForm form) {
        // The initial state comes from the step; setSilentMode below then returns early, since the
        // checkbox already matches.
        silentModeCheckBox = form.appendCheckBox(silentModeLabel, silentModeTooltip, testStep.getSilentMode(), false);
        silentModeCheckBox.setToolTipText(silentModeTooltip);
        silentModeCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                if ((e.getStateChange() != ItemEvent.SELECTED) && (updatingField == silentModeCheckBox)) {
                    return;
                }

                // Toggling silent mode re-runs the layout, whose last step enables or disables the
                // error-log field and its button.
                testStep.setInSilentMode(silentModeCheckBox.isSelected());
                updateFieldsForRunMode();
            }
        });
        setSilentMode(testStep.getSilentMode());
    }

    /**
     * Error-log path used with silent mode; it is editable only while the silent checkbox is
     * ticked.
     */
    private void initErrorLogField(SimpleForm form) {
        errorLogField = form.appendTextField(errorLogLabel, errorLogTooltip, false);
        errorLogField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                if (updatingField == errorLogField) {
                    return;
                }
                testStep.setSilentModeLog(errorLogField.getText());
            }
        });

        // The button is kept in a field so updateSilentModeFields can enable it together with the
        // text field.
        errorLogBrowseButton = form.addRightButton(new SelectErrorLogFileAction());
        updateSilentModeLog(testStep.getSilentModeLog());
    }

    /**
     * Timeout is passed to the step as raw text; this panel does not parse or check it.
     */
    private void initTimeoutField(SimpleForm form) {
        timeoutField = form.appendTextField(timeoutLabel, timeoutTooltip, false);
        timeoutField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                if (updatingField == timeoutField) {
                    return;
                }
                testStep.setTimeout(timeoutField.getText());
            }
        });
        updateTimeout(testStep.getTimeout());
    }

    private void initShowTestLogField(SimpleForm form) {
        // Visibility of this checkbox depends on the selected runner's product family; see
        // updateShowTestLogVisibility.
        showTestLogCheckBox = form.appendCheckBox(showTestResultLabel, showTestResultTooltip, testStep.getShowTestLog(), false);
        showTestLogCheckBox.setToolTipText(showTestResultTooltip);
        showTestLogCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                if (updatingField == showTestLogCheckBox) {
                    return;
                }
                testStep.setShowTestLog(showTestLogCheckBox.isSelected());
            }
        });

        setShowTestLog(testStep.getShowTestLog());
    }

    private void initOtherArgsField(SimpleForm form) {
        otherArgsField = form.appendTextField(otherArgsLabel, otherArgsTooltip, false);
        otherArgsField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                if (updatingField == otherArgsField) {
                    return;
                }
                testStep.setOtherArgs(otherArgsField.getText());
            }
        });
        updateOtherArgs(testStep.getOtherArgs());
    }

    private void initWarnAsErrorField(SimpleForm form) {
        warnAsErrorCheckBox = form.appendCheckBox(warnAsErrorLabel, warnAsErrorTooltip, testStep.getWarningAsError(), false);
        warnAsErrorCheckBox.setToolTipText(warnAsErrorTooltip);
        warnAsErrorCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (updatingField == warnAsErrorCheckBox) {
                    return;
                }
                testStep.setWarningAsError(warnAsErrorCheckBox.isSelected());
            }
        });
        setWarnAsError(testStep.getWarningAsError());
    }

    /**
     * Returns the selected runner's model key, optionally cut before the first dot. Blank or null
     * keys come back unchanged; an index check of greater than 0 keeps a key that starts with a
     * dot whole, e.g. ".x" stays ".x", while "A.B.C" becomes "A".
     */
    @Nullable
    private String getSelectedTestRunnerKey(boolean cutVersion) {
        String bootstrapper = (String) testRunnerModel.getSelectedKey();
        if (StringUtils.isBlank(bootstrapper)) {
            return bootstrapper;
        }
        if (cutVersion) {
            int index = bootstrapper.indexOf('.');
            if (index > 0) {
                bootstrapper = bootstrapper.substring(0, index);
            }
        }
        return bootstrapper;
    }

    @Nullable
    private String getSelectedTestRunnerName() {
        return (String) testRunnerModel.getSelectedItem();
    }

    /**
     * Selects a runner by display name. A blank name picks the first entry if there is one; an
     * equal name returns early, so no event fires. A name missing from the model is handed to
     * setSelectedItem, and the result depends on the combo model.
     */
    private void selectTestRunner(String testRunner) {
        if (!StringUtils.isBlank(testRunner)) {
            if (StringUtils.equals(getSelectedTestRunnerName(), testRunner)) {
                return;
            }

            updatingField = testRunnerModel;
            try {
                testRunnerCombo.setSelectedItem(testRunner);
            } finally {
                updatingField = null;
            }
        } else if (testRunnerCombo.getItemCount() > 0) {
            testRunnerCombo.setSelectedIndex(0);
        }
    }

    private String getSelectedRunMode() {
        return ((Item) runModeCombo.getSelectedItem()).getId();
    }

    /**
     * Matches the stored id case-insensitively, e.g. "unit" selects the UNIT entry; blank falls
     * back to SUITE. An unknown id matches nothing and leaves the current selection in place.
     */
    private void selectRunMode(String runMode) {
        String value = runMode;
        if (StringUtils.isBlank(value)) {
            value = "SUITE";
        }

        for (Object runModeItem : runModeItems) {
            Item item = (Item) runModeItem;
            if (item.getId().equalsIgnoreCase(value)) {
                updatingField = runModeCombo;
                try {
                    runModeCombo.setSelectedItem(item);
                } finally {
                    updatingField = null;
                }
                break;
            }
        }
    }

    private String getProjectSuiteFile() {
        return projectSuiteField.getText();
    }

    /**
     * Called both from step property events and from the browse action. Equal text returns early;
     * otherwise the path is written silently and the layout refreshed, which re-enables the load
     * button.
     */
    private void updateProjectSuiteField(String projectSuitePath) {
        if (StringUtils.equals(getProjectSuiteFile(), projectSuitePath)) {
            return;
        }
        setFieldTextSilently(projectSuiteField, projectSuitePath);
        updateFieldsForRunMode();
    }

    /**
     * Reads the combo only when it has items, meaning a suite was loaded at some point; otherwise
     * the text field holds the authoritative value. The unit, routine and test getters follow the
     * same rule.
     */
    private String getProjectName() {
        if (projectNameCombo.getItemCount() > 0) {
            return (String) projectNameCombo.getSelectedItem();
        } else {
            return projectNameField.getText();
        }
    }

    /**
     * Applies a project name that came from the step. If the combo is showing and contains the
     * name, it is selected under the guard and the method returns. Otherwise the combo selection
     * is cleared, the text field is set silently, and the layout switches to the text field
     * because the combo now has no selection.
     */
    private void updateProjectName(String projectName) {
        if (StringUtils.equals(getProjectName(), projectName)) {
            return;
        }

        if (projectNameCombo.isVisible()) {
            updatingField = projectNameModel;
            try {
                int item = indexOfItem(projectNameModel, projectName);
                if (item >= 0) {
                    // The return still runs the finally block, so the guard is always cleared; the
                    // layout is not refreshed on this path, because the visible control does not
                    // change.
                    projectNameCombo.setSelectedIndex(item);
                    return;
                } else {
                    projectNameCombo.setSelectedItem(null);
                }
            } finally {
                updatingField = null;
            }
        }

        setFieldTextSilently(projectNameField, projectName);
        updateFieldsForRunMode();
    }

    private String getUnitName() {
        if (unitCombo.getItemCount() > 0) {
            return (String) unitCombo.getSelectedItem();
        } else {
            return unitField.getText();
        }
    }

    /**
     * Same flow as updateProjectName, applied to the unit combo and field; the guarded selection
     * does not refill routines, because the unit listener skips guarded changes.
     */
    private void updateUnitName(String unitName) {
        if (StringUtils.equals(getUnitName(), unitName)) {
            return;
        }

        if (unitCombo.isVisible()) {
            updatingField = unitModel;
            try {
                int item = indexOfItem(unitModel, unitName);
                if (item >= 0) {
                    unitCombo.setSelectedIndex(item);
                    return;
                } else {
                    unitCombo.setSelectedItem(null);
                }
            } finally {
                updatingField = null;
            }
        }

        setFieldTextSilently(unitField, unitName);
        updateFieldsForRunMode();
    }

    private String getRoutineName() {
        if (routineCombo.getItemCount() > 0) {
            return (String) routineCombo.getSelectedItem();
        } else {
            return routineField.getText();
        }
    }

    /**
     * Same flow as updateProjectName, applied to routines.
     */
    private void updateRoutineName(String routineName) {
        if (StringUtils.equals(getRoutineName(), routineName)) {
            return;
        }

        if (routineCombo.isVisible()) {
            updatingField = routineModel;
            try {
                int item = indexOfItem(routineModel, routineName);
                if (item >= 0) {
                    routineCombo.setSelectedIndex(item);
                    return;
                } else {
                    routineCombo.setSelectedItem(null);
                }
            } finally {
                updatingField = null;
            }
        }

        setFieldTextSilently(routineField, routineName);
        updateFieldsForRunMode();
    }

    private String getTestName() {
        if (testCombo.getItemCount() > 0) {
            return (String) testCombo.getSelectedItem();
        } else {
            return testField.getText();
        }
    }

    /**
     * Same flow as updateProjectName, applied to keyword tests.
     */
    private void updateTestName(String testName) {
        if (StringUtils.equals(getTestName(), testName)) {
            return;
        }

        if (testCombo.isVisible()) {
            updatingField = testModel;
            try {
                int item = indexOfItem(testModel, testName);
                if (item >= 0) {
                    testCombo.setSelectedIndex(item);
                    return;
                } else {
                    testCombo.setSelectedItem(null);
                }
            } finally {
                updatingField = null;
            }
        }

        setFieldTextSilently(testField, testName);
        updateFieldsForRunMode();
    }

    private String getOtherTestName() {
        return otherTestField.getText();
    }

    /**
     * Text-only settings such as this one have no combo, so the update is just an equality check
     * and a silent write; the timeout, log-path and argument updaters below work the same way.
     */
    private void updateOtherTestName(String otherTestName) {
        if (StringUtils.equals(getOtherTestName(), otherTestName)) {
            return;
        }

        setFieldTextSilently(otherTestField, otherTestName);
    }

    private String getExportTestLog() {
        return exportLogField.getText();
    }

    private void updateExportTestLog(String exportTestLog) {
        if (StringUtils.equals(getExportTestLog(), exportTestLog)) {
            return;
        }

        setFieldTextSilently(exportLogField, exportTestLog);
    }

    private boolean isSilentMode() {
        return silentModeCheckBox.isSelected();
    }

    /**
     * Writes the checkbox under the guard only when the value differs, so step events that repeat
     * the current state cause no work.
     */
    private void setSilentMode(boolean silentMode) {
        if (isSilentMode() == silentMode) {
            return;
        }

        updatingField = silentModeCheckBox;
        try {
            silentModeCheckBox.setSelected(silentMode);
        } finally {
            updatingField = null;
        }
    }

    private String getSilentModeLog() {
        return errorLogField.getText();
    }

    private void updateSilentModeLog(String silentModeLog) {
        if (StringUtils.equals(getSilentModeLog(), silentModeLog)) {
            return;
        }

        setFieldTextSilently(errorLogField, silentModeLog);
    }

    private String getTimeout() {
        return timeoutField.getText();
    }

    private void updateTimeout(String timeout) {
        if (StringUtils.equals(getTimeout(), timeout)) {
            return;
        }

        setFieldTextSilently(timeoutField, timeout);
    }

    private boolean isShowTestLog() {
        return showTestLogCheckBox.isSelected();
    }

    private void setShowTestLog(boolean showTestLog) {
        if (isShowTestLog() == showTestLog) {
            return;
        }

        updatingField = showTestLogCheckBox;
        try {
            showTestLogCheckBox.setSelected(showTestLog);
        } finally {
            updatingField = null;
        }
    }

    private String getOtherArgs() {
        return otherArgsField.getText();
    }

    private void updateOtherArgs(String otherMode) {
        if (StringUtils.equals(getOtherArgs(), otherMode)) {
            return;
        }

        setFieldTextSilently(otherArgsField, otherMode);
    }

    private boolean isWarnAsError() {
        return warnAsErrorCheckBox.isSelected();
    }

    private void setWarnAsError(boolean warnAsError) {
        if (isWarnAsError() == warnAsError) {
            return;
        }

        updatingField = warnAsErrorCheckBox;
        try {
            warnAsErrorCheckBox.setSelected(warnAsError);
        } finally {
            updatingField = null;
        }
    }

    /**
     * Resets every mode-specific control to hidden; each run-mode branch in updateFieldsForRunMode
     * then reveals only the controls it needs.
     */
    private void hideAllFields() {
        projectNameCombo.setVisible(false);
        projectNameField.setVisible(false);
        projectNameInfoLabel.setVisible(false);
        unitCombo.setVisible(false);
        unitField.setVisible(false);
        unitNotFoundLabel.setVisible(false);
        routineCombo.setVisible(false);
        routineField.setVisible(false);
        routineNotFoundLabel.setVisible(false);
        testCombo.setVisible(false);
        testField.setVisible(false);
        testNotFoundLabel.setVisible(false);
        otherTestField.setVisible(false);
        otherTestInfoLabel.setVisible(false);
    }

    /**
     * The load button needs a non-blank suite path; loadProjectSuite still checks the path itself,
     * because the path can change between enabling and clicking.
     */
    private void updateLoadButtonState() {
        loadProjectSuiteAction.setEnabled(StringUtils.isNotBlank(getProjectSuiteFile()));
    }

    /**
     * A combo selection means names were discovered, so the combo is shown; otherwise the text
     * field is shown. The hint appears only when the selected entry's key is false, i.e. the saved
     * name was added by a populate method but is absent from the suite.
     */
    private void updateProjectNameVisibility() {
        boolean isProjectKnown = projectNameModel.getSelectedItem() != null;
        projectNameCombo.setVisible(isProjectKnown);
        projectNameField.setVisible(!isProjectKnown);
        if (isProjectKnown) {
            // Keys in this model are always Booleans, because the populate methods add entries
            // only with true or false keys.
            boolean hasProject = (Boolean) projectNameModel.getSelectedKey();
            projectNameInfoLabel.setVisible(!hasProject);
        }
    }

    private void updateTestVisibility() {
        updateProjectNameVisibility();

        boolean isTestKnown = testModel.getSelectedItem() != null;
        testCombo.setVisible(isTestKnown);
        testField.setVisible(!isTestKnown);
        if (isTestKnown) {
            boolean isTestExists = (Boolean) testModel.getSelectedKey();
            testNotFoundLabel.setVisible(!isTestExists);
        }
    }

    private void updateUnitVisibility() {
        updateProjectNameVisibility();

        boolean isUnitKnown = unitModel.getSelectedItem() != null;
        unitCombo.setVisible(isUnitKnown);
        unitField.setVisible(!isUnitKnown);
        if (isUnitKnown) {
            boolean hasUnit = (Boolean) unitModel.getSelectedKey();
            unitNotFoundLabel.setVisible(!hasUnit);
        }

        // The routine combo is shown only when the unit combo is, so a routine list is never shown
        // for a unit the user cannot see.
        boolean isRoutineKnown = (routineModel.getSelectedItem() != null) && isUnitKnown;
        routineCombo.setVisible(isRoutineKnown);
        routineField.setVisible(!isRoutineKnown);
        if (isRoutineKnown) {
            boolean isRoutineExists = (Boolean) routineModel.getSelectedKey();
            routineNotFoundLabel.setVisible(!isRoutineExists);

        }
    }

    /**
     * OTHER mode shows the project row as well as the free-text test field and its gray guidance
     * label.
     */
    private void updateOtherTestVisibility() {
        updateProjectNameVisibility();

        otherTestField.setVisible(true);
        otherTestInfoLabel.setVisible(true);
    }

    /**
     * Hides the show-log checkbox for TESTCOMPLETE_PRODUCT names and shows it for
     * TESTEXECUTE_PRODUCT names; a name matching neither, or a null name, leaves its visibility
     * unchanged.
     */
    private void updateShowTestLogVisibility() {
        String product = getSelectedTestRunnerName();
        if (product != null) {
            product = product.toLowerCase();
            if (product.contains(TESTCOMPLETE_PRODUCT.toLowerCase())) {
                showTestLogCheckBox.setVisible(false);
            } else if (product.contains(TESTEXECUTE_PRODUCT.toLowerCase())) {
                showTestLogCheckBox.setVisible(true);
            }
        }
    }

    /**
     * Enables the error-log path and its browse button only while silent mode is ticked.
     */
    private void updateSilentModeFields() {
        boolean isSilentMode = silentModeCheckBox.isSelected();
        errorLogField.setEnabled(isSilentMode);
        errorLogBrowseButton.setEnabled(isSilentMode);
    }

    /**
     * Single place that lays out the mode-dependent rows: hide everything, refresh the load
     * button, reveal rows for the selected mode, then adjust the checkbox and silent-mode controls
     * that apply to all modes. SUITE shows no extra rows.
     */
    private void updateFieldsForRunMode() {
        if (!uiBuilt) {
            return;
        }

        // Hiding first means each branch only has to turn controls on, and no control from a
        // previous mode stays visible.
        hideAllFields();
        updateLoadButtonState();

        switch (getSelectedRunMode()) {
            case "SUITE":
                break;
            case "PROJECT":
                updateProjectNameVisibility();
                break;
            case "TEST":
                updateTestVisibility();
                break;
            case "UNIT":
                updateUnitVisibility();
                break;
            case "OTHER":
                updateOtherTestVisibility();
                break;
            // With assertions disabled, an unknown mode just leaves all mode-specific rows hidden
            // and continues with the shared updates.
            default:
                assert false : messages.get("TCIntegrationTestStepDesktopPanel.error.UnknownRunTestMode");
        }

        updateShowTestLogVisibility();
        updateSilentModeFields();
    }

    /**
     * Fills the project combo from the loaded suite, or mirrors the step's value into the text
     * field when none is loaded. Example: suite projects [A, B] with saved C give entries A(true),
     * B(true), C(false) and select index 2, so the red hint appears; a blank saved name selects A.
     */
    private void populateProjectNames() {
        String projectName = testStep.getProjectName();

        clearModel(projectNameModel);

        if (hasProjectSuite()) {
            int index = -1;
            int idx = 0;
            for (String project : projectSuite.enumProjectNames()) {
                // Discovered names get key true; the loop keeps the last matching position, though
                // suite names are expected to be unique.
                projectNameModel.add(true, project);
                if (StringUtils.equals(projectName, project)) {
                    index = idx;
                }
                idx++;
            }

            // A saved name that was not discovered is appended with key false, so the user sees it
            // flagged instead of having it silently replaced.
            if (index < 0) {
                if (StringUtils.isNotBlank(projectName)) {
                    projectNameModel.add(false, projectName);
                    index = indexOfItem(projectNameModel, projectName);
                } else {
                    index = 0;
                }
            }

            // Guards against selecting index 0 in an empty list when the suite has no projects and
            // no name is saved.
            if (projectNameCombo.getItemCount() > 0) {
                // clearModel left no selection, so this always fires the combo's item listener,
                // which stores the name and refills the unit and test lists.
                projectNameCombo.setSelectedIndex(index);
            }
        } else {
            setFieldTextSilently(projectNameField, projectName);
            populateUnitNames();
            populateTestNames();
        }
    }

    /**
     * Same pattern as populateProjectNames, applied to the selected project's units; a combo
     * selection here fires the unit listener, which fills routines, while the text-field branch
     * fills routines itself.
     */
    private void populateUnitNames() {
        String unitName = testStep.getScriptUnit();

        clearModel(unitModel);

        TestCompleteProject project = getSelectedProject();
        if (project != null) {
            int index = -1;
            int idx = 0;
            for (String unit : project.getUnitNames()) {
                unitModel.add(true, unit);
                if (StringUtils.equals(unitName, unit)) {
                    index = idx;
                }
                idx++;
            }

            if (index < 0) {
                if (StringUtils.isNotBlank(unitName)) {
                    unitModel.add(false, unitName);
                    index = indexOfItem(unitModel, unitName);
                } else {
                    index = 0;
                }
            }

            if (unitCombo.getItemCount() > 0) {
                unitCombo.setSelectedIndex(index);
            }
        } else {
            setFieldTextSilently(unitField, unitName);
            populateRoutineNames();
        }
    }

    /**
     * Same pattern, applied to the routines of the unit currently returned by getUnitName; it must
     * run after the unit has been selected or mirrored.
     */
    private void populateRoutineNames() {
        String routineName = testStep.getScriptRoutine();

        clearModel(routineModel);

        TestCompleteProject project = getSelectedProject();
        if (project != null) {
            int index = -1;
            int idx = 0;
            // getUnitName reads the combo when it has items, so routines always follow the unit
            // the user currently sees.
            for (String routine : project.getRoutineNames(getUnitName())) {
                routineModel.add(true, routine);
                if (StringUtils.equals(routineName, routine)) {
                    index = idx;
                }
                idx++;
            }

            if (index < 0) {
                if (StringUtils.isNotBlank(routineName)) {
                    routineModel.add(false, routineName);
                    index = indexOfItem(routineModel, routineName);
                } else {
                    index = 0;
                }
            }

            if (routineCombo.getItemCount() > 0) {
                routineCombo.setSelectedIndex(index);
            }
        } else {
            setFieldTextSilently(routineField, routineName);
        }
    }

    /**
     * Same pattern, applied to the selected project's keyword tests; this list has no dependent
     * list to refill.
     */
    private void populateTestNames() {
        String testName = testStep.getTest();

        clearModel(testModel);

        TestCompleteProject project = getSelectedProject();
        if (project != null) {
            int index = -1;
            int idx = 0;
            for (String test : project.getKeywordTestNames()) {
                testModel.add(true, test);
                if (StringUtils.equals(testName, test)) {
                    index = idx;
                }
                idx++;
            }

            if (index < 0) {
                if (StringUtils.isNotBlank(testName)) {
                    testModel.add(false, testName);
                    index = indexOfItem(testModel, testName);
                } else {
                    index = 0;
                }
            }

            if (testCombo.getItemCount() > 0) {
                testCombo.setSelectedIndex(index);
            }
        } else {
            setFieldTextSilently(testField, testName);
        }
    }

    /**
     * Appends rows in display order. The runner comes first because the suite and run-mode
     * handling read the selected runner; each init method also loads the step's current value into
     * its control.
     */
    private JComponent createFormPanel() {
        SimpleForm form = new SimpleForm();
        // Sets the default width, in columns, for every text field appended to this form.
        form.setDefaultTextFieldColumns(50);

        initTestRunnerField(form);

        initProjectSuiteField(form);
        initRunModeField(form);

        initProjectNameField(form);
        initTestField(form);
        initUnitField(form);
        initOtherTestField(form);
        initExportLogField(form);

        initSilentModeField(form);
        initErrorLogField(form);
        initTimeoutField(form);

        initShowTestLogField(form);
        initOtherArgsField(form);
        initWarnAsErrorField(form);

        form.getPanel().setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        return new CommonJScrollPane(form.getPanel());
    }

    /**
     * Builds the base panel and reports failure as false instead of propagating it, so the
     * constructor can skip initUI.
     */
    private boolean tryBuildDesktopPanelUI() {
        try {
            buildDesktopPanelUI();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * No separate toolbar; the title and help button are placed in the view container's own top
     * bar instead.
     */
    @Override
    protected Component buildToolbar() {
        return null;
    }

    /**
     * Top bar with the title and help button above a scrollable form.
     */
    @Override
    protected Component buildViewContainer() {
        JPanel mainPanel = new SBPanel(new BorderLayout());
        mainPanel.setBorder(createViewContainerBorder());

        JXToolBar windowControlsToolbar = UISupport.createToolbar();
        JButton helpButton = UISupport.createToolbarButton(new ShowOnlineHelpAction("/soapui/steps/testcomplete.html"));
        // Glue pushes the title and help button to the right edge.
        windowControlsToolbar.addGlue();
        windowControlsToolbar.add(SBLabelFactory.createDefaultLabelNoUppercase(windowTitle).build());
        windowControlsToolbar.addFixed(helpButton);
        mainPanel.add(windowControlsToolbar, BorderLayout.NORTH);
        mainPanel.add(createFormPanel());

        setPreferredSize(new Dimension(500, 500));
        return mainPanel;
    }

    /**
     * Loads names into the combos, cascading from projects to units, routines and tests, then lays
     * out the rows; the load action calls it again after each attempt.
     */
    private void initUI() {
        populateProjectNames();
        updateFieldsForRunMode();
    }

    /**
     * Mirrors step property changes into the controls. Text properties are passed through
     * String.valueOf, which turns a null new value into the text "null"; boolean properties are
     * cast directly from the event value.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);

        String propertyName = event.getPropertyName();
        String value = String.valueOf(event.getNewValue());
        if (propertyName.equals("projectSuiteFile")) {
            updateProjectSuiteField(value);
        } else if (propertyName.equals("timeout")) {
            updateTimeout(value);
        } else if (propertyName.equals("projectName")) {
            updateProjectName(value);
        } else if (propertyName.equals("test")) {
            updateTestName(value);
        } else if (propertyName.equals("otherTest")) {
            updateOtherTestName(value);
        } else if (propertyName.equals("scriptUnit")) {
            updateUnitName(value);
        } else if (propertyName.equals("scriptRoutine")) {
            updateRoutineName(value);
        } else if (propertyName.equals("otherArgs")) {
            updateOtherArgs(value);
        } else if (propertyName.equals("testRunner")) {
            selectTestRunner(value);
        } else if (event.getPropertyName().equals("silentModeLog")) {
            updateSilentModeLog(value);
        } else if (propertyName.equals("runMode")) {
            selectRunMode(value);
        } else if (propertyName.equals("exportTestLog")) {
            updateExportTestLog(value);
        } else if (propertyName.equals("silentMode")) {
            setSilentMode((Boolean) event.getNewValue());
        } else if (propertyName.equals("showTestLog")) {
            setShowTestLog((Boolean) event.getNewValue());
        } else if (propertyName.equals("warningAsError")) {
            setWarnAsError((Boolean) event.getNewValue());
        }
    }

    /**
     * Run-mode choice pairing a stored id with a localized label.
     */
    static class Item {
        private String id;
        private String description;

        public Item(String id, String description) {
            this.id = id;
            this.description = description;
        }

        public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            // JComboBox renders items through toString by default, so returning the description
            // makes the combo show the label while getId supplies the stored value.
            return description;
        }
    }

    /**
     * Browse button for the exported log path, with the file dialog filtered to the two listed
     * extensions.
     */
    public class SelectExportLogFileAction extends AbstractAction {

        public SelectExportLogFileAction() {
            super(messages.get("TCIntegrationTestStepDesktopPanel.button.Browse"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            String logFileDescription = messages.get("TCIntegrationTestStepDesktopPanel.fileFilter.description.AllLogExportFiles");
            Map<String, StringList> filters = new HashMap<>();
            filters.put(logFileDescription, new StringList(new String[]{"mht", "tcLogX"}));
            File logFile = UISupport.getFileDialogs().openFile(this, null, filters, logFileDescription, null);
            if (logFile != null) {
                // Set without the guard so the field's document listener saves the path to the
                // step.
                exportLogField.setText(logFile.getAbsolutePath());
            }
        }
    }

    /**
     * Browse button for the silent-mode error-log path; the dialog is opened without a filter.
     */
    public class SelectErrorLogFileAction extends AbstractAction {

        public SelectErrorLogFileAction() {
            super(messages.get("TCIntegrationTestStepDesktopPanel.button.Browse"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            File logFile = UISupport.getFileDialogs().open(this, null, null, null, null);
            if (logFile != null) {
                errorLogField.setText(logFile.getAbsolutePath());
            }
        }
    }

    /**
     * Browse button for the suite file, with the dialog filtered to the two listed extensions.
     */
    public class BrowseProjectSuiteAction extends AbstractAction {

        public BrowseProjectSuiteAction() {
            super(messages.get("TCIntegrationTestStepDesktopPanel.button.Browse"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            String allProjectSuiteFilesDescription = messages.get("TCIntegrationTestStepDesktopPanel.fileFilter.description.AllTestCompleteFiles");
            Map<String, StringList> filters = new HashMap<>();
            filters.put(allProjectSuiteFilesDescription, new StringList(new String[]{"pjs", "mds"}));
            File projectFile = UISupport.getFileDialogs().openFile(this, null, filters, allProjectSuiteFilesDescription, null);
            if (projectFile != null) {
                String path = projectFile.getAbsolutePath();
                // The silent update skips the field listener, so the step write and the suite
                // reset are done explicitly on the next lines; they still run when the chosen path
                // equals the current one.
                updateProjectSuiteField(path);
                testStep.setProjectSuiteFile(path);
                resetProjectSuite();
            }
        }
    }

    /**
     * Discovers names from the suite file: connect or attach, open and read the suite, rebuild the
     * form, then quit a product instance that this action started itself.
     */
    public class LoadProjectSuiteAction extends AbstractAction {

        public LoadProjectSuiteAction() {
            super(messages.get("TCIntegrationTestStepDesktopPanel.button.DiscoverProjectSuite"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Passing true allows a new COM manager to be created and the attach question to be
            // asked.
            TestComplete.IntegrationManager integrationManager = getIntegrationManager2(true);
            if (integrationManager != null) {
                try {
                    if (loadProjectSuite(integrationManager)) {
                        UISupport.getDialogs().showInfoMessage(messages.get("TCIntegrationTestStepDesktopPanel.message.caption.ProjectSuiteLoaded"));
                    }
                } catch (TestCompleteIntegrationException e1) {
                    UISupport.getDialogs().showErrorMessage(e1.getMessage());
                }
            }
            // Runs even when loading failed, so the combos reflect whatever projectSuite now
            // holds.
            initUI();
            // Only a product this panel launched is shut down; an attached running instance is
            // left open and the manager is kept. A failure to quit is ignored, and the reference
            // is still dropped.
            if (comManager != null && !comManager.isConnectedToRunningInstance()) {
                try {
                    comManager.quit();
                } catch (TestCompleteIntegrationException e1) {
                    // ignore exception
                }
                comManager = null;
            }
        }
    }

    /**
     * Progress-dialog task that fetches the integration object from the shared COM manager and
     * keeps it for getIntegrationManager2 to read after the dialog finishes.
     */
    private class IntegrationManagerProgressWorker extends Worker.WorkerAdapter {

        private TestComplete.IntegrationManager integrationManager;

        @Override
        public Object construct(XProgressMonitor monitor) {
            try {
                // Reads comManager at run time, so it must be set before the dialog starts;
                // getIntegrationManager2 ensures this.
                integrationManager = comManager.getIntegration();
            } catch (TestCompleteIntegrationException e) {
                UISupport.getDialogs().showErrorMessage(e.getMessage());
                // On failure the error is shown and the manager discarded, so the caller gets a
                // null integration and the next attempt reconnects.
                comManager = null;
            }
            return null;
        }

        public TestComplete.IntegrationManager getIntegrationManager() {
            return integrationManager;
        }
    }
}
