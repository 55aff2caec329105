/*
 * Shows SwaggerHub API entries in a Swing table where clicks toggle rows in and out of a
 * selection, and keeps that choice as a list of entries so it can be put back onto rows after the
 * model changes. Mouse presses and key releases update the list and report its size to a
 * SelectedCountListener, while a custom selection model makes a single-row selection toggle and,
 * in single-selection mode, keep one row. The version column has its own renderer and editor and
 * is left out of row selection. The header draws a sort icon on the name column, flips sortState
 * on a click there or on any key press, and then calls the sorting listener. Hover state for rows
 * and header columns lives in fields that the renderers read, and release detaches the listeners
 * added here.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.formdev.flatlaf.util.UIScale;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.SelectedCountListener;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerApiDescriptionEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import static com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTableColumns.NAME_COLUMN;
import static com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTableColumns.OWNER_COLUMN;
import static com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTableColumns.SPEC_COLUMN;
import static com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTableColumns.UPDATED_COLUMN;
import static com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTableColumns.VERSION_COLUMN;

/**
 * Table that represents the list of selectable Swagger APIs.
 */
@SuppressWarnings("java:S110")
public class SwaggerHubTable extends SBTable implements Releasable {

    /**
     * This enumerator represents possible sorting states of the header.
     */
    public enum SortState {
        /**
         * UNSORTED is only the starting state; once a sort is chosen the header only flips between
         * ASC and DESC.
         */
        ASC, DESC, UNSORTED,
    }

    /**
     * The default and hovered icons appear only while UNSORTED; the ascending and descending icons
     * replace them once a sort has been chosen.
     */
    private static final Icon defaultSortIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/sorting-default.svg"));
    private static final Icon hoveredSortIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/sorting-hovered.svg"));
    private static final Icon ascendingSortIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/sorting-ascending.svg"));
    private static final Icon descendingSortIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/sorting-descending.svg"));
    /**
     * Means the mouse is over no row.
     */
    private static final int noIndex = -1;

    private MouseListener headerMouseListener;
    private MouseMotionListener headerMouseMotionListener;
    private SwaggerTableMouseAdapter tableMouseAdapter;
    private SwaggerTableMouseMotionAdapter tableMouseMotionAdapter;
    private SwaggerHubTableInterfaceListener interfaceListener;
    private SwaggerHubSortingListener sortingListener;
    private SwaggerTableKeyAdapter keyAdapter;


    /**
     * Entries the user has chosen, kept apart from the table's row selection so the choice
     * outlives re-sorting or reloading; updateSelectionInfo maps them back to rows with
     * compareEntry.
     */
    private final List<SwaggerApiDescriptionEntry> selectedApis = new ArrayList<>();

    private SortState sortState = SortState.UNSORTED;


    public static final Color HEADER_BORDER_COLOR = UIManager.getColor("Table.borderColor");

    /**
     * True while the header has keyboard focus; the name header cell then gets a full line border
     * instead of its bottom and right lines.
     */
    private boolean headerFocused = false;

    private int hoveredRow = noIndex;

    /**
     * Scaled by the current UI scale factor and used for body and header grid lines alike, since
     * the intercell spacing is zero.
     */
    public static final int BORDER_THICKNESS = UIScale.scale(UIManager.getInt("Table.borderThickness"));
    /**
     * Header column under the mouse, or -1 for none; set to the name column when the header gains
     * focus, so the sort icon takes its hovered form.
     */
    private int hoveredColumn = -1;
    private static final int cellPadding = 8;
    /**
     * Set by the event-processing overrides: true only while a MOUSE_DRAGGED event is handled, and
     * selection changes are ignored while it is true.
     */
    private boolean dragging;
    /**
     * In single mode the selection model keeps one row and a click replaces the stored entry
     * instead of adding to it.
     */
    private boolean singleSelection = false;

    private SelectedCountListener selectedCountListener;

    public void setSelectedCountListener(SelectedCountListener selectedCountListener) {
        this.selectedCountListener = selectedCountListener;
    }

    public void setSingleSelectionMode(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    public void removeSelectedCountListener() {
        this.selectedCountListener = null;
    }

    /**
     * The model must be a SwaggerHubTableModel with at least as many columns as
     * SwaggerHubTableColumns, because configureRenderersAndListeners casts it and fetches each
     * column by enum index.
     */
    public SwaggerHubTable(TableModel tableModel) {
        super(TableCellSize.MEDIUM, tableModel);

        configureHeader();
        configureRenderersAndListeners();
    }

    /**
     * Configures the header of the table.
     */
    private void configureHeader() {
        configureColumnWidths();
        // No gaps between cells: the renderers draw the grid lines themselves as matte borders.
        setIntercellSpacing(new Dimension(0, 0));
        SwaggerHubTableHeader header = new SwaggerHubTableHeader(this.getColumnModel());
        // Keeps the natural width but fixes the height to the header value of the MEDIUM size
        // style.
        header.setPreferredSize(new Dimension
                (header.getPreferredSize().width, TableCellSize.MEDIUM.getSizeStyleConfig().header()));
        // Reordering stays off because the renderers pass the view column number straight to
        // SwaggerHubTableColumns.of; a moved column would get another column's styling.
        header.setReorderingAllowed(false);
        setTableHeader(header);
    }

    /**
     * Configures renderers and listeners.
     */
    private void configureRenderersAndListeners() {
        SwaggerHubTableRenderer swaggerRenderer = new SwaggerHubTableRenderer();
        int versionColumnIndex = VERSION_COLUMN.getIndex();

        // Every column except version shares one renderer; the loop needs the column model to hold
        // all enum columns in index order, or getColumn fails.
        for (int i = 0; i < SwaggerHubTableColumns.values().length; i++) {
            if (i != versionColumnIndex) {
                getColumnModel().getColumn(i).setCellRenderer(swaggerRenderer);
            }
        }
        // The version column gets a renderer that reads the model plus an editor, and the editor
        // is also stored as the interface listener.
        SwaggerVersionCellRenderer versionRenderer = new SwaggerVersionCellRenderer((SwaggerHubTableModel) getModel());
        SwaggerVersionCellEditor versionEditor = new SwaggerVersionCellEditor();
        getColumnModel().getColumn(versionColumnIndex).setCellRenderer(versionRenderer);
        getColumnModel().getColumn(versionColumnIndex).setCellEditor(versionEditor);
        tableMouseAdapter = new SwaggerTableMouseAdapter();
        tableMouseMotionAdapter = new SwaggerTableMouseMotionAdapter();
        this.addMouseMotionListener(tableMouseMotionAdapter);
        this.addMouseListener(tableMouseAdapter);
        setInterfaceListener(versionEditor);
        // Replaces the default model so that plain clicks toggle single rows instead of replacing
        // the selection.
        setSelectionModel(new SwaggerHubTableListSelectionModel());
        keyAdapter = new SwaggerTableKeyAdapter();
        this.addKeyListener(keyAdapter);
    }

    /**
     * Configures initial widths for columns.
     */
    private void configureColumnWidths() {
        TableColumnModel columnModel = getColumnModel();
        // Version gets no preferred width here and keeps the column default.
        columnModel.getColumn(NAME_COLUMN.getIndex()).setPreferredWidth(170);
        columnModel.getColumn(OWNER_COLUMN.getIndex()).setPreferredWidth(170);
        columnModel.getColumn(SPEC_COLUMN.getIndex()).setPreferredWidth(60);
        columnModel.getColumn(UPDATED_COLUMN.getIndex()).setPreferredWidth(190);
    }

    /**
     * Selects the rows of the table whose entries match the selected APIs.
     */
    public void updateSelectionInfo() {
        // Only adds selection and never clears first; for n rows and m stored entries it runs n*m
        // compareEntry checks. Each match goes through setRowSelectionInterval, which the custom
        // selection model treats as a single-row toggle and which is skipped while dragging.
        List<SwaggerApiDescriptionEntry> list = ((SwaggerHubTableModel) this.getModel()).getEntries();
        for (int i = 0; i < list.size(); i++) {
            for (SwaggerApiDescriptionEntry selectedApi : selectedApis) {
                if (list.get(i).compareEntry(selectedApi)) {
                    setRowSelectionInterval(i, i);
                }
            }
        }
    }
    public void resetSelection() {
        // Clears both the table rows and the stored entries and reports zero; the count listener
        // is called without a null check, so it must be set before this runs.
        clearSelection();
        selectedApis.clear();
        selectedCountListener.selectedCountChanged(0);
    }
    public SortState getCurrentSortState() {
        return sortState;
    }

    public void addSortingListener(SwaggerHubSortingListener sortingListener) {
        this.sortingListener = sortingListener;
    }

    /**
     * Returns the live list, not a copy, so callers see later changes and their own changes reach
     * the table's bookkeeping.
     */
    public List<SwaggerApiDescriptionEntry> getSelectedApis() {
        return selectedApis;
    }

    private void setInterfaceListener(SwaggerHubTableInterfaceListener interfaceListener) {
        this.interfaceListener = interfaceListener;
    }

    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        // Presses in the version column go to its editor and never change row selection.
        if (columnIndex == VERSION_COLUMN.getIndex()) {
            return;
        }

        // Ignored during a drag, so dragging across rows does not toggle each row the pointer
        // passes.
        if (!dragging) {
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
        }
    }

    public int getHoveredRowIndex() {
        return hoveredRow;
    }


    /**
     * JTable passes a single index for an ordinary click, which flips that row, while a real range
     * is added to the selection. Example: with rows 1 and 3 selected, a click on 3 leaves only 1,
     * and a click on 5 then leaves 1 and 5.
     */
    private class SwaggerHubTableListSelectionModel extends DefaultListSelectionModel {

        @Override
        public void setSelectionInterval(int index0, int index1) {
            if (index0 != index1) {
                extendSelection(index0, index1);
            } else {
                if (super.isSelectedIndex(index0)) {
                    super.removeSelectionInterval(index0, index0);
                } else {
                    extendSelection(index0, index0);
                }
            }
        }

        /**
         * In single mode only index1 is kept, so a range collapses to its end row; otherwise the
         * range is added to what is already selected.
         */
        private void extendSelection(int index0, int index1) {
            if (singleSelection) {
                super.setSelectionInterval(index1, index1);
            } else {
                super.addSelectionInterval(index0, index1);
            }
        }
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        // Press, release and click events never carry MOUSE_DRAGGED, so this resets dragging to
        // false before the normal handlers run.
        dragging = e.getID() == MouseEvent.MOUSE_DRAGGED;
        super.processMouseEvent(e);
    }

    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        // True for a drag and false for a plain move, so selection calls made by the UI's drag
        // handling are ignored.
        dragging = e.getID() == MouseEvent.MOUSE_DRAGGED;
        super.processMouseMotionEvent(e);
    }

    @Override
    public void setRowSelectionInterval(int index0, int index1) {
        // Also applies to updateSelectionInfo, whose row selection is skipped while dragging.
        if (!dragging) {
            super.setRowSelectionInterval(index0, index1);
        }
    }

    /**
     * Renderer of the table.
     */
    private static class SwaggerHubTableRenderer extends DefaultTableCellRenderer {

        /**
         * Resets the icon and alignment of the cell.
         */
        private void clearCell() {
            setIcon(null);
            setHorizontalAlignment(LEFT);
        }

        /**
         * Creates specific border of the cell.
         *
         * @param column      index of the column
         * @param columnCount number of columns
         * @return created border
         */
        private Border createCellBorder(int column, int columnCount) {
            // Bottom line on every cell, right line on all but the last column. Example: with 5
            // columns, column 4 gets a right width of 0 and columns 0 to 3 get BORDER_THICKNESS.
            int borderRight = column == columnCount - 1 ? 0 : BORDER_THICKNESS;
            return BorderFactory.createMatteBorder(0,
                    0,
                    BORDER_THICKNESS,
                    borderRight,
                    HEADER_BORDER_COLOR);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Refreshes this renderer's look from the current UI defaults on each call, so theme
            // changes take effect without rebuilding the table.
            updateUI();
            // One renderer instance serves all non-version columns, so icon and alignment are
            // reset before each cell.
            clearCell();
            // The table's default renderer is asked only for its background, so selected and
            // unselected rows keep the table's usual colors while font, foreground and borders
            // come from the UIManager keys below.
            Component defaultComp = table.getDefaultRenderer(Object.class)
                    .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (comp instanceof JLabel label) {
                label.setBackground(defaultComp.getBackground());
                label.setForeground(UIManager.getColor("Label.bodyTextRegular.2"));
                label.setFont(UIManager.getFont("Label.b2.regular.font"));

                Border cellBorder = createCellBorder(column, table.getColumnCount());
                Border paddingBorder = BorderFactory.createEmptyBorder(0, cellPadding, 0, cellPadding);

                // Grid line outside, cellPadding pixels of horizontal padding inside.
                label.setBorder(BorderFactory.createCompoundBorder(cellBorder, paddingBorder));

                // Throws IllegalArgumentException for a column number outside 0 to 4.
                SwaggerHubTableColumns tableColumn = SwaggerHubTableColumns.of(column);

                if (tableColumn != SwaggerHubTableColumns.NAME_COLUMN) {
                    return comp;
                }

                label.setHorizontalAlignment(SwingConstants.LEFT);
            }

            return comp;
        }

    }

    /**
     * Mouse event listener.
     */
    @SuppressWarnings("java:S1141")
    private class SwaggerTableMouseMotionAdapter extends MouseMotionAdapter {
        @Override
        public void mouseMoved(MouseEvent e) {
            // While a cell is being edited the hover row is left unchanged.
            if (SwaggerHubTable.this.isEditing()) {
                return;
            }

            Point cellPoint = e.getPoint();
            // rowAtPoint gives -1 below the last row, which equals noIndex; the repaint lets
            // renderers that read getHoveredRowIndex redraw.
            hoveredRow = SwaggerHubTable.this.rowAtPoint(cellPoint);
            repaint();
        }
    }

    /**
     * Mouse event listener.
     */
    private class SwaggerTableMouseAdapter extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            // Right-clicks never change the stored selection.
            if (e.getButton() == MouseEvent.BUTTON3) {
                return;
            }

            if (SwaggerHubTable.this.isEditing()) {
                // A press during editing clears the hover row.
                hoveredRow = -1;
            }
            // Version column presses belong to the editor, matching the check in changeSelection.
            if (SwaggerHubTable.this.columnAtPoint(e.getPoint()) == SwaggerHubTableColumns.VERSION_COLUMN.getIndex()) {
                return;
            }
            int row = SwaggerHubTable.this.rowAtPoint(e.getPoint());
            SwaggerApiDescriptionEntry selectedApi = ((SwaggerHubTableModel) SwaggerHubTable.this.getModel()).getTableRowData(row);
            int prevSize = selectedApis.size();
            // Walks backwards so removals do not shift entries not yet checked; every stored
            // duplicate of the clicked entry is removed.
            for (int i = selectedApis.size() - 1; i >= 0; i--) {
                if (selectedApis.get(i).compareEntry(selectedApi)) {
                    selectedApis.remove(i);
                }
            }
            // An unchanged size means the clicked entry was not stored, so it is added; a stored
            // entry was just removed, which acts as deselection. In single mode the old entry and
            // rows are cleared first and the new row is reselected through updateSelectionInfo.
            if (prevSize == selectedApis.size()) {
                if (singleSelection) {
                    resetSelection();
                    selectedApis.add(selectedApi);
                    updateSelectionInfo();
                } else {
                    selectedApis.add(selectedApi);
                }
            }
            // Called without a null check, so the count listener must be set while the table takes
            // clicks.
            selectedCountListener.selectedCountChanged(selectedApis.size());
        }

        @Override
        public void mouseExited(MouseEvent e) {
            hoveredRow = -1;
            repaint();
        }
    }

    /**
     * Rebuilds the stored entries from the table's row selection after any key, so keyboard
     * navigation keeps selectedApis in step with the rows.
     */
    private class SwaggerTableKeyAdapter extends KeyAdapter {

        @Override
        public void keyReleased(KeyEvent e) {
            SwaggerHubTableModel swaggerHubTableModel = (SwaggerHubTableModel) SwaggerHubTable.this.getModel();
            // In multi mode the list becomes exactly the selected rows, so stored entries whose
            // rows are not selected in the current model are dropped.
            if (!singleSelection) {
                int[] selectedRows = SwaggerHubTable.this.getSelectedRows();
                selectedApis.clear();
                for (int selectedRow : selectedRows) {
                    SwaggerApiDescriptionEntry selectedApi = swaggerHubTableModel.getTableRowData(selectedRow);
                    selectedApis.add(selectedApi);
                }
            } else {
                // Single mode takes the lead row; with no lead (-1) the list stays as it was.
                int foundRow = SwaggerHubTable.this.getSelectionModel().getLeadSelectionIndex();
                if (foundRow >= 0) {
                    SwaggerApiDescriptionEntry selectedApi = swaggerHubTableModel.getTableRowData(foundRow);
                    selectedApis.clear();
                    selectedApis.add(selectedApi);
                }
            }
            // Unlike the mouse path, this path allows a missing count listener.
            if (selectedCountListener != null) {
                selectedCountListener.selectedCountChanged(selectedApis.size());
            }
        }
    }

    /**
     * Header of the table.
     */
    @SuppressWarnings("java:S110")
    public class SwaggerHubTableHeader extends JTableHeader {

        public SwaggerHubTableHeader(TableColumnModel model) {
            super(model);
            setupListeners();
        }

        /**
         * Setups necessary listeners to handle header events.
         */
        private void setupListeners() {
            this.setDefaultRenderer(new SwaggerHubHeaderRenderer());
            // Focusable so the header can receive focus and the key listener below can sort.
            this.setFocusable(true);
            this.setRequestFocusEnabled(true);
            headerMouseListener = new SwaggerTableHeaderMouseListener();
            this.addMouseListener(headerMouseListener);
            headerMouseMotionListener = new SwaggerTableHeaderMouseMotionListener();
            this.addMouseMotionListener(headerMouseMotionListener);
            this.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    // Losing focus drops the focus border and the hover state.
                    hoveredColumn = -1;
                    headerFocused = false;
                    repaint();
                }

                @Override
                public void focusGained(FocusEvent e) {
                    SwaggerHubTableHeader.this.setBorder(BorderFactory.createEmptyBorder());
                    headerFocused = true;
                    // Gaining focus marks the name column as hovered, giving it hover colors and,
                    // while unsorted, the hovered sort icon.
                    hoveredColumn = SwaggerHubTableColumns.NAME_COLUMN.getIndex();
                    repaint();
                }
            });
            this.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    // Any key toggles the sort the same way as a click on the name header:
                    // UNSORTED or DESC become ASC, ASC becomes DESC; a sorting listener must have
                    // been added first.
                    sortState = (sortState == SortState.ASC) ? SortState.DESC : SortState.ASC;
                    sortingListener.onSort();
                }
            });
        }

        /**
         * Utility method that encapsulates work with the coordinates
         * of the mouse event and the caller columnAt method of the table.
         *
         * @param event mouse event
         * @return index of the column at the point of the event
         */
        private int columnAtEvent(MouseEvent event) {
            return columnAtPoint(event.getPoint());
        }

        /**
         * Responsible for rendering of the table header.
         */
        private class SwaggerHubHeaderRenderer extends DefaultTableCellRenderer {

            /**
             * Read once when the class loads, so later theme changes do not update these values.
             */
            private static final Color foregroundColor = UIManager.getColor("TableHeader.foreground");
            private static final Color hoverForegroundColor = UIManager.getColor("TableHeader.hoverForeground");
            private static final Color backgroundColor = UIManager.getColor("TableHeader.background");
            private static final Color hoverBackgroundColor = UIManager.getColor("TableHeader.hoverBackground");
            private static final Font headerFont = UIManager.getFont("Label.b2.font");

            SwaggerHubHeaderRenderer() {
                applyDefaults();
            }

            /**
             * Applies default properties to the component.
             */
            private void applyDefaults() {
                setBackground(backgroundColor);
                setForeground(foregroundColor);
                setFont(headerFont);
            }

            /**
             * Resets the icon of the component.
             */
            private void resetIcon() {
                // The renderer is shared by all header cells, so the name column's icon is cleared
                // before any other cell is drawn.
                setIcon(null);
                setHorizontalTextPosition(SwingConstants.TRAILING);
            }

            /**
             * @return current icon of the sort icon depending on current hover and sort states
             */
            private Icon getSortIcon() {
                // The hovered icon shows only while unsorted with the name column hovered; the
                // ascending and descending icons ignore hover.
                var isHovered = hoveredColumn == NAME_COLUMN.getIndex();
                return switch (sortState) {
                    case ASC -> ascendingSortIcon;
                    case DESC -> descendingSortIcon;
                    case UNSORTED -> isHovered ? hoveredSortIcon : defaultSortIcon;
                };
            }

            /**
             * Creates the bottom and right border of the header cell.
             *
             * @param column index of the column
             * @return modified border
             */
            private Border createHeaderBorder(int column) {
                int columnCount = SwaggerHubTableHeader.this.getColumnModel().getColumnCount();
                // Same rule as the body cells: no right line on the last column.
                int borderRight = column == columnCount - 1 ? 0 : BORDER_THICKNESS;
                return BorderFactory.createMatteBorder(0,
                        0,
                        BORDER_THICKNESS,
                        borderRight,
                        HEADER_BORDER_COLOR);
            }

            /**
             * Sets different background and foreground colors on header hover if necessary.
             *
             * @param comp   component to set colors for
             * @param column column index
             */
            private void applyHeaderColors(Component comp, int column) {
                // A hoveredColumn of -1 matches no column, so every cell then uses the normal
                // colors.
                boolean isHovered = column == hoveredColumn;
                if (isHovered) {
                    comp.setBackground(hoverBackgroundColor);
                    comp.setForeground(hoverForegroundColor);
                } else {
                    comp.setBackground(backgroundColor);
                    comp.setForeground(foregroundColor);
                }
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                resetIcon();
                Border cellBorder = createHeaderBorder(column);
                Border paddingBorder = BorderFactory.createEmptyBorder(0, cellPadding, 0, cellPadding);
                // Only the name column carries the sort icon and the focus styling.
                if (SwaggerHubTableColumns.of(column) == SwaggerHubTableColumns.NAME_COLUMN) {
                    JLabel component = (JLabel)
                            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    // Text to the left, icon to the right.
                    component.setHorizontalTextPosition(SwingConstants.LEFT);
                    component.setIcon(getSortIcon());
                    // The header value must be a String or this cast throws ClassCastException.
                    component.setText((String) value);
                    component.setFocusable(true);
                    component.setFocusTraversalKeysEnabled(true);
                    // Gives assistive tools the column title as this cell's name.
                    component.getAccessibleContext().setAccessibleName(component.getText());
                    component.setFont(headerFont);
                    applyHeaderColors(component, column);
                    // With header focus the name cell gets a line border on all four sides as its
                    // focus mark; otherwise it uses the plain bottom and right lines.
                    if (headerFocused) {
                        component.setBorder(
                                BorderFactory.createCompoundBorder(
                                        BorderFactory.createLineBorder(HEADER_BORDER_COLOR, BORDER_THICKNESS),
                                        BorderFactory.createEmptyBorder(0, cellPadding, 0, cellPadding)));
                    } else {
                        component.setBorder(
                                BorderFactory.createCompoundBorder(
                                        cellBorder,
                                        paddingBorder));
                    }
                    return component;
                }
                Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                comp.setFont(headerFont);
                applyHeaderColors(comp, column);
                if (comp instanceof JLabel label) {
                    label.setBorder(
                            BorderFactory.createCompoundBorder(
                                    cellBorder,
                                    paddingBorder));
                }
                return comp;
            }
        }

        /**
         * Mouse listener, responsible for changing the header background on mouse hover.
         */
        private class SwaggerTableHeaderMouseMotionListener implements MouseMotionListener {
            @Override
            public void mouseDragged(MouseEvent e) {
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                // columnAtPoint returns -1 outside any column, which clears the hover.
                hoveredColumn = columnAtEvent(e);
                repaint();
            }
        }

        /**
         * Mouse listener, responsible for sorting and changing the header background on mouse hover.
         */
        private class SwaggerTableHeaderMouseListener implements MouseListener {
            @Override
            public void mouseEntered(MouseEvent e) {
                hoveredColumn = columnAtEvent(e);
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                hoveredColumn = -1;
                repaint();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // Only clicks on the name column sort; clicks on other columns do nothing.
                if (columnAtPoint(e.getPoint()) == NAME_COLUMN.getIndex()) {
                    sortOnNameClick(e);
                    repaint();
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            /**
             * Changes the sort state and sorts the table accordingly to the current state.
             *
             * @param e mouse event
             */
            private void sortOnNameClick(MouseEvent e) {
                if (columnAtPoint(e.getPoint()) != NAME_COLUMN.getIndex()) {
                    return;
                }
                // Same toggle as the key handler, then the sorting listener is notified; it must
                // have been added.
                sortState = (sortState == SortState.ASC) ? SortState.DESC : SortState.ASC;
                sortingListener.onSort();
            }
        }
    }

    /**
     * Removes listeners, allows component to be garbage-collected.
     */
    @Override
    public void release() {
        // Detaches the header mouse listeners and the table mouse and key listeners, then drops
        // the interface and count listeners, so clicks stop updating the stored selection.
        if (headerMouseListener != null) {
            getTableHeader().removeMouseListener(headerMouseListener);
        }
        if (headerMouseMotionListener != null) {
            getTableHeader().removeMouseMotionListener(headerMouseMotionListener);
        }
        if (tableMouseAdapter != null) {
            SwaggerHubTable.this.removeMouseListener(tableMouseAdapter);
        }
        if (tableMouseMotionAdapter != null) {
            SwaggerHubTable.this.removeMouseMotionListener(tableMouseMotionAdapter);
        }
        if (keyAdapter != null) {
            SwaggerHubTable.this.removeKeyListener(keyAdapter);
        }
        if (interfaceListener != null) {
            setInterfaceListener(null);
        }
        // After this, resetSelection must not be called, since it notifies the count listener
        // without a null check.
        removeSelectedCountListener();
    }
}
