/*
 * Builds and drives the desktop editor for one test suite: a tabbed view whose first tab holds the
 * test case list, with add, delete, tag assignment and tag filtering, plus inspectors for the
 * description, properties, setup and teardown scripts, report script and report parameters;
 * further tabs show the transaction log, compare, history and coverage. Toolbar actions start,
 * debug or cancel a run through runModelItem, which keeps the returned runner in suiteRunner. The
 * suite then calls the inner run listener, which toggles the buttons through beforeRun and
 * afterRun, updates the badge bar and posts start, step, stop and failure messages to the event
 * bus. Listeners registered in the constructor on the suite, its project and the bus keep the list
 * and tag filter current, and onClose detaches them and releases the components that were actually
 * created.
 */
package com.eviware.soapui.impl.wsdl.panels.testsuite;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.panels.EnableableCoveragePanel;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.impl.wsdl.actions.testcase.DeleteTestCaseFromTestSuiteEditorAction;
import com.eviware.soapui.impl.wsdl.actions.testsuite.AddNewTestCaseFromTestSuiteEditorAction;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.history.TestSuiteRun;
import com.eviware.soapui.impl.wsdl.panels.support.BadgeBarTestSuiteAdapterSuitePanel;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestSuiteRunner;
import com.eviware.soapui.impl.wsdl.panels.support.TagFilterPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditorModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.eviware.soapui.impl.wsdl.tags.Tag;
import com.eviware.soapui.impl.wsdl.testcase.ServiceVDependencyChecker;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestSuiteRunner;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.project.ProjectTagListener;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.ready.virt.ReadyApiVirtRunner;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.ModelItemReportProvider;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.action.swing.TargetProvider;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.GroovyEditorInspector;
import com.eviware.soapui.support.components.JFocusableComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.LazyComponentInspector;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.tools.AbstractScriptDebugger;
import com.eviware.soapui.tools.DebugSupport;
import com.eviware.soapui.tools.history.TestRunDiffTool;
import com.eviware.soapui.ui.CallToActionPanelHelper;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.support.KeySensitiveModelItemTabViewDesktopPanel;
import com.welvitro.functional.actions.toolbar.notification.TestModelItemStoppedMessage;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.core.event.DebuggableTestStepUpdateMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.history.AfterTestRunMessage;
import com.welvitro.ready.history.TestRunFailedMessage;
import com.welvitro.ready.history.TestRunStartedMessage;
import com.welvitro.ready.history.TestRunStoppedMessage;
import com.welvitro.ready.history.TestRunTestStepResultMessage;
import com.welvitro.ready.history.TestStepNeighborUpdateMessage;
import com.welvitro.ready.history.TransactionLogPanel;
import com.welvitro.ready.history.view.TestRunViews;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBMultiSelectComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBMultiSelectComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;
import com.welvitro.ready.ui.components.designkit.toggle.RoundedToggleButton;
import com.welvitro.ready.ui.components.designkit.utils.ToolbarUtils;
import com.welvitro.ready.ui.panel.RunnableDesktopPanel;
import com.welvitro.ready.util.RoundedCornerBorderFactory;
import com.welvitro.ready.util.ui.LazyInitialization;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Document;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Logger;

/**
 * Desktop panel for a WsdlTestSuite that also acts as the transaction log target and as a runnable
 * panel. Most fields are filled while the UI is built and stay null for parts that are never
 * built, such as lazily created inspectors or coverage without a license, which is why the
 * teardown code checks each one.
 */
public class ProWsdlTestSuiteDesktopPanel extends KeySensitiveModelItemTabViewDesktopPanel<WsdlTestSuite> implements TransactionLogPanel, RunnableDesktopPanel<WsdlTestSuite> {
    private static final String testCasesTitle = "Test Cases";
    private static final String coverageTitle = "Coverage";
    /**
     * Suffix the searchable tag combo box appends to typed text that matches no existing tag;
     * assignTagToTestCase strips it again to recover the tag name.
     */
    private static final String newTagSuffix = "(new tag)";
    private static final MessageSupport messages = MessageSupport.getMessages(ProWsdlTestSuiteDesktopPanel.class);
    /**
     * The three listeners are held in final fields so that onClose removes exactly the instances
     * the constructor registered.
     */
    private final InternalTestSuiteListener testSuiteListener = new InternalTestSuiteListener();
    private final InternalTestSuiteRunListener testSuiteRunListener = new InternalTestSuiteRunListener();
    private final InternalProjectTagListener projectTagListener = new InternalProjectTagListener();
    private JButton reportButton;
    private ProjectCoverage projectCoverage;
    private EnableableCoveragePanel coveragePanel;
    private CoverageTestRunListener coverageRunListener;
    private ModelItemReportProvider reportProvider;
    private GroovyEditorComponent reportScriptEditor;
    private PropertyHolderTable reportParametersTable;
    private JTestSuiteTestCaseList testCaseList;
    private RunAction runAction = new RunAction();
    private CancelAction cancelAction = new CancelAction();
    /**
     * Chosen once per panel: a real debug action when script debugging is supported, otherwise the
     * virtual action, which only carries an icon and a tooltip.
     */
    private AbstractAction debugAction = DebugSupport.isDebugSupported() ? new DebugAction() : new DebugActionVirtual();
    private SBTextArea descriptionArea;
    private PropertyHolderTable propertiesTable;
    private JInspectorPanel inspectorPanel;
    /**
     * Runner returned by the most recent runTestSuite call; cancel and CancelAction act on it, and
     * it stays null until the first run from this panel.
     */
    private WsdlTestSuiteRunner suiteRunner;
    private JXToolBar toolBar;
    private ReadyApiEventBus eventBus;
    private LatestRunsProvider latestRunsProvider;
    private TestRunDiffTool runDiffTool;
    private SBMultiSelectComboBox tagComboBox;
    private DefaultComboBoxModel<SBMultiSelectComboBox.CheckBoxItem> tagComboModel;
    private TagFilterPanel tagFilterPanel;
    private SBLabel testCaseCountLabel;
    /**
     * Starts as true and is read only when the tag filter action is reported to analytics; nothing
     * in this class assigns it.
     */
    private boolean allTagsMode = true;
    private SchemaVersionChecker schemaChecker;
    private JButton deleteTestCaseButton;
    private TestCaseTargetProvider targetProvider;
    private CallToActionPanelHelper callToActionHelper;
    private Action addTestCaseAction;
    private TestCaseListPropertyChangeListener testCaseListListener;
    private SwingActionDelegate<WsdlTestCase> deleteTestCaseAction;
    private JComponent coverageComponent;
    private SoapUIProViewFactory viewFactory;
    private TestRunViews testRunViews;
    private BadgeBarTestSuiteAdapterSuitePanel badgeBar;

    /**
     * The UI is built before eventBus, latestRunsProvider and runDiffTool are assigned, and the
     * bus and model listeners are registered last, so nothing built during construction can
     * receive events before the panel is fully wired.
     */
    public ProWsdlTestSuiteDesktopPanel(WsdlTestSuite testSuite, ReadyApiEventBus eventBus,
                                        LatestRunsProvider latestRunsProvider, TestRunDiffTool runDiffTool, SchemaVersionChecker schemaChecker, SoapUIProViewFactory viewFactory, ModelItemReportProvider reportProvider) {
        super(testSuite);
        // The debug action is enabled only when the suite reports that debugging is available;
        // testStepPropertyChanged re-evaluates this later.
        debugAction.setEnabled(getModelItem().isDebugActionAvailable());
        this.schemaChecker = schemaChecker;
        // The run views are created before buildDesktopPanelUI so that the transaction log,
        // compare and history components exist by the time addTabs asks for them.
        testRunViews = viewFactory.createTestRunViews(testSuite, viewFactory);
        this.reportProvider = reportProvider;
        buildDesktopPanelUI();

        this.latestRunsProvider = latestRunsProvider;
        this.runDiffTool = runDiffTool;

        this.eventBus = eventBus;
        this.viewFactory = viewFactory;
        // Registration makes the @Handler methods of this panel receive bus messages: debuggable
        // step updates and stop notifications.
        eventBus.register(this);
        testSuite.addTestSuiteListener(testSuiteListener);
        testSuite.addTestSuiteRunListener(testSuiteRunListener);
        testSuite.getProject().addProjectTagListener(projectTagListener);
    }

    /**
     * Recomputes debug availability whenever a debuggable test step changes, because adding or
     * changing such a step can change what isDebugActionAvailable returns.
     */
    @Handler
    public void testStepPropertyChanged(DebuggableTestStepUpdateMessage message) {
        debugAction.setEnabled(getModelItem().isDebugActionAvailable());
    }

    @Override
    protected void buildDesktopPanelUI() {
        // The inspector panel has to exist before the superclass build runs, because addTabs reads
        // inspectorPanel.getComponent() and coverageComponent.
        setBorder(RoundedCornerBorderFactory.createDefault().setInsets(12).build());
        buildInspectorPanel();
        // The Description inspector is opened at start only when the description has non-blank
        // text and the description setting is on; otherwise the inspector panel keeps its default
        // selection.
        if (StringUtils.isNotBlank(getModelItem().getDescription())
                && getModelItem().getSettings().getBoolean(UISettings.SHOW_DESCRIPTIONS)) {
            inspectorPanel.setCurrentInspector("Description");
        }
        super.buildDesktopPanelUI();
        setPreferredSize(new Dimension(500, 500));
    }

    /**
     * Puts the test case list in the main area of the inspector panel with a help link, then adds
     * the editor inspectors and builds the coverage component that addTabs later shows as its own
     * tab.
     */
    private void buildInspectorPanel() {
        SBLink sbLink = UISupport.createExternalSBLink("/soapui/managing/index.html", messages.get("ProWsdlTestSuiteDesktopPanel.Form.LearnAbout"));
        inspectorPanel = JInspectorPanelFactory.build(buildTestCaseList(getModelItem()), sbLink);
        // Both the panel and its toolbar are checked before the toolbar border is adjusted; the
        // negative top inset pulls the inspector toolbar up by two pixels.
        if (inspectorPanel != null && inspectorPanel.getToolBar() != null) {
            inspectorPanel.getToolBar().setBorder(BorderFactory.createEmptyBorder(-2, 0, 0, 0));
        }

        addEditorTabs(inspectorPanel);
        coverageComponent = (JComponent) createCoveragePanel();
    }

    @Override
    public JXToolBar getToolBar() {
        return toolBar;
    }

    /**
     * Order matters here: the list is created first because createTagComboBox reads its selection,
     * and createTestCaseToolbar runs before CallToActionPanelHelper is built because it assigns
     * addTestCaseAction, which the helper's button uses.
     */
    protected JComponent buildTestCaseList(WsdlTestSuite modelItem) {
        testCaseList = new JTestSuiteTestCaseList(modelItem);
        testCaseListListener = new TestCaseListPropertyChangeListener();
        testCaseList.addPropertyChangeListener(testCaseListListener);
        JPanel testCaseListPanel = new SBPanel(new BorderLayout());
        testCaseListPanel.setBorder(RoundedCornerBorderFactory.createDefault().setInsets(8).build());
        testCaseListPanel.add(createTestCaseToolbar(), BorderLayout.NORTH);
        JPanel testCaseListContainerPanel = new SBPanel(new BorderLayout());
        JSeparator jSeparator = new JSeparator(SwingConstants.HORIZONTAL);
        jSeparator.setOpaque(true);
        testCaseListContainerPanel.add(jSeparator, BorderLayout.NORTH);
        CommonJScrollPane scrollPane = new CommonJScrollPane(testCaseList);
        // The helper wraps the scroll pane and can swap it for a call-to-action message with an
        // add test case button, so an empty suite shows a prompt instead of a blank list.
        callToActionHelper = new CallToActionPanelHelper(messages.get("ProWsdlTestSuiteDesktopPanel.CTA.Text"),
                addTestCaseAction, messages.get("ProWsdlTestSuiteDesktopPanel.CTA.ButtonText"), scrollPane);
        scrollPane.setBorder(null);
        // Needs callToActionHelper to exist; the same call is repeated whenever a test case is
        // added or removed.
        updateTestCaseListVisibility();
        testCaseListContainerPanel.add(callToActionHelper.getComponent(), BorderLayout.CENTER);
        testCaseListPanel.add(testCaseListContainerPanel, BorderLayout.CENTER);

        return testCaseListPanel;
    }

    /**
     * Shows the list as soon as the suite has at least one test case, counting all test cases
     * rather than only those that pass the tag filter, so filtering everything out does not bring
     * back the call-to-action.
     */
    private void updateTestCaseListVisibility() {
        callToActionHelper.showContentPanel(getModelItem().getTestCaseCount() > 0);
    }

    private Component createTestCaseToolbar() {
        // Column six, which holds the count label, grows and fills, pushing the tag filter in
        // column seven to the right edge; the 4 pixel gap sits between the add and delete buttons.
        JPanel panel = new SBPanel(new MigLayout("", "[]4[][][][][grow, fill][]3[]", "min!"));
        panel.setBorder(BorderFactory.createEmptyBorder());
        panel.setName("toolbar");

        // The add delegate is bound to the suite itself, while the delete delegate below has no
        // fixed target and reads it from targetProvider at the time it runs.
        addTestCaseAction = SwingActionDelegate.createDelegate(new AddNewTestCaseFromTestSuiteEditorAction(), getModelItem(), null,
                "/add.svg");
        JButton addTestCaseButton = ToolbarUtils.createStandardisedToolbarButton(addTestCaseAction);
        UISupport.setFocusLineBorder(addTestCaseButton);

        targetProvider = new TestCaseTargetProvider();
        deleteTestCaseAction = SwingActionDelegate.createDelegate(new DeleteTestCaseFromTestSuiteEditorAction(), null, null,
                "/delete.svg");
        // targetProvider is filled by the list selection listener, so delete always acts on the
        // currently selected test case, or on null when nothing is selected.
        deleteTestCaseAction.setTargetProvider(targetProvider);
        // The false flag creates the delete button disabled; TestCaseListPropertyChangeListener
        // enables it once a test case is selected.
        deleteTestCaseButton = ToolbarUtils.createStandardisedToolbarButton(deleteTestCaseAction, false);
        panel.add(addTestCaseButton);
        panel.add(deleteTestCaseButton);
        panel.add(createVerticalSeparator());
        tagComboBox = createTagComboBox();

        panel.add(tagComboBox, "width 150::200");
        panel.add(createVerticalSeparator());
        // The label starts empty and updateTestCaseCountLabel fills it right away, which works
        // because testCaseList already exists.
        testCaseCountLabel = SBLabelFactory.createEmptyTextLabel()
                .build();
        updateTestCaseCountLabel();
        panel.add(testCaseCountLabel);

        panel.add(createTagFilter(), "align right");

        // Every button added to this toolbar is made focusable with a border-less focus indicator
        // so keyboard users can tab through it.
        Arrays.stream(panel.getComponents()).forEach(component -> {
            if (component instanceof JButton) {
                JButton button = (JButton) component;
                button.setFocusable(true);
                UISupport.setFocusOnBorderLessButton(button);
            }
        });

        return panel;
    }

    /**
     * Used as a vertical divider: an empty panel one pixel wide and 16 pixels tall by preference,
     * capped at 30 pixels high.
     */
    public Component createVerticalSeparator() {
        JPanel separatorContainer = new SBPanel();
        separatorContainer.setMaximumSize(new Dimension(1, 30));
        separatorContainer.setPreferredSize(new Dimension(1, 16));
        return separatorContainer;
    }

    private Component createTagFilter() {
        // The filter panel calls applyTagFilter with its model whenever the user changes the
        // selection; refreshFilterTags then fills it with the tags actually used by this suite's
        // test cases.
        tagFilterPanel = new TagFilterPanel(this::applyTagFilter);
        refreshFilterTags();
        return tagFilterPanel;
    }

    /**
     * The flag is passed on to runTestSuite as its debug argument: RunAction passes false and
     * debugTestSuite passes true.
     */
    public void runModelItem(boolean showRunningLog) {
        getInitializer().needInitialize();
        UISupport.notifyOfTestStarted(getModelItem());
        runTestSuite(showRunningLog);
        // A runner that is still running is marked as started from the GUI; a run that already
        // finished, or no runner at all, is left as is.
        if (suiteRunner != null && suiteRunner.isRunning()) {
            suiteRunner.setStartedFromGui(true);
        }
    }

    /**
     * Does nothing when this panel has not started a run or its run has already ended; cancels
     * with a null reason, unlike CancelAction, which supplies a reason string.
     */
    public void cancel() {
        if (suiteRunner != null && suiteRunner.isRunning()) {
            suiteRunner.cancel(null);
        }
    }

    /**
     * Builds the run context: system info is added only when the suite asks for system headers,
     * and the RunWithCoverage flag only when a coverage panel exists and coverage is switched on
     * in it.
     */
    protected void runTestSuite(boolean debug) {
        StringToObjectMap context = new StringToObjectMap();
        if (getModelItem().getAddSystemHeaders()) {
            addSystemInfoTo(context);
        }
        if (coveragePanel != null && coveragePanel.isCoverageEnabled()) {
            context.put("RunWithCoverage", true);
        }
        // Idle cached HTTP clients are cleared before every run, so the run opens new connections
        // instead of reusing idle ones.
        HttpClientSupport.clearIdleCashedClients();
        // The runner is kept so cancel, CancelAction and beforeRun can reach it later.
        suiteRunner = getModelItem().run(context, true, debug);
    }

    protected Component buildToolbar() {
        // When the panel is built while the test monitor already reports a run of this suite, for
        // example when the panel is reopened during a run, it starts with cancel enabled and run
        // and debug disabled; otherwise the reverse.
        if (ApplicationEnvironment.getTestMonitor().hasRunningTestModelItem(getModelItem().getId())) {
            cancelAction.setEnabled(true);
            setRunActionsEnabled(false);
        } else {
            cancelAction.setEnabled(false);
            setRunActionsEnabled(true);
        }

        toolBar = UISupport.createToolbar();
        addToolbarActions(toolBar);

        toolBar.addRelatedGap();
        JButton helpButton = ToolbarUtils
                .createStandardisedToolbarButton(new ShowOnlineHelpAction("/soapui/ui/suite.html"));
        helpButton.addActionListener(e -> Analytics.trackAction(ReadyApiActions.SHOW_HELP, "Source", "TestSuiteDesktopPanel"));
        toolBar.add(helpButton);
        helpButton.setFocusable(true);
        UISupport.setFocusLineBorder(helpButton);
        WsdlTestSuite testSuite = getModelItem();
        badgeBar = new BadgeBarTestSuiteAdapterSuitePanel(testSuite);
        // The toolbar and badge bar share a two-column layout in which the badge bar takes all
        // remaining width.
        final JPanel panel = new SBPanel(new MigLayout("", "0[]8[grow, fill]0", "0[center]0"));
        panel.add(toolBar);
        panel.add(badgeBar);
        return panel;
    }

    /**
     * Debug requires both the requested value and the suite's own availability check, so
     * re-enabling after a run does not turn on debugging for a suite that cannot be debugged.
     */
    private void setRunActionsEnabled(boolean value) {
        runAction.setEnabled(value);
        debugAction.setEnabled(value && getModelItem().isDebugActionAvailable());
    }

    /**
     * The titles passed here are also the names showView and handleTabSelection use, for example
     * "Compare" and "Transaction Log", so renaming a tab means changing those calls too.
     */
    protected void addTabs() {
        addTabView(testCasesTitle, inspectorPanel.getComponent());
        addTabView("Transaction Log", testRunViews.getTransactionLogView());
        addTabView("Compare", testRunViews.getCompareView());
        addTabView("History", testRunViews.getHistoryView());
        addTabView(coverageTitle, coverageComponent);
    }

    /**
     * Loads the run into the shared views and switches to the Compare tab;
     * showSingleTransactionLog below does the same but opens the Transaction Log tab.
     */
    @Override
    public void showTransactionLog(TestRun run, ModelItem selectedProblem) {
        testRunViews.showTransactionLog(run, selectedProblem);
        showView("Compare");
    }

    public void showSingleTransactionLog(TestRun run, ModelItem selectedProblem) {
        testRunViews.showTransactionLog(run, selectedProblem);
        showView("Transaction Log");
    }

    /**
     * The badge bar doubles as the progress component; it is null until buildToolbar has run.
     */
    public JProgressBar getProgressPanel() {
        return badgeBar;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * setupGroovyEditor and tearDownGroovyEditor are fields inherited from the superclass; both
     * are lazy, so the editors are built only when their inspector is first opened, and onClose
     * releases them only if that happened.
     */
    protected void addInspectors(JInspectorPanel inspectorPanel, final String title,
                                 final GroovyEditorModel setupScriptModel, final String setupScriptHelpUrl, final GroovyEditorModel tearDownScriptModel,
                                 final String teardownScriptHelpUrl) {

        setupGroovyEditor = new LazyInitialization() {
            @Override
            protected Object initialize() {
                GroovyEditorComponent groovyEditorComponent = new GroovyEditorComponent(setupScriptModel,
                        setupScriptHelpUrl);
                // Adds a property-expansion Get Data menu item to the editor, resolved against
                // this test suite.
                PropertyExpansionUI.addGetDataMenuItem(groovyEditorComponent.getEditor(), getModelItem());
                return groovyEditorComponent;
            }
        };

        inspectorPanel.addLazyInspector(new GroovyEditorInspector(setupGroovyEditor,
                messaes.get("KeySensitiveModelItemTabViewDesktopPanel.Setup.Groovy.Editor.Title"),
                String.format(messaes.get("KeySensitiveModelItemTabViewDesktopPanel.Setup.Groovy.Editor.Description"),
                        title)));

        tearDownGroovyEditor = new LazyInitialization() {
            @Override
            protected Object initialize() {
                GroovyEditorComponent groovyEditorComponent = new GroovyEditorComponent(tearDownScriptModel,
                        teardownScriptHelpUrl);
                PropertyExpansionUI.addGetDataMenuItem(groovyEditorComponent.getEditor(), getModelItem());
                return groovyEditorComponent;
            }
        };

        inspectorPanel.addLazyInspector(new GroovyEditorInspector(tearDownGroovyEditor, "Teardown script",
                String.format(
                        messaes.get("KeySensitiveModelItemTabViewDesktopPanel.TearDown.Groovy.Editor.Description"),
                        title)));
    }

    /**
     * Counterpart of beforeRun: restores the run, cancel, list and report controls, shows the
     * runner's final status on the badge bar, and detaches the coverage listener from every test
     * case it was added to.
     */
    protected void afterRun(WsdlTestSuiteRunner testRunner) {
        setRunActionsEnabled(true);
        cancelAction.setEnabled(false);
        testCaseList.setEnabled(true);

        TestRunner.Status status = testRunner.getStatus();
        badgeBar.setFinalStatus(status);

        // Guarded on coveragePanel while beforeRun guards on projectCoverage; createCoveragePanel
        // sets and clears both together, so the attach and detach steps match.
        if (coveragePanel != null) {
            coveragePanel.update();
            for (TestCase testCase : getModelItem().getTestCaseList()) {
                testCase.removeTestRunListener(coverageRunListener);
            }
        }

        reportButton.setEnabled(true);
    }

    /**
     * Called from the run listener at the start of every suite run. Cancel is enabled only if this
     * panel already holds a runner from runTestSuite, and coverage data from earlier runs is
     * cleared before the listener is attached to each test case.
     */
    protected void beforeRun() {
        setRunActionsEnabled(false);
        cancelAction.setEnabled(suiteRunner != null);
        testCaseList.setEnabled(false);
        badgeBar.setPassedUI();
        reportButton.setEnabled(false);
        if (projectCoverage != null) {
            projectCoverage.clear();
            for (TestCase testCase : getModelItem().getTestCaseList()) {
                testCase.addTestRunListener(coverageRunListener);
            }
        }
    }

    /**
     * Releases the report and every component that was actually created, clears the suite's tag
     * filter so it does not remain after the panel closes, and removes the listeners registered in
     * the constructor and in buildTestCaseList.
     */
    @Override
    public boolean onClose(boolean canCancel) {
        reportProvider.releaseReport(getModelItem());
        if (Objects.nonNull(reportButton)) {
            UISupport.unregisterToolbarButton(reportButton);
        }

        if (coveragePanel != null) {
            coveragePanel.release();
        }
        if (projectCoverage != null) {
            projectCoverage.release();
        }
        if (reportScriptEditor != null) {
            reportScriptEditor.release();
        }
        if (reportParametersTable != null) {
            reportParametersTable.release();
        }
        if (propertiesTable != null) {
            propertiesTable.release();
        }
        if (inspectorPanel != null) {
            inspectorPanel.release();
        }
        // The lazy editors are released only if they were initialized; calling get() on an
        // uninitialized one would build an editor just to release it.
        if (setupGroovyEditor != null && setupGroovyEditor.isInitialized()) {
            ((GroovyEditorComponent) setupGroovyEditor.get()).getEditor().release();
        }
        if (tearDownGroovyEditor != null && tearDownGroovyEditor.isInitialized()) {
            ((GroovyEditorComponent) tearDownGroovyEditor.get()).getEditor().release();
        }
        if (deleteTestCaseAction != null) {
            deleteTestCaseAction.release();
        }
        if (testRunViews != null) {
            testRunViews.release();
        }

        getModelItem().resetFilter();
        getModelItem().removeTestSuiteRunListener(testSuiteRunListener);
        getModelItem().removeTestSuiteListener(testSuiteListener);
        getModelItem().getProject().removeProjectTagListener(projectTagListener);
        testCaseList.removePropertyChangeListener(testCaseListListener);
        testCaseList.release();

        return super.release();
    }

    /**
     * The Description inspector is built eagerly because its text area is passed as the focus
     * component; properties, report script and report parameters are lazy, so their fields stay
     * null until they are opened.
     */
    protected void addEditorTabs(JInspectorPanel inspectorPanel) {
        inspectorPanel
                .addInspector(new JFocusableComponentInspector(createDescriptionPanel(), descriptionArea, "Description",
                        "Description for this Test Suite", true));
        inspectorPanel.addLazyInspector(new LazyComponentInspector(new LazyInitialization() {
            @Override
            protected Object initialize() {
                return createPropertiesPanel();
            }
        }, "Properties", "Test Suite level properties", true));
        addInspectors(inspectorPanel, "Test Suite", new SetupScriptGroovyEditorModel(),
                "/soapui/scripts.html#setup-tear-down", new TearDownScriptGroovyEditorModel(),
                "/soapui/scripts.html#setup-tear-down");

        inspectorPanel.addLazyInspector(new GroovyEditorInspector(new LazyInitialization<GroovyEditorComponent>() {
            @Override
            protected GroovyEditorComponent initialize() {
                return createReportScriptEditor();
            }
        }, "Report script", "Script to run when generating Test Suite reports"));

        inspectorPanel.addLazyInspector(new LazyComponentInspector(new LazyInitialization<JComponent>() {
            @Override
            protected JComponent initialize() {
                return createReportParametersPanel();
            }
        }, "Report parameters", "Report properties", true));
    }

    /**
     * Keeps the table in propertiesTable so onClose can release it.
     */
    private JComponent createPropertiesPanel() {
        JPanel propertiesPanel = new SBPanel(new BorderLayout());
        propertiesTable = createPropertyHolderTable();
        propertiesPanel.add(propertiesTable, BorderLayout.CENTER);

        return propertiesPanel;
    }

    /**
     * Protected so a subclass can supply a different table; the suite is cast to
     * TestPropertyHolder to expose its properties.
     */
    protected PropertyHolderTable createPropertyHolderTable() {
        return new PropertyHolderTable((TestPropertyHolder) getModelItem());
    }

    private JPanel createDescriptionPanel() {
        JPanel descriptionPanel = new SBPanel(new BorderLayout());
        // Seeded with the current description, and the document listener below writes every edit
        // straight back to the suite, so there is no separate save step.
        descriptionArea = SBTextAreaFactory.createTextAreaWithText(getModelItem().getDescription())
                .build();
        descriptionArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {

            public void update(Document document) {
                getModelItem().setDescription(descriptionArea.getText());
            }
        });

        descriptionPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        descriptionPanel.add(new CommonJScrollPane(descriptionArea), BorderLayout.CENTER);
        UISupport.addTitledBorder(descriptionPanel, messages.get("ProWsdlTestSuiteDesktopPanel.TestSuiteDescription.Title"));
        return descriptionPanel;
    }

    private JComponent createReportParametersPanel() {
        JPanel panel = new SBPanel(new BorderLayout());

        // Report parameters exist only on the WsdlTestSuitePro type, so the model item is cast to
        // it; the table is kept in a field for release in onClose.
        reportParametersTable = new PropertyHolderTable(((WsdlTestSuitePro) getModelItem()).getReportParameters());
        panel.add(new CommonJScrollPane(reportParametersTable), BorderLayout.CENTER);

        return panel;
    }

    /**
     * Stores the editor in reportScriptEditor, which onClose releases, and adds the same Get Data
     * menu item as the setup and teardown editors.
     */
    private GroovyEditorComponent createReportScriptEditor() {
        reportScriptEditor = new GroovyEditorComponent(new ReportScriptGroovyEditorModel(),
                "/soapui/scripts.html#report");
        PropertyExpansionUI.addGetDataMenuItem(reportScriptEditor.getEditor(), getModelItem());

        return reportScriptEditor;
    }

    /**
     * Has three outcomes: with a valid license the coverage panel is built and the coverage run
     * listener created; if that construction throws, both coverage fields are reset to null and a
     * failure label is shown; without a license a button that opens the license entry action takes
     * its place.
     */
    private Component createCoveragePanel() {
        if (StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
            CoverageConfig coverageConfig = new CoverageConfig(getModelItem());
            try {
                projectCoverage = new ProjectCoverage(getModelItem().getProject(), coverageConfig, true);
                coveragePanel = new EnableableCoveragePanel(null, projectCoverage, true,
                        "/testing/coverage/index.html", "TestSuite");
                coveragePanel.showAssertionTable();
                coverageRunListener = new CoverageTestRunListener();
                return coveragePanel;
            } catch (Exception e) {
                Logging.logError(e, "Couldn't initialize coverage functionality in Test Suite panel");
                // Both fields are nulled so beforeRun, afterRun and runTestSuite treat coverage as
                // absent instead of using a half-built object.
                projectCoverage = null;
                coveragePanel = null;
                return SBLabelFactory.createDefaultLabelNoUppercase("Failed to create Coverage Panel")
                        .build();
            }
        } else {
            return SBButtonBuilder.createSecondaryButton()
                    .setAction(EnterMissingLicenseAction.getInstance())
                    .build();
        }
    }

    /**
     * Button order on the toolbar is run, debug, cancel, the two run-type toggles, load test
     * generation and report. The report button is created first but added last; it lives in a
     * field because beforeRun, afterRun and onClose use it.
     */
    protected void addToolbarActions(JXToolBar toolBar) {
        ModelItemReport modelItemReport = reportProvider.getReport(getModelItem());
        reportButton = ToolbarUtils.createStandardisedToolbarButton(new CreateReportAction(modelItemReport, LicensedModule.SoapUIPro));

        reportButton.addActionListener(e -> Analytics.trackAction(ReadyApiActions.OPEN_REPORT_DIALOG_SOAP, "Source", "TestSuiteDesktopPanel"));

        toolBar.addRelatedGap();
        JButton runBtn = ToolbarUtils.createStandardisedToolbarButton(runAction);
        toolBar.add(runBtn);
        toolBar.addRelatedGap();
        // The debug button's initial enabled state comes from the suite's debug availability
        // rather than from the shared action state alone.
        JButton debugBtn = ToolbarUtils.createStandardisedToolbarButton(debugAction, getModelItem().isDebugActionAvailable());
        toolBar.add(debugBtn);
        toolBar.addRelatedGap();
        JButton cancelBtn = ToolbarUtils.createStandardisedToolbarButton(cancelAction);
        toolBar.add(cancelBtn);
        runBtn.setFocusable(true);
        debugBtn.setFocusable(true);
        cancelBtn.setFocusable(true);
        UISupport.setFocusLineBorder(runBtn);
        UISupport.setFocusLineBorder(debugBtn);
        UISupport.setFocusLineBorder(cancelBtn);

        addRunTypeButtons(toolBar);

        // This delegate is created from an action id rather than an action instance, and the
        // mapping parameter records that it was started from the toolbar.
        SwingActionDelegate<WsdlTestSuite> generateLoadUITestsAction = SwingActionDelegate.createDelegate(
                "GenerateLoadUITestsTestSuiteAction", getModelItem(), null, "/load_test.svg");
        generateLoadUITestsAction.getMapping().setParam(ReadyApiActions.CREATE_LOAD_TEST_FROM_TEST_TOOLBAR);
        JButton generateLoadTestsButton = ToolbarUtils.createStandardisedToolbarButton(generateLoadUITestsAction);
        toolBar.add(generateLoadTestsButton);
        generateLoadTestsButton.setFocusable(true);
        UISupport.setFocusLineBorder(generateLoadTestsButton);
        toolBar.addRelatedGap();
        toolBar.add(reportButton);
        UISupport.setFocusLineBorder(reportButton);
    }

    /**
     * Rename and clone are carried out by actions looked up by id in the action registry, with the
     * suite as their target.
     */
    protected void renameModelItem() {
        Registries.getActionRegistry().performAction("RenameTestSuiteAction", getModelItem(), null);
    }

    protected void cloneModelItem() {
        Registries.getActionRegistry().performAction("CloneTestSuiteAction", getModelItem(), null);
    }

    /**
     * The combo box is enabled only if a test case was already selected while it is built.
     * Searchable mode shows typed text that matches no tag with the suffix, so typing smoke offers
     * "smoke(new tag)".
     */
    private SBMultiSelectComboBox createTagComboBox() {
        SBMultiSelectComboBox comboBox = SBMultiSelectComboBoxFactory.small()
                .enableItemAddition()
                .accessibleName("Assign Tags")
                .enabled(testCaseList.getSelectedTestCase() != null)
                .enableSearchableMode("%s" + newTagSuffix)
                .build();

        //noinspection unchecked
        tagComboModel = (DefaultComboBoxModel<SBMultiSelectComboBox.CheckBoxItem>) comboBox.getModel();
        comboBox.setToolTipText(messages.get("ProWsdlTestSuiteDesktopPanel.Tags.Selector.Tooltip"));
        comboBox.addItemListener(this::onTagItemChanged);
        // Opening the popup reloads the items for the current selection; closing or cancelling it
        // re-applies the current filter, so tag changes made in the popup are reflected in the
        // visible list.
        comboBox.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
                refreshTagItems();
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
                applyTagFilter(tagFilterPanel.getFilterModel());
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
                applyTagFilter(tagFilterPanel.getFilterModel());
            }
        });
        return comboBox;
    }

    /**
     * Item events turn directly into model changes: a checked item assigns the tag to the selected
     * test case and an unchecked one removes it. Events with ID -1 are ignored, as are events when
     * no test case is selected.
     */
    private void onTagItemChanged(ItemEvent itemEvent) {
        WsdlTestCase testCase = testCaseList.getSelectedTestCase();
        if (testCase == null || itemEvent.getID() == -1) {
            return;
        }

        WsdlProject project = testCase.getProject();
        String tagName = itemEvent.getItem().toString();

        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
            assignTagToTestCase(testCase, project, tagName);
        } else {
            removeTagFromTestCase(testCase, project, tagName);
        }
    }

    /**
     * Worked example: choosing "smoke(new tag)" gives substringBefore "smoke", which is trimmed
     * and appended to the model as a checked item. The tag id is then looked up, or the project
     * creates a new one, and the tag is assigned only if the test case does not carry it yet.
     */
    private void assignTagToTestCase(WsdlTestCase testCase, WsdlProject project, String tagName) {
        if (tagName.contains(newTagSuffix)) {
            tagName = StringUtils.substringBefore(tagName, newTagSuffix).trim();

            tagComboModel.insertElementAt(new SBMultiSelectComboBox.CheckBoxItem(tagName, true), tagComboModel.getSize());
        }

        String tagId = project.tagExists(tagName) ? project.getTagId(tagName) : project.addTag(tagName);
        if (!testCase.isTagAssigned(tagId)) {
            testCase.assignTag(tagId);
            // The set of tags used in the suite can only grow here, so the filter panel is
            // refreshed just after an actual assignment.
            refreshFilterTags();
        }
        Analytics.trackAction(ReadyApiActions.TAG_ASSIGNED, "Source", "TestSuiteDesktopPanel");
    }

    /**
     * Removes the tag only when the project knows it and the test case carries it. The filter
     * panel is refreshed only when no test case in the suite carries the tag any longer; for
     * example, with two test cases tagged smoke, removing it from one leaves the filter unchanged.
     */
    private void removeTagFromTestCase(WsdlTestCase testCase, WsdlProject project, String tagName) {
        if (project.tagExists(tagName)) {
            String tagId = project.getTagId(tagName);
            if (testCase.isTagAssigned(tagId)) {
                testCase.removeTag(tagId);
                if (getModelItem().getTestCaseList().stream().noneMatch(wtc -> wtc.isTagAssigned(tagId))) {
                    refreshFilterTags();
                }
                Analytics.trackAction(ReadyApiActions.TAG_REMOVED, "Source", "TestSuiteDesktopPanel");
            }
        }
    }

    /**
     * Rebuilds the items from the project's tag list, checking each tag whose id is among the
     * selected test case's tag ids; without a selection, or without project tags, the model is
     * simply emptied.
     */
    private void refreshTagItems() {
        WsdlTestCase testCase = testCaseList.getSelectedTestCase();
        if (testCase == null) {
            tagComboModel.removeAllElements();
            return;
        }
        WsdlProject project = testCase.getProject();
        if (project.hasTags()) {
            List<SBMultiSelectComboBox.CheckBoxItem> tagItems = project.getTags()
                    .stream()
                    .map(Tag::toString)
                    .map(tagName -> new SBMultiSelectComboBox.CheckBoxItem(tagName, testCase.getTagIds().contains(project.getTagId(tagName))))
                    .toList();
            tagComboModel.removeAllElements();
            tagComboModel.addAll(tagItems);
        } else {
            tagComboModel.removeAllElements();
        }
        // Called after every rebuild so the combo box text matches the new checked state.
        tagComboBox.updateComboboxName();
    }

    /**
     * Both toggles start from the suite's current run type, and the ButtonGroup keeps exactly one
     * selected. Each click writes the run type to the suite, where DebugAction, RunAction and the
     * run listener read it.
     */
    private void addRunTypeButtons(JXToolBar toolBar) {
        ButtonGroup runTypeButtonGroup = new ButtonGroup();

        JToggleButton sequentialRunTypeButton = new RoundedToggleButton(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/sequential.svg")), messages
                .get("ProWsdlTestSuiteDesktopPanel.SequentialButton.ToolTip"), getModelItem().getRunType() == TestSuite.TestSuiteRunType.SEQUENTIAL);
        ToolbarUtils.applyStandardButtonSize(sequentialRunTypeButton);

        JToggleButton parallelRunTypeButton = new RoundedToggleButton(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/parallel.svg")), messages.get("ProWsdlTestSuiteDesktopPanel.ParallelButton.ToolTip"),
                getModelItem().getRunType() == TestSuite.TestSuiteRunType.PARALLEL);
        ToolbarUtils.applyStandardButtonSize(parallelRunTypeButton);

        sequentialRunTypeButton.addActionListener(e -> {
            getModelItem().setRunType(TestSuite.TestSuiteRunType.SEQUENTIAL);
            Analytics.trackAction(ReadyApiActions.SET_SEQUENTIAL_RUN_MODE, "Source", "TestSuiteDesktopPanel");
        });
        parallelRunTypeButton.addActionListener(e -> {
            getModelItem().setRunType(TestSuite.TestSuiteRunType.PARALLEL);
            Analytics.trackAction(ReadyApiActions.SET_PARALLEL_RUN_MODE, "Source", "TestSuiteDesktopPanel");
        });
        sequentialRunTypeButton.setFocusable(true);
        parallelRunTypeButton.setFocusable(true);
        UISupport.setFocusLineBorder(sequentialRunTypeButton);
        UISupport.setFocusLineBorder(parallelRunTypeButton);
        runTypeButtonGroup.add(sequentialRunTypeButton);
        runTypeButtonGroup.add(parallelRunTypeButton);

        toolBar.addRelatedGap();
        toolBar.add(sequentialRunTypeButton);
        toolBar.addRelatedGap();
        toolBar.add(parallelRunTypeButton);
        toolBar.addRelatedGap();
    }

    /**
     * Attached to every test case in beforeRun and detached in afterRun. It adds each step result
     * to project coverage only while coverage is switched on, and it logs any exception instead of
     * letting it reach the runner's step callback.
     */
    private final class CoverageTestRunListener extends TestRunListenerAdapter {
        @Override
        public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
            try {
                if (projectCoverage != null && coveragePanel.isCoverageEnabled()) {
                    projectCoverage.accumulateTestStep(result);
                }
            } catch (Exception e) {
                Logging.logError(e, "Couldn't collect coverage data");
            }
        }
    }

    /**
     * Editor model for the suite's report script, read from and written to the WsdlTestSuitePro
     * type. The keyword types tell the editor which class each script variable has, and
     * getRunAction returns null, so the editor offers no run action.
     */
    private class ReportScriptGroovyEditorModel extends AbstractGroovyEditorModel {
        public ReportScriptGroovyEditorModel() {
            super(ProWsdlTestSuiteDesktopPanel.this.getModelItem(), "Report");
            setKeywordType("virtRunner", "com.welvitro.bridge.servicev");
            setKeywordType("log", "org.apache.logging.log4j.Logger");
            setKeywordType("report", "com.eviware.soapui.reporting.reports.testsuite.WsdlTestSuiteReport");
            setKeywordType("params", "com.eviware.soapui.support.types.StringToObjectMap");
            setKeywordType("testSuite", "com.eviware.soapui.impl.wsdl.WsdlTestSuite");
        }

        public String getScript() {
            return ((WsdlTestSuitePro) getModelItem()).getOnReportScript();
        }

        public void setScript(String text) {
            ((WsdlTestSuitePro) getModelItem()).setOnReportScript(text);
        }

        public Action getRunAction() {
            return null;
        }
    }

    /**
     * Shared base for the setup and teardown editors, which declare the same script variables:
     * virtRunner, log, runner, context and testSuite. The string argument names the script kind
     * for the base model.
     */
    private abstract class ScriptGroovyEditorModel extends AbstractGroovyEditorModel {
        public ScriptGroovyEditorModel(String setup) {
            super(ProWsdlTestSuiteDesktopPanel.this.getModelItem(), setup);
            setKeywordType("virtRunner", ReadyApiVirtRunner.class.getName());
            setKeywordType("log", Logger.class.getName());
            setKeywordType("runner", TestSuiteRunner.class.getName());
            setKeywordType("context", TestSuiteRunContext.class.getName());
            setKeywordType("testSuite", WsdlTestSuite.class.getName());
        }
    }

    /**
     * The run action executes the teardown script against the run context of a
     * MockTestSuiteRunner, so the script can be tried without a real suite run; any exception is
     * shown in an error dialog.
     */
    private class TearDownScriptGroovyEditorModel extends ScriptGroovyEditorModel {
        public TearDownScriptGroovyEditorModel() {
            super("TearDown");
        }

        public String getScript() {
            return ProWsdlTestSuiteDesktopPanel.this.getModelItem().getTearDownScript();
        }

        public void setScript(String text) {
            ProWsdlTestSuiteDesktopPanel.this.getModelItem().setTearDownScript(text);
        }

        public Action createRunAction() {
            return new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        MockTestSuiteRunner mockTestSuiteRunner = new MockTestSuiteRunner(ProWsdlTestSuiteDesktopPanel.this.getModelItem());
                        ProWsdlTestSuiteDesktopPanel.this.getModelItem().runTearDownScript(
                                (TestSuiteRunContext) mockTestSuiteRunner.getRunContext(), mockTestSuiteRunner);
                    } catch (Exception e1) {
                        UISupport.showErrorMessage(e1);
                    }
                }
            };
        }
    }

    /**
     * Mirrors the teardown model for the setup script: same variables, same mock runner for trying
     * it out, and the same error dialog.
     */
    private class SetupScriptGroovyEditorModel extends ScriptGroovyEditorModel {
        public SetupScriptGroovyEditorModel() {
            super("Setup");
        }

        public String getScript() {
            return (ProWsdlTestSuiteDesktopPanel.this.getModelItem()).getSetupScript();
        }

        public void setScript(String text) {
            (ProWsdlTestSuiteDesktopPanel.this.getModelItem()).setSetupScript(text);
        }

        public Action createRunAction() {
            return new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        MockTestSuiteRunner mockTestSuiteRunner = new MockTestSuiteRunner(ProWsdlTestSuiteDesktopPanel.this.getModelItem());
                        ProWsdlTestSuiteDesktopPanel.this.getModelItem().runSetupScript(
                                (TestSuiteRunContext) mockTestSuiteRunner.getRunContext(), mockTestSuiteRunner);
                    } catch (Exception e1) {
                        UISupport.showErrorMessage(e1);
                    }
                }
            };
        }
    }

    /**
     * Any test case added to or removed from the suite re-enables run and debug, refreshes the
     * tags offered by the filter, and toggles between the list and the call-to-action.
     */
    private final class InternalTestSuiteListener extends TestSuiteListenerAdapter {
        public void testCaseAdded(TestCase testCase) {
            setRunActionsEnabled(true);
            refreshFilterTags();
            updateTestCaseListVisibility();
        }

        @Override
        public void testCaseRemoved(TestCase testCase) {
            setRunActionsEnabled(true);
            refreshFilterTags();
            updateTestCaseListVisibility();
        }
    }

    /**
     * Holds the currently selected test case for the delete delegate; it is null whenever nothing
     * is selected.
     */
    private class TestCaseTargetProvider implements TargetProvider<WsdlTestCase> {
        WsdlTestCase targetTestCase;

        public WsdlTestCase getTargetModelItem() {
            return targetTestCase;
        }

        public void setTargetModelItem(WsdlTestCase wsdlTestCase) {
            targetTestCase = wsdlTestCase;
        }
    }

    /**
     * Plain run from the toolbar. It refuses to start while a script debug session is active and
     * also stops when the dependency checker blocks the suite; otherwise it runs with the debug
     * flag false and records the run type for analytics.
     */
    private class RunAction extends AbstractAction {
        public RunAction() {
            putValue(SMALL_ICON, ImagePath.themed("/start.svg"));
            putValue(SHORT_DESCRIPTION, messages.get("ProWsdlTestSuiteDesktopPanel.RunAction.Description"));
        }

        public void actionPerformed(ActionEvent arg0) {
            if (DebugSupport.isDebugSupported() && AbstractScriptDebugger.isDebugStarted()) {
                UISupport.showInfoMessage(
                        messages.get("ProWsdlTestSuiteDesktopPanel.DebugAlreadyRunning.RunMessage"),
                        messages.get("ProWsdlTestSuiteDesktopPanel.DebugAlreadyRunning.Title"));
                return;
            }
            if (!ServiceVDependencyChecker.blockedByServiceVConfig(getModelItem())) {
                runModelItem(false);
                Analytics.trackAction(ReadyApiActions.RUN_TEST_SUITE, "Type",
                        getModelItem().getRunType().name(), "GroovyDebugger", "Off", "RunParallelMode",
                        com.eviware.soapui.support.StringUtils.capitalize(getModelItem().getRunType().name()));
            }
        }

    }

    /**
     * Debug action used when debugging is not supported; it only supplies the icon and tooltip.
     */
    private class DebugActionVirtual extends DebugSupport.DebugActionVirtual {
        public DebugActionVirtual() {
            super("/bug.svg", messages.get("ProWsdlTestSuiteDesktopPanel.DebugAction.Description"));
        }
    }

    /**
     * Checked in order: a debug session already running, a suite set to parallel run type, and a
     * project language the debugger does not support; each case shows its own message, and only
     * when none applies is debugTestSuite called.
     */
    private class DebugAction extends DebugActionVirtual {
        public void actionPerformed(ActionEvent arg0) {
            if (AbstractScriptDebugger.isDebugStarted()) {
                UISupport.showInfoMessage(
                        messages.get("ProWsdlTestSuiteDesktopPanel.DebugAlreadyRunning.DebugMessage"),
                        messages.get("ProWsdlTestSuiteDesktopPanel.DebugAlreadyRunning.Title"));
            } else if (getModelItem().getRunType() == TestSuite.TestSuiteRunType.PARALLEL) {
                UISupport.showInfoMessage(
                        messages.get("ProWsdlTestSuiteDesktopPanel.CannotDebugInParallel.Message"),
                        messages.get("ProWsdlTestSuiteDesktopPanel.CannotDebugInParallel.Title"));
            } else if (!AbstractScriptDebugger.isLanguageSupported(getModelItem().getProject())) {
                UISupport.showInfoMessage(
                        messages.get("ProWsdlTestSuiteDesktopPanel.LanguageNotSupported.Message"),
                        messages.get("ProWsdlTestSuiteDesktopPanel.LanguageNotSupported.Title"));
            } else {
                debugTestSuite();
            }
        }
    }

    /**
     * Proceeds only when the license check passes (it can show a message and prompt for a license)
     * and the dependency checker does not block the suite; it then runs with the debug flag true.
     */
    public void debugTestSuite() {

        if (new LicenseAnnotationMethodInterceptor().canProceed(
                new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                        .setShowMessageIfValidLicenseMissing(true)
                        .setPromptForValidLicense(true))
                && !ServiceVDependencyChecker.blockedByServiceVConfig(getModelItem())) {
            runModelItem(true);
            Analytics.trackAction(ReadyApiActions.RUN_TEST_SUITE, "GroovyDebugger", "On", "RunParallelMode",
                    com.eviware.soapui.support.StringUtils.capitalize(getModelItem().getRunType().name()));
        }
    }

    /**
     * Cancels the runner this panel started, with the reason "Cancelled from UI", which afterRun
     * then includes in the canceled message.
     */
    private class CancelAction extends AbstractAction {
        public CancelAction() {
            putValue(SMALL_ICON, ImagePath.themed("/stop.svg"));
            putValue(SHORT_DESCRIPTION, messages.get("ProWsdlTestSuiteDesktopPanel.CancelAction.Description"));
        }

        public void actionPerformed(ActionEvent actionEvent) {
            suiteRunner.cancel("Cancelled from UI");
            Analytics.trackAction(ReadyApiActions.STOP_TEST_SUITE_RUN);
        }
    }

    /**
     * Registered on the suite for suite events, and in beforeTestCase on each test case as a test
     * run listener so afterStep is called; afterTestCase removes it again. stepSequence numbers
     * the step result messages, starting at 1 for each test case.
     */
    private class InternalTestSuiteRunListener extends TestRunListenerAdapter implements TestSuiteRunListener {

        private int testCaseCounter;
        private int stepSequence = 1;

        /**
         * Resets the list and badge, then posts a started message carrying the suite, the
         * formatted start time, the parallel flag and the start time in milliseconds, before
         * showing "Running" plus the suite name on the badge.
         */
        @Override
        public void beforeRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
            ProWsdlTestSuiteDesktopPanel.this.beforeRun();
            testCaseList.reset();
            badgeBar.reset();

            testCaseCounter = 0;
            TestSuite testSuite = testRunner.getTestSuite();
            Date startDate = new Date();
            boolean parallelMode = getModelItem().getRunType() == TestSuite.TestSuiteRunType.PARALLEL;

            eventBus.post(new TestRunStartedMessage(testSuite,
                    "Test Suite [" + testSuite.getName() + "] started at " + DateUtil.formatExtraFull(startDate),
                    true, parallelMode, true, getModelItem(), startDate.getTime()));

            String runningMessage = "Running " + getModelItem().getName();
            badgeBar.updateBadgeTextAndStatus(runningMessage, testRunner.getStatus());
        }

        /**
         * Maps the final status to one bus message: CANCELED and FAILED both post
         * TestRunFailedMessage with the last flag true and false respectively, and any other
         * status posts TestRunStoppedMessage with the execution id.
         */
        @Override
        public void afterRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
            ProWsdlTestSuiteDesktopPanel.this.afterRun((WsdlTestSuiteRunner) testRunner);

            WsdlTestSuiteRunner testSuiteRunner = (WsdlTestSuiteRunner) testRunner;
            String name = testRunner.getTestRunnable().getName();
            TestSuite testSuite = testSuiteRunner.getTestSuite();
            long timeTaken = testSuiteRunner.getTimeTaken();

            if (testRunner.getStatus() == TestRunner.Status.CANCELED) {
                eventBus.post(new TestRunFailedMessage(
                        "Test Suite [" + name + "] canceled [" + testRunner.getReason() + "], " + "time taken = "
                                + timeTaken, getModelItem(), testSuite, timeTaken, true));
            } else if (testRunner.getStatus() == TestRunner.Status.FAILED) {
                // When an error exists it is appended after a colon: reason "Timeout" with error E
                // becomes "Timeout:E".
                String reason = testSuiteRunner.getReason();
                if (testSuiteRunner.getError() != null) {
                    if (reason != null) {
                        reason = reason + ":";
                    }
                    reason = reason + testSuiteRunner.getError();
                }
                eventBus.post(new TestRunFailedMessage("Test Suite [" + name + "] failed [" + reason
                        + "], " + "time taken = " + timeTaken, getModelItem(), testSuite, timeTaken, false));
            } else {
                eventBus.post(new TestRunStoppedMessage("Test Suite [" + name + "] finished with status ["
                        + testRunner.getStatus() + "], " + "time taken = " + timeTaken, getModelItem(),
                        testRunner.getRunContext().getExecutionId(), testSuite, timeTaken));
            }

            // The run comparison is posted only when test history is enabled and its schema is
            // compatible.
            if (TestHistory.isEnabled() && schemaChecker.isCompatibleWithSchema()) {
                postDiffMessage();
            }
        }

        /**
         * Compares the latest run with the baseline run; the boolean passed on tells receivers
         * whether a baseline existed.
         */
        private void postDiffMessage() {
            TestSuiteRun current = latestRunsProvider.getLatestRun(getModelItem());
            TestSuiteRun previous = latestRunsProvider.getBaselineRun(getModelItem());
            List diffs = runDiffTool.produceDiff(current, previous);
            eventBus.post(new AfterTestRunMessage(getModelItem(), previous != null, diffs, true));
        }

        @Override
        public void beforeTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase) {
            // In sequential mode the badge shows "Running" plus the test case name, in parallel
            // mode "Starting", and the started message carries the parallel flag twice.
            boolean parallelMode = getModelItem().getRunType() == TestSuite.TestSuiteRunType.PARALLEL;
            if (!parallelMode) {
                badgeBar.updateBadgeTextAndStatus("Running " + testCase.getName(), testRunner.getStatus());
            } else {
                badgeBar.updateBadgeTextAndStatus("Starting " + testCase.getName(), testRunner.getStatus());
            }
            String name = testCase.getName();
            Date startDate = new Date();
            eventBus.post(new TestRunStartedMessage(testCase,
                    "Test Case [" + name + "] started at " + DateUtil.formatExtraFull(startDate),
                    false, parallelMode, parallelMode, getModelItem(), startDate.getTime()));
            // Subscribes this listener to the test case so its step results reach afterStep;
            // afterTestCase unsubscribes it.
            testCase.addTestRunListener(this);
        }

        @Override
        public void afterTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext,
                                  TestCaseRunner testCaseRunner) {
            WsdlTestCaseRunner wsdlTestCaseRunner = (WsdlTestCaseRunner) testCaseRunner;
            String name = testCaseRunner.getTestCase().getName();
            WsdlTestCase testCase = wsdlTestCaseRunner.getTestCase();
            long timeTaken = wsdlTestCaseRunner.getTimeTaken();

            // Same status mapping as the suite-level afterRun, applied to one test case runner,
            // including the "reason:error" joining for failures.
            if (wsdlTestCaseRunner.getStatus() == TestRunner.Status.CANCELED) {
                eventBus.post(new TestRunFailedMessage(
                        "Test Case [" + name + "] canceled [" + wsdlTestCaseRunner.getReason() + "], " + "time taken = "
                                + timeTaken, getModelItem(), testCase, timeTaken, true));

            } else if (wsdlTestCaseRunner.getStatus() == TestRunner.Status.FAILED) {
                String reason = wsdlTestCaseRunner.getReason();
                if (wsdlTestCaseRunner.getError() != null) {
                    if (reason != null) {
                        reason = reason + ":";
                    }
                    reason = reason + wsdlTestCaseRunner.getError();
                }
                eventBus.post(new TestRunFailedMessage(
                        "Test Case [" + name + "] failed [" + reason + "], " + "time taken = " + timeTaken,
                        getModelItem(), testCase, timeTaken, false));
            } else {
                eventBus.post(new TestRunStoppedMessage("Test Case [" + name + "] finished with status ["
                        + wsdlTestCaseRunner.getStatus() + "], " + "time taken = " + timeTaken, getModelItem(),
                        ((WsdlTestRunContext) wsdlTestCaseRunner.getRunContext()).getExecutionId(), testCase,
                        timeTaken));

                // Step neighbor updates are posted only for test cases that were neither canceled
                // nor failed.
                eventBus.post(new TestStepNeighborUpdateMessage(testCaseRunner.getTestCase(), getModelItem()));
            }

            testCaseRunner.getTestCase().removeTestRunListener(this);
            // Resetting to 1 makes the next test case number its steps from 1 again; in sequential
            // mode, steps A and B post 1 and 2, and the next case starts at 1.
            stepSequence = 1;
        }

        /**
         * Synchronized so that concurrent callers post and increment as one step and no sequence
         * number is used twice.
         */
        @Override
        public synchronized void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext,
                                           TestStepResult result) {

            // No step results are posted while the monitor reports a load test or security test
            // running for the same test case.
            if (ApplicationEnvironment.getTestMonitor().hasRunningLoadTest(testRunner.getTestCase())
                    || ApplicationEnvironment.getTestMonitor().hasRunningSecurityTest(testRunner.getTestCase())) {
                return;
            }
            eventBus.post(new TestRunTestStepResultMessage(result, getModelItem(), stepSequence));
            stepSequence++;
        }
    }

    /**
     * Stop notifications are matched by id, so only a stop of this suite resets the run and cancel
     * buttons.
     */
    @Handler
    public void onTestSuiteStopNotification(TestModelItemStoppedMessage message) {
        if (getModelItem().getId().equals(message.getModuleItemId())) {
            setRunActionsEnabled(true);
            cancelAction.setEnabled(false);
        }
    }

    /**
     * Collects the distinct tag ids across all test cases and maps them to names for the filter;
     * for example, test cases with tags {a,b} and {b} give {a,b}. Returns early when called before
     * createTagFilter has built the panel.
     */
    private void refreshFilterTags() {
        if (tagFilterPanel == null) {
            return;
        }
        Set<String> tagIds = getModelItem().getTestCaseList().stream()
                .flatMap(wtc -> wtc.getTagIds().stream())
                .collect(Collectors.toSet());

        Set<String> tagNames = getModelItem().getProject().matchTagsByIds(tagIds);
        tagFilterPanel.setTags(tagNames);
    }

    private void applyTagFilter(TagFilterPanel.TagFilterModel filterModel) {
        if (tagFilterPanel == null) {
            return;
        }
        WsdlTestSuite testSuite = getModelItem();

        // An empty selection becomes null rather than an empty set; selected names are converted
        // to tag ids through the project.
        Set<String> selectedTagIds = filterModel.getSelectedTags().isEmpty() ? null :
                filterModel.getSelectedTags().stream()
                        .map(tagName -> testSuite.getProject().getTagId(tagName))
                        .collect(Collectors.toSet());

        // The suite holds the filter itself, with exclude and all-tags flags from the filter
        // model, and the list is then rebuilt from it before the count is updated.
        testSuite.setFilter(selectedTagIds, filterModel.isExcludeMode(), filterModel.isAllMode());
        testCaseList.updateTestCaseList();
        updateTestCaseCountLabel();
        Analytics.trackAction(ReadyApiActions.FILTER_BY_TAG, "Source", "TestSuiteDesktopPanel", "ContainingAlltags", Boolean.toString(allTagsMode));
    }

    /**
     * Counts visible entries as the list's child components. With 10 test cases of which 3 are
     * shown, the text is the label text followed by "3 (10)"; when all are shown only "10"
     * follows.
     */
    private void updateTestCaseCountLabel() {
        int count = getModelItem().getTestCaseCount();
        int visibleCount = testCaseList.getComponents().length;
        String countSuffix = messages.get("ProWsdlTestSuiteDesktopPanel.Label.TestCases");

        if (visibleCount == count) {
            setCountLabelText(String.format("%s %d", countSuffix, count));
        } else {
            setCountLabelText(String.format("%s %d (%d)", countSuffix, visibleCount, count));
        }
    }

    /**
     * The accessible name is set to the same text so screen readers announce the current count.
     */
    private void setCountLabelText(String text) {
        testCaseCountLabel.setText(text);
        testCaseCountLabel.getAccessibleContext().setAccessibleName(text);
    }

    /**
     * Passes the selection on so the run views can react to their tab becoming active, then
     * records the tab name for analytics.
     */
    @Override
    protected void handleTabSelection(String tabName) {
        super.handleTabSelection(tabName);
        testRunViews.handleTabSelection(tabName);
        Analytics.trackAction(ReadyApiActions.SELECT_TEST_SUITE_VIEW, "Name", tabName, "TestSuiteViewName", tabName);
    }

    /**
     * The badge bar is checked because it does not exist until buildToolbar has run.
     */
    public void updatePanelUI() {
        if (badgeBar != null) {
            badgeBar.updateUIMode();
        }
        testCaseList.updateTestSuitesUI();
    }

    /**
     * Listens to the test case list: a change of selectedTestCase enables or disables the tag
     * combo box and delete button and updates the delete target, and a change of
     * displayedTestCaseCount refreshes the count label.
     */
    private class TestCaseListPropertyChangeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            if (event.getPropertyName().equals("selectedTestCase")) {
                WsdlTestCase selectedTestCase = testCaseList.getSelectedTestCase();
                boolean hasSelectedTestCase = selectedTestCase != null;
                tagComboBox.setEnabled(hasSelectedTestCase);
                deleteTestCaseButton.setEnabled(hasSelectedTestCase);
                targetProvider.setTargetModelItem(selectedTestCase);
            }

            if (event.getPropertyName().equals("displayedTestCaseCount")) {
                updateTestCaseCountLabel();
            }
        }
    }

    /**
     * Only removals and renames matter to this panel: both refresh the tag names offered by the
     * filter and then re-apply the filter so the list matches the project's current tags.
     */
    private class InternalProjectTagListener implements ProjectTagListener {
        @Override
        public void tagAdded(String tagId) {
            // no-op
        }

        @Override
        public void tagRemoved(String tagId) {
            refreshFilterTags();
            applyTagFilter(tagFilterPanel.getFilterModel());
        }

        @Override
        public void tagRenamed(String tagId, String newName) {
            refreshFilterTags();
            applyTagFilter(tagFilterPanel.getFilterModel());
        }
    }
}
