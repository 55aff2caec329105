/*
 * Declares creation methods only; each caller passes the model item a view is about, and the
 * implementation supplies the rest. The API test counter receives its two data providers as
 * arguments. createTestRunViews also takes a factory of this same type alongside the model item.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.welvitro.ready.history.view.AbstractCompareTestRunView;
import com.welvitro.ready.history.view.ClientResultsView;
import com.welvitro.ready.history.view.TestRunHistoryDisabledView;
import com.welvitro.ready.history.view.TestRunHistoryView;
import com.welvitro.ready.history.view.TestRunViews;

/**
 * Builds the views of the project overview and of the test run history, with the services they
 * need from the injector.
 */
public interface SoapUIProViewFactory {
    DesktopPanel createProjectOverviewPanel(WsdlProjectPro project);

    DesktopPanel createClosedProjectTabPanel(WsdlProjectPro project);

    /**
     * The latest runs and the load test statistics come from the providers passed in, not from the
     * factory.
     */
    ApiTestCounter createApiTestCounter(WsdlProject project, LatestRunsProvider latestRunsProvider, LoadTestStatisticsProvider statisticsProvider);

    TestRunViews createTestRunViews(ModelItem modelItem, SoapUIProViewFactory viewFactory);

    TestRunHistoryView createTestRunHistoryView(WsdlProjectPro project);

    TestRunHistoryDisabledView createTestRunHistoryDisabledView();

    ClientResultsView createClientResultsView(ModelItem modelItem);

    /**
     * The three selectable run views share the abstract compare view type and differ only in the
     * level of model item they take: project, test suite or test case.
     */
    AbstractCompareTestRunView createSelectableProjectRunView(WsdlProject project);

    AbstractCompareTestRunView createSelectableTestSuiteRunView(WsdlTestSuite testSuite);

    AbstractCompareTestRunView createSelectableTestCaseRunView(WsdlTestCase testCase);
}
