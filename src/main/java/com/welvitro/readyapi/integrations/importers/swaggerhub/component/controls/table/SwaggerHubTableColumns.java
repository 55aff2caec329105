/*
 * Fixes the five columns of the SwaggerHub table, each with its position and header text, and maps
 * a position back to its constant through a lookup map filled once when the enum loads. of throws
 * IllegalArgumentException for any position with no column, such as -1 or 5.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines Columns of the Swagger Table and their index numbers respectively.
 */
public enum SwaggerHubTableColumns {
    NAME_COLUMN(ConstantsFields.NAME_INDEX, ConstantsFields.NAME_TEXT),
    OWNER_COLUMN(ConstantsFields.OWNER_INDEX, ConstantsFields.OWNER_TEXT),
    SPEC_COLUMN(ConstantsFields.SPEC_INDEX, ConstantsFields.SPEC_TEXT),
    VERSION_COLUMN(ConstantsFields.VERSION_INDEX, ConstantsFields.VERSION_TEXT),
    UPDATED_COLUMN(ConstantsFields.UPDATED_INDEX, ConstantsFields.UPDATED_TEXT);

    public final int index;
    public final String name;

    private static final int initialIndex = 1;

    /**
     * Capacity five with initialIndex as a load factor of 1, so the five entries fit without a
     * resize.
     */
    private static final Map<Integer, SwaggerHubTableColumns> indexLookup =
            new HashMap<>(SwaggerHubTableColumns.values().length, initialIndex);

    static {
        // Runs after all constants exist, so values() is complete here.
        for (SwaggerHubTableColumns columns : SwaggerHubTableColumns.values()) {
            indexLookup.put(columns.getIndex(), columns);
        }
    }

    SwaggerHubTableColumns(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public static SwaggerHubTableColumns of(int columnIndex) {
        var column = indexLookup.get(columnIndex);
        if (column == null) {
            throw new IllegalArgumentException("Unable to get the column of the Swagger table by its index");
        }
        return column;
    }

    /**
     * The nested holder lets the constant declarations above use these values, which static fields
     * of the enum itself, declared after the constants, could not supply without a forward
     * reference.
     */
    private static class ConstantsFields {
        /**
         * Indexes must stay 0 to 4 in this order, because SwaggerHubTable fetches columns by these
         * numbers and assigns renderers over 0 to values().length - 1.
         */
        static final int NAME_INDEX = 0;
        static final int OWNER_INDEX = 1;
        static final int SPEC_INDEX = 2;
        static final int VERSION_INDEX = 3;
        static final int UPDATED_INDEX = 4;

        static final String NAME_TEXT = "Name";
        static final String OWNER_TEXT = "Owner";
        static final String SPEC_TEXT = "Spec";
        static final String VERSION_TEXT = "Version";
        static final String UPDATED_TEXT = "Updated";
    }
}
