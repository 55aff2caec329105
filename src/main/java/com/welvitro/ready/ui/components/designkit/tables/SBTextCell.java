/*
 * Extends an undoable text field so that an SBCellDecorator icon is drawn over the text after
 * normal painting, and passes state reads and writes to that decorator. Null or whitespace-only
 * initial text leaves the field empty.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import com.eviware.soapui.support.components.JUndoableTextField;

import java.awt.Graphics;

import org.apache.commons.lang3.StringUtils;

public class SBTextCell extends JUndoableTextField {

    private final SBCellDecorator decorator;


    public SBTextCell(String text, TableCellSize size, SBCellValidator validator) {
        if (StringUtils.isNotBlank(text)) {
            this.setText(text);
        }
        this.decorator = new SBCellDecorator(this, size, validator);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        decorator.paintIcon(g);
    }

    public DataCellState getState() {
        return decorator.getState();
    }

    public void setState(DataCellState s) {
        decorator.setState(s);
    }
}
