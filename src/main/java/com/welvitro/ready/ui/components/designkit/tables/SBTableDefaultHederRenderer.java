/*
 * Adjusts the header label made by a delegate renderer, or by the base DefaultTableCellRenderer
 * when there is no delegate, by setting its opacity, its alignment, its padding and a right
 * separator read from UIManager header keys. The margins come from setHeaderCellMargins if set,
 * else from UIManager, else zero. The header's foreground, background and font are copied only
 * when no delegate is set. The last label returned is kept so that a margin change can be applied
 * to it at once.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class SBTableDefaultHederRenderer extends DefaultTableCellRenderer {
    /**
     * This is the last component returned, which setHeaderCellMargins restyles; it can be the
     * delegate's label rather than this renderer.
     */
    private Component component;
    private Insets margins;
    private boolean opaque;
    private int alignment;
    private TableCellRenderer delegateRenderer;

    /**
     * Defaults to an opaque label with left alignment.
     */
    public SBTableDefaultHederRenderer() {
        this(true, SwingConstants.LEFT);
    }

    public SBTableDefaultHederRenderer(boolean opaque, int alignment) {
        super();
        this.opaque = opaque;
        this.alignment = alignment;
    }

    public void setDelegateRenderer(TableCellRenderer delegateRenderer) {
        this.delegateRenderer = delegateRenderer;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (delegateRenderer != null) {
            this.component = delegateRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        } else {
            this.component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        if (this.component instanceof JLabel label) {

            label.setOpaque(opaque);
            label.setHorizontalAlignment(alignment);

            // UIManager.getInsets returns null for a missing key, which is why a zero fallback
            // follows.
            Insets headerMargins = UIManager.getInsets(TableStyle.TABLE_HEADER.prefix + "cellMargins");
            if (Objects.isNull(headerMargins)) {
                headerMargins = new Insets(0, 0, 0, 0);
            }
            if (Objects.nonNull(margins)) {
                headerMargins = margins;
            }

            JTableHeader tableHeader = table.getTableHeader();
            // The header styling is copied only when this renderer produced the label itself.
            if (Objects.nonNull(tableHeader) && delegateRenderer == null) {
                setLabelStyling(label, tableHeader);
            }

            Color headerBorderColor = UIManager.getColor(TableStyle.TABLE_HEADER.prefix + "borderColor");
            int headerBorderThickness = UIManager.getInt(TableStyle.TABLE_HEADER.prefix + "borderThickness");
            // A missing or zero header thickness is treated as 1 pixel.
            if (headerBorderThickness == 0) {
                headerBorderThickness = 1;
            }

            if (Objects.nonNull(headerBorderColor)) {
                // The last column gets no right separator; with 4 columns and thickness 1, columns
                // 0 to 2 get 1 and column 3 gets 0.
                int rightBorder = (column < table.getColumnCount() - 1) ? headerBorderThickness : 0;

                label.setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createMatteBorder(0, 0, 0, rightBorder, headerBorderColor),
                        BorderFactory.createEmptyBorder(headerMargins.top, headerMargins.left, headerMargins.bottom, headerMargins.right)
                ));
            } else {
            // Without a border color the label gets padding only, and no separator.
            label.setBorder(BorderFactory.createEmptyBorder(headerMargins.top, headerMargins.left, headerMargins.bottom, headerMargins.right));
            }
        }
        return this.component;
    }

    // Sets new cell margins to the header of the table
    public void setHeaderCellMargins(Insets margin) {
        // The padding-only border set here lasts until the next render call, which rebuilds the
        // border from these margins together with the separator.
        margins = margin;
        if (Objects.nonNull(margin) && Objects.nonNull(component) && this.component instanceof JLabel label) {
            label.setBorder(BorderFactory.createEmptyBorder(margin.top, margin.left, margin.bottom, margin.right));
        }
    }

    @Override
    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    private void setLabelStyling(JLabel label, JTableHeader tableHeader) {
        if (Objects.nonNull(tableHeader.getForeground())) {
            label.setForeground(tableHeader.getForeground());
        }
        if (Objects.nonNull(tableHeader.getBackground())) {
            label.setBackground(tableHeader.getBackground());
        }
        if (Objects.nonNull(tableHeader.getFont())) {
            label.setFont(tableHeader.getFont());
        }
    }
}
