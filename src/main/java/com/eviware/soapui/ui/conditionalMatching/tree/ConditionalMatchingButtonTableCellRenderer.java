package com.eviware.soapui.ui.conditionalMatching.tree;

import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for the actions column. It paints the same "..." button that
 * ConditionalMatchingButtonTableCellEditor shows when the cell is edited, so the row looks the same
 * before and after it is clicked.
 */
public class ConditionalMatchingButtonTableCellRenderer implements TableCellRenderer {

    private final SBButton optionsButton;

    /**
     * The button is built once and reused for every row; only its accessible description changes
     * per cell.
     */
    public ConditionalMatchingButtonTableCellRenderer() {
        optionsButton = SBButtonBuilder
                .createSecondaryButton()
                .setText("...")
                .build();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // The value is the row's node; a row without a node shows no button.
        optionsButton.setVisible(value instanceof Node);
        if (value instanceof Node node) {
            optionsButton.getAccessibleContext().setAccessibleDescription("Options for " + node);
        }
        return optionsButton;
    }
}
