/*
 * Static helpers that turn one scenario's results into lists of chart wrappers for Jasper data
 * sources. buildScenarioDataSource yields up to four wrappers: a pie for target test cases, an
 * assertions pie that is only added when assertions exist, a pie for test steps, and a bar chart
 * of request times. buildDispersionScenarioDataSource yields a single scatter wrapper built from
 * the scenario's top and bottom test cases through toPointData. getFailureRatio converts two
 * numeric strings into a whole percentage for the pie wrappers. A null scenario produces an empty
 * data source from either builder.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.reporting.reports.common.PointData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUINotableTestCaseData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUIScenarioResultsData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.support.MessageSupport;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LoadUIScenarioSummaryData {
    /**
     * Labels are looked up from message resources keyed by this class; the literal English labels
     * in the pie calls bypass it.
     */
    private static MessageSupport messages = MessageSupport.getMessages(LoadUIScenarioSummaryData.class);

    public static ExportableJRBeanCollectionDataSource buildScenarioDataSource(
            String nameInReport,
            LoadUITestReportData testReportData,
            LoadUIScenarioResultsData
                    scenarioResults) {
        // holds both pie chart and bar chart wrappers
        List wrappers = new ArrayList<>();
        // With no scenario results the wrapper list stays empty, and an empty data source is still
        // returned.
        if (scenarioResults != null) {
            wrappers.add(new ExtendedPieChartDataWrapper(testReportData,
                    "Information on target test cases",
                    "Test case runs, including loops",
                    "Passed test cases",
                    scenarioResults.getScenarioTestResults().getTargetCount(),
                    "Failed test cases",
                    null,
                    scenarioResults.getScenarioTestResults().getFailedTargetCount(),
                    "Failure ratio",
                    getFailureRatio(
                            scenarioResults.getScenarioTestResults().getTargetCount(),
                            scenarioResults.getScenarioTestResults().getFailedTargetCount()),
                    "",
                    ""));
            // The assertions pie is skipped only when the count string is exactly "0"; a value
            // such as "0.0" still adds it. The count must be non-null for the equals call.
            String assertionsNumber = scenarioResults.getScenarioTestResults().getAssertionsNumber();
            if (!assertionsNumber.equals("0")) {
                wrappers.add(new ExtendedPieChartDataWrapper(testReportData,
                        messages.get("LoadUITestResultsWrapper.Category.AssertionMetrics"),
                        messages.get("LoadUITestResultsWrapper.Metric.AssertionsTotalNumber"),
                        assertionsNumber,
                        messages.get("LoadUITestResultsWrapper.Metric.FailedAssertionsTotalNumber"),
                        scenarioResults.getScenarioTestResults().getFailedAssertionsNumber(),
                        messages.get("LoadUITestResultsWrapper.Metric.AssertionFailureRatio"),
                        getFailureRatio(
                                scenarioResults.getScenarioTestResults().getAssertionsNumber(),
                                scenarioResults.getScenarioTestResults().getFailedAssertionsNumber()),
                        "",
                        ""));
            }
            wrappers.add(new ExtendedPieChartDataWrapper(testReportData,
                    "Executed test step(s) summary",
                    "Test step runs, including loops",
                    "Passed test steps",
                    scenarioResults.getScenarioTestResults().getExecutedTestStepsCount(),
                    "Failed test steps",
                    null,
                    scenarioResults.getScenarioTestResults().getFailedTestStepsCount(),
                    "Failure ratio",
                    getFailureRatio(
                            scenarioResults.getScenarioTestResults().getExecutedTestStepsCount(),
                            scenarioResults.getScenarioTestResults().getFailedTestStepsCount()),
                    "",
                    ""));
            // The bar chart compares the maximum, minimum and average request times, labelled with
            // the millisecond unit text and a hint message.
            wrappers.add(new ExtendedBarChartDataWrapper(testReportData,
                    messages.get("LoadUITestResultsWrapper.Metric.RequestTitle"),
                    messages.get("LoadUITestResultsWrapper.Metric.RequestTimeMax"),
                    scenarioResults.getScenarioTestResults().getMaxRequestTime(),
                    messages.get("LoadUITestResultsWrapper.Metric.RequestTimeMin"),
                    scenarioResults.getScenarioTestResults().getMinRequestTime(),
                    messages.get("LoadUITestResultsWrapper.Metric.RequestTimeAvg"),
                    scenarioResults.getScenarioTestResults().getAvgRequestTime(),
                    messages.get("LoadUITestResultsWrapper.Metric.ms"),
                    messages.get("LoadUITestResultsWrapper.Metric.hint")));
        }
        // ExtendedPieChartDataWrapper.class is given as the bean type even though the list also
        // holds the bar wrapper.
        return new ExportableJRBeanCollectionDataSource<>(wrappers, ExtendedPieChartDataWrapper.class, nameInReport, nameInReport);
    }

    /**
     * Parses both counts as doubles and returns the failed share as a truncated percent capped at
     * 100. For example, 2 failed out of "7" gives 0.2857, which becomes 28.57 and then "28%",
     * while 12 failed out of "10" caps at "100%". Non-numeric input throws NumberFormatException.
     */
    public static String getFailureRatio(String count,
                                         String failedCount) {
        double val1 = Double.valueOf(count);
        // A zero count yields 0% instead of dividing, and in that case failedCount is never
        // parsed.
        double ratio = (val1 != 0) ? Double.valueOf(failedCount).doubleValue() / val1 : 0;
        // Math.min caps the value at 100 and intValue truncates the fraction instead of rounding.
        return String.valueOf(Double.valueOf(Math.min(100, ratio * 100)).intValue()) + "%";
    }

    public static ExportableJRBeanCollectionDataSource buildDispersionScenarioDataSource(
            String nameInReport,
            LoadUITestReportData testReportData,
            LoadUIScenarioResultsData scenarioResults) {
        List<ExtendedScatterChartWrapper> wrappers = new LinkedList<>();
        if (scenarioResults != null) {
            wrappers.add(new ExtendedScatterChartWrapper(
                    testReportData,
                    messages.get("LoadUITestResultsWrapper.Metric.RequestDispersion"),
                    messages.get("LoadUITestResultsWrapper.Metric.Time"),
                    messages.get("LoadUITestResultsWrapper.Metric.Duration"),
                    messages.get("LoadUITestResultsWrapper.Metric.Top5"),
                    toPointData(scenarioResults.getTopTestCases()),
                    messages.get("LoadUITestResultsWrapper.Metric.Bottom5"),
                    toPointData(scenarioResults.getBottomTestCases()),
                    messages.get("LoadUITestResultsWrapper.Metric.DispersionHint")));
        }
        return new ExportableJRBeanCollectionDataSource<>(wrappers, ExtendedScatterChartWrapper.class, nameInReport, nameInReport);
    }

    /**
     * Each notable test case becomes one point, with its start time as the first coordinate and
     * its time taken, parsed from a string, as the second. A non-numeric time taken throws
     * NumberFormatException.
     */
    private static List<PointData> toPointData(List<LoadUINotableTestCaseData> notableTestCases) {
        List<PointData> result = new ArrayList<>();
        for (LoadUINotableTestCaseData testCase : notableTestCases) {
            result.add(new PointData(testCase.getStartTime(), Double.parseDouble(testCase.getTimeTaken())));
        }
        return result;
    }
}
