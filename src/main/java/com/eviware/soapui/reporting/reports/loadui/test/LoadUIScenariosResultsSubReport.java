/*
 * Produces the per-scenario results section of a load test report. For each scenario in the report
 * data it creates a LoadUIScenarioResultsWrapper that receives the total scenario count, the
 * shared report data, the scenario's own results and a metrics name derived from the subreport
 * name. The wrappers accumulate in a field that is cleared on each build and on release.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUIScenarioResultsData;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.LoadUIScenarioResultsWrapper;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class LoadUIScenariosResultsSubReport extends AbstractExportableJasperSubReport<LoadUITestPro> {
    public static final String ID = "LoadUIScenariosResults";
    private List<LoadUIScenarioResultsWrapper> wrappers = new ArrayList<>();

    public LoadUIScenariosResultsSubReport(LoadUITestPro project) {
        super(project, ID, false);
    }

    @Override
    public JRDataSource buildDataSource(LoadUITestPro modelItem) {
        wrappers.clear();
        // Without report data the list stays empty and an empty data source is returned.
        if (modelItem.getTestReportData() != null) {
            List<LoadUIScenarioResultsData> scenariosResults = modelItem.getTestReportData().getScenariosResults();
            for (LoadUIScenarioResultsData scenarioResults : scenariosResults) {
                // Every wrapper receives the same total, the number of scenarios in the list.
                wrappers.add(new LoadUIScenarioResultsWrapper(scenariosResults.size(),
                        modelItem.getTestReportData(),
                        scenarioResults,
                        getNameInReport() + "_Metrics"));
            }
        }
        return new ExportableJRBeanCollectionDataSource<>(wrappers, LoadUIScenarioResultsWrapper.class,
                getNameInReport(), "item");
    }

    @Override
    public void release() {
        // This subreport's wrapper list is emptied between the superclass clear and release calls.
        super.clear();
        wrappers.clear();
        super.release();
    }
}
