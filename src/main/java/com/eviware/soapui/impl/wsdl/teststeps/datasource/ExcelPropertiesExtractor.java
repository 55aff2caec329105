package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.util.CellReference;

/**
 * Reads data source property names from an Excel file: the non-blank cells of the start cell's
 * row, from the start cell to the right.
 */
public class ExcelPropertiesExtractor {
    private final File file;

    public ExcelPropertiesExtractor(File file) {
        this.file = file;
    }

    /**
     * A blank worksheet means the first one; a blank start cell means A1.
     */
    public List<String> parse(String worksheet, String startCell) throws Exception {
        CellReference reference = parseStartCell(startCell);
        List<String> result = new ArrayList<>();
        ExcelMemoryReader reader = new ExcelMemoryReader(worksheet, false, reference.getRow(), reference.getCol(), false);
        try {
            reader.load(new DefaultPropertyExpansionContext(null), file);
            for (String name : reader.readHeaderValues()) {
                if (StringUtils.isNotBlank(name)) {
                    result.add(name.trim());
                }
            }
        } finally {
            reader.close();
        }
        return result;
    }

    private static CellReference parseStartCell(String startCell) throws WrongStartCellException {
        String cell = StringUtils.isBlank(startCell) ? "A1" : startCell.trim();
        if (!cell.matches("(?i)\\$?[A-Z]{1,3}\\$?[0-9]{1,7}")) {
            throw new WrongStartCellException(cell);
        }
        return new CellReference(cell.toUpperCase());
    }

    /**
     * The start cell is not a cell reference such as "B2".
     */
    public static class WrongStartCellException extends Exception {
        public WrongStartCellException(String startCell) {
            super("Wrong start cell [" + startCell + "]");
        }
    }
}
