/*
 * Serves ExcelReader's row reading from a workbook held whole in memory: openSheet parses the file
 * and picks the sheet, then readHeaderValues and readRowMap read the row at currentRow and move it
 * down one. The workbook, sheet and evaluator are its state; closeWorkbook drops all three, and a
 * null sheet marks the reader as not open. Cell text comes from the stored cell values unless an
 * evaluator was made for formulas.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.core.Logging;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Reads a whole workbook into memory, for .xls files and .xlsx files small enough to parse at
 * once. Formulas can be evaluated afresh instead of using the values stored with them.
 */
public class ExcelMemoryReader extends ExcelReader {
    private Workbook workbook;
    private Sheet sheet;
    private FormulaEvaluator evaluator;

    public ExcelMemoryReader(String worksheet, boolean ignoreEmpty, int currentRow, int currentColumn, boolean evaluateFormulas) {
        super(worksheet, ignoreEmpty, currentRow, currentColumn, evaluateFormulas);
    }

    @Override
    void openSheet(PropertyExpansionContext context, File excelFile) throws Exception {
        workbook = ExcelFacade.readWorkbookFrom(excelFile);
        if (!StringUtils.isBlank(worksheet)) {
            String sheetName = PropertyExpander.expandProperties(context, worksheet);
            sheet = workbook.getSheet(sheetName);
            // The workbook is closed before throwing, so a failed load leaves no parsed workbook
            // open.
            if (sheet == null) {
                closeWorkbook();
                throw new IllegalArgumentException("Worksheet [" + sheetName + "] not found in [" + excelFile + "]");
            }
        } else {
            // A blank worksheet name means the first sheet.
            sheet = workbook.getSheetAt(0);
        }
        // Null keeps cellText on the results the file stored for its formulas.
        evaluator = evaluateFormulas ? workbook.getCreationHelper().createFormulaEvaluator() : null;
    }

    @Override
    void closeWorkbook() {
        // Sheet and evaluator are cleared first, so isOpen turns false even when closing the
        // workbook fails and the failure is only logged.
        sheet = null;
        evaluator = null;
        if (workbook != null) {
            try {
                workbook.close();
            } catch (IOException e) {
                Logging.logError(e);
            }
            workbook = null;
        }
    }

    @Override
    boolean isOpen() {
        return sheet != null;
    }

    @Override
    boolean isExhausted() {
        // getLastRowNum is zero-based, so a sheet with rows 0 to 9 is done once currentRow reaches
        // 10.
        return !isOpen() || currentRow > sheet.getLastRowNum();
    }

    @Override
    StringToStringMap readRowMap(List<String> headerRow) {
        StringToStringMap result = new StringToStringMap();
        // Without header names the row is passed over and an empty map is returned.
        if (headerRow == null) {
            currentRow++;
            return result;
        }
        boolean isEmptyLine;
        do {
            if (isExhausted()) {
                return null;
            }
            result = new StringToStringMap();
            // getRow is null for a row with no cells, which gives "" for every name, so such a row
            // counts as empty.
            Row row = sheet.getRow(currentRow);
            isEmptyLine = true;
            for (int i = 0; i < headerRow.size(); i++) {
                // Cells start at currentColumn: with names [a, b] and currentColumn 2 the values
                // come from columns C and D.
                String value = row == null ? "" : StringUtils.defaultString(cellText(row.getCell(currentColumn + i)));
                if (value.length() > 0) {
                    isEmptyLine = false;
                }
                result.put(headerRow.get(i), value);
            }
            currentRow++;
        } while (isEmptyLine && ignoreEmpty);
        return result;
    }

    @Override
    List<String> readHeaderValues() {
        List<String> values = new ArrayList<>();
        Row row = isOpen() ? sheet.getRow(currentRow) : null;
        if (row != null) {
            // getLastCellNum is one past the last cell index, so the loop stops after the row's
            // last cell; the row moves on even when it is missing.
            for (int c = currentColumn; c < row.getLastCellNum(); c++) {
                values.add(StringUtils.defaultString(cellText(row.getCell(c))));
            }
        }
        currentRow++;
        return values;
    }

    /**
     * With evaluateFormulas, a formula cell is calculated now; otherwise its stored value is used.
     */
    private String cellText(Cell cell) {
        if (cell == null) {
            return "";
        }
        if (evaluator != null && cell.getCellType() == CellType.FORMULA) {
            CellValue value = evaluator.evaluate(cell);
            if (value != null) {
                switch (value.getCellType()) {
                    case STRING:
                        return value.getStringValue();
                    case BOOLEAN:
                        return Boolean.toString(value.getBooleanValue());
                    case NUMERIC:
                        double number = value.getNumberValue();
                        // Whole numbers below 1e15 lose the fraction: 42.0 gives "42", 1.5 stays
                        // "1.5", and 1e16 gives "1.0E16".
                        return number == Math.rint(number) && Math.abs(number) < 1e15 ? Long.toString((long) number)
                                : Double.toString(number);
                    default:
                        return value.formatAsString();
                }
            }
        }
        // A missing evaluator, a cell that is not a formula, or a null evaluation result falls
        // back to ExcelReader's text of the stored value.
        return getCellValueAsString(cell);
    }

    @Override
    void warnAboutFormulas() {
        // Formulas are evaluated in memory when asked for, so there is nothing to warn about.
    }

    @Override
    public void close() {
        closeWorkbook();
    }
}
