/*
 * Shows a conditional-matching model as an editable tree table with one row per node, using either
 * six columns or the four-column signature layout. Cell renderers and editors are picked by the
 * column classes that ConditionalMatchingTreeTableModel reports, while the tree column gets its
 * own validated editor. Mouse listeners store the hovered row and column in two fields.
 * prepareRenderer and prepareEditor read those fields to color each cell by selection and hover.
 * Row edits go through the table model, which updates the underlying data model and fires the tree
 * events the table repaints from.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;
import com.eviware.soapui.ui.conditionalMatching.ConditionArea;
import com.welvitro.ready.ui.components.designkit.tables.SBXTreeTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTree;
import org.jdesktop.swingx.treetable.TreeTableCellEditor;

public class ConditionalMatchingTreeTable extends SBXTreeTable {
    /**
     * The six headings give the full layout. The signature layout below drops the value-type and
     * case-sensitivity columns, leaving four.
     */
    private static final String[] HEADINGS = {"Name", "", "Condition", "Valid Value", "Value Type", "Case Sensitive"};
    private static final String[] SIGNATURE_HEADINGS = {"Name", "", "Condition", "Valid Value"};
    private static final int ROW_HEIGHT = 30;

    /**
     * Marks that no cell is hovered. It equals the -1 that rowAtPoint and columnAtPoint return
     * outside the grid, so it never matches a real row or column.
     */
    private static final int NO_HOVER = -1;

    /**
     * Used for the hierarchical column only; every other column falls back to the editors
     * registered by class.
     */
    private final TreeTableCellEditor cellEditor;
    private ConditionalMatchingTreeTableModel treeTableModel;
    private ColumnLayout columnLayout;
    private int hoveredRowIndex = NO_HOVER;
    private int hoveredColumnIndex = NO_HOVER;

    public ConditionalMatchingTreeTable(ConditionalMatchingTreeModel model, boolean allowChildren, boolean isSignatureTable, ConditionArea conditionArea) {
        // Picks the heading list by table kind, so a signature table's model has four columns and
        // a normal one has six.
        this(new ConditionalMatchingTreeTableModel(new RootNode(), List.of(isSignatureTable ? SIGNATURE_HEADINGS : HEADINGS), model, isSignatureTable, allowChildren), allowChildren, isSignatureTable, conditionArea);
    }

    private ConditionalMatchingTreeTable(ConditionalMatchingTreeTableModel treeTableModel, boolean allowChildren, boolean isSignatureTable, ConditionArea conditionArea) {
        super(treeTableModel);

        this.treeTableModel = treeTableModel;

        columnLayout = new ColumnLayout(this, isSignatureTable);

        // The tree column's renderer is the tree component itself, so the validated editor is
        // built around it; this relies on super() having created it already.
        cellEditor = new ValidatedTreeTableCellEditor((JXTree) getCellRenderer(0, getHierarchicalColumn()));
        // Each pair is registered by class rather than by column. The model maps Boolean to case
        // sensitivity, Node to the button column, Operator to the condition, the node model to the
        // valid value and the value-type config to the type.
        setDefaultRenderer(Boolean.class, new BooleanTableCellRenderer());
        setDefaultEditor(Boolean.class, new BooleanTableCellEditor());

        setDefaultRenderer(Node.class, new ConditionalMatchingButtonTableCellRenderer());
        setDefaultEditor(Node.class, new ConditionalMatchingButtonTableCellEditor(allowChildren));

        setDefaultRenderer(Operator.class, new DropdownTableCellRenderer(isSignatureTable, conditionArea));
        setDefaultEditor(Operator.class, new DropdownTableCellEditor(isSignatureTable, conditionArea));

        // The renderer's flag is true only for a signature table without children, while the
        // value-type pair below gets true only for a signature table with children.
        setDefaultRenderer(ConditionalMatchingNodeModel.class, new ValidValueTableCellRenderer(!allowChildren && isSignatureTable));
        setDefaultEditor(ConditionalMatchingNodeModel.class, new ValidValueTableCellEditor(isSignatureTable));

        setDefaultRenderer(ConditionalMatchValueTypeConfig.class, new ValueTypeTableCellRenderer(allowChildren && isSignatureTable, conditionArea));
        setDefaultEditor(ConditionalMatchValueTypeConfig.class, new ValueTypeTableCellEditor(allowChildren && isSignatureTable, conditionArea));

        setTreeCellRenderer(new ConditionalMatchingTreeCellRenderer(this));

        initializeUI();
    }

    private void initializeUI() {
        setShowGrid(true, true);
        setScrollsOnExpand(true);
        setShowsRootHandles(true);
        // The root is a placeholder with a single data entry, so it is hidden and its children
        // show as top-level rows with expand handles.
        setRootVisible(false);
        setHorizontalScrollEnabled(true);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setDragEnabled(false);
        setSortable(false);
        setExpandsSelectedPaths(false);
        setToggleClickCount(0);

        // With null icons the tree column shows only text.
        setLeafIcon(null);
        setClosedIcon(null);
        setOpenIcon(null);

        setRowMargin(0);
        setRowHeight(ROW_HEIGHT);
        setColumnMargin(0);

        setEditable(true);
        setRowSelectionAllowed(true);
        setCellSelectionEnabled(false);
        setEnabled(true);

        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        columnLayout.setCustomColumnWidth();
        addTableListeners();
    }

    private void addTableListeners() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                // Clearing both indexes when the pointer leaves removes the hover color on the
                // next repaint.
                updateHighlightedCell(NO_HOVER, NO_HOVER);
            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // Outside any row or column these return -1, which equals NO_HOVER, so hovering
                // empty space below the rows clears the highlight.
                int currentRow = rowAtPoint(e.getPoint());
                int currentColumn = columnAtPoint(e.getPoint());
                updateHighlightedCell(currentRow, currentColumn);
            }
        });

        // Selection color is applied per cell in prepareRenderer, so a repaint once the selection
        // settles recolors every cell of the old and new selected rows.
        getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                repaint();
            }
        });
    }

    private void updateHighlightedCell(int rowIndex, int columnIndex) {
        hoveredRowIndex = rowIndex;
        hoveredColumnIndex = columnIndex;
        updateEditorBackground();
        // Every pointer move repaints the whole table, even when the hovered cell has not changed.
        repaint();
    }

    /**
     * prepareEditor colors an editor only when editing starts. This method recolors an open editor
     * in column 5 as the pointer moves onto or off it.
     */
    private void updateEditorBackground() {
        if (!isEditing()) {
            return;
        }

        int editingColumn = getEditingColumn();
        if (editingColumn != 5) {
            return;
        }

        Component editorComponent = getEditorComponent();
        if (editorComponent == null) {
            return;
        }

        // Example: while editing row 2, column 5 with the pointer on that cell, the editor gets
        // the selected-cell colors. Moving the pointer to row 2, column 3 switches it to the plain
        // selection colors.
        boolean isHoveredCell = isHoveredCell(getEditingRow(), getEditingColumn());
        Color background = getEditorBackgroundColor(isHoveredCell);
        Color foreground = getEditorForegroundColor(isHoveredCell);

        applyBackgroundRecursively(editorComponent, background, foreground);
    }

    private Color getEditorBackgroundColor(boolean isHoveredCell) {
        return isHoveredCell
                ? UIManager.getColor("Table.selectedCell.background")
                : UIManager.getColor("Table.selectionBackground");
    }

    private Color getEditorForegroundColor(boolean isHoveredCell) {
        return isHoveredCell
                ? UIManager.getColor("Table.selectedCell.foreground")
                : UIManager.getColor("Table.selectionForeground");
    }


    /**
     * rowIndex must be the row shown for node. Expanding that row after the model change makes the
     * new child visible at once.
     */
    public void addChildRow(final int rowIndex, final Node node) {
        treeTableModel.addChildRow(node);
        this.expandRow(rowIndex);
    }

    public void removeRow(Node node) {
        treeTableModel.removeRow(node);
    }

    public void addRow() {
        treeTableModel.addRow();
    }

    public void addListener(TreeModelListener listener) {
        treeTableModel.addTreeModelListener(listener);
    }

    public int getHoveredRowIndex() {
        return hoveredRowIndex;
    }

    public int getHoveredColumnIndex() {
        return hoveredColumnIndex;
    }

    private boolean isHoveredCell(int row, int column) {
        // Both indexes must match, so hovering another column of the same row gives false.
        if (row == hoveredRowIndex && column == hoveredColumnIndex) {
            return true;
        } else return false;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        return isHierarchical(column) ? cellEditor : super.getCellEditor(row, column);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);

        boolean isSelected = isRowSelected(row);
        boolean isHoveredCell = isHoveredCell(row, column);
        boolean isHoveredRow = row == hoveredRowIndex;

        Color background;
        Color foreground;

        if (isSelected && isHoveredCell) {
            background = UIManager.getColor("Table.selectedCell.background");
            foreground = UIManager.getColor("Table.selectedCell.foreground");
        } else if (isSelected) {
            background = UIManager.getColor("Table.selectionBackground");
            foreground = UIManager.getColor("Table.selectionForeground");
        } else if (isHoveredRow) {
            background = UIManager.getColor("Table.hovered.background");
            foreground = UIManager.getColor("Table.hovered.foreground");
        } else {
            background = row % 2 == 0 ?
                    UIManager.getColor("Table.background") :
                    UIManager.getColor("Table.alternateRow.background");
            foreground = UIManager.getColor("Table.foreground");
        }

        applyBackgroundRecursively(component, background, foreground);
        return component;
    }

    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        Component component = super.prepareEditor(editor, row, column);

        // Only column 5 editors are recolored here; other editors keep whatever colors they set
        // themselves.
        if (column == 5) {
            boolean isHoveredCell = isHoveredCell(row, column);
            Color background = getEditorBackgroundColor(isHoveredCell);
            Color foreground = getEditorForegroundColor(isHoveredCell);

            applyBackgroundRecursively(component, background, foreground);
        }

        return component;
    }

    /**
     * Colors the component and its whole subtree, making each JComponent opaque so the background
     * shows, and strips the border from everything except panels. Nested combo boxes and their
     * subtrees are skipped, so they keep their own look; a combo box passed in directly is still
     * recolored.
     */
    private void applyBackgroundRecursively(Component component, Color background, Color foreground) {
        component.setBackground(background);
        component.setForeground(foreground);

        if (component instanceof JComponent jComponent) {
            jComponent.setOpaque(true);

            if (!(component instanceof JPanel)) {
                jComponent.setBorder(null);
            }
        }

        if (component instanceof Container container) {
            for (Component child : container.getComponents()) {
                if (!(child instanceof JComboBox)) {
                    applyBackgroundRecursively(child, background, foreground);
                }
            }
        }
    }
}
