/*
 * Draws the case-sensitivity cell for a conditional matching row: a leaf node gets a checkbox
 * showing its flag, and any other node gets an empty panel. Unlike the editor, it builds a new
 * panel and checkbox on every call.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.checkbox.CheckBoxSize;
import com.welvitro.ready.ui.components.designkit.checkbox.SBCheckBox;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BooleanTableCellRenderer implements TableCellRenderer {

    private SBCheckBox checkbox;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        ConditionalMatchingNodeModel node = (ConditionalMatchingNodeModel) value;
        // A non-leaf row has no flag to show, so it gets an empty panel with no checkbox.
        if (!node.isLeaf()) {
            return SBPanel.createNoRadiusPanel();
        }
        return buildComponent(node.isCaseSensitive());
    }

    private Component buildComponent(Boolean value) {
        SBPanel panel = new SBPanel(new GridBagLayout());
        // A zero arc radius is set, as on the editor's panel.
        panel.setArcRadius(0);
        checkbox = ButtonFactory.createCheckBox(null, CheckBoxSize.XS, value);
        panel.add(checkbox);
        return panel;
    }
}
