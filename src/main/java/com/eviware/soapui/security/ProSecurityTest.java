/*
 * Extends SecurityTest with report support: a property holder for report parameters stored in the
 * test's config, an optional report script run through a lazily created script engine, and a
 * SecurityIssueCollector registered as a run listener that gathers issues and the executed scan
 * count. Each run clears the collector and creates the test case report once. Depending on the
 * test history and dashboard settings, it also adds listeners that record the run in repositories
 * before delegating to SecurityTest.run. release removes the listener and drops the collector, so
 * the issue and scan getters must not be used after it.
 */
package com.eviware.soapui.security;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.history.LatestSecurityTestRunsDataCollector;
import com.eviware.soapui.impl.wsdl.history.TestRunHistoryCollector;
import com.eviware.soapui.impl.wsdl.history.TestRunResultDbCollector;
import com.eviware.soapui.impl.wsdl.history.TestRunSizeCounter;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceLoopTestStep;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.reports.security.SecurityTestCaseReport;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.google.common.collect.Multimap;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.dashboard.DashboardServices;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.repository.SecurityTestStepRunRepository;
import com.welvitro.ready.db.repository.TestRunHistoryEntryRepository;
import com.welvitro.ready.db.repository.TestRunMetadataRepository;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * Security tests for WsdlTestCase
 */

public class ProSecurityTest extends SecurityTest {

    private final static MessageSupport messages = MessageSupport
            .getMessages(ProSecurityTest.class);

    /**
     * Created on the first runReportScript call that has a non-blank script, and reused after
     * that.
     */
    private SoapUIScriptEngine scriptEngine;

    private XmlBeansPropertiesTestPropertyHolder reportParameterHolder;
    private SecurityIssueCollector issueCollector;

    public ProSecurityTest(WsdlTestCase testCase, SecurityTestConfig config) {
        super(testCase, config);
        // Report parameters are set up before the collector, so the config element already exists
        // when anything reads getReportParameters.
        initReportParameters();

        // The collector holds the issues for this test; registering it as a run listener lets it
        // fill up during each run.
        issueCollector = new SecurityIssueCollector(this);
        addSecurityTestRunListener(issueCollector);
    }

    private void initReportParameters() {
        // The config element is created on demand so the holder always wraps a real config node.
        if (!getConfig().isSetReportParameters()) {
            getConfig().addNewReportParameters();
        }
        updateReportParameters(getConfig().getReportParameters());
    }

    private void updateReportParameters(PropertiesTypeConfig reportParameterConfig) {
        // An existing holder is reused by pointing it at the new config, so references already
        // handed out by getReportParameters stay valid.
        if (reportParameterHolder == null) {
            reportParameterHolder = new XmlBeansPropertiesTestPropertyHolder(this,
                    reportParameterConfig);
        } else {
            reportParameterHolder.resetPropertiesConfig(reportParameterConfig);
        }
    }

    public TestPropertyHolder getReportParameters() {
        return reportParameterHolder;
    }


    public Multimap<String, SecurityIssue> getSecurityIssues() {
        return issueCollector.getSecurityIssues();
    }

    public int getScansExecuted() {
        return issueCollector.getScansExecuted();
    }

    public void setOnReportScript(String script) {
        // The old value is read before the config changes, so the property-change event carries
        // both the old and new values.
        String oldScript = getOnReportScript();
        if (!getConfig().isSetReportScript()) {
            getConfig().addNewReportScript();
        }
        getConfig().getReportScript().setStringValue(script);

        // An engine that already exists is updated in place; otherwise the new script is picked up
        // when the engine is first created.
        if (scriptEngine != null) {
            scriptEngine.setScript(script);
        }

        notifyPropertyChanged("onReportScript", oldScript, script);
    }

    public String getOnReportScript() {
        return getConfig().isSetReportScript() ? getConfig().getReportScript().getStringValue() : null;
    }

    /**
     * Runs the report script of this security test.
     */

    public Object runReportScript(SecurityTestCaseReport report, StringToObjectMap parameters) throws Exception {
        String script = getOnReportScript();

        // A null or blank script is a no-op that returns null without creating an engine.
        if (StringUtils.isBlank(script)) {
            return null;
        }

        if (scriptEngine == null) {
            scriptEngine = SoapUIScriptEngineRegistry.create(this);
            scriptEngine.setScript(script);
        }

        // Variables are rebound on every call, so the script always sees the current report and
        // parameters.
        scriptEngine.setVariable("report", report);
        scriptEngine.setVariable("params", parameters);
        scriptEngine.setVariable("securityTest", this);
        scriptEngine.setVariable("log", Logging.ensureGroovyLog());
        return scriptEngine.run();
    }

    protected boolean skipTest(TestStep testStep) {
        // Data source loop steps are skipped only when the skip flag is set; every other step
        // runs.
        if (testStep instanceof WsdlDataSourceLoopTestStep) {
            if (getSkipDataSourceLoops()) {
                return true;
            }
        }
        return false;
    }

    private ModelItemReport modelItemReport;

    @Override
    public SecurityTestRunner run(StringToObjectMap properties, boolean async) {
        // The report is created on the first run and kept until release.
        if (modelItemReport == null) {
            modelItemReport = new SecurityTestCaseReport(this);
        }

        addHistoryListeners(properties);

        // The collector is cleared before running, so getSecurityIssues and getScansExecuted
        // reflect only this run.
        issueCollector.clear();

        SecurityTestRunner runner = super.run(properties, async);

        return runner;
    }

    private void addHistoryListeners(StringToObjectMap properties) {
        final WsdlProjectPro project = (WsdlProjectPro) getProject();
        if (TestHistory.isEnabled()) {
            // These run properties are set only when test history is enabled; the limit comes from
            // getSavedRecentTestRunsLimit.
            properties.put("RecentTestRunsLimit", getSavedRecentTestRunsLimit());
            properties.put("StartedByModelItemId", getId());
            properties.put("RunSizeCounter", new TestRunSizeCounter());

            TestRunHistoryEntryRepository testRunHistoryRepository = project.getTestRunHistoryRepository();
            // A missing repository only logs a warning and skips its collector; the run itself
            // goes on.
            if (testRunHistoryRepository == null) {
                log.warn(MessageFormat.format(messages.get("ProSecurityTest.NotStoringInformationAboutRunDueToLackOfRepositories.WarnMessage"), getName()));
            } else {
                addAsFirstSecurityTestRunListener(new TestRunHistoryCollector(testRunHistoryRepository));
            }

            SecurityTestStepRunRepository securityTestStepRunRepository = project.getSecurityTestStepRunRepository();
            TestRunMetadataRepository testRunMetadataRepository = project.getTestRunMetadataRepository();
            if (securityTestStepRunRepository == null || testRunMetadataRepository == null) {
                log.warn(MessageFormat.format(messages.get("ProSecurityTest.NotStoringInformationAboutRunDueToLackOfDatabaseRepositories.WarnMessage"), getName()));
            } else {
                addAsFirstSecurityTestRunListener(new LatestSecurityTestRunsDataCollector(securityTestStepRunRepository, testRunMetadataRepository));
            }
        }
        // Dashboard collection needs both the dashboard feature and an open workspace.
        if (DashboardServices.isDashboardEnabled() && ApplicationEnvironment.getWorkspace() != null) {
            addAsFirstSecurityTestRunListener(new TestRunResultDbCollector(project.getDashboardRepositoryRegistry()));
        }
    }

    public int getSavedRecentTestRunsLimit() {
        // The default of 1 is used when the config holds no saved-recent-runs value.
        int recentTestRunLimit = 1;
        if (getConfig().isSetSavedRecentRuns()) {
            recentTestRunLimit = getConfig().getSavedRecentRuns();
        }
        return recentTestRunLimit;
    }

    @Override
    public void release() {
        super.release();

        if (modelItemReport != null) {
            modelItemReport.release();
        }

        // The listener is removed before the collector is dropped; after release the collector is
        // null, so getSecurityIssues, getScansExecuted and run must not be called.
        removeSecurityTestRunListener(issueCollector);
        issueCollector.clear();
        issueCollector = null;
    }

    public ModelItemReport getModelItemReport() {
        return modelItemReport;
    }
}
