/*
 * Produces the test case and test step metrics section of a load test report. buildDataSource
 * first removes entries whose test case name is blank from the list returned by the report data,
 * then wraps each remaining entry with a display name. The display name loses its prefix up to the
 * first colon only when exactly one entry remains. Wrappers live in a local list, so no state is
 * kept between builds.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestStepsData;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.LoadUITestStepsMetricsWrapper;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

import org.apache.commons.lang3.StringUtils;

public class LoadUITestCasesTestStepsSubReport extends AbstractExportableJasperSubReport<LoadUITestPro> {
    public static final String ID = "LoadUITestSteps";

    public LoadUITestCasesTestStepsSubReport(LoadUITestPro project) {
        super(project, ID, false);
    }

    @Override
    public JRDataSource buildDataSource(LoadUITestPro modelItem) {
        // A fresh list on each build, which is why release has no list of its own to clear.
        List<LoadUITestStepsMetricsWrapper> wrappers = new ArrayList<>();
        wrappers.clear();
        if (modelItem.getTestReportData() != null) {
            List<LoadUITestStepsData> testCasesTestSteps = modelItem.getTestReportData().getTestCasesTestSteps();

            // Iterating backwards lets remove(i) shift only entries that have already been
            // visited. The removal changes the list obtained from the report data itself. Null
            // names count as blank, so every remaining name is non-null.
            for (int i = testCasesTestSteps.size() - 1; i >= 0; i--) {
                LoadUITestStepsData testStep = testCasesTestSteps.get(i);
                if (StringUtils.isBlank(testStep.getTestCaseName())) {
                    testCasesTestSteps.remove(i);
                }
            }
            for (LoadUITestStepsData testStepsData : testCasesTestSteps) {
                String testCaseName = testStepsData.getTestCaseName();
                // The size is checked after filtering, so prefixes are stripped only when a single
                // test case is left. For example, "Scenario 1:Login" becomes "Login".
                if (testCasesTestSteps.size() == 1) {
                    testCaseName = removeNamePrefix(testCaseName);
                }
                wrappers.add(new LoadUITestStepsMetricsWrapper(testStepsData, testCaseName));
            }
        }
        return new ExportableJRBeanCollectionDataSource<>(wrappers, LoadUITestStepsMetricsWrapper.class,
                getNameInReport(), "item");
    }

    @Override
    public void release() {
        super.clear();
        super.release();
    }

    /**
     * Returns the text after the first colon. "A:B:C" becomes "B:C". A name with no colon, or with
     * a colon at index 0 such as ":x", is returned unchanged.
     */
    private String removeNamePrefix(String name) {
        int index = name.indexOf(":");
        if (index > 0) {
            return name.substring(index + 1);
        }
        return name;
    }
}
