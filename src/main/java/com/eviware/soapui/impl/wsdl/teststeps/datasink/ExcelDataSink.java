/*
 * Writes each set of values handed to a data sink step as one row of a spreadsheet workbook, using
 * Apache POI and the ExcelFacade helper, and supplies the Swing panels that edit its settings.
 * prepare picks the starting workbook (a template, the existing output file, or a new empty one)
 * and then fixes the target sheet and the starting row and column. Each save call fills one row,
 * rewrites the whole workbook to the output file and moves down a row. finish evaluates formulas
 * if asked, writes a last time and closes the workbook. The settings are persisted through load
 * and the configuration save, and the public setters go through the panel fields when the panel
 * exists, so the field listeners keep settings and stored configuration in step. A dialog can
 * replace the step's properties with names read from a chosen row of the template.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.PathPropertyExternalDependency;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.impl.wsdl.teststeps.SimplePathPropertySupport;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.ExcelDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.ExcelFacade;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.FileFormComponent;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.eviware.x.impl.swing.FileExtensionHelper;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelForegroundColor;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.formula.eval.NotImplementedException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Run state lives in workbook, sheet, currentRow, currentColumn, outputFile, tempFile, loadedFile
 * and loadedWorkbookPath: prepare sets it, each save call reads and advances it, and finish
 * flushes it; the remaining fields hold configuration values or the Swing components that edit
 * them.
 */
public class ExcelDataSink extends AbstractDataSink {
    public static final MessageSupport messages = MessageSupport.getMessages(ExcelDataSink.class);
    private static final Logger logger = LoggerFactory.getLogger(ExcelDataSink.class);
    public static final String TYPE = "Excel";

    private static final String TEMPLATE_FILE_LABEL = "Template File";
    private static final String OUTPUT_FILE_LABEL = "Output File";
    private static final String WORKSHEET_LABEL = "Worksheet";
    private static final String APPEND_LABEL = "Append";
    private static final String START_CELL_LABEL = "Start at Cell";
    private static final String EVALUATE_FORMULAS_LABEL = "Evaluate formulas";
    private static final String INSERT_ROW_LABEL = "Insert row number";

    /**
     * Keys under which load reads and the configuration save writes the six settings; both methods
     * must use the same keys and the same value types.
     */
    private static final String FILE_KEY = "file";
    private static final String OUTFILE_KEY = "outfile";
    private static final String WORKSHEET_KEY = "worksheet";
    private static final String APPEND_KEY = "append";
    private static final String CELL_KEY = "cell";
    private static final String EVALUATE_FORMULAS_KEY = "evaluateFormulas";
    private JPanel panel;
    private SimplePathPropertySupport templateFileSupport;
    private SimplePathPropertySupport outputFileSupport;
    private String worksheet;
    private boolean append;
    private String startCell;
    private boolean evaluateFormulas;
    /**
     * Zero-based row index, as used by the POI Row API, where the next save call writes; save
     * increments it after each row.
     */
    private int currentRow;
    /**
     * Column index of the first property; property i of the step goes to column currentColumn + i.
     */
    private int currentColumn;
    private MainPanel mainPanel;
    private AdvancedPanel advancedPanel;
    private FileFormComponent outputFileComponent;
    private SBTextField worksheetField;
    private JCheckBox appendCheckBox;
    private SBLabel startCellLabel;
    private SBTextField startCellField;
    private SBLabel templateFileLabel;
    private SimpleDialog managePropertiesDialog;
    private SimpleForm listForm;
    /**
     * Zero-based index of the template row chosen in the manage-properties dialog, one less than
     * the number the user types.
     */
    private int insertRowIndex;
    private FileFormComponent templateFileComponent;
    private JButton managePropertiesButton;
    private JCheckBox evaluateFormulasCheckBox;
    private SBTextField insertRowField;
    private Workbook workbook;
    private Sheet sheet;
    /**
     * Set by prepare only when the expanded template and output paths are the same string; finish
     * then writes into this file, copies it onto the output and deletes it in its finally block.
     */
    private File tempFile;
    /**
     * File the current workbook was read from, set only when loadWorkbook got a non-null workbook;
     * finish takes the copy route only when both this and tempFile are set.
     */
    private File loadedFile;
    /**
     * Path the workbook was loaded from, compared by checkFilesChanged with the newly expanded
     * template path; cleared when reading the output file throws IOException, which turns that
     * check off.
     */
    private String loadedWorkbookPath;
    private File outputFile;

    public ExcelDataSink() {
        super(TYPE, messages.get("Excel.datasink.description"));
    }

    /**
     * Expands both paths against the run context and chooses the starting workbook: the template
     * when one is set and append is off, otherwise the existing output file. Example: with append
     * on, an output file whose matching sheet holds rows 0 to 9 is loaded and writing starts at
     * row 10, column 0. With no output path, a MockTestRunner only gets an error dialog and the
     * method returns early, while any other runner gets an exception. An IOException while reading
     * the template is passed to the caller.
     */
    @Override
    public void prepare(TestCaseRunner testRunner, TestCaseRunContext runContext) throws Exception {
        String templateFile = templateFileSupport.expand(runContext);
        String outFile = outputFileSupport.expand(runContext);

        Workbook templateWorkbook = null;
        // Reset here because loadWorkbook and the temp-file step below only set them on success,
        // so values from an earlier run do not carry into finish.
        tempFile = null;
        loadedFile = null;

        if (StringUtils.hasContent(templateFile) && !append) {
            templateWorkbook = loadWorkbook(templateFile);
        } else if (!StringUtils.hasContent(outFile)) {
            if (testRunner instanceof MockTestRunner) {
                UISupport.showErrorMessage(messages.get("ExcelDataSink.OutFileNotSpecifiedError"));
                return;
            }
            throw new Exception(messages.get("missing.valid.in.out.file.parameters"));
        } else {
            // An IOException while reading the output file is not an error in this branch: the
            // catch clears loadedWorkbookPath and the workbook falls back to an empty one further
            // down.
            try {
                templateWorkbook = loadWorkbook(outFile);
            } catch (IOException e) {
                loadedWorkbookPath = null;
            }
        }

        // A temp file is used only when a workbook was actually read and the template path string
        // equals the output path, so finish writes elsewhere first and then copies over the file
        // it read from. The suffix keeps the output's extension, for example report.xlsx gives a
        // temp name ending in .xlsx.
        if (loadedFile != null) {
            // same template/out file?
            if (templateFile.equals(outFile)) {
                tempFile = File.createTempFile("tempexceldatasink", outFile.substring(outFile.lastIndexOf('.')));
            }
        }

        outputFile = new File(outFile);

        // A missing output file is accepted; an existing one that cannot be written fails here,
        // before any row is produced.
        if (outputFile.exists()) {
            if (!outputFile.canWrite()) {
                throw new IOException(MessageFormat.format(messages.get("data.sink.cannot.write.to.output.file"), outFile));
            }
        }

        // When nothing was loaded, ExcelFacade builds an empty workbook from the output path;
        // sheet is cleared so a sheet from an earlier run is not reused.
        workbook = templateWorkbook != null ? templateWorkbook : ExcelFacade.makeEmptyWorkbookFor(outFile);
        sheet = null;

        // Lookup happens only for a non-empty worksheet setting; otherwise sheet stays null and
        // the first save finds or creates a sheet named after the step.
        if (!StringUtils.isNullOrEmpty(worksheet)) {
            sheet = findSheet(PropertyExpander.expandProperties(runContext, worksheet));
        }

        // Append continues after the last used row only when the sheet already exists; a missing
        // sheet, or append off, starts at the configured start cell.
        if (append && sheet != null) {
            positionAtEnd();
        } else {
            positionAtStartCell(runContext);
        }
    }

    /**
     * Records path and file only for a non-null workbook, which is what lets prepare choose the
     * temp-file route and checkFilesChanged notice a changed template path.
     */
    private Workbook loadWorkbook(String templateFile) throws IOException {
        File loadFile = new File(templateFile);
        Workbook workbook = ExcelFacade.readWorkbookFrom(loadFile);
        if (workbook != null) {
            loadedWorkbookPath = templateFile;
            loadedFile = loadFile;
        }
        return workbook;
    }

    /**
     * Case-insensitive name match over the sheets in index order, so with sheets Data and DATA the
     * first one wins; returns null when none matches. Needs workbook to be set.
     */
    private Sheet findSheet(String sheetName) {
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            Sheet sheet = workbook.getSheetAt(i);
            if (sheet.getSheetName().equalsIgnoreCase(sheetName)) {
                return sheet;
            }
        }

        return null;
    }

    /**
     * Writes one row of values and returns false only when no workbook is set up. Before writing
     * it may run prepare again if a path setting changed and may switch sheets if the expanded
     * worksheet name changed; after writing it saves the whole workbook to the output file, so
     * every call costs a full file write, and then moves to the next row.
     */
    @Override
    public boolean save(TestCaseRunner testRunner, TestCaseRunContext runContext, StringToStringMap values)
            throws Exception {
        if (workbook == null) {
            return false;
        }

        checkFilesChanged(testRunner, runContext);

        // Expanded on every call because the worksheet setting may hold property expansions whose
        // value changes between rows.
        String sheetName = PropertyExpander.expandProperties(runContext, worksheet);

        // Example: the current sheet is Run1 and the name now expands to Run2; Run2 is looked up,
        // created if absent, and the position reset, to its end when appending or to the start
        // cell otherwise. With no sheet yet and an empty name, the step's name is used instead.
        if (sheet == null || sheetNameDiffers(sheetName, sheet)) {
            if (!StringUtils.hasContent(sheetName)) {
                sheetName = getDataSinkStep().getName();
            }

            sheet = findSheet(sheetName);
            if (sheet == null) {
                sheet = workbook.createSheet(sheetName);
            }

            // In append mode a newly created sheet has no rows, so positionAtEnd puts the first
            // row at index 0, column 0, and the start cell plays no part.
            if (append) {
                positionAtEnd();
            } else {
                positionAtStartCell(runContext);
            }
        }

        // Indices up to getLastRowNum can still lack a row object where rows were skipped, hence
        // the null check below; indices beyond it always get a new row.
        Row row = (currentRow <= sheet.getLastRowNum()) ? sheet.getRow(currentRow) : sheet.createRow(currentRow);

        if (row == null) {
            row = sheet.createRow(currentRow);
        }

        // Column positions follow the order of this array, not of the entries in values; a
        // property with no entry in values gives a null cell value.
        String[] propertyNames = getDataSinkStep().getPropertyNames();

        for (int i = 0; i < propertyNames.length; i++) {
            String value = values.get(propertyNames[i]);
            // Text longer than 32767 characters, the cell text limit POI enforces, is cut to its
            // first 32767 characters with a warning giving the one-based row, for example index 10
            // is reported as row 11.
            if (value != null && value.length() > 32767) {
                logger.warn("Excel Data Sink [" + getDataSinkStep().getName() + "]: truncating value in row "
                        + (currentRow + 1) + " from length [" + value.length() + "]");
                value = value.substring(0, 32767);
            }

            int col = currentColumn + i;

            // Existing cells, such as those from a template, are reused so they keep their style;
            // only missing cells are created.
            Cell cell = row.getCell(col);
            if (cell == null) {
                cell = row.createCell(col);
            }

            cell.setCellValue(value);
        }

        // The workbook is written after each row, so the output file already holds every row saved
        // so far before finish runs.
        if (workbook != null && outputFile != null) {
            ExcelFacade.writeWorkbookToFile(workbook, outputFile);
        }

        currentRow++;
        return true;
    }

    /**
     * An empty expanded name counts as a match, so a blank worksheet setting keeps the current
     * sheet; the name comparison ignores case like findSheet.
     */
    private boolean sheetNameDiffers(String sheetName, Sheet sheet) {
        return StringUtils.hasContent(sheetName) && !sheet.getSheetName().equalsIgnoreCase(sheetName);
    }

    /**
     * Watches for path settings whose expansion changes during a run. A template path that differs
     * from the loaded one first flushes the current workbook through finish and then prepares
     * again; a changed output path only prepares again, which rebuilds the workbook and position
     * from the new paths.
     */
    private void checkFilesChanged(TestCaseRunner testRunner, TestCaseRunContext runContext) throws Exception {
        if (loadedWorkbookPath != null) {
            if (pathsDiffer(templateFileSupport.expand(runContext), loadedWorkbookPath)) {
                finish(testRunner, runContext);
                prepare(testRunner, runContext);
            }
        }

        if (outputFile != null) {
            if (pathsDiffer(outputFileSupport.expand(runContext), outputFile.getAbsolutePath())) {
                prepare(testRunner, runContext);
            }
        }
    }

    /**
     * Both paths must be non-empty to count as different, so an empty expansion never triggers a
     * new prepare; both sides go through denormalizePath before the string comparison.
     */
    private boolean pathsDiffer(String path1, String path2) {
        return StringUtils.hasContent(path1) && StringUtils.hasContent(path2)
                && !PathUtils.denormalizePath(path1).equals(PathUtils.denormalizePath(path2));
    }

    /**
     * Example: a sheet whose last row index is 9 gives currentRow 10. The physical row count is
     * checked first, so a sheet with no rows starts at 0 whatever getLastRowNum returns for it.
     */
    private void positionAtEnd() {
        currentRow = sheet.getPhysicalNumberOfRows() > 0 ? sheet.getLastRowNum() + 1 : 0;
        currentColumn = 0;
    }

    /**
     * The start cell is expanded on each call; an empty result means the top-left cell, otherwise
     * ExcelDataSource turns the reference into the row and column for the next save.
     */
    private void positionAtStartCell(TestCaseRunContext runContext) {
        String cell = PropertyExpander.expandProperties(runContext, startCell);
        if (StringUtils.hasContent(cell)) {
            currentRow = ExcelDataSource.getRow(cell);
            currentColumn = ExcelDataSource.getColumn(cell);
        } else {
            currentRow = 0;
            currentColumn = 0;
        }
    }

    /**
     * Calls the base finish, then evaluates formulas if enabled, writes the workbook a last time,
     * through the temp file when prepare made one, and closes it. Nothing is written or closed
     * while sheet is null, for example when no row was saved and no existing sheet matched the
     * worksheet setting. Errors are logged, not thrown; a general failure also clears loadedFile,
     * and the finally block deletes any temp file and clears the field.
     */
    @Override
    public void finish(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        super.finish(testRunner, runContext);

        try {
            evaluateFormulas();
            if (workbook != null && sheet != null) {
                // Writes straight to the output unless both tempFile and loadedFile are set; the
                // copy route leaves the file that was read from unchanged until the full workbook
                // has been written to the temp file.
                if (tempFile == null || loadedFile == null) {
                    ExcelFacade.writeWorkbookToFile(workbook, outputFile);
                } else {
                    ExcelFacade.writeWorkbookToFile(workbook, tempFile);
                    FileUtils.copyFile(tempFile, outputFile);
                }

                workbook.close();
            }
        } catch (NotImplementedException nie) {
            Logging.logError(nie, nie.getCause().getMessage());
        } catch (Throwable e) {
            Logging.logError(e);
            loadedFile = null;
        } finally {
            if (tempFile != null) {
                try {
                    if (!tempFile.delete()) {
                        logger.warn(MessageFormat.format(messages.get("could.not.delete.temporary.file"), tempFile));
                    }
                } catch (SecurityException e) {
                    Logging.logError(e);
                }

                tempFile = null;
            }
        }
    }

    /**
     * Runs only when the setting is on, so formula cells carry their computed results in the final
     * write.
     */
    private void evaluateFormulas() {
        if (evaluateFormulas) {
            workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
        }
    }

    /**
     * Builds the panel on the first request only and returns the same instance afterwards;
     * mainPanel and advancedPanel exist only from then on, which is what the setters check.
     */
    @Override
    public JComponent getComponent() {
        if (panel == null) {
            panel = new SBPanel(new BorderLayout());
            mainPanel = new MainPanel();
            panel.add(new CommonJScrollPane(mainPanel));
        }
        return panel;
    }

    /**
     * Creates the two path supports on the first load only, so later loads reuse them. Their
     * notifyUpdate pushes a changed value into the panel field when the panel exists, letting that
     * field's listener store and save it, and saves the configuration directly otherwise. Missing
     * keys give empty paths and worksheet, start cell A1 and both flags off.
     */
    @Override
    protected void load(XmlObjectConfigurationReader reader) {
        if (templateFileSupport == null) {
            templateFileSupport = new SimplePathPropertySupport(getDataSinkStep()) {
                @Override
                protected void notifyUpdate(String newValue, String oldValue) {
                    if (advancedPanel != null) {
                        advancedPanel.setTemplateFileValue(newValue);
                    } else {
                        saveConfig();
                    }
                }
            };
            outputFileSupport = new SimplePathPropertySupport(getDataSinkStep()) {
                @Override
                protected void notifyUpdate(String newValue, String oldValue) {
                    if (mainPanel != null) {
                        mainPanel.setOutputFileValue(newValue);
                    } else {
                        saveConfig();
                    }
                }
            };
        }
        templateFileSupport.setPropertyValue(reader.readString(FILE_KEY, ""));
        outputFileSupport.setPropertyValue(reader.readString(OUTFILE_KEY, ""));
        worksheet = reader.readString(WORKSHEET_KEY, "");
        startCell = reader.readString(CELL_KEY, "A1");
        evaluateFormulas = reader.readBoolean(EVALUATE_FORMULAS_KEY, false);
        append = reader.readBoolean(APPEND_KEY, false);
    }

    /**
     * Writes the same six keys load reads, with the paths as raw property values rather than their
     * expansions.
     */
    @Override
    protected void save(XmlObjectConfigurationBuilder builder) {
        builder.add(FILE_KEY, templateFileSupport.getPropertyValue());
        builder.add(OUTFILE_KEY, outputFileSupport.getPropertyValue());
        builder.add(WORKSHEET_KEY, worksheet);
        builder.add(CELL_KEY, startCell);
        builder.add(EVALUATE_FORMULAS_KEY, evaluateFormulas);
        builder.add(APPEND_KEY, append);
    }

    /**
     * Collects expansions from the four text settings; each string matches the name of a bean
     * property of this class defined by the getters and setters below.
     */
    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> list = new ArrayList<>();
        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "fileNamePropertySupport"));
        list.addAll(
                PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "outFileNamePropertySupport"));
        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "worksheet"));
        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "startCell"));
        return list.toArray(new PropertyExpansion[list.size()]);
    }

    /**
     * Both path settings are checked for missing files, each with its own message.
     */
    @Override
    public void resolve(ResolveContext<?> context) {
        super.resolve(context);
        templateFileSupport.resolveFile(context, messages.get("ExcelDataSink.Error.MissingExcelFile"), null, null, true);
        outputFileSupport.resolveFile(context, messages.get("ExcelDataSink.Error.MissingExcelOutputFile"), null, null, true);
    }

    /**
     * Both path settings are added unconditionally, the template one even when it holds no path.
     */
    @Override
    public void addExternalDependency(List<ExternalDependency> dependencies) {
        dependencies.add(new PathPropertyExternalDependency(templateFileSupport));
        dependencies.add(new PathPropertyExternalDependency(outputFileSupport));
    }

    public String getFileNamePropertySupport() {
        return templateFileSupport.getPropertyValue();
    }

    /**
     * When the panel exists the value goes into the template field, whose document listener stores
     * it and saves the configuration; otherwise it is stored and saved here. The other setters
     * below follow the same rule with their own fields.
     */
    public void setFileNamePropertySupport(String value) {
        if (advancedPanel != null) {
            advancedPanel.setTemplateFileValue(value);
        } else {
            templateFileSupport.set(value);
            saveConfig();
        }
    }

    public String getOutFileNamePropertySupport() {
        return outputFileSupport.getPropertyValue();
    }

    public void setOutFileNamePropertySupport(String value) {
        if (mainPanel != null) {
            mainPanel.setOutputFileValue(value);
        } else {
            outputFileSupport.set(value);
            saveConfig();
        }
    }

    public String getStartCell() {
        return startCell;
    }

    public void setStartCell(String value) {
        if (mainPanel != null) {
            mainPanel.setStartCellValue(value);
        } else {
            startCell = value;
            saveConfig();
        }
    }

    public String getWorksheet() {
        return worksheet;
    }

    public void setWorksheet(String value) {
        if (mainPanel != null) {
            mainPanel.setWorksheetValue(value);
        } else {
            worksheet = value;
            saveConfig();
        }
    }

    /**
     * These protected accessors let subclasses replace the output file and workbook that save and
     * finish use without going through prepare.
     */
    protected void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    protected File getOutputFile() {
        return outputFile;
    }

    protected void setWorkbook(Workbook workbook) {
        this.workbook = workbook;
    }

    public boolean getEvaluateFormulas() {
        return evaluateFormulas;
    }

    public void setEvaluateFormulas(boolean value) {
        if (advancedPanel != null) {
            advancedPanel.setEvaluateFormulasValue(value);
        } else {
            evaluateFormulas = value;
            saveConfig();
        }
    }

    public boolean getAppend() {
        return append;
    }

    /**
     * Through the panel, a change of the checkbox state also fires its item listener, which hides
     * or shows the start cell and rebuilds the advanced panel.
     */
    public void setAppend(boolean value) {
        if (mainPanel != null) {
            mainPanel.setAppendValue(value);
        } else {
            append = value;
            saveConfig();
        }
    }

    /**
     * Import needs a template path, expanded here without a run context; a new dialog is built on
     * each opening.
     */
    private void showManagePropertiesDialog() {
        if (StringUtils.isNullOrEmpty(templateFileSupport.expand())) {
            UISupport.showErrorMessage(messages.get("ExcelDataSink.file.name.is.missing"));
        } else {
            buildManagePropertiesDialog();
            managePropertiesDialog.setVisible(true);
        }
    }

    private void buildManagePropertiesDialog() {
        managePropertiesDialog = new SimpleDialog(messages.get("ExcelDataSink.manage.properties.caption"),
                messages.get("ExcelDataSink.properties.will.be.named.after.cell.values.in.the.row.you.insert"), null, true) {

            @Override
            protected Component buildContent() {
                listForm = new ListStyleForm();
                listForm.addSpace(5);
                insertRowField = listForm.appendTextField(INSERT_ROW_LABEL, messages
                        .get("ExcelDataSink.insert.row.number.whose.column.values.will.name.the.properties"));
                insertRowField.setColumns(5);
                PropertyExpansionUI.addGetDataMenuItem(insertRowField, getDataSinkStep());

                return listForm.getPanel();
            }

            @Override
            protected boolean handleCancel() {

                return true;
            }

            // Reads the template, takes its first sheet or the one named by the expanded worksheet
            // setting, and adds one step property per cell of the chosen row from the start cell's
            // column on. It returns false to report a problem, and any exception, such as a row
            // number that does not parse, is shown as an error.
            @Override
            protected boolean handleOk() {
                try {
                    DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext(
                            getDataSinkStep().getModelItem());
                    String file;

                    file = templateFileSupport.expand();
                    if (StringUtils.isNullOrEmpty(file)) {
                        throw new Exception(messages.get("ExcelDataSink.file.is.missing.exception.message"));
                    }

                    Workbook workbook = ExcelFacade.readWorkbookFrom(new File(file));
                    Sheet sheetToImport = workbook.getSheetAt(0);

                    if (!StringUtils.isNullOrEmpty(worksheet)) {
                        String sheetNameToUse = PropertyExpander.expandProperties(context, worksheet);
                        sheetToImport = workbook.getSheet(sheetNameToUse);
                        if (sheetToImport == null) {
                            throw new Exception(MessageFormat.format(
                                    messages.get("ExcelDataSink.missing.sheet.0.in.workbook.exception.message"),
                                    sheetNameToUse, file));
                        }
                    }

                    // Only the column of the start cell is used here; the typed row number picks
                    // the row.
                    String startCellToUse = PropertyExpander.expandProperties(context, startCell);
                    int column = ExcelDataSource.getColumn(startCellToUse);

                    // Existing properties are removed before the row number is checked, so any
                    // later return of false or exception leaves the step with no properties.
                    for (String p : getDataSinkStep().getPropertyNames()) {
                        getDataSinkStep().removeProperty(p);
                    }

                    // is the insert row field empty?
                    String insertRowFieldValue = listForm.getComponentValue(INSERT_ROW_LABEL);
                    if (StringUtils.isNullOrEmpty(insertRowFieldValue)) {
                        // show warning about filling the insert row field
                        UISupport
                                .showErrorMessage(messages.get("ExcelDataSink.please.insert.row.number.error.message"));
                        return false;
                    }

                    // The typed number is one-based: 1 becomes index 0, and 0 becomes -1, which
                    // the next check rejects.
                    insertRowIndex = Integer.parseInt(insertRowFieldValue);
                    insertRowIndex -= 1;

                    // is it a positive number?
                    if (insertRowIndex < 0) {
                        // if negative show warning about wrong row number
                        UISupport.showErrorMessage(
                                messages.get("ExcelDataSink.inserted.row.number.must.be.greater.than.0.error.message"));
                        return false;
                    }

                    // if row index is greater than the number of rows in the
                    // worksheet
                    if (sheetToImport.getLastRowNum() < insertRowIndex) {
                        // show warning about wrong row number
                        UISupport.showErrorMessage(messages.get(
                                "ExcelDataSink.inserted.row.number.is.greater.than.the.number.of.rows.in.the.sheet.error.message"));
                        return false;
                    }

                    // getRow gives null for an index inside the used range that holds no row,
                    // which the branch below reports.
                    Row row = sheetToImport.getRow(insertRowIndex);

                    if (row == null) {
                        // alert failure
                        UISupport.showErrorMessage(
                                String.format(messages.get("ExcelDataSink.Error.EmptyRow"), insertRowFieldValue));
                        // can't import anything
                        return false;
                    } else {
                        // Cells at indices below column are skipped; for example with column 2 and
                        // a last cell number of 5, cells 2, 3 and 4 name the properties. An empty
                        // cell gives an empty name, and a numeric cell makes getStringCellValue
                        // throw, which ends in the error dialog.
                        for (int i = 0; i < row.getLastCellNum(); i++) {
                            if (i > column - 1) {
                                Cell cell = row.getCell(i);
                                String propertyName = cell == null ? "" : cell.getStringCellValue();
                                getDataSinkStep().addProperty(propertyName);
                            }
                        }
                    }
                } catch (Exception e) {
                    UISupport.showErrorMessage(e);
                    return false;
                }

                return true;
            }
        };
        // Closing the window from its frame does nothing; the dialog ends through its own OK and
        // Cancel handling.
        managePropertiesDialog.setSize(400, 200);
        managePropertiesDialog.setDefaultCloseOperation(SimpleDialog.DO_NOTHING_ON_CLOSE);
        managePropertiesDialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // do nothing
            }
        });
    }

    /**
     * The start cell is hidden in append mode because save then places rows after the sheet's last
     * row and never uses it. Both start cell components must exist before this is called.
     */
    private void updateAppendVisibility() {
        startCellLabel.setVisible(!append);
        startCellField.setVisible(!append);
    }

    /**
     * AdvancedPanel shows the template row only while append is off, so a change of append
     * replaces the whole panel; the template field, label and button are kept in fields and
     * reused.
     */
    private void rebuildAdvancedPanel() {
        mainPanel.remove(advancedPanel);
        advancedPanel = new AdvancedPanel();
        mainPanel.add(advancedPanel, "span 2");
        mainPanel.repaint();
    }

    private class MainPanel extends SBPanel {

        public MainPanel() {
            // One column that grows with the panel; each label sits 2 pixels above its field and
            // groups are 8 pixels apart.
            super(new MigLayout("wrap", "8[grow,fill]8", "[]2[]8[]2[]8[]8[]2[]8[]2[]8"));

            buildUI();
        }

        /**
         * Each field's document listener copies the text into its setting and saves the
         * configuration on every edit, which is how the setters reach the model once the panel
         * exists.
         */
        public void buildUI() {
            outputFileComponent = new FileFormComponent(OUTPUT_FILE_LABEL,
                    messages.get("ExcelDataSink.FileToWrite"), FileExtensionHelper.getExcelFileFilterExtensions(),
                    FileExtensionHelper.getExcelFileFilterName());
            outputFileComponent.setModelItem(getDataSinkStep());
            outputFileComponent.getTextField().getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    outputFileSupport.set(outputFileComponent.getValue());
                    saveConfig();
                }
            });
            PropertyExpansionUI.addGetDataMenuItem(outputFileComponent.getTextField(), getDataSinkStep());

            add(SBLabelFactory.createDefaultLabel(OUTPUT_FILE_LABEL).labelSize(LabelSize.SMALL)
                    .foregroundColor(LabelForegroundColor.MEDIUM_TEXT_DEFAULT).build());
            add(outputFileComponent);

            worksheetField = TextFieldFactory.createTextFieldWithSize(TextFieldSize.SMALL);
            worksheetField.setToolTipText(messages.get("ExcelDataSink.Worksheet.Field"));
            PropertyExpansionUI.addGetDataMenuItem(worksheetField, getDataSinkStep());
            worksheetField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    worksheet = worksheetField.getText();
                    saveConfig();
                }
            });

            add(SBLabelFactory.createDefaultLabel(WORKSHEET_LABEL).labelSize(LabelSize.SMALL)
                    .foregroundColor(LabelForegroundColor.MEDIUM_TEXT_DEFAULT).build());
            add(worksheetField);

            appendCheckBox = ButtonFactory.createCheckBox(messages.get("ExcelDataSink.AppendData.Field"));
            // The initial state is set before the listener is added, so building the panel
            // triggers no save from this box.
            appendCheckBox.setSelected(append);
            appendCheckBox.getAccessibleContext().setAccessibleDescription(APPEND_LABEL);

            // The new flag is stored before the advanced panel is rebuilt, since AdvancedPanel
            // reads append to decide whether to show the template row.
            appendCheckBox.addItemListener(e -> {
                append = appendCheckBox.isSelected();
                saveConfig();
                updateAppendVisibility();
                rebuildAdvancedPanel();
            });
            add(appendCheckBox);

            startCellField = TextFieldFactory.createTextFieldWithSize(TextFieldSize.SMALL);
            startCellField.setToolTipText(messages.get("ExcelDataSink.StartCell.Field"));
            PropertyExpansionUI.addGetDataMenuItem(startCellField, getDataSinkStep());
            startCellField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    startCell = startCellField.getText();
                    saveConfig();
                }
            });

            startCellLabel = SBLabelFactory.createDefaultLabel(START_CELL_LABEL).labelSize(LabelSize.SMALL)
                    .foregroundColor(LabelForegroundColor.MEDIUM_TEXT_DEFAULT).build();
            updateAppendVisibility();
            add(startCellLabel);
            add(startCellField);

            add(SBLabelFactory.createDefaultLabel(messages.get("ExcelDataSink.AdvancedPanel.Caption"))
                    .labelSize(LabelSize.B2).foregroundColor(LabelForegroundColor.MEDIUM_TEXT_DEFAULT).build());
            add(new JSeparator());

            advancedPanel = new AdvancedPanel();
            add(advancedPanel);

            // Filled after the listeners are attached, so these values pass through the same
            // listeners as user edits.
            setOutputFileValue(outputFileSupport.getPropertyValue());
            setWorksheetValue(worksheet);
            setStartCellValue(startCell);
        }

        public void setOutputFileValue(String newValue) {
            outputFileComponent.setValue(newValue);
        }

        public void setWorksheetValue(String newValue) {
            worksheetField.setText(newValue);
        }

        public void setStartCellValue(String newValue) {
            startCellField.setText(newValue);
        }

        public void setAppendValue(boolean newValue) {
            appendCheckBox.setSelected(newValue);
        }
    }

    private class AdvancedPanel extends SBPanel {
        public AdvancedPanel() {
            super(new MigLayout("wrap", "0[grow,fill]0", "0[]2[]0"));
            setBorder(BorderFactory.createEmptyBorder());

            buildUI();
        }

        /**
         * Template components are created once and reused across rebuilds, so their listener is
         * attached only once and their value survives; the formula checkbox is created anew each
         * time with its own listener.
         */
        public void buildUI() {
            if (templateFileComponent == null) {
                templateFileComponent = new FileFormComponent(TEMPLATE_FILE_LABEL,
                        messages.get("ExcelDataSink.FileToRead"), FileExtensionHelper.getExcelFileFilterExtensions(),
                        FileExtensionHelper.getExcelFileFilterName());
                templateFileComponent.setModelItem(getDataSinkStep());
                templateFileComponent.getTextField().getDocument().addDocumentListener(new DocumentListenerAdapter() {
                    @Override
                    public void update(Document document) {
                        templateFileSupport.set(templateFileComponent.getValue());
                        saveConfig();
                    }
                });
                PropertyExpansionUI.addGetDataMenuItem(templateFileComponent.getTextField(), getDataSinkStep());
            }

            if (templateFileLabel == null) {
                templateFileLabel = SBLabelFactory.createDefaultLabel(TEMPLATE_FILE_LABEL).labelSize(LabelSize.SMALL)
                        .foregroundColor(LabelForegroundColor.MEDIUM_TEXT_DEFAULT).build();
            }

            if (managePropertiesButton == null) {
                managePropertiesButton = SBButtonBuilder.createSecondaryButton().setSize(ButtonSize.SMALL)
                        .setAction(new ManagePropertiesAction()).build();
            }

            // The template row is left out in append mode, matching prepare, which does not use
            // the template then.
            if (!append) {
                add(templateFileLabel);

                JPanel fileLineComponent = new SBPanel(new MigLayout("wrap 2", "0[grow,fill]8[]0", "0[]8"));
                fileLineComponent.add(templateFileComponent);
                fileLineComponent.add(managePropertiesButton, "h 32!");
                add(fileLineComponent);
            }

            evaluateFormulasCheckBox = ButtonFactory.createCheckBox(messages.get("ExcelDataSink.EvaluateFormulas.CheckBox"));
            // The state is set before the listener is added, so a rebuild causes no extra save.
            evaluateFormulasCheckBox.setSelected(evaluateFormulas);
            evaluateFormulasCheckBox.getAccessibleContext().setAccessibleDescription(EVALUATE_FORMULAS_LABEL);

            evaluateFormulasCheckBox.addItemListener(e -> {
                evaluateFormulas = evaluateFormulasCheckBox.isSelected();
                saveConfig();
            });
            add(evaluateFormulasCheckBox, "span 2, width 487!");

            setTemplateFileValue(templateFileSupport.getPropertyValue());
        }

        public void setTemplateFileValue(String value) {
            templateFileComponent.setValue(value);
        }

        public void setEvaluateFormulasValue(boolean value) {
            evaluateFormulasCheckBox.setSelected(value);
        }
    }

    /**
     * Action behind the import button in the advanced panel; it opens the manage-properties
     * dialog.
     */
    public class ManagePropertiesAction extends AbstractAction {
        public ManagePropertiesAction() {
            putValue(NAME, messages.get("ExcelDataSink.Import.Properties"));
            putValue(SHORT_DESCRIPTION,
                    messages.get("ExcelDataSink.use.a.wizard.to.add.remove.properties.action.description"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            showManagePropertiesDialog();
        }
    }
}
