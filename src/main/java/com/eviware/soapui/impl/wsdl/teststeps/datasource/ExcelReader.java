package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.core.Logging;

import java.io.File;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;

/**
 * Reads the rows of one worksheet of an Excel file, from a start row and column, for the Excel
 * data source. Each row fills the data source's properties in order from the start column.
 * Subclasses decide how the workbook is read: whole in memory or streamed.
 */
public abstract class ExcelReader implements AutoCloseable {
    private static final DataFormatter formatter = new DataFormatter();

    protected final String worksheet;
    protected final boolean ignoreEmpty;
    protected int currentRow;
    protected int currentColumn;
    protected final boolean evaluateFormulas;
    private boolean loaded;

    protected ExcelReader(String worksheet, boolean ignoreEmpty, int currentRow, int currentColumn, boolean evaluateFormulas) {
        this.worksheet = worksheet;
        this.ignoreEmpty = ignoreEmpty;
        this.currentRow = currentRow;
        this.currentColumn = currentColumn;
        this.evaluateFormulas = evaluateFormulas;
    }

    abstract void openSheet(PropertyExpansionContext context, File excelFile) throws Exception;

    abstract void closeWorkbook();

    abstract boolean isOpen();

    /**
     * True once no rows are left to read.
     */
    abstract boolean isExhausted();

    /**
     * Reads the next row, skipping empty rows when ignoreEmpty is set; the row's cells from the
     * start column fill the names of headerRow in order. Null when no row is left.
     */
    abstract StringToStringMap readRowMap(List<String> headerRow);

    /**
     * Reads the next row's cells from the start column, as names.
     */
    abstract List<String> readHeaderValues();

    abstract void warnAboutFormulas();

    /**
     * Opens the worksheet of the file; the reader then stands at its start row.
     */
    public void load(PropertyExpansionContext context, File excelFile) throws Exception {
        warnAboutFormulas();
        openSheet(context, excelFile);
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded && isOpen();
    }

    /**
     * The next row, its cells given to paramNames in order; null when the sheet is done.
     */
    public StringToStringMap next(List<String> paramNames) {
        if (!isLoaded() || isExhausted()) {
            return null;
        }
        return readRowMap(paramNames);
    }

    /**
     * Closes the workbook; the reader has to be loaded again before it reads.
     */
    public void release() {
        loaded = false;
        closeWorkbook();
    }

    /**
     * The cell's text as Excel shows it. For a formula cell, the value the file last stored for
     * it is used; dates are written in their cell format.
     */
    public static String getCellValueAsString(Cell cell) {
        if (cell == null) {
            return null;
        }
        try {
            CellType type = cell.getCellType();
            if (type == CellType.FORMULA) {
                type = cell.getCachedFormulaResultType();
            }
            switch (type) {
                case STRING:
                    return cell.getStringCellValue();
                case NUMERIC:
                    if (DateUtil.isCellDateFormatted(cell)) {
                        return formatter.formatCellValue(cell);
                    }
                    double value = cell.getNumericCellValue();
                    if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15) {
                        return Long.toString((long) value);
                    }
                    return Double.toString(value);
                case BOOLEAN:
                    return Boolean.toString(cell.getBooleanCellValue());
                case ERROR:
                    return "#ERROR";
                case BLANK:
                    return "";
                default:
                    return formatter.formatCellValue(cell);
            }
        } catch (RuntimeException e) {
            Logging.logError(e);
            return formatter.formatCellValue(cell);
        }
    }
}
