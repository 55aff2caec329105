/*
 * Edits one test case and follows its runs. The step list model is filled from the test case once
 * and then changed only by InternalTestSuiteListener as the suite reports added, removed and moved
 * steps; the step actions ask the test case for a change and leave the list to follow those
 * events. InternalTestRunListener follows every run of the case: it records currentRunner, posts
 * start, step and end messages to the event bus from the runner's thread, and updates the run log,
 * progress bar and step results on the event thread. onClose removes the run, suite and step
 * listeners again.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.actions.testcase.AddWsdlTestStepAction;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JFocusableComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.LazyComponentInspector;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.support.KeySensitiveModelItemTabViewDesktopPanel;
import com.google.inject.Injector;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.history.TestRunFailedMessage;
import com.welvitro.ready.history.TestRunStartedMessage;
import com.welvitro.ready.history.TestRunStoppedMessage;
import com.welvitro.ready.history.TestRunTestStepResultMessage;
import com.welvitro.ready.history.TransactionLogPanel;
import com.welvitro.ready.history.view.TestRunViews;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;
import com.welvitro.ready.ui.components.designkit.utils.ToolbarUtils;
import com.welvitro.ready.ui.panel.RunnableDesktopPanel;
import com.welvitro.ready.util.ui.LazyInitialization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

/**
 * The test case editor: the test case's steps (added through the step registry, moved and
 * removed), a run/cancel toolbar, the run log listing each step's result and the run's status,
 * and tabs for the step-by-step debugger and the transaction log, compare and history views of
 * the test run history.
 */
public class ProWsdlTestCaseDesktopPanel extends KeySensitiveModelItemTabViewDesktopPanel<WsdlTestCase>
        implements TransactionLogPanel, RunnableDesktopPanel<WsdlTestCase> {
    /**
     * handleTabSelection compares the selected tab's name with DEBUGGING_TITLE, and runModelItem
     * and showSingleTransactionLog pass TEST_STEPS_TITLE to showView.
     */
    public static final String TEST_STEPS_TITLE = "Test Steps";
    public static final String DEBUGGING_TITLE = "Debugging";

    private final RunAction runAction = new RunAction();
    private final CancelAction cancelAction = new CancelAction();
    private final InternalTestRunListener testRunListener = new InternalTestRunListener();
    private final InternalTestSuiteListener testSuiteListener = new InternalTestSuiteListener();
    /**
     * Any property change of a listed step only repaints the list, since the renderer reads the
     * step's name, icon and disabled state each time it draws a row.
     */
    private final PropertyChangeListener stepPropertyListener = evt -> repaintStepList();
    /**
     * The result of each step in the latest run; the step list shows it beside the step.
     */
    private final Map<TestStep, TestStepResult> lastResults = new HashMap<>();
    /**
     * May be null; every post is guarded, so without a bus runs are still shown in the panel but
     * no history messages are sent.
     */
    private final ReadyApiEventBus eventBus;
    private final SoapUIProViewFactory viewFactory;
    /**
     * Null when no view factory was given; addTabs, handleTabSelection, both transaction log
     * methods and onClose check it.
     */
    private TestRunViews testRunViews;
    private DefaultListModel<TestStep> stepListModel;
    private JList<TestStep> stepList;
    private DefaultListModel<String> runLogModel;
    private JList<String> runLog;
    private JProgressBar progressBar;
    private JInspectorPanel inspectorPanel;
    private SBTextArea descriptionArea;
    private PropertyHolderTable propertiesTable;
    /**
     * Null unless the test case is a WsdlTestCasePro, in which case the Debugging tab is left out.
     */
    private TestCaseDebuggingPanel debuggingPanel;
    /**
     * The three step actions are created in buildStepsToolbar and enabled or disabled together by
     * updateStepActions.
     */
    private Action removeStepAction;
    private Action moveUpAction;
    private Action moveDownAction;
    private JXToolBar toolBar;
    /**
     * The runner of the run in progress, however it was started (this panel, the debugger or a
     * caller of WsdlTestCase.run); set in beforeRun and cleared in afterRun.
     */
    private volatile TestCaseRunner currentRunner;
    /**
     * One-based number of the next step result of the current run; reset in beforeRun and advanced
     * in afterStep, both called by the runner rather than on the event thread.
     */
    private int stepSequence;

    /**
     * Builds the panel with the event bus and view factory of the application's injector; without
     * an injector (a program not started through the Guice modules) the history tabs are left out.
     */
    public ProWsdlTestCaseDesktopPanel(WsdlTestCase testCase) {
        this(testCase, EventBus.getEventBus(), viewFactoryOf(ReadyApiServiceLocator.getInstance().getInjector()));
    }

    public ProWsdlTestCaseDesktopPanel(WsdlTestCase testCase, ReadyApiEventBus eventBus, SoapUIProViewFactory viewFactory) {
        super(testCase);
        this.eventBus = eventBus;
        this.viewFactory = viewFactory;
        // addTabs reads testRunViews and debuggingPanel, so both exist before the UI is built.
        if (viewFactory != null) {
            testRunViews = viewFactory.createTestRunViews(testCase, viewFactory);
        }
        if (testCase instanceof WsdlTestCasePro testCasePro) {
            debuggingPanel = new TestCaseDebuggingPanel(testCasePro);
        }
        buildDesktopPanelUI();

        // The listeners are added only after the UI exists, because their callbacks write to
        // stepListModel, progressBar and the run log; an event arriving earlier would find those
        // fields null.
        testCase.addTestRunListener(testRunListener);
        // Step events come from the test suite rather than the test case, hence the filter on the
        // owning test case in InternalTestSuiteListener.
        testCase.getTestSuite().addTestSuiteListener(testSuiteListener);
        // Each step present now gets the repaint listener; steps added later get it in
        // testStepAdded, and onClose removes it from every step still in the list.
        for (TestStep testStep : testCase.getTestStepList()) {
            testStep.addPropertyChangeListener(stepPropertyListener);
        }
    }

    private static SoapUIProViewFactory viewFactoryOf(Injector injector) {
        // A null injector gives a null factory, which leaves testRunViews null and the history
        // tabs out.
        return injector == null ? null : injector.getInstance(SoapUIProViewFactory.class);
    }

    @Override
    protected void buildDesktopPanelUI() {
        // addTabs puts inspectorPanel.getComponent() in the Test Steps tab, so the inspector panel
        // is built before the superclass builds the UI.
        inspectorPanel = JInspectorPanelFactory.build(buildStepsAndLogPanel());
        addEditorInspectors(inspectorPanel);
        super.buildDesktopPanelUI();
        setPreferredSize(new Dimension(600, 500));
    }

    @Override
    protected void addTabs() {
        // Tab order is fixed: Test Steps, then Debugging if present, then the three history views
        // if present.
        addTabView(TEST_STEPS_TITLE, inspectorPanel.getComponent());
        if (debuggingPanel != null) {
            addTabView(DEBUGGING_TITLE, debuggingPanel);
        }
        if (testRunViews != null) {
            addTabView(TestRunViews.TRANSACTION_LOG_VIEW, testRunViews.getTransactionLogView());
            addTabView(TestRunViews.COMPARE_VIEW, testRunViews.getCompareView());
            addTabView(TestRunViews.HISTORY_VIEW, testRunViews.getHistoryView());
        }
    }

    @Override
    protected void handleTabSelection(String tabName) {
        super.handleTabSelection(tabName);
        // The debugger builds its toolbar and breakpoints table only when first shown.
        if (DEBUGGING_TITLE.equals(tabName) && debuggingPanel != null) {
            debuggingPanel.activate();
            debuggingPanel.revalidate();
            debuggingPanel.repaint();
        }
        if (testRunViews != null) {
            // Every tab selection is passed on, not only those of history tabs, so the views see
            // when one of theirs is shown or left.
            testRunViews.handleTabSelection(tabName);
        }
    }

    /**
     * The steps above, with their toolbar, and the run log of the latest run below.
     */
    private JComponent buildStepsAndLogPanel() {
        stepListModel = new DefaultListModel<>();
        // Filled once from the current steps; after this the model changes only through
        // InternalTestSuiteListener, whose index-based updates rely on the model keeping the test
        // case's order.
        for (TestStep testStep : getModelItem().getTestStepList()) {
            stepListModel.addElement(testStep);
        }
        stepList = new JList<>(stepListModel);
        stepList.setName("testStepList");
        stepList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        stepList.setCellRenderer(new TestStepCellRenderer());
        // Each change of selection re-evaluates which of Remove, Up and Down may be used.
        stepList.addListSelectionListener(e -> updateStepActions());
        stepList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    showSelectedStep();
                }
            }
        });
        // Enter does what a double-click does: opens the selected step.
        stepList.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "showStep");
        stepList.getActionMap().put("showStep", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showSelectedStep();
            }
        });

        JPanel stepsPanel = new SBPanel(new BorderLayout());
        stepsPanel.add(buildStepsToolbar(), BorderLayout.NORTH);
        stepsPanel.add(new CommonJScrollPane(stepList), BorderLayout.CENTER);

        runLogModel = new DefaultListModel<>();
        runLog = new JList<>(runLogModel);
        runLog.setName("testCaseRunLog");
        JPanel logPanel = new SBPanel(new BorderLayout());
        logPanel.add(new CommonJScrollPane(runLog), BorderLayout.CENTER);
        UISupport.addTitledBorder(logPanel, "Run Log");

        // Sets the starting state: with nothing selected yet, all three step actions begin
        // disabled.
        updateStepActions();
        return UISupport.createVerticalSplit(stepsPanel, logPanel);
    }

    private Component buildStepsToolbar() {
        JXToolBar stepsToolbar = UISupport.createToolbar();
        AddStepAction addStepAction = new AddStepAction();
        JButton addStepButton = ToolbarUtils.createStandardisedToolbarButton(addStepAction);
        // The action exists before its button, so the button is handed back afterwards to serve as
        // the anchor of the step type menu.
        addStepAction.button = addStepButton;
        removeStepAction = new RemoveStepAction();
        moveUpAction = new MoveStepAction(-1, "Up", "/move_up.svg", "Moves the selected step up");
        moveDownAction = new MoveStepAction(1, "Down", "/move_down.svg", "Moves the selected step down");
        stepsToolbar.add(addStepButton);
        stepsToolbar.add(ToolbarUtils.createStandardisedToolbarButton(removeStepAction));
        stepsToolbar.addRelatedGap();
        stepsToolbar.add(ToolbarUtils.createStandardisedToolbarButton(moveUpAction));
        stepsToolbar.add(ToolbarUtils.createStandardisedToolbarButton(moveDownAction));
        return stepsToolbar;
    }

    private void addEditorInspectors(JInspectorPanel inspectorPanel) {
        descriptionArea = SBTextAreaFactory.createTextAreaWithText(getModelItem().getDescription()).build();
        descriptionArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document document) {
                // Every document change, each keystroke included, writes the whole text back as
                // the test case description.
                getModelItem().setDescription(descriptionArea.getText());
            }
        });
        JPanel descriptionPanel = new SBPanel(new BorderLayout());
        descriptionPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        descriptionPanel.add(new CommonJScrollPane(descriptionArea), BorderLayout.CENTER);
        inspectorPanel.addInspector(new JFocusableComponentInspector(descriptionPanel, descriptionArea, "Description",
                "Description for this Test Case", true));

        // The properties table exists only after this inspector is first opened, which is why
        // onClose checks it for null.
        inspectorPanel.addLazyInspector(new LazyComponentInspector(new LazyInitialization() {
            @Override
            protected Object initialize() {
                JPanel propertiesPanel = new SBPanel(new BorderLayout());
                propertiesTable = new PropertyHolderTable(getModelItem());
                propertiesPanel.add(propertiesTable, BorderLayout.CENTER);
                return propertiesPanel;
            }
        }, "Properties", "Test Case level properties", true));
    }

    @Override
    protected Component buildToolbar() {
        toolBar = UISupport.createToolbar();
        // Cancel stays disabled until beforeRun enables it; afterRun turns Run back on and Cancel
        // off.
        cancelAction.setEnabled(false);
        JButton runButton = ToolbarUtils.createStandardisedToolbarButton(runAction);
        runButton.setName("runTestCase");
        JButton cancelButton = ToolbarUtils.createStandardisedToolbarButton(cancelAction);
        cancelButton.setName("cancelTestCase");
        toolBar.add(runButton);
        toolBar.addRelatedGap();
        toolBar.add(cancelButton);
        toolBar.addRelatedGap();
        toolBar.add(ToolbarUtils.createStandardisedToolbarButton(new ShowOnlineHelpAction("/soapui/ui/testcase.html")));

        // The bar counts step results; a test case with no steps still gets a maximum of 1, so the
        // range is never 0 to 0.
        progressBar = new JProgressBar(0, Math.max(1, getModelItem().getTestStepCount()));
        progressBar.setStringPainted(true);
        progressBar.setString("");
        // MigLayout constraints: the toolbar keeps its own width, an 8 pixel gap follows, and the
        // progress bar grows to fill the rest of the row.
        JPanel panel = new SBPanel(new MigLayout("", "0[]8[grow, fill]0", "0[center]0"));
        panel.add(toolBar);
        panel.add(progressBar);
        return panel;
    }

    @Override
    public JXToolBar getToolBar() {
        return toolBar;
    }

    @Override
    public Action getRunAction() {
        return runAction;
    }

    @Override
    public Action getCancelAction() {
        return cancelAction;
    }

    /**
     * Runs the test case asynchronously; with the flag set the Test Steps tab, which holds the run
     * log, is shown first. A run already in progress is left alone.
     */
    @Override
    public void runModelItem(boolean showRunningLog) {
        // A runner that has finished but not yet been cleared by afterRun reports not running, so
        // a new run may start.
        if (currentRunner != null && currentRunner.isRunning()) {
            return;
        }
        if (showRunningLog) {
            showView(TEST_STEPS_TITLE);
        }
        StringToObjectMap context = new StringToObjectMap();
        addSystemInfoTo(context);
        HttpClientSupport.clearIdleCashedClients();
        // The returned runner is stored at once; beforeRun also sets currentRunner, which covers
        // runs started outside this panel.
        currentRunner = getModelItem().run(context, true);
    }

    public void cancel() {
        // The volatile field is read once, so afterRun clearing it between the check and the call
        // cannot cause a NullPointerException.
        TestCaseRunner runner = currentRunner;
        if (runner != null && runner.isRunning()) {
            runner.cancel("Cancelled from UI");
        }
    }

    /**
     * The lines of the run log, in order: one per step result, its messages indented below it,
     * and the final status of the run.
     */
    public java.util.List<String> getRunLogLines() {
        // A copy of the model's lines; later changes to the run log do not alter the returned
        // list.
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (int i = 0; i < runLogModel.size(); i++) {
            lines.add(runLogModel.get(i));
        }
        return lines;
    }

    @Override
    public void showTransactionLog(TestRun run, ModelItem selectedProblem) {
        if (testRunViews != null) {
            testRunViews.showTransactionLog(run, selectedProblem);
            // Fills the history views from the stored run and switches to the Compare view;
            // without history views nothing happens.
            showView(TestRunViews.COMPARE_VIEW);
        }
    }

    /**
     * Shows the Transaction Log view, filled from the given stored run (none: the view fills from
     * the next run's messages); without the history views the run log of the Test Steps tab is
     * shown instead.
     */
    public void showSingleTransactionLog(TestRun run, ModelItem selectedProblem) {
        if (testRunViews != null) {
            testRunViews.showTransactionLog(run, selectedProblem);
            showView(TestRunViews.TRANSACTION_LOG_VIEW);
        } else {
            showView(TEST_STEPS_TITLE);
        }
    }

    @Override
    protected void renameModelItem() {
        // performAction returns false when the registry could not perform the rename, and the
        // panel then asks for a name itself. A cancelled or blank answer changes nothing, and
        // surrounding spaces are trimmed, so "  Login  " becomes "Login".
        if (!Registries.getActionRegistry().performAction("RenameTestCaseAction", getModelItem(), null)) {
            String name = UISupport.prompt("Specify new name for Test Case", "Rename Test Case", getModelItem().getName());
            if (name != null && !name.trim().isEmpty()) {
                getModelItem().setName(name.trim());
            }
        }
    }

    @Override
    protected void cloneModelItem() {
        Registries.getActionRegistry().performAction("CloneTestCaseAction", getModelItem(), null);
    }

    @Override
    public boolean onClose(boolean canCancel) {
        getModelItem().removeTestRunListener(testRunListener);
        getModelItem().getTestSuite().removeTestSuiteListener(testSuiteListener);
        // Walks the list model rather than the test case, so each step that got the repaint
        // listener, including steps added while the panel was open, loses it.
        for (int i = 0; i < stepListModel.size(); i++) {
            stepListModel.get(i).removePropertyChangeListener(stepPropertyListener);
        }
        if (propertiesTable != null) {
            propertiesTable.release();
        }
        if (inspectorPanel != null) {
            inspectorPanel.release();
        }
        if (debuggingPanel != null) {
            debuggingPanel.release();
        }
        if (testRunViews != null) {
            testRunViews.release();
        }
        // The close result is whatever the superclass release returns.
        return super.release();
    }

    private void repaintStepList() {
        if (stepList != null) {
            stepList.repaint();
        }
    }

    private void showSelectedStep() {
        TestStep testStep = stepList.getSelectedValue();
        if (testStep != null) {
            UISupport.selectAndShow(testStep);
        }
    }

    private void updateStepActions() {
        // Does nothing when called before buildStepsToolbar has created the actions.
        if (removeStepAction == null) {
            return;
        }
        int index = stepList.getSelectedIndex();
        // While a run is in progress no step may be removed or moved. Example: three steps, row 2
        // selected, no run: Remove and Up are enabled, Down is not, since 2 is not below 3 - 1.
        boolean running = currentRunner != null && currentRunner.isRunning();
        removeStepAction.setEnabled(index >= 0 && !running);
        moveUpAction.setEnabled(index > 0 && !running);
        moveDownAction.setEnabled(index >= 0 && index < stepListModel.size() - 1 && !running);
    }

    private void addLogLine(String line) {
        // Keeps the newest line in view; every caller runs on the event thread.
        runLogModel.addElement(line);
        runLog.ensureIndexIsVisible(runLogModel.size() - 1);
    }

    private static String statusText(TestRunner.Status status) {
        // A null status is shown as "UNKNOWN" instead of failing on name().
        return status == null ? "UNKNOWN" : status.name();
    }

    /**
     * Shows "n. name" for each step, with the status and time of its result in the latest run;
     * disabled steps are shown greyed.
     */
    private class TestStepCellRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {
            TestStep testStep = (TestStep) value;
            // index + 1 gives one-based numbers, so the first row reads "1. " followed by the step
            // name.
            StringBuilder text = new StringBuilder().append(index + 1).append(". ").append(testStep.getName());
            TestStepResult result = lastResults.get(testStep);
            if (result != null) {
                // Example: a step named Login whose latest result was OK after 120 ms reads "1.
                // Login  [OK, 120 ms]".
                text.append("  [").append(result.getStatus()).append(", ").append(result.getTimeTaken()).append(" ms]");
            }
            // The superclass call resets text, colours and enabled state from the list for this
            // row, so a colour or greyed state set for a previously drawn row does not carry over.
            super.getListCellRendererComponent(list, text.toString(), index, isSelected, cellHasFocus);
            setIcon(testStep.getIcon());
            // A disabled step is greyed whatever its result; selected rows keep the selection
            // colours, and only OK and FAILED results change the text colour.
            if (testStep.isDisabled()) {
                setEnabled(false);
            } else if (result != null && !isSelected) {
                if (result.getStatus() == TestStepResult.TestStepStatus.FAILED) {
                    setForeground(new Color(0xC6, 0x28, 0x28));
                } else if (result.getStatus() == TestStepResult.TestStepStatus.OK) {
                    setForeground(new Color(0x2E, 0x7D, 0x32));
                }
            }
            return this;
        }
    }

    /**
     * Offers the step types of the registry that can be created, and adds a step of the chosen
     * type at the end of the test case through AddWsdlTestStepAction.
     */
    private class AddStepAction extends AbstractAction {
        private JButton button;

        AddStepAction() {
            super("Add Step");
            putValue(SMALL_ICON, ImagePath.themed("/add.svg"));
            putValue(SHORT_DESCRIPTION, "Adds a Test Step to this Test Case");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JPopupMenu menu = new JPopupMenu();
            for (WsdlTestStepFactory factory : WsdlTestStepRegistry.getInstance().getFactories()) {
                // Factories whose canCreate returns false are left out of the menu.
                if (!factory.canCreate()) {
                    continue;
                }
                JMenuItem item = new JMenuItem(factory.getTestStepName());
                item.setToolTipText(factory.getTestStepDescription());
                // The step is added by AddWsdlTestStepAction; this action never touches the list,
                // which gains the row only through testStepAdded.
                item.addActionListener(event -> new AddWsdlTestStepAction().perform(getModelItem(), factory,
                        WsdlTestStepFactory.Source.TOOLBAR));
                menu.add(item);
            }
            Component invoker = button != null ? button : stepList;
            // The menu opens just below the button, or below the step list if no button was set.
            menu.show(invoker, 0, invoker.getHeight());
        }
    }

    private class RemoveStepAction extends AbstractAction {
        RemoveStepAction() {
            super("Remove");
            putValue(SMALL_ICON, ImagePath.themed("/delete.svg"));
            putValue(SHORT_DESCRIPTION, "Removes the selected Test Step from this Test Case");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            TestStep testStep = stepList.getSelectedValue();
            // Only WsdlTestStep instances can be removed here, and only after confirmation; the
            // row leaves the list through testStepRemoved.
            if (testStep instanceof WsdlTestStep wsdlTestStep
                    && UISupport.confirm("Remove Test Step [" + testStep.getName() + "] from this Test Case?", "Remove Test Step")) {
                getModelItem().removeTestStep(wsdlTestStep);
            }
        }
    }

    private class MoveStepAction extends AbstractAction {
        private final int offset;

        MoveStepAction(int offset, String name, String icon, String description) {
            super(name);
            this.offset = offset;
            putValue(SMALL_ICON, ImagePath.themed(icon));
            putValue(SHORT_DESCRIPTION, description);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int index = stepList.getSelectedIndex();
            // The move is made only when the target index lies within the steps. Example: with
            // four steps, Down on row 3 is ignored because 3 + 1 is not below 4.
            if (index >= 0 && index + offset >= 0 && index + offset < getModelItem().getTestStepCount()) {
                getModelItem().moveTestStep(index, offset);
                // Selects the row at the target index, where the moved step sits once the list has
                // followed the move.
                stepList.setSelectedIndex(index + offset);
            }
        }
    }

    private class RunAction extends AbstractAction {
        RunAction() {
            super("Run");
            putValue(SMALL_ICON, ImagePath.themed("/start.svg"));
            putValue(SHORT_DESCRIPTION, "Runs this Test Case");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            runModelItem(false);
        }
    }

    private class CancelAction extends AbstractAction {
        CancelAction() {
            super("Cancel");
            putValue(SMALL_ICON, ImagePath.themed("/stop.svg"));
            putValue(SHORT_DESCRIPTION, "Cancels the running Test Case");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }

    /**
     * Keeps the step list in step with the test case: the suite tells its listeners of the steps
     * of all its test cases, so only this case's steps are taken.
     */
    private class InternalTestSuiteListener extends TestSuiteListenerAdapter {
        @Override
        public void testStepAdded(TestStep testStep, int index) {
            // The suite reports steps of all its test cases; only those of this test case are
            // taken.
            if (testStep.getTestCase() == getModelItem()) {
                // The suite's index goes straight into the model, which is correct only while the
                // model mirrors the test case's order.
                stepListModel.add(index, testStep);
                testStep.addPropertyChangeListener(stepPropertyListener);
                // The bar's maximum follows the step count, kept at least 1.
                progressBar.setMaximum(Math.max(1, getModelItem().getTestStepCount()));
            }
        }

        @Override
        public void testStepRemoved(TestStep testStep, int index) {
            if (testStep.getTestCase() == getModelItem()) {
                testStep.removePropertyChangeListener(stepPropertyListener);
                stepListModel.remove(index);
                // The removed step's result is dropped so the map no longer holds that step.
                lastResults.remove(testStep);
                progressBar.setMaximum(Math.max(1, getModelItem().getTestStepCount()));
                // The selection may have shifted or vanished with the removed row.
                updateStepActions();
            }
        }

        @Override
        public void testStepMoved(TestStep testStep, int fromIndex, int offset) {
            if (testStep.getTestCase() == getModelItem()) {
                stepListModel.remove(fromIndex);
                // Example: fromIndex 2 and offset -1 take the step out of row 2 and put it into
                // row 1.
                stepListModel.add(fromIndex + offset, testStep);
            }
        }
    }

    /**
     * Listens to every run of the test case, however started, and fills the run log, the progress
     * bar and the step results; the transaction log messages go to the event bus as the test suite
     * editor posts them. The runner calls from its own thread, so the components are updated on
     * the event thread.
     */
    private class InternalTestRunListener extends TestRunListenerAdapter {
        @Override
        public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
            // Set on the runner's thread so that runs started outside this panel also count as
            // running for runModelItem, cancel and updateStepActions.
            currentRunner = testRunner;
            stepSequence = 1;
            Date startDate = new Date();
            String startText = "Test Case [" + getModelItem().getName() + "] started at " + DateUtil.formatExtraFull(startDate);
            if (eventBus != null) {
                eventBus.post(new TestRunStartedMessage(getModelItem(), startText, true, false, true, getModelItem(),
                        startDate.getTime()));
            }
            // All work on components and on lastResults, which the renderer reads, is queued to
            // the event thread.
            SwingUtilities.invokeLater(() -> {
                lastResults.clear();
                runLogModel.clear();
                addLogLine(startText);
                runAction.setEnabled(false);
                cancelAction.setEnabled(true);
                progressBar.setMaximum(Math.max(1, getModelItem().getTestStepCount()));
                progressBar.setValue(0);
                // Each run starts the bar in the success colour; a failed step, or a failed or
                // canceled run, later switches it to the failure colour.
                progressBar.setForeground(new Color(0x2E, 0x7D, 0x32));
                progressBar.setString("Running " + getModelItem().getName());
                updateStepActions();
                stepList.repaint();
            });
        }

        @Override
        public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
            SwingUtilities.invokeLater(() -> progressBar.setString("Running " + testStep.getName()));
        }

        @Override
        public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
            if (eventBus != null) {
                // The message carries the number before it is advanced: the first step posts 1 and
                // leaves stepSequence at 2.
                eventBus.post(new TestRunTestStepResultMessage(result, getModelItem(), stepSequence));
            }
            // The number is captured because stepSequence may have moved on by the time the queued
            // block runs.
            int sequence = stepSequence++;
            SwingUtilities.invokeLater(() -> {
                TestStep testStep = result.getTestStep();
                lastResults.put(testStep, result);
                addLogLine("Step " + sequence + " [" + testStep.getName() + "] " + result.getStatus() + ": took "
                        + result.getTimeTaken() + " ms");
                if (result.getMessages() != null) {
                    for (String message : result.getMessages()) {
                        addLogLine("    -> " + message);
                    }
                }
                // The error is logged only when the result has no messages.
                if (result.getError() != null && (result.getMessages() == null || result.getMessages().length == 0)) {
                    addLogLine("    -> " + result.getError());
                }
                // Clamped to the maximum: with a maximum of 3, a fourth result leaves the value at
                // 3.
                progressBar.setValue(Math.min(progressBar.getMaximum(), progressBar.getValue() + 1));
                if (result.getStatus() == TestStepResult.TestStepStatus.FAILED) {
                    progressBar.setForeground(new Color(0xC6, 0x28, 0x28));
                }
                stepList.repaint();
            });
        }

        @Override
        public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
            String name = getModelItem().getName();
            // Only a WsdlTestCaseRunner reports its time; any other runner gives 0.
            long timeTaken = testRunner instanceof WsdlTestCaseRunner runner ? runner.getTimeTaken() : 0;
            TestRunner.Status status = testRunner.getStatus();
            String endText;
            if (status == TestRunner.Status.CANCELED) {
                endText = "Test Case [" + name + "] canceled [" + testRunner.getReason() + "], time taken = " + timeTaken;
            } else if (status == TestRunner.Status.FAILED) {
                String reason = testRunner.getReason();
                // Example: reason "Assertion failed" and error "timeout" give "Assertion
                // failed:timeout"; a null reason gives just the error.
                if (testRunner instanceof WsdlTestCaseRunner runner && runner.getError() != null) {
                    reason = (reason != null ? reason + ":" : "") + runner.getError();
                }
                endText = "Test Case [" + name + "] failed [" + reason + "], time taken = " + timeTaken;
            } else {
                // Every other status, null included, is written through statusText.
                endText = "Test Case [" + name + "] finished with status [" + statusText(status) + "], time taken = " + timeTaken;
            }
            if (eventBus != null) {
                // Canceled and failed runs are both posted as TestRunFailedMessage, with the last
                // argument telling them apart; other endings post a TestRunStoppedMessage carrying
                // the run's execution id.
                if (status == TestRunner.Status.CANCELED || status == TestRunner.Status.FAILED) {
                    eventBus.post(new TestRunFailedMessage(endText, getModelItem(), getModelItem(), timeTaken,
                            status == TestRunner.Status.CANCELED));
                } else {
                    eventBus.post(new TestRunStoppedMessage(endText, getModelItem(),
                            runContext.getExecutionId(), getModelItem(), timeTaken));
                }
            }
            SwingUtilities.invokeLater(() -> {
                addLogLine(endText);
                progressBar.setString(statusText(status));
                if (status == TestRunner.Status.FAILED || status == TestRunner.Status.CANCELED) {
                    progressBar.setForeground(new Color(0xC6, 0x28, 0x28));
                }
                runAction.setEnabled(true);
                cancelAction.setEnabled(false);
                // Cleared only if it still holds this run's runner, so a newer run that started
                // before this block ran keeps its entry.
                if (currentRunner == testRunner) {
                    currentRunner = null;
                }
                updateStepActions();
            });
        }
    }
}
