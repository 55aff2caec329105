/*
 * Builds the glossary section of a load test report as a Jasper data source of title and
 * description pairs. buildDataSource reads the test's report data and picks VU or Rate wording
 * from its load type. It then appends one profile entry for each distinct profile name found among
 * the scenarios, followed by a fixed tail of general terms. The entries go into the helpItems
 * field, which is cleared at the start of every build and again on release. The order in which
 * entries are added is the order of the list handed to the data source.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUIScenarioResultsData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.welvitro.ready.license.LicensedModule;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class LoadUIHelpSubReport extends AbstractExportableJasperSubReport<LoadUITestPro> {
    /**
     * Identifier passed to the superclass constructor for this subreport.
     */
    public static final String ID = "LoadUIHelp";
    private static final String vuLoadTypeTitle = "VUs load type";
    /**
     * Several descriptions splice in LicensedModule.LoadUI.getModernName(). Because these are
     * static final fields, the name is read once when the class initializes, not on each build.
     */
    private static final String vuLoadTypeDescription = "When you use the VUs load type, the load profile settings specify the number of virtual users working on the server simultaneously. This number can be permanent during the entire test run, or it can change as specified in the selected load profile. When a virtual user stops working because the test case is over, "
            + LicensedModule.LoadUI.getModernName()
            + " starts a new user to maintain the needed number of virtual users.";
    private static final String loadAllocationTitle = "Load allocation";
    private static final String loadAllocationDescription = "In " + LicensedModule.LoadUI.getModernName()
            + ", there are several ways to specify the load simulated by each scenario. This is called Load allocation. You can enter the total number of users and select what portion of them runs each scenario (Relative allocation), run the same number of virtual users for all scenarios (Equal allocation) or enter the number of users in each scenario individually (Per scenario allocation).";
    private static final String agentTitle = "Agent";
    private static final String agentDescription = LicensedModule.LoadUI.getModernName()
            + " uses agents to distribute load to other computers. Load agents run on a physical computer where the LoadUI Agent application is installed. Cloud agents run in the cloud.";
    private static final String targetTitle = "Target";
    private static final String targetDescription = LicensedModule.LoadUI.getModernName() + " runs test cases created in "
            + LicensedModule.SoapUIPro.getModernName()
            + " to simulate user behavior. The test cases simulated in a scenario are called targets.";
    private static final String rateLoadTypeTitle = "Rate load type";
    private static final String rateLoadTypeDescription = "When you use the Rate load type, the load profile specifies how many \"users\" visit the tested server during a time period. The profile does not specify the number of concurrent virtual users on the server, it specifies the number of users arriving to the server.";
    private static final String failureTitle = "Failure";
    private static final String failureDescription = "Failure is a generic term for all issues that cause a simulated user to fail. For example, a test can have failures when load test assertions fail or a test step does not receive a response.";
    private static final String errorTitle = "Error";
    private static final String errorDescription = "Test step and test case failures that happen during the load test run are called errors.";
    private static final String tpsTitle = "TPS";
    /**
     * The embedded newline splits the test step meaning and the target test case meaning onto
     * separate lines of the rendered text.
     */
    private static final String tpsDescription = "For test steps, number of times the test step was executed during the second.\n"
            + "For target test cases, the number of virtual users that finished the test case execution at each second.";
    private static final String countTitle = "Count";
    private static final String countDescription = "The number of times the test step was run during the test.";
    private static final String timeTakenMetricsTitle = "Time taken metrics";
    /**
     * Each metric is placed on its own line with a "- " prefix, so the description renders as a
     * bullet list inside a single text value.
     */
    private static final String timeTakenMetricsDescription = "The time spent to complete different load test units like scenarios, test cases, and test steps in milliseconds:\n"
            + "- Min: the minimum value\n- Max: the maximum value\n- Median: the median value (the same as 50th percentile)\n"
            + "- Std dev: the standard deviation - a measure of deviation of results from the mean value\n- Avg: the average value\n"
            + "- Last: the last returned value\n- 75%: 75th percentile - The lowest value that is greater than 75% of the values (interpolated, inclusive)\n"
            + "- 90%: 90th percentile - The lowest value that is greater than 90% of the values (interpolated, inclusive)\n"
            + "- 95%: 95th percentile - The lowest value that is greater than 95% of the values (interpolated, inclusive)\n"
            + "- 98%: 98th percentile - The lowest value that is greater than 98% of the values (interpolated, inclusive)";
    /**
     * Every profile except Custom has a VUs variant and a Rate variant; buildDataSource picks one
     * of the pair from the report's load type.
     */
    private static final String fixedVusProfileTitle = "Fixed profile (VUs)";
    private static final String fixedVusProfileDescription = "This load profile simulates the same number of virtual users during the entire test run.";
    private static final String fixedRateProfileTitle = "Fixed profile (Rate)";
    private static final String fixedRateProfileDescription = "This load profile simulates the same number of arriving virtual users during the entire test run.";
    private static final String burstVusProfileTitle = "Burst profile (VUs)";
    private static final String burstVusProfileDescription = "This load profile simulates the base number of virtual users during the base period, then increases this number for the burst period. After the burst, the simulation returns back to the base level.";
    private static final String burstRateProfileTitle = "Burst profile (Rate)";
    private static final String burstRateProfileDescription = "This load profile simulates the base number of arriving virtual users during the base period, then increases this number for the burst period. After the burst, the simulation returns back to the base level.";
    private static final String rampUpVusProfileTitle = "Ramp Up profile (VUs)";
    private static final String rampUpVusProfileDescription = "This load profile linearly increases the number of virtual users during the load test run.";
    private static final String rampUpRateProfileTitle = "Ramp Up profile (Rate)";
    private static final String rampUpRateProfileDescription = "This load profile linearly increases the number of arriving virtual users during the load test run.";
    private static final String rampSequenceVusProfileTitle = "Ramp Sequence profile (VUs)";
    private static final String rampSequenceVusProfileDescription = "This load profile repeats a gradual increase and decrease in the number of virtual users several times during the load test run.";
    private static final String rampSequenceRateProfileTitle = "Ramp Sequence profile (Rate)";
    private static final String rampSequenceRateProfileDescription = "This load profile repeats a gradual increase and decrease in the number of arriving virtual users several times during the load test run.";
    private static final String randomVusProfileTitle = "Random profile (VUs)";
    private static final String randomVusProfileDescription = "This load profile simulates a randomly varying number of virtual users.";
    private static final String randomRateProfileTitle = "Random profile (Rate)";
    private static final String randomRateProfileDescription = "This load profile simulates a  randomly varying number of arriving virtual users.";
    private static final String varianceVusProfileTitle = "Variance profile (VUs)";
    private static final String varianceVusProfileDescription = "This load profile changes the number of virtual users over time according to periodic functions.";
    private static final String varianceRateProfileTitle = "Variance profile (Rate)";
    private static final String varianceRateProfileDescription = "This load profile changes the number of arriving virtual users over time according to periodic functions.";
    private static final String customProfileTitle = "Custom profile";
    private static final String customProfileDescription = "This load profile lets you create complex scenarios that are hard to emulate by using other load strategies.";

    /**
     * Instance state reused across builds. buildDataSource clears it before refilling, and the
     * list object itself is what gets wrapped in the returned data source.
     */
    private List<HelpItem> helpItems = new ArrayList<>();

    /**
     * Bean holding one glossary entry; HelpItem.class is passed to the data source as the bean
     * type, and its two getters expose the values. As a non-static inner class, each instance also
     * holds a reference to the enclosing subreport.
     */
    public class HelpItem {
        private String title;
        private String description;

        public HelpItem(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }

    public LoadUIHelpSubReport(LoadUITestPro project) {
        super(project, ID, false);
    }

    @Override
    public JRDataSource buildDataSource(LoadUITestPro modelItem) {
        // The report data and its load type must be non-null here, or the equals call on the next
        // line throws.
        LoadUITestReportData testReportData = modelItem.getTestReportData();
        // 0 means Rate and 1 means any other load type, which gets the VU wording. The match is
        // exact and case-sensitive, so "rate" maps to 1.
        int loadUiType = testReportData.getLoadType().equals("Rate") ? 0 : 1;

        // Without this, calling buildDataSource twice would append a second copy of every entry.
        helpItems.clear();

        if (loadUiType != 0) {
            helpItems.add(new HelpItem(vuLoadTypeTitle, vuLoadTypeDescription));
        } else {
            helpItems.add(new HelpItem(rateLoadTypeTitle, rateLoadTypeDescription));
        }

        helpItems.add(new HelpItem(loadAllocationTitle, loadAllocationDescription));

        // Records profile names already handled, so each profile gets at most one entry even when
        // several scenarios share it. For example, scenarios with profiles Fixed, Ramp Up, Fixed
        // yield entries Fixed and Ramp Up, in first-seen order.
        List<String> profileTypes = new ArrayList<>();
        for (LoadUIScenarioResultsData scenarioResults : testReportData.getScenariosResults()) {
            // The profile name must be non-null; a null passes the indexOf check but then throws
            // on testName.equals.
            String testName = scenarioResults.getScenarioTestResults().getProfile();
            // A name is recorded even when it matches none of the branches below, so an
            // unrecognized profile adds no entry and is skipped silently on later scenarios.
            if (profileTypes.indexOf(testName) == -1) {
                profileTypes.add(testName);
                if (testName.equals("Fixed")) {
                    if (loadUiType != 0) {
                        helpItems.add(new HelpItem(fixedVusProfileTitle,
                                fixedVusProfileDescription));
                    } else {
                        helpItems.add(new HelpItem(fixedRateProfileTitle,
                                fixedRateProfileDescription));
                    }
                } else if (testName.equals("Burst")) {
                    if (loadUiType != 0) {
                        helpItems.add(new HelpItem(burstVusProfileTitle,
                                burstVusProfileDescription));
                    } else {
                        helpItems.add(new HelpItem(burstRateProfileTitle,
                                burstRateProfileDescription));
                    }
                } else if (testName.equals("Ramp Up")) {
                    if (loadUiType != 0) {
                        helpItems.add(new HelpItem(rampUpVusProfileTitle,
                                rampUpVusProfileDescription));
                    } else {
                        helpItems.add(new HelpItem(rampUpRateProfileTitle,
                                rampUpRateProfileDescription));
                    }
                } else if (testName.equals("Ramp Sequence")) {
                    if (loadUiType != 0) {
                        helpItems.add(new HelpItem(rampSequenceVusProfileTitle,
                                rampSequenceVusProfileDescription));
                    } else {
                        helpItems.add(new HelpItem(rampSequenceRateProfileTitle,
                                rampSequenceRateProfileDescription));
                    }
                } else if (testName.equals("Random")) {
                    if (loadUiType != 0) {
                        helpItems.add(new HelpItem(randomVusProfileTitle,
                                randomVusProfileDescription));
                    } else {
                        helpItems.add(new HelpItem(randomRateProfileTitle,
                                randomRateProfileDescription));
                    }
                } else if (testName.equals("Variance")) {
                    if (loadUiType != 0) {
                        helpItems.add(new HelpItem(varianceVusProfileTitle,
                                varianceVusProfileDescription));
                    } else {
                        helpItems.add(new HelpItem(varianceRateProfileTitle,
                                varianceRateProfileDescription));
                    }
                } else if (testName.equals("Custom")) {
                    // Custom uses the same text for both load types, so it ignores loadUiType.
                    helpItems.add(new HelpItem(customProfileTitle, customProfileDescription));
                }
            }
        }

        // These general terms are appended on every build, after the load type, load allocation
        // and profile entries, whatever the scenarios contain.
        helpItems.add(new HelpItem(agentTitle, agentDescription));
        helpItems.add(new HelpItem(failureTitle, failureDescription));
        helpItems.add(new HelpItem(errorTitle, errorDescription));
        helpItems.add(new HelpItem(targetTitle, targetDescription));
        helpItems.add(new HelpItem(tpsTitle, tpsDescription));
        helpItems.add(new HelpItem(countTitle, countDescription));
        helpItems.add(new HelpItem(timeTakenMetricsTitle, timeTakenMetricsDescription));

        return new ExportableJRBeanCollectionDataSource<>(
                helpItems, HelpItem.class, getNameInReport(), "item");
    }

    @Override
    public void release() {
        // This subreport's list is emptied between the superclass clear and release calls.
        super.clear();
        helpItems.clear();
        super.release();
    }
}
