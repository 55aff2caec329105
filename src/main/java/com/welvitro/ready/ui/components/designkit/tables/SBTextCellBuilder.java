/*
 * Collects size, validator and text for an SBTextCell; any field left unset is passed to the
 * SBTextCell constructor as null.
 */
package com.welvitro.ready.ui.components.designkit.tables;

public class SBTextCellBuilder {

    private TableCellSize size;
    private SBCellValidator validator;
    private String text;

    public SBTextCellBuilder() {
    }

    public SBTextCellBuilder size(TableCellSize size) {
        this.size = size;
        return this;
    }

    public SBTextCellBuilder validator(SBCellValidator validator) {
        this.validator = validator;
        return this;
    }

    public SBTextCellBuilder text(String text) {
        this.text = text;
        return this;
    }


    public SBTextCell build() {
        // Each call creates a new cell from the current values, so one builder can produce several
        // cells.
        return new SBTextCell(text, size, validator);
    }
}
