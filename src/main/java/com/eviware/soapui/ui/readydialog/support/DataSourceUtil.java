/*
 * Configures a data source test step from a chosen file and reads the property names that file
 * supplies. importDataSourcePropertiesNames and initDataSourceByFileExtension choose the source
 * kind from the file extension, ignoring case. A csv file selects a File source read as comma
 * separated text, an xls or xlsx file selects an Excel source, and any other extension raises an
 * Exception. Property names come from the first CSV record, or from the Excel header row that
 * starts at A1, while the Excel source itself starts reading data at A2. Other helpers run a
 * configured step through a mock runner, add a data source loop step, and reorder steps within the
 * step's test case.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceLoopTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DirectoryDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.ExcelDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.ExcelPropertiesExtractor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.FileDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepRegistry;
import com.welvitro.ready.core.Logging;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * SupportUtil for data source in dialogs
 */

public class DataSourceUtil {
    private static final String CSV_EXTENSION = "csv";
    private static final String XLS_EXTENSION = "xls";
    private static final String XLSX_EXTENSION = "xlsx";

    /**
     * Switches the step to a Directory source, uses the same path as both the file name and the
     * directory, and sets UTF-8 encoding. Unlike the other initialisers, this is an instance
     * method.
     */
    public void initDirectorySource(WsdlDataSourceTestStep dataSourceTestStep, String dataSourcePath){
        dataSourceTestStep.setDataSource("Directory");
        DirectoryDataSource directoryDataSource = (DirectoryDataSource) dataSourceTestStep.getDataSource();
        directoryDataSource.setFilter("*txt");
        directoryDataSource.setFileName(dataSourcePath);
        directoryDataSource.setEncoding(StandardCharsets.UTF_8.name());
        directoryDataSource.setDirectory(dataSourcePath);
    }

    /**
     * Switches the step to an Excel source. The start cell A2 skips the first row, which
     * readExcelPropertyNames reads from A1 as the property names.
     */
    public static void initExcelDataSource(WsdlDataSourceTestStep dataSourceTestStep, String dataSourcePath) {
        dataSourceTestStep.setDataSource("Excel");
        ExcelDataSource excelDataSource = (ExcelDataSource) dataSourceTestStep.getDataSource();
        excelDataSource.setStartCell("A2");
        excelDataSource.setFileName(dataSourcePath);
        excelDataSource.setWorksheet("");
    }

    /**
     * Sets up a File source for comma separated UTF-8 text, with values trimmed and quoting off.
     * The cast assumes getDataSource now returns the kind just selected, so setDataSource has to
     * run first. The other initialisers follow the same order.
     */
    private static void initFileDataSource(WsdlDataSourceTestStep dataSourceTestStep, String dataSourcePath){
        dataSourceTestStep.setDataSource("File");
        FileDataSource fileDataSource = (FileDataSource)dataSourceTestStep.getDataSource();
        fileDataSource.setFileName(dataSourcePath);
        fileDataSource.setSeparator(",");
        fileDataSource.setTrim(true);
        fileDataSource.setQuoted(false);
        fileDataSource.setCharset(StandardCharsets.UTF_8.name());
    }

    /**
     * Returns whatever ExcelPropertiesExtractor parses from the header row starting at A1.
     * Extractor failures propagate to the caller.
     */
    private static List<String> readExcelPropertyNames(String dataSourcePath) throws Exception {
        final List<String> result = new ArrayList<>();
        result.addAll(new ExcelPropertiesExtractor(new File(dataSourcePath)).parse("", "A1"));
        return result;
    }

    /**
     * Runs the step outside a real test: prepare once, then next until it returns false, then
     * finish. The loop body is empty because each next call does the work, so a source that never
     * reports its end keeps this method looping.
     */
    public static void exportPropertiesValues(WsdlDataSourceTestStep dataSourceTestStep) throws Exception {
        MockTestRunner mockTestRunner = new MockTestRunner(((DataSourceContainer)dataSourceTestStep).getTestCase());
        MockTestRunContext runContext = new MockTestRunContext(mockTestRunner, dataSourceTestStep);
        dataSourceTestStep.prepare(mockTestRunner, runContext);
        while (dataSourceTestStep.next(mockTestRunner, runContext)){
        }
        dataSourceTestStep.finish(mockTestRunner, runContext);
    }

    public static void moveDataSourceBeforeTestStep(WsdlDataSourceTestStep dataSourceTestStep, String nextStep){
        // Both positions are looked up by name in the step's own test case. For example, with the
        // step at 1 and nextStep at 4, the difference is 3 and drops to 2. With the step at 5 and
        // nextStep at 2, the difference is -3 and stays unchanged. That value is what moveTestStep
        // receives.
        int indexTestStep1 = ((DataSourceContainer) dataSourceTestStep).getTestCase().getTestStepIndexByName(dataSourceTestStep.getName());
        int indexTestStep2 = ((DataSourceContainer) dataSourceTestStep).getTestCase().getTestStepIndexByName(nextStep);
        int amount = indexTestStep2 - indexTestStep1;
        if(amount > 0){
            amount--;
        }
        ((DataSourceContainer) dataSourceTestStep).getTestCase().moveTestStep(indexTestStep1, amount);
    }

    /**
     * Creates a step from the "datasourceloop" factory in the same test case. It links the new
     * step back to this data source by name and sets stepForDSName as its target step.
     */
    public static WsdlDataSourceLoopTestStep createAndConfigureDataSourceLoopTestStep(WsdlDataSourceTestStep dataSourceTestStep, String stepForDSName){
        WsdlTestStepFactory factory = WsdlTestStepRegistry.getInstance().getFactory("datasourceloop");
        String name = factory.getTestStepName();
        // If the factory offers no name, nothing is added and null is returned, so callers must
        // check the result.
        if (name != null) {
            TestStepConfig config = factory.createNewTestStep(((DataSourceContainer) dataSourceTestStep).getTestCase(), name);
            WsdlDataSourceLoopTestStep loopTestStep = (WsdlDataSourceLoopTestStep)((DataSourceContainer) dataSourceTestStep).getTestCase().addTestStep(config);
            loopTestStep.setDataSourceStep(dataSourceTestStep.getName());
            loopTestStep.setTargetStep(stepForDSName);
            return loopTestStep;
        }
        return null;
    }

    /**
     * Takes the first CSV record as header names, dropping blank cells and trimming the rest. For
     * example, the cells "a", " b ", "" give [a, b]. The file is read with the platform default
     * charset.
     */
    private static List<String> readCsvHeaderNames(String dataSourcePath) throws Exception {
        final List<String> result = new ArrayList<>();
        CSVFormat format = CSVFormat.newFormat(',');
        format.withQuote('"');
        format.withRecordSeparator("\r\n");
        format.withIgnoreEmptyLines(true);
        // try-with-resources closes the parser whether parsing succeeds or fails.
        try (CSVParser parser = CSVParser.parse(new File(dataSourcePath), Charset.defaultCharset(), format)) {
            CSVRecord record = parser.getRecords().get(0);
            for (String propertyName : record) {
                if (StringUtils.isNotBlank(propertyName)) {
                    result.add(propertyName.trim());
                }
            }
        } catch (Exception e) {
            Logging.logError(e);
            throw e;
        }
        return result;
    }

    /**
     * Configures the step for the file's kind, then reads that file's property names, so the step
     * and the returned names always describe the same file.
     */
    public static List<String> importDataSourcePropertiesNames(WsdlDataSourceTestStep dataSourceTestStep, String dataSourcePath) throws Exception {
        List<String> result;
        // FilenameUtils returns an empty extension for a path without a dot, which falls through
        // to the Unsupported format exception.
        String extension = FilenameUtils.getExtension(dataSourcePath);
        if(extension.equalsIgnoreCase(CSV_EXTENSION)){
            initFileDataSource(dataSourceTestStep, dataSourcePath);
            result = readCsvHeaderNames(dataSourcePath);
        } else if(extension.equalsIgnoreCase(XLS_EXTENSION) || extension.equalsIgnoreCase(XLSX_EXTENSION)){
            initExcelDataSource(dataSourceTestStep, dataSourcePath);
            result = readExcelPropertyNames(dataSourcePath);
        } else{
            throw new Exception("Unsupported format");
        }
        return result;
    }

    /**
     * Uses the same extension dispatch as importDataSourcePropertiesNames, but only configures the
     * step and never opens the file.
     */
    public static void initDataSourceByFileExtension(WsdlDataSourceTestStep dataSourceTestStep, String dataSourcePath) throws Exception {
        String extension = FilenameUtils.getExtension(dataSourcePath);
        if(extension.equalsIgnoreCase(CSV_EXTENSION)){
            initFileDataSource(dataSourceTestStep, dataSourcePath);
        } else if(extension.equalsIgnoreCase(XLS_EXTENSION) || extension.equalsIgnoreCase(XLSX_EXTENSION)){
            initExcelDataSource(dataSourceTestStep, dataSourcePath);
        } else{
            throw new Exception("Unsupported format");
        }
    }
}
