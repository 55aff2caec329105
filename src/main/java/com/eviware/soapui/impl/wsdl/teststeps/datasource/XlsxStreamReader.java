/*
 * Reads rows of one worksheet in an Excel workbook through a streaming reader, producing header
 * names and row maps keyed by those headers. openSheet must run first to create the workbook and
 * the row iterator. isOpen and isExhausted report on that iterator, and closeWorkbook drops both.
 * Rows and cells are consumed forward only, so reading is driven by currentRow and currentColumn,
 * which skip leading rows and cells and advance as rows are read.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.core.Logging;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XlsxStreamReader extends ExcelReader {

    private static final Logger log = LoggerFactory.getLogger(XlsxStreamReader.class);

    private static final MessageSupport messages = MessageSupport.getMessages(XlsxStreamReader.class);

    private Workbook workbook;
    private Iterator<Row> rowIterator;

    public XlsxStreamReader(String worksheet, boolean ignoreEmpty, int currentRow, int currentColumn, boolean evaluateFormulas) {
        super(worksheet, ignoreEmpty, currentRow, currentColumn, evaluateFormulas);
    }

    @Override
    void closeWorkbook() {
        // Clearing the iterator first makes isOpen report closed even if closing the workbook
        // throws.
        rowIterator = null;
        if (workbook != null) {
            try {
                workbook.close();
                workbook = null;
            } catch (IOException e) {
                log.error("Error closing workbook: ", e);
            }
        }
    }

    @Override
    void openSheet(PropertyExpansionContext context, File excelFile) throws Exception {
        Sheet sheet;
        if (!StringUtils.isBlank(worksheet)) {
            // The configured sheet name may contain property expansions, which are resolved
            // against the run context before lookup; a blank name selects the first sheet instead.
            String sheetName = PropertyExpander.expandProperties(context, this.worksheet);
            workbook = ExcelFacade.getStreamingReader(excelFile, sheetName);
            sheet = workbook.getSheet(sheetName);
        } else {
            workbook = ExcelFacade.getStreamingReader(excelFile, 0);
            sheet = workbook.getSheetAt(0);
        }
        rowIterator = sheet.iterator();
    }

    @Override
    boolean isOpen() {
        if (rowIterator != null) {
            return true;
        }
        return false;
    }

    @Override
    boolean isExhausted() {
        if (isOpen() && !rowIterator.hasNext()) {
            return true;
        }
        return false;
    }

    @Override
    StringToStringMap readRowMap(List<String> headerRow) {
        try {
            StringToStringMap result = new StringToStringMap();
            // Without headers no cells are read; the row counter still advances and an empty map
            // is returned.
            if (headerRow != null) {
                boolean isEmptyLine = true;
                do {
                    Row row = readStreamUntilStartingRow();
                    if (row == null){
                        return null;
                    }
                    isEmptyLine = true;
                    Iterator<Cell> cellIterator = row.cellIterator();
                    Cell cell = readStreamUntilStartingCell(cellIterator);
                    // Each header i expects the cell at column currentColumn + i, and a missing
                    // cell yields an empty string. For example, with currentColumn 1, headers A,
                    // B, C and cells at columns 1 and 3, A gets the first value, B gets "" and C
                    // gets the second.
                    for (int i = 0; i < headerRow.size(); i++) {
                        String cellValue = "";
                        if (cell != null && cell.getColumnIndex() == currentColumn + i) {
                            cellValue = StringUtils.defaultString(getCellValueAsString(cell));
                            if(cellIterator.hasNext()) {
                                cell = cellIterator.next();
                            }
                        }
                        if (isEmptyLine && cellValue.length() > 0) {
                            isEmptyLine = false;
                        }
                        result.put(headerRow.get(i), cellValue);
                    }
                    currentRow++;
                } while (isEmptyLine && ignoreEmpty);
            } else {
                currentRow++;
            }
            return result;
        } catch (Exception e) {
            Logging.logError(e);
        }
        return null;
    }

    @Override
    List<String> readHeaderValues() {
        List<String> headerValues = new ArrayList<>();
        Row row = readStreamUntilStartingRow();
        if (row != null) {
            Iterator<Cell> cellIterator = row.cellIterator();
            Cell cell = readStreamUntilStartingCell(cellIterator);
            if (cell != null) {
                headerValues.add(ExcelReader.getCellValueAsString(cell));
                while (cellIterator.hasNext()) {
                    cell = cellIterator.next();
                    headerValues.add(ExcelReader.getCellValueAsString(cell));
                }
            }
        }
        // The header row counts as read, so the next row map starts below it.
        currentRow++;
        return headerValues;
    }

    public Row readStreamUntilStartingRow() {
        Row row = null;
        // Rows below currentRow are consumed and discarded. The loop stops at the first row
        // numbered currentRow or later, or when rows run out. It returns the last row taken, or
        // null if none was left.
        while (rowIterator.hasNext() && (row == null || row.getRowNum() < currentRow)) {
            row = rowIterator.next();
        }
        return row;
    }

    public Cell readStreamUntilStartingCell(Iterator<Cell> cellIterator) {
        Cell cell = null;
        if (cellIterator.hasNext()) {
            cell = cellIterator.next();
        }
        // Advances past cells whose column index matches each position below currentColumn; with
        // cells at columns 0, 1, 2 and currentColumn 2, it steps from column 0 to 1 to 2 and
        // returns the column-2 cell.
        for (int i = 0; i < currentColumn && cellIterator.hasNext(); i++) {
            if (cell != null && cell.getColumnIndex() == i) {
                cell = cellIterator.next();
            }
        }
        return cell;
    }

    @Override
    public void close() throws Exception {
        if (workbook != null) {
            workbook.close();
        }
    }

    @Override
    void warnAboutFormulas() {
        // The warning is logged only when formula evaluation was requested for this reader.
        if (evaluateFormulas) {
            log.warn(messages.get("XlsxStreamReader.EvaluateFormulas.Warn.Message"));
        }
    }

}
