package com.welvitro.ready.ui.components.designkit.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.commons.lang3.ObjectUtils;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.table.ColumnHeaderRenderer;

/**
 * Class is responsible to provide the functionality for the SBTable
 * component
 */
public class SBXTable extends JXTable {
    /**
     * Used as the default renderer only when the constructor receives no renderer; otherwise it
     * stays unset.
     */
    private DefaultSBXTableCellRenderer tableCellRenderer;
    /**
     * Hover position in view coordinates; -1 means the pointer is not over a row or column.
     */
    private int hoveredRow = -1;
    private int hoveredColumn = -1;
    /**
     * Disabled indices are view indices, matched against view rows and columns in rendering,
     * highlighting and editing. After sorting or moving columns they still mean positions, not
     * model rows.
     */
    private final Set<Integer> disabledRows;
    private final Set<Integer> disabledColumns;
    public static final String TABLE_HOVERED_ROW_BACKGROUND = "Table.hovered.background";
    public static final String TABLE_SELECTED_CELL_BACKGROUND = "Table.selectedCell.background";
    protected TableCellSize tableCellSize;

    private boolean adaptiveRowHeight = false;
    private int adaptiveRowHeightMargin = 0;

    /**
     * Constructs the table with TableCellSize argument
     *
     * @param tableCellSize - The desired TableCellSize of the table
     */
    public SBXTable(@Nonnull final TableCellSize tableCellSize) {
        this(tableCellSize, null, null, null);
    }

    /**
     * Constructs the table with TableCellSize and a table model
     *
     * @param tableCellSize The desired TableCellSize of the table
     */
    public SBXTable(@Nonnull final TableCellSize tableCellSize, final TableModel tableModel) {
        this(tableCellSize, null, null, tableModel);
    }

    /**
     * Constructs the table component with the tableCellSize, cell editor
     * and cell renderer
     *
     * @param tableCellSize    - The desired TableCellSize of the table
     * @param tableCellEditor  - The desired cell editor - if null will
     *                         be filled with the default from the class
     * @param tableCellRenderer- The desired cell renderer - if null will
     *                         be filled with the default from the class
     */
    public SBXTable(@Nonnull final TableCellSize tableCellSize,
                    TableCellEditor tableCellEditor,
                    final TableCellRenderer tableCellRenderer,
                    final TableModel tableModel) {
        super(tableModel);
        // Checked after super() because a constructor must call it first; the model is already
        // installed when this throws.
        if (ObjectUtils.anyNull(tableCellSize)) {
            throw new IllegalArgumentException("Size parameter is mandatory.");
        }

        putClientProperty("useDTCRColorMemoryHack", false);

        // enable cell selection
        setCellSelectionEnabled(true);
        // configure tab traversal
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "focusNext");
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
                InputEvent.SHIFT_DOWN_MASK), "focusPrevious");
        getActionMap().put("focusNext", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                transferFocus();
            }
        });
        getActionMap().put("focusPrevious", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                transferFocusBackward();
            }
        });

        this.tableCellSize = tableCellSize;
        this.disabledRows = new HashSet<>();
        this.disabledColumns = new HashSet<>();
        // Assumes the current header's default renderer is a ColumnHeaderRenderer; any other
        // renderer causes a ClassCastException here.
        final ColumnHeaderRenderer renderer = (ColumnHeaderRenderer) getTableHeader().getDefaultRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEFT);
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));

        if (tableCellEditor == null) {
            tableCellEditor = new SBXTableCellEditor();
        }

        if (tableCellRenderer == null) {
            this.tableCellRenderer = new DefaultSBXTableCellRenderer(tableCellSize, disabledRows, disabledColumns);
        }

        // tracks the hovered row and column while the mouse moves over the table
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // rowAtPoint and columnAtPoint return -1 outside the cells, which matches no row
                // in the highlighters.
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                // Repaints only when the pointer enters another cell, not on every move inside one
                // cell.
                if (row != hoveredRow || column != hoveredColumn) {
                    hoveredRow = row;
                    hoveredColumn = column;
                    repaint();
                }
            }
        });
        // resets the hovered row and column when the mouse exits the table
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                // Resetting to -1 clears the hover highlight, since no rendered row has index -1.
                hoveredRow = -1;
                hoveredColumn = -1;
                repaint();
            }
        });

        this.setDefaultEditor(Object.class, tableCellEditor);
        // The caller's renderer wins; otherwise the default built above is used.
        this.setDefaultRenderer(Object.class, tableCellRenderer != null ? tableCellRenderer : this.tableCellRenderer);
        this.setRolloverEnabled(true);
        // Tints unselected cells in the hovered row. Cells in a disabled row or column keep their
        // disabled look.
        Highlighter rowHover = new AbstractHighlighter() {
            @Override
            protected Component doHighlight(Component component, ComponentAdapter adapter) {
                if (!adapter.isSelected() &&
                        adapter.row == hoveredRow &&
                        !disabledRows.contains(adapter.row) &&
                        !disabledColumns.contains(adapter.column)) {
                    component.setBackground(UIManager.getColor(TABLE_HOVERED_ROW_BACKGROUND));
                }
                return component;
            }
        };

        // Tints only the selected cell under the pointer. Its condition excludes the row hover, so
        // the order of the two highlighters does not matter.
        Highlighter cellHover = new AbstractHighlighter() {
            @Override
            protected Component doHighlight(Component component, ComponentAdapter adapter) {
                if (adapter.isSelected() &&
                        adapter.row == hoveredRow &&
                        adapter.column == hoveredColumn &&
                        !disabledRows.contains(adapter.row) &&
                        !disabledColumns.contains(adapter.column)) {

                    component.setBackground(UIManager.getColor(TABLE_SELECTED_CELL_BACKGROUND));
                }
                return component;
            }
        };

        this.setHighlighters(rowHover, cellHover);
        setPreferredScrollableViewportSize(new Dimension(100, 100));
        // The header is replaced before the next two calls, so the header renderer wrapping and
        // the header height apply to this SBTableHeader.
        setTableHeader(new SBTableHeader(tableCellSize, this.columnModel));
        setHeaderRenderer();
        initializeStyling(tableCellSize);
    }

    /**
     * Get the index of the row that is being hovered over by the mouse.
     * If no row is being hovered over, returns -1
     *
     * @return The index of the row being hovered over, or -1 if no row is being hovered over
     */
    public int getHoveredRow() {
        return hoveredRow;
    }

    /**
     * Get the index of the column that is being hovered over by the mouse.
     * If no column is being hovered over, returns -1
     *
     * @return The index of the column being hovered over, or -1 if no column is being hovered over
     */
    public int getHoveredColumn() {
        return hoveredColumn;
    }

    /**
     * Returns whether border rendering should be skipped in {@link #prepareRenderer}.
     * Subclasses whose renderers manage their own borders can override this to return
     * {@code true} and avoid having the table overwrite their borders.
     *
     * @return {@code true} to skip border application, {@code false} otherwise
     */
    protected boolean isSkipBorderRendering() {
        return false;
    }

    /**
     * Prepares the renderer for the given cell. Applies border styling from the current
     * {@link TableStyleConfig} — a matte border combined with the cell padding, or only the padding —
     * unless {@link #isSkipBorderRendering()} returns {@code true}. When {@link #adaptiveRowHeight} is set, any rows whose content height exceeds the row height are resized on the EDT.
     *
     * @param renderer The renderer
     * @param row      The row index of the cell
     * @param column   The column index of the cell
     * @return The renderer component with any necessary styling and border applied
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        final Component component = super.prepareRenderer(renderer, row, column);
        // Borders are set on every call because renderer components are reused across cells and
        // would otherwise keep the previous cell's border.
        if (!isSkipBorderRendering() && component instanceof final JComponent jComponent) {

            final DataRowState state = disabledRows.contains(Integer.valueOf(row)) || disabledColumns.contains(Integer.valueOf(column)) ? DataRowState.DISABLED : DataRowState.DEFAULT;
            final TableStyleConfig styleConfig = readCellStyle(state);
            final Color borderColor = styleConfig.borderColor();
            final int borderThickness = styleConfig.borderThickness();
            final TableCellSize.SizeConfig sizeConfig = tableCellSize.getSizeStyleConfig();
            Insets cellInsets = sizeConfig.margin();
            // A size without "cellMargins" defined yields null, which is treated as no padding.
            if (cellInsets == null) {
                cellInsets = new Insets(0, 0, 0, 0);
            }

            if (borderColor != null && borderThickness > 0) {
                // Only row 0 draws a top line and the last column draws no right line, so
                // neighbouring cells share one line. With thickness 1, the line between two rows
                // is 1px, not 2px.
                final int topBorder = row == 0 ? borderThickness : 0;
                final int rightBorder = column < getColumnCount() - 1 ? borderThickness : 0;
                jComponent.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(
                        topBorder, 0, borderThickness, rightBorder, borderColor), BorderFactory.createEmptyBorder(
                        cellInsets.top, cellInsets.left, cellInsets.bottom, cellInsets.right)));
            } else {
                jComponent.setBorder(BorderFactory.createEmptyBorder(
                        cellInsets.top, cellInsets.left, cellInsets.bottom, cellInsets.right));
            }
        }
        // Runs after the border is applied, so the preferred height includes the border and
        // padding.
        if (adaptiveRowHeight) {
            // For example, a preferred height of 30 with margin 4 gives 34; a row that is 24 high
            // is grown to 34.
            final int preferredHeight = component.getPreferredSize().height+adaptiveRowHeightMargin;
            // Rows only grow here; a row already taller than its content is never shrunk.
            if (getRowHeight(row) < preferredHeight) {
                // Deferred because changing a row height while painting would relayout the table
                // in the middle of a paint.
                SwingUtilities.invokeLater(() -> {
                    setRowHeight(row, preferredHeight);
                });
            }
        }
        return component;
    }

    /**
     * Enable or disable automatic row height adjustment based on the contents of the rows. When enabled, rows whose preferred
     * height exceeds the current row height will be resized to fit their content.
     *
     * @param enabled  {@code true} to enable adaptive row height, {@code false} to disable it
     * @param margin   Additional margin to add to the preferred height of each row when resizing
     */
    public void setAdaptiveRowHeight(boolean enabled, int margin) {
        this.adaptiveRowHeight = enabled;
        this.adaptiveRowHeightMargin = margin;
    }

    private TableStyleConfig readCellStyle(final DataRowState state) {
        final String basePrefix = TableStyle.TABLE_CELL.prefix;
        final String combinedPrefix = basePrefix + state.prefix;

        // UIManager.getInt returns 0 for a missing key, so a state-specific thickness of 0 cannot
        // override the base value; it falls back instead.
        int borderThickness = UIManager.getInt(combinedPrefix + "borderThickness");
        // Example keys: "Table." plus the state prefix plus "borderThickness", falling back to
        // "Table.borderThickness".
        if (borderThickness == 0) {
            borderThickness = UIManager.getInt(basePrefix + "borderThickness");
        }

        Color borderColor = UIManager.getColor(combinedPrefix + "borderColor");
        if (borderColor == null) {
            borderColor = UIManager.getColor(basePrefix + "borderColor");
        }

        return new TableStyleConfig(null, null, borderColor, borderThickness);
    }

    /**
     * Sets the header renderer for the table by wrapping the existing default header renderer with a
     * {@link SBTableDefaultHederRenderer} to enable header cell margin styling.
     */
    private void setHeaderRenderer() {
        final TableCellRenderer originalRenderer = getTableHeader().getDefaultRenderer();

        final SBTableDefaultHederRenderer customRenderer = new SBTableDefaultHederRenderer();
        customRenderer.setDelegateRenderer(originalRenderer);

        getTableHeader().setDefaultRenderer(customRenderer);
    }

    /**
     * Sets custom margins for the header cells.
     *
     * @param margin The desired margins (in pixels) for header cells
     */
    public void setHeaderCellMargins(final Insets margin) {
        final TableCellRenderer headerRenderer = getTableHeader().getDefaultRenderer();
        // Has no effect if the header renderer has since been replaced by something other than the
        // wrapper.
        if (headerRenderer instanceof final SBTableDefaultHederRenderer customRenderer) {
            customRenderer.setHeaderCellMargins(margin);
        }
    }

    private void initializeStyling(final TableCellSize size) {
        final TableCellSize.SizeConfig sizeStyleConfig = size.getSizeStyleConfig();
        setFont(sizeStyleConfig.font());
        setRowHeight(sizeStyleConfig.height());
        setHeaderHeight(sizeStyleConfig.header());
    }

    private void setHeaderHeight(int height) {
        // Keeps the header's current preferred width and changes only its height.
        if (getTableHeader() != null) {
            getTableHeader().setPreferredSize(new Dimension(getTableHeader().getPreferredSize().width, height));
        }
    }

    /**
     * Enable cell at the specified row
     *
     * @param row - The row to be enabled
     */
    public void enableRow(int row) {
        disabledRows.remove(row);
        repaint();
    }

    /**
     * Disable a series of rows
     *
     * @param rows - Set of the rows to be disabled
     */
    public void disableRows(Set<Integer> rows) {
        if (rows != null) {
            disabledRows.addAll(rows);
            repaint();
        }
    }

    /**
     * Disable a row at the specified index
     *
     * @param row - The row to be disabled
     */
    public void disableRow(int row) {
        disabledRows.add(row);
        repaint();
    }

    /**
     * Enables all rows in this table
     */
    public void enableAllRows() {
        disabledRows.clear();
        repaint();
    }

    /**
     * Enable a column at the specified index
     *
     * @param column - The column to be enabled
     */
    public void enableColumn(int column) {
        disabledColumns.remove(column);
        repaint();
    }

    /**
     * Disable series of columns
     *
     * @param columns - Set of columns to be disabled
     */
    public void disableColumns(Set<Integer> columns) {
        if (columns != null) {
            disabledColumns.addAll(columns);
            repaint();
        }
    }

    /**
     * Disable a column for the specified index
     *
     * @param column - The column to be disabled
     */
    public void disableColumn(int column) {
        disabledColumns.add(column);
        repaint();
    }

    /**
     * Enable all columns in the table
     */
    public void enableAllColumns() {
        disabledColumns.clear();
        repaint();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Disabled rows and columns are never editable, whatever the model says.
        return !disabledRows.contains(rowIndex) && !disabledColumns.contains(columnIndex) && super.isCellEditable(rowIndex, columnIndex);
    }
}
