/*
 * Extends JTable so that each cell's colors and borders come from UIManager keys chosen by the
 * cell's state: disabled, selected, hovered or default. The constructor installs an editor, an
 * object renderer and a Boolean renderer that wraps it, applies the size config, and adds mouse
 * listeners that record the hovered row and column and repaint. SBTableCellRenderer and
 * CustomBooleanRenderer are inner classes, so they read the hover indexes, the disabled sets and
 * skipOuterRowBorders of the table that created them. Disabled rows and columns are drawn with the
 * disabled style and are also refused for editing by isCellEditable.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import com.welvitro.ready.ui.components.designkit.checkbox.SBCheckBox;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.commons.lang3.ObjectUtils;

public class SBTable extends JTable {

    /**
     * The renderer reads the margins back with this same key from the table passed to it, so both
     * sides must use this constant.
     */
    private static final String TABLE_CELL_MARGINS_KEY = "Table.cellMargins";

    /**
     * -1 means no hovered cell; rowAtPoint and columnAtPoint return -1 when the pointer is outside
     * any row or column.
     */
    private int hoveredRowIndex = -1; // Used to track the hovered row
    private int hoveredColumIndex = -1;
    /**
     * These hold view indexes, because JTable passes view row and column numbers to both the
     * renderer and isCellEditable.
     */
    private final Set<Integer> disabledRows;
    private final Set<Integer> disabledColumns;
    /**
     * When true, row 0 gets no top line and the last row gets no bottom line, so an enclosing
     * border is not doubled.
     */
    private boolean skipOuterRowBorders = false;

    /**
     * Each shorter constructor passes null for the editor and renderer, which makes the main
     * constructor install the default ones.
     */
    public SBTable(@Nonnull TableCellSize tableCellSize) {
        this(tableCellSize, null, null, null, false);
    }

    public SBTable(@Nonnull TableCellSize tableCellSize, boolean hasOuterBorders) {
        this(tableCellSize, null, null, null, hasOuterBorders);
    }

    public SBTable(@Nonnull TableCellSize tableCellSize, TableModel tableModel) {
        this(tableCellSize, null, null, tableModel, false);
    }

    public SBTable(@Nonnull TableCellSize tableCellSize, TableModel tableModel, boolean hasOuterBorders) {
        this(tableCellSize, null, null, tableModel, hasOuterBorders);
    }

    /**
     * A null tableModel is allowed, because JTable then creates its default model; null editor and
     * renderer arguments are replaced with the SB defaults.
     */
    public SBTable(@Nonnull TableCellSize tableCellSize, TableCellEditor tableCellEditor, TableCellRenderer tableCellRenderer, TableModel tableModel, boolean hasOuterBorders) {
        super(tableModel);

        // The check runs after super(), so a missing size fails only after the JTable itself has
        // been built.
        if (ObjectUtils.anyNull(tableCellSize)) {
            throw new IllegalArgumentException("Size parameter is mandatory.");
        }
        // With the grid and the spacing turned off, the only cell lines left are the matte borders
        // that the renderer draws.
        this.setShowGrid(false);
        this.setIntercellSpacing(new Dimension(0, 0));
        this.disabledRows = new HashSet<>();
        this.disabledColumns = new HashSet<>();

        // This wraps whatever default renderer the header has at this point, so it must run before
        // any other code replaces that renderer.
        setHeaderAlignment(SwingConstants.LEFT);
        
        if (tableCellEditor == null) {
            tableCellEditor = new SBTableCellEditor();
        }

        if (tableCellRenderer == null) {
            tableCellRenderer = new SBTableCellRenderer();
        }

        this.setDefaultEditor(Object.class, tableCellEditor);
        this.setDefaultRenderer(Object.class, tableCellRenderer);
        // The Boolean renderer takes its colors and border from the object renderer, so checkbox
        // cells match the text cells in every state.
        this.setDefaultRenderer(Boolean.class, new CustomBooleanRenderer(tableCellRenderer));

        initializeStyling(tableCellSize);
        if (hasOuterBorders) {
            // No bottom edge is added here, because the cell borders of the last row supply the
            // bottom line.
            setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, GlobalStyles.Common.LIGHT_BORDER_COLOR));
            this.getTableHeader().setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, GlobalStyles.Common.LIGHT_BORDER_COLOR));
        }
        this.setCellSelectionEnabled(true);

        // Tab and Shift+Tab are remapped to move focus out of the table instead of moving between
        // cells.
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("TAB"), "focusNext");
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("shift TAB"), "focusPrevious");

        this.getActionMap().put("focusNext", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SBTable.this.transferFocus();
            }
        });

        this.getActionMap().put("focusPrevious", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SBTable.this.transferFocusBackward();
            }
        });
    }

    /**
     * This runs once from the constructor; running it again would register a second set of hover
     * listeners.
     */
    private void initializeStyling(TableCellSize size) {
        var sizeStyleConfig = size.getSizeStyleConfig();

        this.setFont(sizeStyleConfig.font());
        this.setRowHeight(sizeStyleConfig.height());
        this.setCellMargins(sizeStyleConfig.margin());
        this.setHeaderHeight(sizeStyleConfig.header());

        addTableListeners();
    }

    private void setHeaderHeight(int height) {
        // When there is no header there is nothing to size; the current preferred width is kept
        // and only the height changes.
        if (this.getTableHeader() != null) {
            this.getTableHeader().setPreferredSize(new Dimension(this.getTableHeader().getPreferredSize().width, height));
        }
    }

    private void setHeaderAlignment(int alignment) {
        TableCellRenderer originalRenderer = this.getTableHeader().getDefaultRenderer();
        // Keeping the original renderer as a delegate means the look and feel still builds the
        // header label, and this renderer then adjusts it.
        SBTableDefaultHederRenderer customRenderer = new SBTableDefaultHederRenderer(true, alignment);
        customRenderer.setDelegateRenderer(originalRenderer);
        this.getTableHeader().setDefaultRenderer(customRenderer);
    }

    // Sets new cell margins to the header of the table
    public void setHeaderCellMargins(Insets margin) {
        // This has an effect only while the header's default renderer is still an
        // SBTableDefaultHederRenderer; otherwise the call does nothing.
        TableCellRenderer headerRenderer = this.getTableHeader().getDefaultRenderer();
        if (headerRenderer instanceof SBTableDefaultHederRenderer renderer) {
            renderer.setHeaderCellMargins(margin);
        }
    }

    public void setCellMargins(Insets insets) {
        // When no insets are set, the renderer pads cells with zero insets.
        this.putClientProperty(TABLE_CELL_MARGINS_KEY, insets);
    }

    public Insets getCellMargins() {
        return (Insets) this.getClientProperty(TABLE_CELL_MARGINS_KEY);
    }

    /**
     * Called on every mouse move, and it repaints the whole table each time, including when the
     * cell has not changed.
     */
    public void updateHighlightedRow(int rowIndex, int columnIndex) {
        hoveredRowIndex = rowIndex;
        hoveredColumIndex = columnIndex;
        repaint(); // Trigger repaint to update highlighted cell
    }

    public int getHoveredRowIndex() {
        return hoveredRowIndex;
    }

    public int getHoveredColumnIndex() {
        return hoveredColumIndex;
    }

    /**
     * A null list is ignored, and indexes that are already disabled have no further effect because
     * the set drops duplicates.
     */
    public void disableRows(List<Integer> rows) {
        if (rows != null) {
            disabledRows.addAll(rows);
            repaint();
        }
    }

    /**
     * Indexes that were never disabled are ignored; a null list is ignored without repainting.
     */
    public void enableRows(List<Integer> rows) {
        if (rows != null) {
            rows.forEach(disabledRows::remove);
            repaint();
        }
    }

    public void enableAllRows() {
        disabledRows.clear();
        repaint();
    }

    public void disableColumns(List<Integer> cols) {
        if (cols != null) {
            disabledColumns.addAll(cols);
            repaint();
        }
    }

    public void enableColumns(List<Integer> cols) {
        if (cols != null) {
            cols.forEach(disabledColumns::remove);
            repaint();
        }
    }

    public void enableAllColumns() {
        disabledColumns.clear();
        repaint();
    }

    public void setSkipOuterRowBorders(boolean skip) {
        this.skipOuterRowBorders = skip;
        repaint();
    }

    /**
     * Keys are the cell prefix plus the state prefix. UIManager.getInt returns 0 for a missing
     * key, so a state with no thickness of its own falls back to the base cell thickness; colors
     * stay null when their keys are absent.
     */
    private TableStyleConfig readStyle(DataRowState state) {
        String combinedPrefix = TableStyle.TABLE_CELL.prefix + state.prefix;
        int borderThickness = UIManager.getInt(combinedPrefix + "borderThickness");
        if (borderThickness == 0) {
            borderThickness = UIManager.getInt(TableStyle.TABLE_CELL.prefix + "borderThickness");
        }
        return new TableStyleConfig(
                UIManager.getColor(combinedPrefix + "foreground"),
                UIManager.getColor(combinedPrefix + "background"),
                UIManager.getColor(combinedPrefix + "borderColor"),
                borderThickness
        );
    }

    /**
     * The hover state that the renderer reads is kept current only by these two listeners.
     */
    private void addTableListeners() {
        // Mouse Exit: Remove the highlight when the mouse exits the table
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                updateHighlightedRow(-1, -1); // Clear highlight when mouse exits the table
            }
        });

        this.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {

                // Below the last row rowAtPoint gives -1, which clears the row highlight even
                // though the pointer is still over the table.
                int currentRow = rowAtPoint(e.getPoint());
                int currentColumn = columnAtPoint(e.getPoint());

                // Update the highlight whenever the mouse moves
                updateHighlightedRow(currentRow, currentColumn);
            }
        });
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // A disabled row or column overrides the model, so the model is not asked about those
        // cells.
        if (this.disabledRows.contains(row) || this.disabledColumns.contains(column)) {
            return false;
        }
        return super.isCellEditable(row, column);
    }

    public class SBTableCellRenderer extends DefaultTableCellRenderer {
        public static final String TABLE_FOCUSED_BORDER_THICKNESS = "Table.focusedBorderThickness";
        public static final String TABLE_FOCUSED_BORDER_COLOR = "Table.focusedBorderColor";
        public static final String TABLE_FOCUSED_CELL_BACKGROUND = "Table.focusedCellBackground";
        public static final String TABLE_BORDER_THICKNESS = "Table.borderThickness";
        public static final String TABLE_BORDER_COLOR = "Table.borderColor";

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The super call sets the text and the selection colors; the checks below override the
            // colors and border.
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // The margins are read from the table argument, and zero insets are used when none are
            // set.
            Insets insets = (Insets) table.getClientProperty(TABLE_CELL_MARGINS_KEY);
            if (insets == null) {
                insets = new Insets(0, 0, 0, 0);
            }

            Color background = component.getBackground();
            Color foreground = component.getForeground();
            Color borderColor = null;
            int borderThickness = 0;

            // Precedence: a disabled cell beats a selected and hovered cell, which beats a
            // selected cell, which beats the hovered row, which beats the default style.
            if (disabledRows.contains(row) || disabledColumns.contains(column)) {
                TableStyleConfig style = readStyle(DataRowState.DISABLED);
                background = style.backgroundColor();
                foreground = style.textColor();
                borderColor = style.borderColor();
                borderThickness = style.borderThickness();
            } else {
                if (isSelected && isHoveredCell(row, column)) {
                    // Selected cell style
                    TableStyleConfig style = readStyle(DataRowState.DEFAULT);
                    // Only the selected cell under the pointer gets these selectedCell colors;
                    // other selected cells keep the selection colors set by super.
                    background = UIManager.getColor("Table.selectedCell.background");
                    foreground = UIManager.getColor("Table.selectedCell.foreground");
                    borderColor = style.borderColor();
                    borderThickness = style.borderThickness();
                } else if (isSelected) {
                    // Selected row style
                    TableStyleConfig style = readStyle(DataRowState.DEFAULT);
                    borderColor = style.borderColor();
                    borderThickness = style.borderThickness();
                } else if (row == hoveredRowIndex) {
                    // Hovered row style
                    TableStyleConfig defaultStyle = readStyle(DataRowState.DEFAULT);
                    TableStyleConfig hoveredStyle = readStyle(DataRowState.HOVERED);
                    background = hoveredStyle.backgroundColor();
                    foreground = hoveredStyle.textColor();
                    borderColor = defaultStyle.borderColor();
                    borderThickness = defaultStyle.borderThickness();
                } else {
                    // Default style
                    TableStyleConfig style = readStyle(DataRowState.DEFAULT);
                    background = style.backgroundColor();
                    foreground = style.textColor();
                    borderColor = style.borderColor();
                    borderThickness = style.borderThickness();
                }
            }

            // Each cell draws its bottom and right lines, and only row 0 draws a top line. With
            // thickness 1 and 3 columns, columns 0 and 1 get a right line of 1 and column 2 gets
            // 0, leaving the table's outer border as the right edge.
            if (component instanceof JLabel label) {
                if (borderColor != null && borderThickness > 0) {
                    int topBorder = (!skipOuterRowBorders && row == 0) ? borderThickness : 0;
                    int rightBorder = (column < table.getColumnCount() - 1) ? borderThickness : 0;
                    int bottomBorder = (skipOuterRowBorders && row == table.getRowCount() - 1) ? 0 : borderThickness;

                    label.setBorder(BorderFactory.createCompoundBorder(
                            BorderFactory.createMatteBorder(topBorder, 0, bottomBorder, rightBorder, borderColor),
                            BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right)
                    ));
                } else {
                    // With no border color or a thickness of 0, the cell gets only the margin
                    // padding.
                    label.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
                }
            }

            // The colors are applied after the border logic; they may be null when the UIManager
            // keys for the chosen state are missing.
            component.setBackground(background);
            component.setForeground(foreground);

            return component;
        }

        private boolean isHoveredCell(int row, int column) {
            // A cell counts as hovered only when both its row and its column match the last
            // pointer position.
            if (row == hoveredRowIndex && column == hoveredColumIndex) {
                return true;
            }
            return false;
        }
    }

    /**
     * A text editor built on an SBTextCell; the no-argument form builds a MEDIUM cell with no
     * validator through SBTextCellFactory.
     */
    public static class SBTableCellEditor extends DefaultCellEditor {
        public static final String TABLE_FOCUSED_BORDER_THICKNESS = "Table.focusedBorderThickness";
        public static final String TABLE_FOCUSED_BORDER_COLOR = "Table.focusedBorderColor";
        public static final String TABLE_FOCUSED_CELL_BACKGROUND = "Table.focusedCellBackground";

        public SBTableCellEditor() {
            this(SBTextCellFactory.createTextCell().build());
        }

        public SBTableCellEditor(SBTextCell textCell) {
            super(textCell);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);

            if (editor instanceof SBTextCell textCell) {
                // The keys are read each time editing starts, so changes to UIManager show up on
                // the next edit; a missing thickness gives 0 and leaves only the 2-pixel padding.
                int thickness = UIManager.getInt(TABLE_FOCUSED_BORDER_THICKNESS);
                textCell.setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createMatteBorder(thickness, thickness, thickness, thickness, UIManager.getColor(TABLE_FOCUSED_BORDER_COLOR)),
                        BorderFactory.createEmptyBorder(2, 2, 2, 2)
                ));

                textCell.setBackground(UIManager.getColor(TABLE_FOCUSED_CELL_BACKGROUND));
            }

            return editor;
        }
    }

    /**
     * A single checkbox component serves every Boolean cell, so the colors and border are copied
     * from the delegate again on every call.
     */
    public class CustomBooleanRenderer extends SBCheckBox implements TableCellRenderer {
        private final TableCellRenderer objectRenderer;

        public CustomBooleanRenderer(TableCellRenderer objectRenderer) {
            this.objectRenderer = objectRenderer;
            this.setHorizontalAlignment(SwingConstants.CENTER);
            // setBorderPainted(true) makes the border copied from the delegate label appear on the
            // checkbox.
            this.setBorderPainted(true);
            this.setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Get the styled component from the delegate renderer
            Component objectComponent = objectRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Copy background, foreground, and border from the styled component
            if (objectComponent != null) {
                this.setBackground(objectComponent.getBackground());
                this.setForeground(objectComponent.getForeground());
                if (objectComponent instanceof JLabel label) {
                    this.setBorder(label.getBorder());
                }
            }

            // Set the checkbox state based on the cell value
            if (value instanceof Boolean) {
                // The checked state is set only when the value is a Boolean.
                setSelected((Boolean) value);
            }

            return this;
        }
    }
}
