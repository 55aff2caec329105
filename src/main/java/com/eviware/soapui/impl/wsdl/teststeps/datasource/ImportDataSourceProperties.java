/*
 * Reads property names from an Excel or CSV file for a data source. The constructor can let the
 * user choose a file, starting from the previous path, and then picks an importer by file
 * extension. It reports an unsupported format when the extension is not csv, xls, xlsx or xlsm.
 * Each importer opens a dialog whose OK handler parses the file with the options entered and
 * appends the names to the properties list that getProperties returns. The form fields are
 * instance fields, so the anonymous dialogs and the row focus listener share them.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.x.impl.swing.FileExtensionHelper;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ImportDataSourceProperties {
    private static final Logger logger = LogManager.getLogger(ImportDataSourceProperties.class);
    private static final MessageSupport messages = MessageSupport.getMessages(ImportDataSourceProperties.class);
    private static final String csvExtension = "csv";
    private static final String xlsExtension = "xls";
    private static final String xlsxExtension = "xlsx";
    private static final String xlsmExtension = "xlsm";

    private SBTextField worksheetField;
    private SBTextField rowField;
    private SBTextField startCellField;
    private SBTextField separatorField;
    private JCheckBox trimCheckBox;
    /**
     * Filled only by a successful OK handler; it stays empty when the user cancels the file
     * chooser or the dialog.
     */
    private List<String> properties = new ArrayList<>();
    /**
     * Kept as a field so that the file-not-found handler inside the dialog can hide it.
     */
    private SimpleDialog csvDialog;

    public ImportDataSourceProperties(String previousFilePath, boolean browseForFile) {
        // A null path becomes an empty string, so the file dialog and getExtension get a string.
        if (previousFilePath == null) {
            previousFilePath = "";
        }
        String filterDescription = FileExtensionHelper.getAllSupportedFilesFilterName();
        // One filter that merges the Excel and CSV extension sets under the "all supported files"
        // description.
        Map filterExtensions = FileExtensionHelper
                .buildAllSupportedFilesExtensions(filterDescription, false,
                        new Map[]{FileExtensionHelper.getExcelFileFilterExtensions(),
                                FileExtensionHelper.getCsvFileFilterExtensions()});
        if (browseForFile) {
            File file = UISupport.getFileDialogs().openFile(this,
                    messages.get("ImportDataSourceProperties.Dialog.File.Hint.PropertiesFile"),
                    filterExtensions, filterDescription, previousFilePath);
            // A cancelled chooser ends construction with no import and an empty list.
            if (file == null) {
                return;
            } else {
                previousFilePath = file.getPath();
            }
        }
        // The match ignores case, e.g. "data.CSV" goes to importCsv and "book.xlsm" to
        // importExcel. "list.txt", or an empty path when browseForFile is false, goes to
        // reportUnsupportedFormat.
        String extension = FilenameUtils.getExtension(previousFilePath);

        if (extension.equalsIgnoreCase(csvExtension)) {
            importCsv(previousFilePath);
        } else if (extension.equalsIgnoreCase(xlsExtension) || extension.equalsIgnoreCase(xlsxExtension) || extension
                .equalsIgnoreCase(xlsmExtension)) {
            importExcel(previousFilePath);
        } else {
            reportUnsupportedFormat();
        }
    }

    public List<String> getProperties() {
        return properties;
    }

    private void importExcel(final String inputFile) {
        SimpleDialog excelDialog = new SimpleDialog(messages.get("ImportDataSourceProperties.Dialog.Name.ImportProperties"), null, null, true) {
            @Override
            protected Component buildContent() {
                SimpleForm form = new SimpleForm();

                form.addSpace(10);
                worksheetField = form.appendTextField(messages.get("ImportDataSourceProperties.Dialog.Label.Worksheet"), messages.get("ImportDataSourceProperties.Dialog.Label.Worksheet"));
                startCellField = form.appendTextField(messages.get("ImportDataSourceProperties.Dialog.Label.StartCell"), messages.get("ImportDataSourceProperties.Dialog.Label.StartCell"), messages.get("ImportDataSourceProperties.Dialog.Label.StartCell"), 5);
                // Parsing starts at the top-left cell unless the user enters another start cell.
                startCellField.setText("A1");
                form.addSpace(10);

                return form.getPanel();
            }

            @Override
            protected boolean handleOk() {
                try {
                    // The worksheet and start cell are passed as typed; names are added only after
                    // parse returns, so a failed parse adds nothing.
                    properties.addAll(new ExcelPropertiesExtractor(new File(inputFile)).parse(worksheetField.getText(), startCellField.getText()));
                } catch (ExcelPropertiesExtractor.WrongStartCellException e) {
                    UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.WrongStartCell"));
                    return false;
                } catch (Exception e) {
                    // For other failures, the message is built from the exception text, or from
                    // generic text when that text is blank, and the error is logged.
                    String message;
                    if (StringUtils.isBlank(e.getMessage())) {
                        message = messages.get("ImportDataSourceProperties.ErrorMessage.IncorrectInputData");
                    } else {
                        message = messages.get("ImportDataSourceProperties.ErrorMessage.Reason") + e.getMessage();
                    }
                    UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.ErrorMessage.FailedImportProperties") + message);
                    Logging.logError(e);
                    return false;
                }

                // The dialog is disposed only after the names have been added.
                dispose();
                return true;
            }

            @Override
            protected boolean handleCancel() {
                dispose();

                return true;
            }
        };

        excelDialog.setResizable(false);
        excelDialog.setVisible(true);
    }

    private void importCsv(final String inputFile) {
        csvDialog = new SimpleDialog(messages.get("ImportDataSourceProperties.Dialog.Name.ImportProperties"), null, null, true) {
            @Override
            protected Component buildContent() {
                SimpleForm form = new SimpleForm();
                form.addSpace(10);
                separatorField = form.appendTextField(messages.get("ImportDataSourceProperties.Dialog.Label.Separator"), messages.get("ImportDataSourceProperties.Dialog.Label.Separator"));
                separatorField.setColumns(5);
                separatorField.setText(",");
                separatorField.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        // A blank separator is restored to the default comma after a warning when
                        // the field loses focus.
                        if (StringUtils.isBlank(separatorField.getText())) {
                            UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.InsertSeparatorValue"));
                            separatorField.setText(",");
                        }
                    }
                });
                rowField = form.appendTextField(messages.get("ImportDataSourceProperties.Dialog.Label.Row"), messages.get("ImportDataSourceProperties.Dialog.Label.Row"), messages.get("ImportDataSourceProperties.Dialog.Label.Row"), 5);
                rowField.setText("1");
                // Row validation runs when focus leaves the row field; see RowFocusListener.
                rowField.addFocusListener(new RowFocusListener());
                trimCheckBox = form.appendCheckBox(messages.get("ImportDataSourceProperties.Dialog.CheckBox.Trim"), messages.get("ImportDataSourceProperties.Dialog.CheckBox.TrimValues"), true);
                form.addSpace(10);

                return form.getPanel();
            }

            @Override
            protected boolean handleCancel() {
                dispose();

                return true;
            }

            @Override
            protected boolean handleOk() {
                // Only the first character left after trimming is used, e.g. " ; " gives ';' and
                // ";x" also gives ';'.
                CSVFormat parserFormat = CSVFormat.newFormat(separatorField.getText().trim().charAt(0));
                // Double quotes wrap fields, and skipping empty lines means the row number counts
                // only non-empty records.
                parserFormat = parserFormat.withQuote('"');
                parserFormat = parserFormat.withRecordSeparator("\r\n");
                parserFormat = parserFormat.withIgnoreEmptyLines(true);
                try (CSVParser csvParser = CSVParser.parse(new File(inputFile), Charset.defaultCharset(), parserFormat)) {
                    // The row field is 1-based, e.g. "1" gives index 0. A non-numeric entry throws
                    // here and is handled by the general catch below.
                    int rowIndex = Integer.parseInt(rowField.getText()) - 1;
                    List<CSVRecord> records = csvParser.getRecords();
                    // E.g. row 5 in a file with 3 records gives index 4, which is at least 3, so
                    // an error is shown and the dialog stays open.
                    if (rowIndex >= records.size()) {
                        UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.NonexistentRow"));
                        return false;
                    }
                    CSVRecord record = records.get(rowIndex);
                    for (String property : record) {
                        // Blank cells are skipped. Trimming is applied after the blank check and
                        // only when the box is ticked, so "  id " becomes "id" or stays "  id ".
                        if (StringUtils.isNotBlank(property)) {
                            if (trimCheckBox.isSelected()) {
                                property = property.trim();
                            }
                            properties.add(property);
                        }
                    }
                } catch (FileNotFoundException e) {
                    // A missing file is logged with its path, shown to the user, and the dialog is
                    // hidden without adding any names.
                    logger.warn(messages.get("ImportDataSourceProperties.Error.FileNotFound") + " [" + inputFile + "]");
                    UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.FileNotFound"));
                    csvDialog.setVisible(false);
                    return false;
                } catch (Exception e) {
                    // Any other failure, including a parse error or an unusable row number, is
                    // reported as an unsupported format.
                    reportUnsupportedFormat();
                    return false;
                }

                dispose();
                return true;
            }
        };

        csvDialog.setResizable(false);
        csvDialog.setVisible(true);
    }

    private void reportUnsupportedFormat() {
        // The same message goes both to the log as a warning and to the user as an error dialog.
        logger.warn(messages.get("ImportDataSourceProperties.Error.UnsupportedFileFormat"));
        UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.UnsupportedFileFormat"));
    }

    /**
     * Resets the row field to "1" after a message when it is blank, not an integer, or not above
     * zero. Positive rows past the end of the file are left for handleOk to catch.
     */
    private class RowFocusListener implements FocusListener {
        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent e) {
            String value = rowField.getText();
            if (StringUtils.isBlank(value)) {
                UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.InsertRowNumber"));
                rowField.setText("1");
                return;
            }
            try {
                if (Integer.parseInt(value) <= 0) {
                    UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.RowGreaterZero"));
                    rowField.setText("1");
                }
            } catch (NumberFormatException nfe) {
                UISupport.showErrorMessage(messages.get("ImportDataSourceProperties.Error.RowInteger"));
                rowField.setText("1");
            }
        }
    };
}
