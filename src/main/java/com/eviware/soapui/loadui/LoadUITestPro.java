/*
 * Model item for a load test whose config holds report parameters and an optional report script;
 * it lazily creates three report objects and keeps the data last handed to each. The constructor
 * makes sure the report-parameters element exists and binds the property holder to it, so
 * getReportParameters reads and writes that config element. The script text lives in the config.
 * runReportScript builds a script engine on first use and passes it the report, the params, the
 * test itself and a log, while setOnReportScript keeps an already built engine in step with new
 * text.
 */
package com.eviware.soapui.loadui;

import com.eviware.soapui.config.LoadUITestConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.reports.loadui.LoadUIReportBase;
import com.eviware.soapui.reporting.reports.loadui.compareruns.LoadUICompareRunsReport;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUICompareRunsReportData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestStatisticsReportData;
import com.eviware.soapui.reporting.reports.loadui.statistics.LoadUITestStatisticsReport;
import com.eviware.soapui.reporting.reports.loadui.test.LoadUITestReport;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.event.ModelItemType;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;
import com.welvitro.ready.core.event.ReadyApiMessage;

import org.apache.commons.lang3.StringUtils;

public class LoadUITestPro extends LoadTestModelItem {
    private SoapUIScriptEngine scriptEngine;
    private LoadUITestReport testReport;
    private LoadUITestReportData testReportData = null;
    private LoadUITestStatisticsReport statisticsReport;
    private LoadUITestStatisticsReportData statisticsReportData = null;
    private ModelItemReport compareRunsReport;
    private LoadUICompareRunsReportData compareRunsReportData = null;

    public LoadUITestPro(LoadUITestConfig testConfig, ModelItem parent) {
        super(testConfig, parent);

        initReportParameters();
    }

    private void initReportParameters() {
        // A fresh config gets an empty report-parameters element here, so setPropertiesConfig is
        // always given an existing element.
        LoadUITestConfig config = (LoadUITestConfig) getConfig();
        if (!config.isSetReportParameters()) {
            config.addNewReportParameters();
        }

        setPropertiesConfig(config.getReportParameters());
    }

    public TestPropertyHolder getReportParameters() {
        return getPropertyHolderSupport();
    }

    public void setOnReportScript(String reportScript) {
        String oldValue = getOnReportScript();
        // The element is created on first set so that there is something to write the string value
        // into.
        if (!((LoadUITestConfig) getConfig()).isSetReportScript()) {
            ((LoadUITestConfig) getConfig()).addNewReportScript();
        }
        ((LoadUITestConfig) getConfig()).getReportScript().setStringValue(reportScript);
        // The engine gets its script only when it is created, so without this an existing engine
        // would keep running the old text.
        if (scriptEngine != null) {
            scriptEngine.setScript(reportScript);
        }
        // oldValue was read before the config changed, and is null if no script element existed.
        notifyPropertyChanged("onReportScript", oldValue, reportScript);
    }

    protected ReadyApiMessage createEventBusMessage(String key, Object oldValue, Object newValue) {
        // Only a "name" change produces a message; every other key returns null.
        if (key.equals("name")) {
            return new ModelItemUpdateMessage(key, oldValue, newValue, getId(), ModelItemType.LOADUI_TEST, this);
        }
        return null;
    }

    public String getOnReportScript() {
        // Null means no script element at all. A present element may still hold an empty string,
        // which runReportScript treats as no script.
        return ((LoadUITestConfig) getConfig()).isSetReportScript() ? ((LoadUITestConfig) getConfig()).getReportScript()
                .getStringValue() : null;
    }

    public Object runReportScript(LoadUIReportBase report, StringToObjectMap params) throws Exception {
        String script = getOnReportScript();
        // A null, empty or whitespace-only script returns null without creating the engine.
        if (StringUtils.isBlank(script)) {
            return null;
        }

        // The engine is built once per item and then reused, while the four variables below are
        // set again on every run.
        if (scriptEngine == null) {
            scriptEngine = SoapUIScriptEngineRegistry.create(this);
            scriptEngine.setScript(script);
        }

        scriptEngine.setVariable("report", report);
        scriptEngine.setVariable("params", params);
        scriptEngine.setVariable("loadUITest", this);
        scriptEngine.setVariable("log", Logging.ensureGroovyLog());

        return scriptEngine.run();
    }

    public String getNameForReport() {
        String name = getName();

        if (StringUtils.isBlank(name)) {
            // A blank name yields null rather than the name.
            return null;
        }

        // Each ampersand becomes "&amp;amp;", so "A&B" becomes "A&amp;amp;B".
        return name.replaceAll("&", "&amp;amp;");
    }

    @Override
    public void release() {
        super.release();
        // The test report is released only if getTestReport has created it.
        if (testReport != null) {
            testReport.release();
        }
    }

    public ModelItemReport getTestReport() {
        // Created on the first request and kept for the life of the item; the two report getters
        // below follow the same pattern.
        if (testReport == null) {
            testReport = new LoadUITestReport(this);
        }
        return testReport;
    }

    public ModelItemReport getStatisticsReport() {
        if (statisticsReport == null) {
            statisticsReport = new LoadUITestStatisticsReport(this);
        }
        return statisticsReport;
    }

    public ModelItemReport getCompareRunsReport() {
        if (compareRunsReport == null) {
            compareRunsReport = new LoadUICompareRunsReport(this);
        }
        return compareRunsReport;
    }

    /**
     * Null until a caller stores data with the matching setter, as for the other two data getters.
     */
    public LoadUITestReportData getTestReportData() {
        return testReportData;
    }

    public void setTestReportData(LoadUITestReportData testReportData) {
        this.testReportData = testReportData;
    }

    public LoadUITestStatisticsReportData getTestStatisticsReportData() {
        return statisticsReportData;
    }

    public void setTestStatisticsReportData(LoadUITestStatisticsReportData statisticsReportData) {
        this.statisticsReportData = statisticsReportData;
    }

    public LoadUICompareRunsReportData getCompareRunsReportData() {
        return compareRunsReportData;
    }

    public void setCompareRunsReportData(LoadUICompareRunsReportData compareRunsReportData) {
        this.compareRunsReportData = compareRunsReportData;
    }
}
