/*
 * Header cell renderer that draws a left-aligned check box in place of the header text. The
 * header's value becomes the check box label, with the header's colours and font. The renderer
 * only paints: the check box state changes when code calls it, not when the user clicks the
 * header.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.welvitro.ready.ui.components.designkit.checkbox.SBCheckBox;
import com.welvitro.ready.ui.components.designkit.tables.SBHeaderRenderer;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renders table header for a checkBox column as a check box
 */

public class ApplyToAllEmptyStateHeaderRenderer extends SBHeaderRenderer {
    /**
     * Protected so that subclasses can click the check box and read its state when applying it to
     * whole columns.
     */
    protected SBCheckBox checkBox;
    /**
     * When true, each paint adds a grid-coloured line on the bottom and right edges plus
     * horizontal padding.
     */
    private boolean drawBorder;

    public ApplyToAllEmptyStateHeaderRenderer(TableCellSize size) {
        this(size, false);
    }

    /**
     * A WEST anchor with weightx 1 keeps the check box on the left while the cell spans the full
     * column width.
     */
    public ApplyToAllEmptyStateHeaderRenderer(TableCellSize size, boolean drawBorder) {
        super(size);
        setLayout(new GridBagLayout());

        checkBox = ButtonFactory.createCheckBox(null);
        checkBox.setOpaque(false);
        checkBox.setHorizontalAlignment(SwingConstants.LEFT);
        checkBox.setMargin(new Insets(0, 0, 0, 0));
        this.drawBorder = drawBorder;
        GridBagConstraints cons = new GridBagConstraints();
        cons.anchor = GridBagConstraints.WEST;
        cons.weightx = 1;
        add(checkBox, cons);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean selected, boolean focus, int row, int column) {
        // Super runs first so that the header styling it applies can be copied to the check box on
        // the next lines.
        super.getTableCellRendererComponent(table, value, selected, focus, row, column);
        checkBox.setText(value != null ? value.toString() : "");
        checkBox.setForeground(getForeground());
        checkBox.setFont(getFont());
        // The renderer is not inside a visible container, so its size is set by hand before
        // doLayout; the height comes from the header entry of the size style.
        setSize(table.getColumnModel().getColumn(column).getWidth(), tableCellSize.getSizeStyleConfig().header());
        if (drawBorder)
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, table.getGridColor()),
                    BorderFactory.createEmptyBorder(0, 8, 0, 5)));
        // Lays the check box out for the size just set, so it is placed correctly in this paint.
        doLayout();

        //Make sure there is no text in table header:
        setText("");
        setIcon(null);

        return this;
    }
}
