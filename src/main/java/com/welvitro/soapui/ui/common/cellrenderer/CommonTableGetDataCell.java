/*
 * Renders table cells by handing every call to GetDataCell unchanged; both constructors pass the
 * model item, and optionally a font, straight to the superclass.
 */
package com.welvitro.soapui.ui.common.cellrenderer;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.propertyexpansion.GetDataCell;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

public class CommonTableGetDataCell extends GetDataCell {

    public CommonTableGetDataCell(ModelItem modelItem) {
        super(modelItem);
    }

    public CommonTableGetDataCell(ModelItem modelItem, Font font) {
        super(modelItem, font);
    }

    /**
     * Returns exactly the component the superclass renderer builds for the same arguments, so
     * selection and focus styling come from GetDataCell.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
