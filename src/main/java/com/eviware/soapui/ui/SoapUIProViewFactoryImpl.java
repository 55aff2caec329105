/*
 * Builds the desktop panels, counters and test run history views for projects, test suites and
 * test cases from the model items the caller passes, adding the services this class holds. Guice
 * fills the five fields once in the constructor and no method changes them afterwards. Each create
 * method calls new, so every call returns a fresh view and nothing is cached between calls. Some
 * views receive services that callers pass in instead of this factory's own: the latest runs
 * provider of the counter and the view factory of the test run views.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.actions.project.OpenProjectAction;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.panels.project.ProWsdlClosedProjectTabPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.tools.history.TestRunDiffTool;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.history.view.AbstractCompareTestRunView;
import com.welvitro.ready.history.view.ClientResultsView;
import com.welvitro.ready.history.view.ProjectCompareTestRunView;
import com.welvitro.ready.history.view.TestCaseCompareTestRunView;
import com.welvitro.ready.history.view.TestRunHistoryDisabledView;
import com.welvitro.ready.history.view.TestRunHistoryView;
import com.welvitro.ready.history.view.TestRunViews;
import com.welvitro.ready.history.view.TestSuiteCompareTestRunView;
import com.welvitro.ready.ui.project.ProjectOverviewPanel;

import java.util.Set;

/**
 * The view factory the injector hands out: it gives each view the services it needs from the
 * injector, so that callers only pass the model items.
 */
public class SoapUIProViewFactoryImpl implements SoapUIProViewFactory {
    /**
     * The project overview panel receives the injector itself, and the closed project tab panel
     * gets its open action from it.
     */
    private final Injector injector;
    private final SchemaVersionChecker schemaVersionChecker;
    private final LatestRunsProvider latestRunsProvider;
    private final TestRunDiffTool diffTool;
    private final Set<TestStepResultPanelProvider> resultPanelProviders;

    /**
     * Guice calls this constructor with the instances bound for each parameter type.
     */
    @Inject
    public SoapUIProViewFactoryImpl(Injector injector, SchemaVersionChecker schemaVersionChecker, LatestRunsProvider latestRunsProvider,
                                    TestRunDiffTool diffTool, Set<TestStepResultPanelProvider> resultPanelProviders) {
        this.injector = injector;
        this.schemaVersionChecker = schemaVersionChecker;
        this.latestRunsProvider = latestRunsProvider;
        this.diffTool = diffTool;
        this.resultPanelProviders = resultPanelProviders;
    }

    @Override
    public DesktopPanel createProjectOverviewPanel(WsdlProjectPro project) {
        return new ProjectOverviewPanel(injector, project);
    }

    @Override
    public DesktopPanel createClosedProjectTabPanel(WsdlProjectPro project) {
        // The open project action is looked up on each call instead of being kept in a field, so
        // each panel gets whatever instance the injector provides at that moment.
        return new ProWsdlClosedProjectTabPanel(project, injector.getInstance(OpenProjectAction.class));
    }

    @Override
    public ApiTestCounter createApiTestCounter(WsdlProject project, LatestRunsProvider latestRunsProvider, LoadTestStatisticsProvider statisticsProvider) {
        // The latest runs provider passed in is the one used here, not this factory's field; only
        // the schema version checker comes from this factory.
        return new ApiTestCounter(project, latestRunsProvider, statisticsProvider, schemaVersionChecker);
    }

    @Override
    public TestRunViews createTestRunViews(ModelItem modelItem, SoapUIProViewFactory viewFactory) {
        // The test run views get the factory the caller passes, which need not be this one.
        return new TestRunViews(schemaVersionChecker, modelItem, viewFactory);
    }

    @Override
    public TestRunHistoryView createTestRunHistoryView(WsdlProjectPro project) {
        return new TestRunHistoryView(project);
    }

    @Override
    public TestRunHistoryDisabledView createTestRunHistoryDisabledView() {
        return new TestRunHistoryDisabledView();
    }

    @Override
    public ClientResultsView createClientResultsView(ModelItem modelItem) {
        // The injected set of result panel providers is passed on unchanged.
        return new ClientResultsView(modelItem, resultPanelProviders);
    }

    @Override
    public AbstractCompareTestRunView createSelectableProjectRunView(WsdlProject project) {
        // The project must be a WsdlProjectPro at run time; any other WsdlProject fails this cast
        // with a ClassCastException.
        return new ProjectCompareTestRunView((WsdlProjectPro) project, latestRunsProvider, diffTool);
    }

    @Override
    public AbstractCompareTestRunView createSelectableTestSuiteRunView(WsdlTestSuite testSuite) {
        // The compare views for projects, suites and cases all share the same latest runs provider
        // and diff tool.
        return new TestSuiteCompareTestRunView(testSuite, latestRunsProvider, diffTool);
    }

    @Override
    public AbstractCompareTestRunView createSelectableTestCaseRunView(WsdlTestCase testCase) {
        return new TestCaseCompareTestRunView(testCase, latestRunsProvider, diffTool);
    }
}
