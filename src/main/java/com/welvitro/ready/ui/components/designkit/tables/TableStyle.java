package com.welvitro.ready.ui.components.designkit.tables;

/**
 * Class holds the different Styles objects available for the table components.
 */
public enum TableStyle {
    TABLE_HEADER("TableHeader."),
    TABLE_CELL("Table.");

    /**
     * Joined directly with key names, e.g. "Table." + "borderColor".
     */
    public final String prefix;

    TableStyle(final String prefix) {
        this.prefix = prefix;
    }
}
