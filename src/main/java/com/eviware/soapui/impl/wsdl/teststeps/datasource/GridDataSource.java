/*
 * Supplies data-driven test-case and mock runs with rows typed into an editable grid. The table
 * model keeps each row as a list of strings beside a parallel list of include flags, and each run
 * walks the checked rows in order, mapping each cell to the requested property at the same
 * position. Columns follow the container's properties through the listener callbacks. Every cell's
 * text is scanned for property expansions that record their row and column, so a later update can
 * be written back into that cell. prepare must run before the first next because it resets the row
 * cursor that isExhausted moves past unchecked rows. getComponent builds the Swing editor once,
 * with a toolbar of row and cell actions and keyboard and screen-reader handling, and the model
 * round-trips through XML configuration.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.StringListConfig;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.propertyexpansion.MutablePropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.MultiOperationTestPropertyListener;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.formdev.flatlaf.util.UIScale;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * DataSource which accepts user input in a Grid
 * JTable.
 */

public class GridDataSource extends AbstractDataSource implements MockDataSource, MultiOperationTestPropertyListener {
    /**
     * Supplies the localized texts for the toolbar checkbox label and the table's accessible
     * descriptions.
     */
    private static final MessageSupport messages = MessageSupport.getMessages( GridDataSource.class );

    public final static String TYPE = "Grid";

    /**
     * Serves both as the initial mode, where cell text is returned without expansion, and as the
     * default for whether the toolbar shows the plain-text checkbox.
     */
    private final static boolean DEFAULT_RECOGNIZE_AS_PLAIN_TEXT = true;

    /**
     * Configuration element names: "row" holds one serialized StringList per data row, "check"
     * holds one serialized list of the include flags, and "recognizeAsPlainText" holds the
     * expansion mode.
     */
    private final static String ROW_ELEMENT_NAME = "row";
    private final static String CHECK_ELEMENT_NAME = "check";
    private final static String RECOGNIZE_PLAIN_TEXT_ELEMENT_NAME = "recognizeAsPlainText";
    /**
     * Action-map keys for the Tab and Shift+Tab bindings that getComponent installs on the table.
     */
    public static final String TRAVERSE_FOCUS = "traverseFocus";
    public static final String TRAVERSE_FOCUS_BACKWARD = "traverseFocusBackward";

    private JPanel mainPanel;
    private SBXTable table;
    private GridTableModel tableModel;
    /**
     * Row cursor shared by the test-case and mock paths; it counts model rows, and the last model
     * row is the blank entry row rather than data.
     */
    private int currentIndex;
    private SBLabel rowLabel;
    /**
     * Set through setShouldAddRecognizeAsPlainTextCheckbox; Shift+Tab on the first grid row moves
     * focus to the component after this one.
     */
    private JComboBox plainTextComboBox;
    /**
     * When true, next returns cell text as typed; when false, cells are expanded against the run
     * context. The toolbar checkbox toggles it and save persists it.
     */
    private boolean recognizeAsPlainText = DEFAULT_RECOGNIZE_AS_PLAIN_TEXT;
    /**
     * Read only when getComponent builds the toolbar, so changing it afterwards has no effect on
     * an existing panel.
     */
    private boolean addRecognizeAsPlainTextCheckbox = DEFAULT_RECOGNIZE_AS_PLAIN_TEXT;

    /**
     * The look-and-feel border thickness, scaled by FlatLaf for the display; used with
     * HEADER_BORDER_COLOR for the grid lines drawn around check cells.
     */
    public static final int BORDER_THICKNESS = UIScale.scale(UIManager.getInt("Table.borderThickness"));
    public static final Color HEADER_BORDER_COLOR = UIManager.getColor("Table.borderColor");

    public GridDataSource() {
        super(TYPE, "Creates properties from an internal Grid");
        // The checked model puts a Boolean flag column at index 0 whenever any property exists,
        // and seekNextChecked depends on that column.
        this.tableModel = new CheckedGridTableModel();
    }

    @Override
    public JComponent getPreparedProperties() {
        return null;
    }

    /**
     * Rows already live in the model from configuration, so there is nothing to load per run;
     * isLoaded reports true to match.
     */
    @Override
    public void load(TestCaseRunner runner, TestCaseRunContext context, List<String> names) {
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    // ===========================================================================//
    // Standard generic methods
    // ===========================================================================//

    public GridTableModel getGridModel() {
        return this.tableModel;
    }

    /**
     * Restarts iteration at the first row; it is synchronized on the same monitor as isExhausted
     * and next, so a reset cannot interleave with a test-case read.
     */
    @Override
    public synchronized void prepare(TestCaseRunner context, TestCaseRunContext execContext, List<String> names)
            throws Exception {
        resetRowIndex();
    }

    private void resetRowIndex() {
        currentIndex = 0;
    }

    /**
     * Not a pure query: it moves currentIndex forward past unchecked rows, so the following next
     * reads the row it stopped on. Repeated calls stay put once they land on a checked row.
     */
    @Override
    public synchronized boolean isExhausted() {
        return seekNextChecked();
    }

    /**
     * The last model row is index getRowCount() - 1, which equals the number of data rows and is
     * the blank entry row; with 3 data rows this is true at index 3 or beyond.
     */
    private boolean isOnLastRow() {
        if (currentIndex >= this.tableModel.getRowCount() - 1) {
            return true;
        }

        return false;
    }

    /**
     * Trace with checks [true, false, true]: at index 0 row 0 is checked, so false; after that row
     * is read the cursor is 1, unchecked, moves to 2, checked, so false; after row 2 the cursor is
     * 3, the entry row, so true.
     */
    private boolean seekNextChecked() {
        while (!isOnLastRow()) {
            // The cast depends on column 0 returning a Boolean, which the checked model's
            // getValueAt provides; the loop condition keeps the entry row from being read here.
            if ((Boolean) this.tableModel.getValueAt(currentIndex, 0)) {
                return false;
            }
            ++currentIndex;
        }
        return true;
    }

    @Override
    public synchronized StringToStringMap next(TestCaseRunner context, TestCaseRunContext execContext, List<String> names)
            throws Exception {
        return nextPropertyMap(names, execContext);
    }

    /**
     * Returns null once exhausted. Otherwise the i-th requested name receives data cell i of the
     * current row. With names [a, b] and a row holding "x", "${p}", the result is a=x and b=${p}
     * in plain-text mode, or b with ${p} expanded otherwise. A null names list yields an empty
     * map, and the cursor still advances.
     */
    private StringToStringMap nextPropertyMap(List<String> names, PropertyExpansionContext context) {
        if (isExhausted()) {
            return null;
        }

        StringToStringMap result = new StringToStringMap();

        if (names != null) {
            for (int propertyInRow = 0; propertyInRow < names.size(); propertyInRow++) {
                String propertyValue;
                if (recognizeAsPlainText) {
                    // getPropertyAt reads the data list without the check-column offset, so
                    // property index 0 is the first data cell, not the flag.
                    propertyValue = tableModel.getPropertyAt(currentIndex, propertyInRow);
                } else {
                    propertyValue = PropertyExpander.expandProperties(context,
                            tableModel.getPropertyAt(currentIndex, propertyInRow));
                }
                result.put(names.get(propertyInRow), propertyValue);
            }
        }
        // Steps past the row just returned so that the next isExhausted call starts searching at
        // the following row.
        ++currentIndex;
        return result;
    }

    // ===========================================================================//
    // MockDataSource methods
    // ===========================================================================//

    @Override
    public void prepare(MockRunner runner, MockRunContext context, List<String> names) throws Exception {
        // Mock runs use the same currentIndex as test-case runs, so preparing either one restarts
        // the position for both.
        resetRowIndex();
    }

    @Override
    public void load(MockRunner runner, MockRunContext context, List<String> names) throws Exception {
    }

    @Override
    public StringToStringMap next(MockRunner runner, MockRunContext context, List<String> names) throws Exception {
        // Same cursor and expansion rules as the test-case path, with the mock context used for
        // expansion.
        return nextPropertyMap(names, context);
    }

    @Override
    public void finish(MockRunner runner, MockRunContext context) {
    }

    @Override
    public JComponent getComponent() {
        // The panel is built once and cached, so later calls return the same component and the
        // listener registration at the end of this block happens only once.
        if (mainPanel == null) {
            mainPanel = new SBPanel(new BorderLayout());
            table = JTableFactory.getInstance().makeJXTable(tableModel);
            // String cells are edited in a design-kit text cell that also carries the get-data
            // menu item bound to the container's model item.
            SBTextCell rowEditor = SBTextCellFactory.createTextCell().build();
            DefaultCellEditor cellEditor = new DefaultCellEditor(rowEditor);
            PropertyExpansionUI.addGetDataMenuItem(rowEditor, getDataSourceContainer().getModelItem());
            table.setDefaultEditor(String.class, cellEditor);
            // Raises the row height to the editor's preferred height so the editor fits inside a
            // row; the height is never lowered.
            int height = rowEditor.getPreferredSize().height;
            if (table.getRowHeight() < height) {
                table.setRowHeight(height);
            }
            table.setColumnControlVisible(true);
            // With sorting off, view row indices equal model row indices, which lets the toolbar
            // actions pass the table's selected rows straight to the model.
            table.setSortable(false);
            table.setHorizontalScrollEnabled(true);
            // Allows rectangular cell selections, which Clear Cells, Fill Down and Fill Right read
            // as selected rows and columns.
            table.setColumnSelectionAllowed(true);

            // Shows the zero-based selected row. rowLabel is assigned by createToolbar further
            // down this block, before the panel is returned.
            table.getSelectionModel().addListSelectionListener(
                    listSelectionEvent -> rowLabel.setText("Row " + table.getSelectedRow()));

            new ExcelAdapter(table);

            // Installs the check-column renderer for the current columns; the column listener
            // reinstalls it whenever a column is added.
            installCheckboxRenderer();

            table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                    "checkboxcell");

            // Enter on a Boolean cell opens its editor and clicks the live checkbox, which toggles
            // it and commits through the table. Focus is requested before and after the click so
            // that keyboard focus stays on the checkbox.
            table.getActionMap().put("checkboxcell", new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    int row = table.getSelectedRow();
                    int col = table.getSelectedColumn();
                    if (row >= 0 && col >= 0) {
                        if (table.getColumnClass(col) == Boolean.class) {
                            if (!table.isEditing()) {
                                table.editCellAt(row, col);
                            }
                            if (table.getEditorComponent() instanceof JCheckBox checkbox) {
                                checkbox.requestFocusInWindow();
                                checkbox.doClick();
                                checkbox.requestFocusInWindow();
                            } else {
                                // When the editor is not a checkbox, the cell's current flag is
                                // written back through setValueAt; on the entry row this write
                                // appends a new row.
                                boolean isChecked = Boolean.TRUE.equals(table.getValueAt(row, col));
                                table.setValueAt(isChecked, row, col);
                            }
                        }
                    }
                }
            });

            table.getAccessibleContext().setAccessibleName("Grid table");
            // Typing into a selected cell starts editing at once, without a double-click or F2.
            table.setAutoStartEditOnKeyStroke(true);
            table.setFocusTraversalKeysEnabled(true);
            table.setFocusTraversalPolicy(new LayoutFocusTraversalPolicy());
            // Tab moves down to column 0 of the next row instead of across cells, and on the last
            // row (the entry row) it passes focus to the next component.
            table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("TAB"), TRAVERSE_FOCUS);
            table.getActionMap().put(TRAVERSE_FOCUS, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    int selectedRow = table.getSelectedRow();
                    if (selectedRow == table.getRowCount() - 1) {
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                    } else {
                        table.changeSelection(selectedRow + 1, 0, false, false);
                    }
                }
            });
            // Shift+Tab moves up a row, and on row 0 it leaves the table for the component that
            // follows plainTextComboBox in focus order.
            table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("shift TAB"), TRAVERSE_FOCUS_BACKWARD);
            table.getActionMap().put(TRAVERSE_FOCUS_BACKWARD, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    int selectedRow = table.getSelectedRow();
                    if (selectedRow == 0) {
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(plainTextComboBox);
                    } else {
                        table.changeSelection(selectedRow - 1, 0, false, false);
                    }
                }
            });

            // Announces the one-based row for screen readers, adding the checkbox state when
            // column 0 is selected; row 0 with the flag set is read as "Row 1 checkbox checked of
            // grid".
            table.getSelectionModel().addListSelectionListener(listSelectionEvent -> {
                int selectedRow = table.getSelectedRow();
                int selectedCol = table.getSelectedColumn();
                if (selectedRow >= 0 && selectedCol == 0) {
                    boolean checked = (boolean) table.getValueAt(selectedRow, 0);
                    int row = selectedRow + 1;
                    announce("Row " + row + " checkbox " + (checked ? "checked" : "unchecked") + " of grid");
                } else if (selectedRow >= 0 && selectedCol > 0) {
                    int row = selectedRow + 1;
                    announce("Row " + row + " of grid");
                }
            });

            installColumnListeners();

            JScrollPane scrollPane = new CommonJScrollPane(table);

            mainPanel.add(scrollPane, BorderLayout.CENTER);
            mainPanel.add(createToolbar(), BorderLayout.SOUTH);

            // Registers for property add, remove, rename and move events, which keep the grid's
            // columns in step with the container; release removes the registration.
            getDataSourceContainer().addTestPropertyListener(this);
        }
        return mainPanel;
    }

    /**
     * Replacing the accessible name and firing ACCESSIBLE_NAME_PROPERTY lets assistive technology
     * read the new text.
     */
    private void announce(String message) {
        table.getAccessibleContext().setAccessibleName(message);
        table.getAccessibleContext().firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, null,
                message);
    }

    /**
     * Does nothing while the table has no columns, which is the case until the first property
     * exists.
     */
    private void installCheckboxRenderer() {
        if (table.getColumnModel().getColumnCount() > 0) {
            table.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
                // One checkbox and panel are reused to paint every check cell, as usual for Swing
                // renderers, so each call must reset all state it sets.
                private final JCheckBox checkBox = ButtonFactory.createCheckBox();
                private final JPanel cellPanel = new SBPanel(new BorderLayout());
                {
                    cellPanel.add(checkBox, BorderLayout.CENTER);
                    cellPanel.setOpaque(false);
                }

                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                        boolean hasFocus, int row, int col) {
                    checkBox.setSelected((Boolean) value);
                    // The panel starts non-opaque in the initializer; it is made opaque here so
                    // the selection or plain background is painted.
                    cellPanel.setOpaque(true);
                    if (isSelected) {
                        cellPanel.setBackground(table.getSelectionBackground());
                    } else {
                        cellPanel.setBackground(table.getBackground());
                    }
                    // Binds Enter on the rendering checkbox to click it and keep focus on it.
                    InputMap inputMap = checkBox.getInputMap(WHEN_FOCUSED);
                    ActionMap actionMap = checkBox.getActionMap();
                    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "press-enter");
                    actionMap.put("press-enter", new AbstractAction() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            checkBox.doClick();
                            checkBox.requestFocusInWindow();
                        }
                    });
                    cellPanel.add(checkBox, BorderLayout.CENTER);
                    // Draws bottom and right lines in the table border colour so the check cells
                    // show the same grid lines as the other cells.
                    cellPanel.setBorder(BorderFactory.createMatteBorder(0, 0, BORDER_THICKNESS,
                            BORDER_THICKNESS, HEADER_BORDER_COLOR));
                    return cellPanel;
                }
            });
        }
    }

    private void installColumnListeners() {
        TableColumnModel columnModel = table.getColumnModel();
        if (columnModel.getColumnCount() > 0) {
            // Caps the check column at 30 pixels; the value is not passed through UIScale.
            columnModel.getColumn(0).setMaxWidth(30);
        }
        table.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
            @Override
            public void columnAdded(TableColumnModelEvent tableColumnModelEvent) {
                // Runs after each column addition; column 0's width cap and renderer are applied
                // again, and the table's accessible description gets the addition instructions.
                columnModel.getColumn(0).setMaxWidth(30);
                installCheckboxRenderer();
                table.getAccessibleContext().setAccessibleDescription(
                        messages.get("GridDataSource.PropertiesTable.Checkbox.AdditionInstructions"));
            }

            @Override
            public void columnRemoved(TableColumnModelEvent tableColumnModelEvent) {
            }

            @Override
            public void columnMoved(TableColumnModelEvent tableColumnModelEvent) {
            }

            @Override
            public void columnMarginChanged(ChangeEvent changeEvent) {
            }

            @Override
            public void columnSelectionChanged(ListSelectionEvent listSelectionEvent) {
            }
        });

        // Announces a Space or Enter on the entry row and sets a description with the count the
        // grid will have; other keys clear the description.
        table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent keyEvent) {
                int currentRowIndex = table.getSelectedRow();
                int rowCount = table.getRowCount();
                if (currentRowIndex == rowCount - 1
                        && (keyEvent.getKeyCode() == KeyEvent.VK_SPACE || keyEvent.getKeyCode() == KeyEvent.VK_ENTER)) {
                    // With 3 data rows the entry row is index 3 and rowCount is 4, so this says
                    // "Last row 4 clicked of grid" and the description is formatted with 5.
                    announce("Last row " + (currentRowIndex + 1) + " clicked of grid");
                    rowCount++;
                    currentRowIndex++;
                    table.getAccessibleContext().setAccessibleDescription(
                            String.format(messages.get("GridDataSource.PropertiesTable.Checkbox.AdditionInstructionsCounter"), rowCount));
                } else {
                    table.getAccessibleContext().setAccessibleDescription("");
                }
            }
        });
    }

    /**
     * Called only from the one-time build in getComponent, so flags read here are fixed for the
     * panel's lifetime.
     */
    private Component createToolbar() {
        // "wrap 10" allows ten cells per line, so the seven buttons, the optional checkbox and the
        // row label sit on one line.
        JPanel toolbarPanel = new SBPanel(new MigLayout("wrap 10", "0[]8", "4[]0"));

        toolbarPanel.add(SBButtonBuilder.createSecondaryButton().setAction(new DeleteRowAction()).build());
        toolbarPanel.add(SBButtonBuilder.createSecondaryButton().setAction(new InsertRowsAction()).build());
        toolbarPanel.add(SBButtonBuilder.createSecondaryButton().setAction(new ClearCellsAction()).build());
        toolbarPanel.add(SBButtonBuilder.createSecondaryButton().setAction(new FillDownAction()).build());
        toolbarPanel.add(SBButtonBuilder.createSecondaryButton().setAction(new FillRightAction()).build());
        toolbarPanel.add(SBButtonBuilder.createSecondaryButton().setAction(new SelectAllAction()).build());
        toolbarPanel.add(SBButtonBuilder.createSecondaryButton().setAction(new SelectNoneAction()).build());

        if (addRecognizeAsPlainTextCheckbox) {
            JCheckBox recognizeAsPlainTextCheckBox = ButtonFactory.createCheckBox(messages.get("GridDataSource.Toolbar.RecognizeAsPlainTextCheckBox"), recognizeAsPlainText);
            recognizeAsPlainTextCheckBox.addChangeListener(changeEvent -> {
                // Writes the mode straight into the field, so the next row read uses it without a
                // new prepare.
                recognizeAsPlainText = ((JCheckBox) changeEvent.getSource()).isSelected();
            });
            toolbarPanel.add(recognizeAsPlainTextCheckBox);
        }
        rowLabel = SBLabelFactory.createEmptyTextLabel().build();
        rowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Fixed 100 by 20 size, not passed through UIScale, so the label keeps its width as the
        // text changes.
        rowLabel.setPreferredSize(new Dimension(100, 20));
        toolbarPanel.add(rowLabel);

        return toolbarPanel;
    }

    // ===========================================================================//
    // XmlConfiguration implementation...
    // ===========================================================================//

    @Override
    protected void load(XmlObjectConfigurationReader xmlConfigurationReader) {
        // Restores rows and flags first, then the mode; when the element is absent the mode falls
        // back to plain text.
        tableModel.load(xmlConfigurationReader);
        recognizeAsPlainText = xmlConfigurationReader.readBoolean(RECOGNIZE_PLAIN_TEXT_ELEMENT_NAME,
                DEFAULT_RECOGNIZE_AS_PLAIN_TEXT);
    }

    @Override
    public void loadConfiguration(XmlObjectConfigurationReader xmlObjectConfigurationReader) {
        load(xmlObjectConfigurationReader);
    }

    @Override
    public void saveConfiguration(XmlObjectConfigurationBuilder xmlObjectConfigurationBuilder) {
        save(xmlObjectConfigurationBuilder);
    }

    @Override
    protected void save(XmlObjectConfigurationBuilder xmlObjectConfigurationBuilder) {
        // Writes the model's elements before the mode element; load reads each element by name.
        tableModel.save(xmlObjectConfigurationBuilder);
        xmlObjectConfigurationBuilder.add(RECOGNIZE_PLAIN_TEXT_ELEMENT_NAME, recognizeAsPlainText);
    }

    @Override
    public void release() {
        super.release();
        // Removes the registration made on the first getComponent call.
        getDataSourceContainer().removeTestPropertyListener(this);
    }

    /**
     * Adds every column without a per-column structure event, then fires one event for the batch;
     * the checked model inserts its flag column before the first property.
     */
    public void propertiesAdded(List<String> names) {
        for (String name : names) {
            tableModel.addColumn(name, false);
        }
        tableModel.fireTableStructureChanged();

    }

    /**
     * Goes through removeColumnInternal, which the checked model does not override, so the flag
     * column stays even if every property is removed; names not found are skipped.
     */
    public void propertiesRemoved(List<String> names) {
        for (String name : names) {
            tableModel.removeColumnInternal(name, false);
        }
        tableModel.fireTableStructureChanged();
    }

    /**
     * Must be called before the first getComponent call, because the toolbar reads the flag only
     * while it is built.
     */
    public void setShouldAddRecognizeAsPlainTextCheckbox(boolean addRecognizeAsPlainTextCheckbox,
                                                         JComboBox recognizeAsPlainTextComboBox) {
        this.addRecognizeAsPlainTextCheckbox = addRecognizeAsPlainTextCheckbox;
        this.plainTextComboBox = recognizeAsPlainTextComboBox;
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        // Returns the expansions tracked for all cells, each tied to its row and column.
        return this.tableModel.getPropertyExpansions();
    }

    /**
     * Stores rows as lists of cell strings, exposes one blank entry row past the data, and keeps a
     * set of property expansions found in the cells. Row and column changes renumber that set so
     * each expansion keeps pointing at its cell.
     */
    public class GridTableModel extends AbstractTableModel {
        /**
         * data holds the data rows only; columns holds display names and, in the checked model,
         * the flag column's name at index 0.
         */
        protected List<StringList> data = new ArrayList<>();
        protected StringList columns = new StringList();
        /**
         * Each entry records the data row and column it came from, which row and column operations
         * keep in step.
         */
        private Set<CellPropertyExpansion> expansions = new HashSet<>();

        @Override
        public int getColumnCount() {
            // The base model takes its width from the container's property count; the checked
            // model overrides this with its own names list.
            return getDataSourceContainer().getPropertyCount();
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return String.class;
        }

        public void save(XmlObjectConfigurationBuilder xmlObjectConfigurationBuilder) {
            String[] list = new String[data.size()];
            // Each row is serialized to one XML string, so a configuration holds one "row" element
            // per data row.
            for (int c = 0; c < data.size(); c++) {
                list[c] = data.get(c).toXml();
            }
            xmlObjectConfigurationBuilder.add(ROW_ELEMENT_NAME, list);
        }

        public void load(XmlObjectConfigurationReader xmlConfigurationReader) {
            // Clears both rows and expansions first so that a reload does not keep entries from
            // the previous state.
            data.clear();
            expansions.clear();
            String[] list = xmlConfigurationReader.readStrings(ROW_ELEMENT_NAME);
            XmlOptions options = new XmlOptions();
            for (int row = 0; row < list.length; row++) {
                try {
                    // A row that fails to parse is logged and skipped, and the remaining rows are
                    // still loaded.
                    StringList tmp = StringList.fromXml(list[row], options);
                    data.add(tmp);
                    for (int column = 0; column < tmp.size(); column++) {
                        trackCellExpansions(tmp.get(column), row, column);
                    }
                } catch (XmlException e) {
                    Logging.logError(e);
                }
            }
            // Rebuilds column names from the container and fires a structure change so the view
            // picks up the loaded rows.
            refresh();
        }

        @Override
        public String getColumnName(int index) {
            return (String) columns.get(index);
        }

        @Override
        public boolean isCellEditable(int arg0, int arg1) {
            return true;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Writing to the entry row appends a real row first, so typing into the blank last
            // line creates data.
            addNewRowIfLast(rowIndex);

            setValueAtInner(aValue, rowIndex, columnIndex);
        }

        protected void addNewRowIfLast(int rowIndex) {
            // The entry row's index equals data.size(); with 3 rows, a write to row 3 adds a
            // fourth and announces it before the cell is set.
            if (rowIndex == data.size()) {
                data.add(newEmptyRow());
                fireTableRowsInserted(data.size() - 1, data.size() - 1);
            }
        }

        protected void setValueAtInner(Object aValue, int rowIndex, int columnIndex) {
            StringList list = (StringList) data.get(rowIndex);
            // Pads short rows with empty strings so that any column up to columnIndex exists
            // before the cell is set.
            while (columnIndex >= list.size()) {
                list.add("");
            }
            list.set(columnIndex, aValue.toString());
            // Expansions for this cell are dropped and extracted again from the new text, so the
            // set matches what the cell now holds.
            expansions.removeIf(
                    cellPropertyExpansion -> cellPropertyExpansion.getRow() == rowIndex && cellPropertyExpansion.getColumn() == columnIndex);

            trackCellExpansions(aValue.toString(), rowIndex, columnIndex);

            fireTableCellUpdated(rowIndex, columnIndex);
        }

        @Override
        public int getRowCount() {
            // The extra row is the blank entry row; getValueAt returns "" for it.
            return data.size() + 1;
        }

        public void refresh() {
            columns.clear();
            // Takes names in the container's property order, so column i matches property i.
            columns.addAll(getDataSourceContainer().getOrderedPropertyNames());
            fireTableStructureChanged();
        }

        public String getPropertyAt(int row, int col) {
            // Goes through getValueAt, which the checked model overrides; the checked model
            // therefore also overrides this method to avoid the flag offset.
            return (String) getValueAt(row, col);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            Object result = "";

            // Rows or cells that do not exist yet read as "", which covers the entry row and rows
            // shorter than the column count.
            if (rowIndex < data.size()) {

                StringList list = data.get(rowIndex);

                if (columnIndex < list.size()) {
                    result = list.get(columnIndex);
                }
            }

            return result;
        }

        /**
         * Expects ascending indices, as JTable's getSelectedRows returns. Each deletion moves
         * later rows up by one, so the c-th index is reduced by c; [1, 3] deletes row 1 and then
         * row 2, which was row 3.
         */
        public void deleteRows(int[] rowIndices) {

            for (int c = 0; c < rowIndices.length; c++) {
                int index = rowIndices[c] - c;

                // Skips indices at or past the data, such as the selected entry row.
                if (index < data.size()) {
                    deleteRow(index);
                }
            }
        }

        protected void deleteRow(int index) {
            data.remove(index);
            // Expansions of the removed row are discarded and those below it move up one row.
            expansions.removeIf(
                    cellPropertyExpansion -> cellPropertyExpansion.getRow() == index);
            expansions.forEach(cpe -> {
                int pexIndex = cpe.getRow();
                if (pexIndex > index) {
                    cpe.setRow(pexIndex - 1);
                }
            });
            fireTableRowsDeleted(index, index);
        }

        public void insertRows(int index, int rowCount) {
            int rows = rowCount;
            while (rowCount > 0) {
                insertRow(index, newEmptyRow());
                rowCount--;
            }
            // Index -1 means append. Appending 2 rows to 3 fires rows 2 to 4; inserting 2 at index
            // 1 fires rows 1 to 3.
            if (index == -1) {
                fireTableRowsInserted(data.size() - 1 - rows, data.size() - 1);
            } else {
                fireTableRowsInserted(index, index + rows);
            }
        }

        protected void insertRow(int index, StringList sl) {
            if (index == -1) {
                data.add(sl);
            } else {
                data.add(index, sl);
                // Expansions at or below the insertion point move down one row; appending needs no
                // shift because no tracked row lies past the end.
                expansions.forEach(cpe -> {
                    int pexIndex = cpe.getRow();
                    if (pexIndex >= index) {
                        cpe.setRow(pexIndex + 1);
                    }
                });
            }
        }

        private StringList newEmptyRow() {
            // Makes one empty cell per name in columns; in the checked model that count includes
            // the flag column's name.
            StringList sl = new StringList(columns.size());
            for (int i = 0; i < columns.size(); i++) {
                sl.add("");
            }
            return sl;
        }

        public void addColumn(String name) {
            addColumn(name, true);
        }

        protected void insertDefaultInNewColumn() {
            // Appends an empty cell to each existing row for the new last column.
            for (StringList row : data) {
                row.add("");
            }
        }

        public void removeColumn(String name) {
            removeColumnInternal(name, true);
        }

        protected void removeColumnData(int col) {
            // Rows shorter than the column are left alone. Expansions in the column are discarded
            // and those to its right move left one column.
            for (StringList row : data) {
                if (col < row.size()) {
                    row.remove(col);
                }
            }
            expansions.removeIf(cellPropertyExpansion -> cellPropertyExpansion.getColumn() == col);
            expansions.forEach(cpe -> {
                int pexIndex = cpe.getColumn();
                if (pexIndex > col) {
                    cpe.setColumn(pexIndex - 1);
                }
            });
        }

        /**
         * Moves the cell at fromIndex to toIndex in every row and renumbers tracked expansions to
         * match, then rereads column names in the container's order.
         */
        public void moveColumn(int fromIndex, int toIndex) {
            for (StringList row : data) {
                row.add(toIndex, row.remove(fromIndex));
            }
            // Collected before the shift, because the shift conditions exclude fromIndex and the
            // moved expansions get their new column only afterwards.
            List<CellPropertyExpansion> moved = expansions.stream()
                    .filter(cpe -> cpe.getColumn() == fromIndex)
                    .collect(Collectors.toList());
            if (moved.size() > 0) {
                expansions.forEach(cpe -> {
                    int pexIndex = cpe.getColumn();
                    // Moving 1 to 3 sends expansions in columns 2 and 3 to 1 and 2, and those in
                    // column 1 to 3; moving 3 to 1 sends 1 and 2 to 2 and 3, and 3 to 1.
                    if (fromIndex < toIndex && pexIndex > fromIndex && pexIndex <= toIndex) {
                        cpe.setColumn(pexIndex - 1);
                    } else if (fromIndex > toIndex && pexIndex < fromIndex && pexIndex >= toIndex) {
                        cpe.setColumn(pexIndex + 1);
                    }
                });
                moved.forEach(cpe -> cpe.setColumn(toIndex));
            }
            refresh();
        }

        /**
         * Only the display name changes; cell data and expansions stay where they are, since
         * position alone ties a column to its property.
         */
        protected void renameColumn(String oldName, String newName) {
            int pos = columns.indexOf(oldName);
            if (pos != -1) {
                columns.set(pos, newName);
                fireTableStructureChanged();
            }
        }

        protected void addColumn(String name, boolean refresh) {
            // The name is added before the default cells so that the checked model's
            // insertDefaultInNewColumn can tell from the column count whether the flag column was
            // just added.
            columns.add(name);
            insertDefaultInNewColumn();
            if (refresh) {
                fireTableStructureChanged();
            }
        }

        private void removeColumnInternal(String name, boolean refresh) {
            // Removes the cell data before the name, at the same position in columns; the checked
            // model's removeColumnData removes the flag offset.
            int pos = columns.indexOf(name);

            if (pos != -1) {
                removeColumnData(pos);
                columns.remove(pos);

                if (refresh) {
                    fireTableStructureChanged();
                }
            }
        }

        public PropertyExpansion[] getPropertyExpansions() {
            // Returns a new array, so callers can iterate it while cells change.
            return expansions.toArray(new PropertyExpansion[expansions.size()]);
        }

        private void trackCellExpansions(String data, int row, int col) {
            // Wraps the text in a Cell bean so that expansions are extracted from its "value"
            // property. Each one is wrapped with the cell's data row and column so an update can
            // write the result back into the grid.
            Cell cell = new Cell(data);
            Collection<PropertyExpansion> pexs = PropertyExpansionUtils.extractPropertyExpansions(
                    getDataSourceContainer().getModelItem(),
                    cell, "value"
            );
            for (PropertyExpansion pex : pexs) {
                CellPropertyExpansion cpe = new CellPropertyExpansion(this, cell, (MutablePropertyExpansion) pex, row, col);
                expansions.add(cpe);
            }
        }

        /**
         * Returns an unmodifiable copy of a data row, or an empty list for a negative index, an
         * empty model, or the entry row.
         */
        protected List<String> getRowList(int row) {
            if (data != null && !data.isEmpty() && row < data.size() && row >= 0) {
                return data.get(row).stream().toList();
            } else {
                return List.of();
            }
        }
    }

    /**
     * Adds a Boolean flag column at index 0 that decides which rows a run returns. Every view
     * column past 0 maps to the data column one lower, and checks keeps one flag per data row, in
     * the same order as data.
     */
    public class CheckedGridTableModel extends GridTableModel {
        /**
         * A blank header for the flag column; its name sits at index 0 of columns, so name lookups
         * for properties return positions one higher than their data index.
         */
        private final static String CHECK_COLUMN_NAME = " ";
        private final static int CHECK_COLUMN_INDEX = 0;

        private final static Boolean CHECKED_VALUE = true;
        protected List<Boolean> checks = new ArrayList<>();

        @Override
        public void save(XmlObjectConfigurationBuilder xmlObjectConfigurationBuilder) {
            StringList stringList = new StringList(checks.size());
            for (Boolean b : checks) {
                stringList.add(b + "");
            }
            // Flags are written as one serialized list under the "check" element, before the rows.
            xmlObjectConfigurationBuilder.add(CHECK_ELEMENT_NAME, stringList.toXml());

            super.save(xmlObjectConfigurationBuilder);
        }

        @Override
        public void load(XmlObjectConfigurationReader xmlConfigurationReader) {
            checks.clear();
            String[] checkvalues = xmlConfigurationReader.readStrings(CHECK_ELEMENT_NAME);

            if (checkvalues.length > 0) {
                try {
                    // Only the first "check" element is read, matching the single element that
                    // save writes.
                    StringListConfig xml = (StringListConfig) StringListConfig.Factory.parse(checkvalues[0]);
                    Boolean[] values = new XmlObjectConfigurationReader(xml).readBooleanValues("*");
                    if (values != null) {
                        List<Boolean> booleans = Arrays.asList(values);
                        checks.addAll(booleans);
                    }
                } catch (XmlException e) {
                    Logging.logError(e);
                }
            }

            // Rows load after the flags; the inherited load calls the overridden refresh, which
            // puts the flag column name back in front.
            super.load(xmlConfigurationReader);
            // A configuration with rows but no flags gets every row checked, so all of its rows
            // are returned by a run.
            if (checks.isEmpty() && !data.isEmpty()) {
                for (int r = 0; r < data.size(); r++) {
                    checks.add(CHECKED_VALUE);
                }
            }
        }

        @Override
        public Class<?> getColumnClass(int column) {
            if (column == CHECK_COLUMN_INDEX) {
                return Boolean.class;
            }
            // Shifts past the flag column; the base class returns String for every column.
            return super.getColumnClass(column - 1);
        }

        @Override
        public int getColumnCount() {
            // Counts the flag column together with the property names, unlike the base class,
            // which asks the container.
            return columns.size();
        }

        @Override
        public void refresh() {
            columns.clear();
            // The flag column appears only when there is at least one property, so an empty
            // container gives a table with no columns.
            if (getDataSourceContainer().getOrderedPropertyNames().size() > 0) {
                columns.add(CHECK_COLUMN_NAME);
                columns.addAll(getDataSourceContainer().getOrderedPropertyNames());
            }
            fireTableStructureChanged();
        }

        @Override
        protected void addNewRowIfLast(int rowIndex) {
            // Adds the flag before the inherited method adds the data row, so checks and data stay
            // the same length; a new row starts checked.
            if (rowIndex == checks.size()) {
                checks.add(CHECKED_VALUE);
            }
            super.addNewRowIfLast(rowIndex);
        }

        @Override
        protected void setValueAtInner(Object aValue, int rowIndex, int columnIndex) {
            if (columnIndex == CHECK_COLUMN_INDEX) {
                // Values that are not Booleans are ignored in the flag column, so clearing cells
                // leaves flags unchanged.
                if (aValue instanceof Boolean) {
                    checks.set(rowIndex, (Boolean) aValue);
                    fireTableCellUpdated(rowIndex, columnIndex);
                }
            } else {
                // Data cells are stored one column lower than their view column; the write to
                // checks sits in the branch above.
                super.setValueAtInner(aValue, rowIndex, columnIndex - 1);
            }
        }

        @Override
        public String getPropertyAt(int row, int col) {
            // Calls GridTableModel's getValueAt directly, skipping the flag offset, so property
            // index i reads data cell i.
            return (String) super.getValueAt(row, col);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == CHECK_COLUMN_INDEX) {
                Object result = CHECKED_VALUE;
                // Rows without a flag, such as the entry row, read as checked.
                if (rowIndex < checks.size()) {
                    result = checks.get(rowIndex);
                }
                return result;
            }

            return super.getValueAt(rowIndex, columnIndex - 1);
        }

        @Override
        public void addColumn(String name) {
            addColumn(name, true);
        }

        @Override
        protected void addColumn(String name, boolean refresh) {
            // The first column added to an empty model is preceded by the flag column, so
            // properties start at view index 1.
            if (columns.isEmpty()) {
                super.addColumn(CHECK_COLUMN_NAME, refresh);
            }
            super.addColumn(name, refresh);
        }

        @Override
        protected void insertDefaultInNewColumn() {
            // Right after the flag column's name is added, the column count is 1: existing rows
            // are set checked instead of getting an empty data cell.
            if (columns.size() == 1) {
                for (int r = 0; r < checks.size(); ++r) {
                    checks.set(r, CHECKED_VALUE);
                }
            } else {
                super.insertDefaultInNewColumn();
            }
        }

        @Override
        public void removeColumn(String name) {
            // Once only the flag column remains, it is removed as well, leaving a grid with no
            // columns, as refresh does for an empty container.
            super.removeColumn(name);
            if (columns.size() == 1) {
                super.removeColumn(CHECK_COLUMN_NAME);
            }
        }

        @Override
        protected void removeColumnData(int col) {
            // Index 0 is the flag column, which has no data cells; other view indices are one
            // above their data column.
            if (col > 0) {
                super.removeColumnData(col - 1);
            }
        }

        public void setCheckValueForAll(Boolean value) {
            // Covers data rows only; the entry row has no flag to set.
            for (int row = 0; row < checks.size(); row++) {
                setValueAtInner(value, row, CHECK_COLUMN_INDEX);
            }
        }

        @Override
        protected void deleteRow(int index) {
            // The flag is removed before the inherited method fires the deletion event, so the
            // view never sees checks and data differ in length.
            checks.remove(index);
            super.deleteRow(index);
        }

        @Override
        protected void insertRow(int index, StringList sl) {
            // Inserted rows start checked, at the same position as the data row the inherited
            // method inserts next.
            if (index == -1) {
                checks.add(CHECKED_VALUE);
            } else {
                checks.add(index, CHECKED_VALUE);
            }
            super.insertRow(index, sl);
        }
    }

    @Override
    public void propertyAdded(String name) {
        // Goes through addColumn with a refresh, so a single new property gets its own structure
        // event.
        tableModel.addColumn(name);
    }

    @Override
    public void propertyRemoved(String name) {
        tableModel.removeColumn(name);
    }

    @Override
    public void propertyRenamed(String oldName, String newName) {
        // Renames the header only; cell values stay in place.
        tableModel.renameColumn(oldName, newName);
    }

    /**
     * Property value changes are ignored, since cell values are kept apart from the property
     * values.
     */
    @Override
    public void propertyValueChanged(String name, String oldValue, String newValue) {
    }

    private class DeleteRowAction extends AbstractAction {

        public DeleteRowAction() {
            super("Delete rows");
            putValue(Action.SHORT_DESCRIPTION, "Deletes the selected row(s)");
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            // View rows equal model rows because sorting is off, so the selection goes straight to
            // deleteRows.
            int[] selectedRows = table.getSelectedRows();
            if (selectedRows.length == 0) {
                UISupport.showErrorMessage("No rows selected");
                return;
            }

            if (!UISupport.confirm(StringUtils.maybePlural("Delete selected row", selectedRows.length) + "?",
                    "Delete rows")) {
                return;
            }

            tableModel.deleteRows(selectedRows);
        }

    }

    /**
     * Writes "" into every selected cell. The entry row is skipped so clearing does not create a
     * row, and the flag column ignores the string.
     */
    private class ClearCellsAction extends AbstractAction {

        public ClearCellsAction() {
            super("Clear Cells");
            putValue(Action.SHORT_DESCRIPTION, "Clears the selected cell(s)");
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            if (table.getSelectedRows().length == 0) {
                UISupport.showErrorMessage("No cells selected");
                return;
            }

            if (!UISupport.confirm("Clear selected cells?", "Clear Cells")) {
                return;
            }

            int colCount = table.getSelectedColumnCount();
            int rowCount = table.getSelectedRowCount();
            int[] rows = table.getSelectedRows();
            int[] cols = table.getSelectedColumns();

            for (int row = 0; row < rowCount; row++) {
                int rowNdx = rows[row];

                // Skipping the last model row avoids the append that setValueAt would make on the
                // entry row.
                if (rowNdx == tableModel.getRowCount() - 1) {
                    continue;
                }
                for (int col = 0; col < colCount; col++) {
                    int colNdx = cols[col];

                    tableModel.setValueAt("", rowNdx, colNdx);
                }
            }
        }
    }

    /**
     * Inserts the requested number of checked, empty rows before the selected row, or appends them
     * when nothing is selected.
     */
    private class InsertRowsAction extends AbstractAction {

        public InsertRowsAction() {
            super("Insert rows");
            putValue(Action.SHORT_DESCRIPTION, "Insert a number of rows at the current row");
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            // Without properties the grid has no columns, so rows cannot be shown.
            if (getDataSourceContainer().getPropertyCount() == 0) {
                UISupport.showErrorMessage(
                        "You need to add a Property (which corresponds to rows in the grid) before you can insert any rows");
                return;
            }
            final int selectedRow = table.getSelectedRow();
            String value = UISupport.prompt("Specify number of rows to " + (selectedRow == -1 ? "append" : "insert"),
                    selectedRow == -1 ? "Append Rows" : "Insert Rows", "1");

            if (value == null) {
                return;
            }

            // Input that is not an integer is ignored, with no row inserted and no message shown.
            try {
                int howMany = Integer.parseInt(value);
                tableModel.insertRows(selectedRow, howMany);
            } catch (NumberFormatException e) {
            }
        }

    }

    /**
     * Copies the first selected row's cells, in the selected columns, into the rows below it.
     */
    private class FillDownAction extends AbstractAction {

        public FillDownAction() {
            super("Fill Down");
            putValue(Action.SHORT_DESCRIPTION, "Fills the selected column(s) downwards from the selected row");
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            int[] selectedRows = table.getSelectedRows();
            if (selectedRows.length == 0) {
                UISupport.showErrorMessage("No cells selected");
                return;
            }

            if (!UISupport.confirm("Fill selected column(s)?", "Fill Down")) {
                return;
            }

            // One selected row fills to the last data row: with 5 data rows and row 1 selected,
            // rowCount is 6 - 1 - 1 = 4 and rows 2 to 4 are filled. Several selected rows fill
            // that many rows from the first, so [2, 3, 4] fills rows 3 and 4.
            int rowCount = selectedRows.length == 1 ? tableModel.getRowCount() - selectedRows[0] - 1 : selectedRows.length;

            for (int c = 1; c < rowCount; c++) {
                for (int colNdx : table.getSelectedColumns()) {
                    tableModel.setValueAt(tableModel.getValueAt(selectedRows[0], colNdx), selectedRows[0] + c, colNdx);
                }
            }
        }
    }

    /**
     * Copies each selected row's cell in the first selected column into the columns to its right.
     */
    private class FillRightAction extends AbstractAction {

        public FillRightAction() {
            super("Fill Right");
            putValue(Action.SHORT_DESCRIPTION, "Fills the selected row(s) to the right from the select column");
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            int[] selectedCols = table.getSelectedColumns();
            if (selectedCols.length == 0) {
                UISupport.showErrorMessage("No columns selected");
                return;
            }

            // Filling from the flag column is refused, since flag values are not cell text.
            if (selectedCols[0] == 0) {
                UISupport.showErrorMessage("Check column selected");
                return;
            }

            if (!UISupport.confirm("Fill selected column(s)?", "Fill Right")) {
                return;
            }

            // One selected column fills to the last column: with 4 columns (the flag plus 3
            // properties) and column 1 selected, colCount is 3 and columns 2 and 3 are filled.
            // Several selected columns fill that many columns from the first.
            int colCount = selectedCols.length == 1 ? tableModel.getColumnCount() - selectedCols[0] : selectedCols.length;

            for (int c = 1; c < colCount; c++) {
                for (int rowNdx : table.getSelectedRows()) {
                    tableModel.setValueAt(tableModel.getValueAt(rowNdx, selectedCols[0]), rowNdx,
                            selectedCols[0] + c);
                }
            }
        }
    }

    private class SelectAllAction extends AbstractAction {
        public SelectAllAction() {
            super("Select All");
            putValue(Action.SHORT_DESCRIPTION, "Select all rows");
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            // Sets every data row's flag to true; only the checked model has flags.
            if (tableModel instanceof CheckedGridTableModel) {
                ((CheckedGridTableModel) tableModel).setCheckValueForAll(true);
            } else {
                UISupport.showErrorMessage("Not a checkable grid");
            }
        }
    }

    private class SelectNoneAction extends AbstractAction {
        public SelectNoneAction() {
            super("Select None");
            putValue(Action.SHORT_DESCRIPTION, "Select none rows");
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            // Sets every data row's flag to false, so a run returns no rows until some are checked
            // again.
            if (tableModel instanceof CheckedGridTableModel) {
                ((CheckedGridTableModel) tableModel).setCheckValueForAll(false);
            } else {
                UISupport.showErrorMessage("Not a checkable grid");
            }
        }
    }

    @Override
    public void propertyMoved(String name, int index, int offset) {
        // The container's index and offset are passed as the source and target data column, with
        // no flag offset added.
        tableModel.moveColumn(index, offset);
    }

    @Override
    public void addExternalDependency(List<ExternalDependency> dependencies) {
    }

    /**
     * Mutable holder for one cell's text, exposed as the bean property "value" from which
     * expansions are extracted.
     */
    public class Cell {
        private String value;

        public Cell (String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Wraps a property expansion found in a grid cell. It forwards every call to the wrapped
     * expansion and, after setProperty or update, writes the Cell's current value back into the
     * model. Its row and column are data coordinates that the model renumbers as rows and columns
     * move.
     */
    private class CellPropertyExpansion implements MutablePropertyExpansion {
        private final MutablePropertyExpansion delegate;
        private final TableModel model;
        private final Cell cell;
        private int column;
        private int row;

        public CellPropertyExpansion (TableModel model, Cell cell, MutablePropertyExpansion delegate, int row, int column) {
            this.delegate = delegate;
            this.row = row;
            this.cell = cell;
            this.column = column;
            this.model = model;
        }

        @Override
        public void setXPath(String xpath) {
            delegate.setXPath(xpath);
        }

        @Override
        public void setProperty(TestProperty property) {
            delegate.setProperty(property);
            writeCellValue();
        }

        @Override
        public void update() throws Exception {
            delegate.update();
            writeCellValue();
        }

        @Override
        public TestProperty getProperty() {
            return delegate.getProperty();
        }

        @Override
        public String getXPath() {
            return delegate.getXPath();
        }

        @Override
        public String getContainerInfo() {
            return delegate.getContainerInfo();
        }

        @Override
        public String toString() {
            return delegate.toString();
        }

        private void writeCellValue () {
            // The stored column is a data index, so the checked model needs one added to reach the
            // view column. The setValueAt call then replaces this cell's tracked expansions, this
            // one included, with freshly extracted ones.
            int offset = (model instanceof CheckedGridTableModel) ? 1 : 0;
            model.setValueAt(cell.value, row, column + offset);
        }

        public int getColumn() {
            return column;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }
    }
}
