/*
 * Manages the project's event handlers: a table at the top lists each handler's name, event type,
 * target and disabled flag, and a Groovy editor below shows and edits the script of the selected
 * row. The table's selection listener sets the shared selectedHandler field; the remove action,
 * the editor model and the editor's enabled state all depend on it. The table model reads straight
 * from the project and reloads whenever the project fires an "eventHandlers" property change.
 * Custom key bindings make Tab, Shift+Tab and Enter move between cells and start editing. release
 * detaches the model's listener from the project and releases the editor.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.eventhandlers.EventHandlersManager;
import com.eviware.soapui.eventhandlers.SoapUIEventHandler;
import com.eviware.soapui.eventhandlers.support.DefaultSoapUIEventHandler;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.swing.JTableFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXTable;

public class EventHandlersPanel extends SBPanel {
    /**
     * This text is used both as the help action's name and as its description.
     */
    public static final String SHOW_ONLINE_HELP_HANDLING_EVENTS = "Show online help - Handling Events";
    private static final String CUSTOM_TAB_KEY = "customTab";
    private static final String CUSTOM_SHIFT_TAB_KEY = "customShiftTab";
    private static final String ENTER_NAVIGATE_KEY = "enterNavigate";
    /**
     * These are model column indexes used by Enter navigation and by the editor to tell the
     * columns apart; the Event column (index 1) has no constant because it is never edited.
     */
    private static final int NAME_COLUMN = 0;
    private static final int TARGET_COLUMN = 2;
    private static final int DISABLED_COLUMN = 3;

    private static final Color BORDER_COLOR = UIManager.getColor("Panel.borderColor");

    private final WsdlProjectPro project;
    private GroovyEditorComponent scriptEditor;
    private DefaultSoapUIEventHandler selectedHandler;
    private SBXTable table;
    private RemoveEventHandlerAction removeAction;
    private EventsTableModel tableModel;
    private EventHandlerGroovyEditorModel editorModel;

    public EventHandlersPanel(WsdlProjectPro project) {
        super(new BorderLayout());
        this.project = project;
        // Arguments are evaluated left to right, so the table and toolbar exist before the editor.
        // The selection listener uses scriptEditor and editorModel, but it can only fire after
        // both have been assigned.
        JSplitPane splitPane = UISupport.createVerticalSplit(createEventsPanel(), createScriptEditor());
        add(splitPane);
        // Places the divider 200 pixels from the top, which sets the table's initial height.
        splitPane.setDividerLocation(200);
    }

    private Component createScriptEditor() {
        this.editorModel = new EventHandlerGroovyEditorModel();
        scriptEditor = new GroovyEditorComponent(editorModel, "/testing/scripts/editor.html");
        // The editor stays disabled until a row is selected, so setScript has no handler to write
        // to before then.
        scriptEditor.setEnabled(false);
        return scriptEditor;
    }

    private Component createEventsPanel() {
        JPanel panel = new SBPanel(new BorderLayout());
        panel.add(createToolbar(), BorderLayout.NORTH);
        tableModel = new EventsTableModel();

        table = JTableFactory.getInstance().makeJXTable(tableModel);
        // With single selection, selectedHandler always refers to at most one handler.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Lets a key typed on a cell go into that cell's editor component.
        table.setSurrendersFocusOnKeystroke(true);

        table.getSelectionModel().addListSelectionListener(e -> {
            int row = table.getSelectedRow();
            // The view row is converted because the row sorter can reorder rows. For example,
            // after sorting by name, view row 0 may be model row 2.
            selectedHandler = row == -1 ? null : project.getEventHandlerAt(table.convertRowIndexToModel(row));
            removeAction.setEnabled(row != -1);
            scriptEditor.setEnabled(row != -1);
            // Pushes the newly selected handler's script and keywords, or empty ones, into the
            // editor.
            editorModel.onEventHandlerChanged();
        });

        // Bound at ancestor level so that Tab and Shift+Tab still work while a cell editor inside
        // the table has focus.
        InputMap inputMap = table.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = table.getActionMap();

        inputMap.put(KeyStroke.getKeyStroke("TAB"), CUSTOM_TAB_KEY);
        inputMap.put(KeyStroke.getKeyStroke("shift TAB"), CUSTOM_SHIFT_TAB_KEY);

        actionMap.put(CUSTOM_TAB_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectNextCell();
            }
        });

        actionMap.put(CUSTOM_SHIFT_TAB_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectPreviousCell();
            }
        });

        SBTextCell cell = SBTextCellFactory.createTextCell().build();
        // Rows are made at least as tall as the text cell's preferred height so that the inline
        // editor fits.
        table.setRowHeight(Math.max(table.getRowHeight(), cell.getPreferredSize().height));

        table.setDefaultEditor(Object.class, new DefaultCellEditor(cell) {
            @Override
            public Component getTableCellEditorComponent(JTable table, Object value,
                                                         boolean isSelected, int rowIndex, int vColIndex) {

                // Compares the model index, so moving columns around does not change which branch
                // handles a cell.
                if (table.convertColumnIndexToModel(vColIndex) != DISABLED_COLUMN) {
                    Component component = super.getTableCellEditorComponent(table, value, isSelected, rowIndex,
                            vColIndex);
                    if (component instanceof JComponent) {
                        String selectedColumnName = table.getColumnName(vColIndex);
                        // Positions are shown 1-based. For example, view column 0 at row 2 gives
                        // "Selected Name column 1 row 3".
                        String accessibleName = "Selected " + selectedColumnName + " column " + (vColIndex + 1) + " row " + (rowIndex + 1);
                        component.getAccessibleContext().setAccessibleName(accessibleName);
                        // Enter is bound on the editor component itself, because the editor, not
                        // the table, has focus while editing.
                        installEnterNavigation((JComponent) component);
                    }
                    return component;
                } else {
                    JCheckBox checkBox = (JCheckBox) super.getTableCellEditorComponent(table, value, isSelected,
                            rowIndex, vColIndex);
                    String selectedColumnForCheckBox = table.getColumnName(vColIndex);
                    String accessibleNameForCheckBox = "CheckBox cell selected"
                            + "checkbox" + checkBox.isSelected() + selectedColumnForCheckBox + " column "
                            + (vColIndex + 1) + " row " + (rowIndex + 1);
                    checkBox.getAccessibleContext().setAccessibleName(accessibleNameForCheckBox);
                    checkBox.getAccessibleContext().firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, null,
                            accessibleNameForCheckBox);
                    return checkBox;
                }
            }
        });
        TableColumnModel tcm = table.getColumnModel();
        TableCellRenderer headerRenderer = table.getTableHeader().getDefaultRenderer();
        // Each header renderer wraps the table's default renderer and adds the column's current
        // sort order through UISupport.
        for (int i = 0; i < tcm.getColumnCount(); i++) {
            TableColumn tc = tcm.getColumn(i);
            tc.setHeaderRenderer(new DefaultTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                               boolean hasFocus, int row, int column) {
                    JLabel c = (JLabel) headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                            row, column);
                    UISupport.configureTableHeaderLabel(value, hasFocus, c, ((JXTable) table).getSortOrder(column));
                    return c;
                }
            });
        }

        // The sorter works on the same model, which is why the selection listener and the
        // navigation code convert between view and model indexes.
        final TableRowSorter sorter = new TableRowSorter(tableModel);
        table.setRowSorter(sorter);

        UISupport.setFocusableTableHeader(table);

        CommonJScrollPane commonJScrollPane = new CommonJScrollPane(table);
        commonJScrollPane.setBorder(BorderFactory.createLineBorder(BORDER_COLOR));
        panel.add(commonJScrollPane, BorderLayout.CENTER);

        panel.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent e) {
                // Deferred so that focus is requested once the panel is in a shown hierarchy. If
                // the table refuses focus, the panel takes it instead.
                SwingUtilities.invokeLater(() -> {
                    if (!table.requestFocusInWindow()) {
                        panel.requestFocusInWindow();
                    }
                    // Repaints the header so that its focus state is drawn after the focus change.
                    table.getTableHeader().repaint();

                });
            }

            public void ancestorRemoved(AncestorEvent e) {
            }

            public void ancestorMoved(AncestorEvent e) {
            }
        });

        // Registered here and removed in release; without that removal the project would keep a
        // reference to this model.
        project.addPropertyChangeListener("eventHandlers", tableModel);

        return panel;
    }

    private void selectNextCell() {
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();

        // Tab on the last cell leaves the table. For example, with 3 rows and 4 columns, row 2,
        // column 3 passes focus to the next component.
        if (row == table.getRowCount() - 1 && col == table.getColumnCount() - 1) {
            table.transferFocus();
        } else {
            // JTable.editingStopped stores the current editor's value into the model and removes
            // the editor before the move.
            table.editingStopped(new ChangeEvent(this));

            int nextCol = col + 1;
            int nextRow = row;

            // Wraps to the first column of the next row. For example, row 1, column 3 goes to row
            // 2, column 0.
            if (nextCol >= table.getColumnCount()) {
                nextCol = 0;
                nextRow++;
            }

            // With no selection, row and col are -1, so the target is row -1; selectAndEditCell
            // rejects it with its bounds check.
            if (nextRow < table.getRowCount()) {
                selectAndEditCell(nextRow, nextCol);
            }
        }
    }

    private void selectPreviousCell() {
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();

        // The mirror of selectNextCell: Shift+Tab on the first cell leaves the table backwards,
        // and row 2, column 0 moves to row 1, column 3.
        if (row == 0 && col == 0) {
            table.transferFocusBackward();
        } else {
            table.editingStopped(new ChangeEvent(this));

            int previousCol = col - 1;
            int previousRow = row;

            if (previousCol < 0) {
                previousCol = table.getColumnCount() - 1;
                previousRow--;
            }

            if (previousRow >= 0) {
                selectAndEditCell(previousRow, previousCol);
            }
        }
    }

    private void installEnterNavigation(JComponent editorComponent) {
        // The same editor component is handed out for every edited cell, so the binding is
        // installed only on the first call.
        if (editorComponent.getActionMap().get(ENTER_NAVIGATE_KEY) != null) {
            return;
        }
        editorComponent.getInputMap(WHEN_FOCUSED)
                .put(KeyStroke.getKeyStroke("ENTER"), ENTER_NAVIGATE_KEY);
        editorComponent.getActionMap().put(ENTER_NAVIGATE_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Row and column are read before stopCellEditing, because stopping the edit resets
                // the table's editing row and column to -1.
                int row = table.getEditingRow();
                int col = table.getEditingColumn();
                TableCellEditor editor = table.getCellEditor();
                if (editor != null) {
                    editor.stopCellEditing();
                }
                moveAfterEnter(row, col);
            }
        });
    }

    /**
     * Enter in the Name column jumps to Target in the same row, skipping the read-only Event
     * column. Enter in any other column goes to Name on the next row; on the last row, focus
     * returns to the table. For example, row 0 Name goes to row 0 Target, and row 0 Target goes to
     * row 1 Name.
     */
    private void moveAfterEnter(int row, int col) {
        if (row < 0 || row >= table.getRowCount()) {
            return;
        }

        int modelColumn = table.convertColumnIndexToModel(col);
        if (modelColumn == NAME_COLUMN) {
            selectAndEditCell(row, table.convertColumnIndexToView(TARGET_COLUMN));
            return;
        }

        if (row < table.getRowCount() - 1) {
            selectAndEditCell(row + 1, table.convertColumnIndexToView(NAME_COLUMN));
            return;
        }

        table.requestFocusInWindow();
    }

    private void selectAndEditCell(int row, int col) {
        // Deferred until the current key and editing events finish, so bounds are checked again
        // inside the callback in case the row count changed.
        SwingUtilities.invokeLater(() -> {
            if (row < 0 || row >= table.getRowCount() || col < 0 || col >= table.getColumnCount()) {
                return;
            }
            // Selecting the cell also fires the selection listener, so the script editor follows
            // keyboard navigation.
            table.changeSelection(row, col, false, false);
            if (table.editCellAt(row, col)) {
                java.awt.Component editorComponent = table.getEditorComponent();
                if (editorComponent != null) {
                    editorComponent.requestFocusInWindow();
                    // Selecting all text means typing replaces the old value instead of appending
                    // to it.
                    if (editorComponent instanceof JTextComponent) {
                        ((JTextComponent) editorComponent).selectAll();
                    }
                }
            }
        });
    }

    private Component createToolbar() {
        JXToolBar toolbar = UISupport.createToolbar();

        JButton addEventHandlerButton = UISupport.createToolbarButton(new AddEventHandlerAction());
        toolbar.addFixed(addEventHandlerButton);

        // Kept in a field so the selection listener can enable it only while a row is selected.
        removeAction = new RemoveEventHandlerAction();
        JButton removeEventHandlerButton = UISupport.createToolbarButton(removeAction);
        toolbar.addFixed(removeEventHandlerButton);

        toolbar.addGlue();

        Action helpAction = new ShowOnlineHelpAction(SHOW_ONLINE_HELP_HANDLING_EVENTS, "/testing/handling-events.html",
                UISupport.getKeyStroke("F1"), SHOW_ONLINE_HELP_HANDLING_EVENTS);

        JButton helpButton = UISupport.createToolbarButton(helpAction);
        toolbar.addFixed(helpButton);

        UISupport.setFocusOnBorderLessButton(addEventHandlerButton);
        UISupport.setFocusOnBorderLessButton(removeEventHandlerButton);
        UISupport.setFocusOnBorderLessButton(helpButton);
        return toolbar;
    }

    /**
     * Must be called when the panel is discarded, so that the project stops notifying this model.
     */
    public void release() {
        project.removePropertyChangeListener("eventHandlers", tableModel);
        scriptEditor.release();
    }

    private class EventsTableModel extends AbstractTableModel implements PropertyChangeListener {

        @Override
        public int getColumnCount() {
            // Four columns, matching the names in getColumnName.
            return 4;
        }

        @Override
        public int getRowCount() {
            return project.getEventHandlerCount();
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return "Name";
                case 1:
                    return "Event";
                case 2:
                    return "Target";
                case 3:
                    return "Disabled";
            }

            return null;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Event (column 1) is the only read-only column, because a handler's type is chosen
            // when the handler is created.
            return columnIndex == 1 ? false : true;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // The disabled column is typed Boolean so that the table shows it as a check box.
            return columnIndex == 3 ? Boolean.class : String.class;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // rowIndex here is a model index; view indexes are converted before they reach the
            // model.
            SoapUIEventHandler handler = project.getEventHandlerAt(rowIndex);

            switch (columnIndex) {
                case 0:
                    return handler.getName();
                case 1:
                    return handler.getType();
                case 2:
                    return handler.getTarget();
                case 3:
                    return handler.isDisabled();
            }

            return null;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            DefaultSoapUIEventHandler handler = project.getEventHandlerAt(rowIndex);
            switch (columnIndex) {
                case 0:
                    // String.valueOf turns a null value into the text "null".
                    handler.setName(String.valueOf(aValue));
                    break;
                case 2:
                    handler.setTarget(String.valueOf(aValue));
                    break;
                case 3:
                    // Converted through text: only a case-insensitive "true" gives true, and
                    // anything else gives false. Column 1 is not editable and is ignored.
                    handler.setDisabled(Boolean.valueOf(String.valueOf(aValue)));
                    break;
            }
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // Any change to the project's handlers reloads the whole table, since the model keeps
            // no copy of its own.
            fireTableDataChanged();
        }
    }

    private class AddEventHandlerAction extends AbstractAction {
        public AddEventHandlerAction() {
            putValue(SMALL_ICON, ImagePath.themed("/add.svg"));
            putValue(SHORT_DESCRIPTION, "Adds a Event Handler to this project");
        }

        public void actionPerformed(ActionEvent e) {
            // The prompt returns null when cancelled, and nothing is added in that case.
            String handlerType = (String) UISupport.prompt("Select type of EventHandler", "Create EventHandler",
                    EventHandlersManager.getAvailableHandlerTypes());
            if (handlerType != null) {
                project.addEventHandler(handlerType);
                // Selects the last row, index count - 1 (with 3 handlers, row 2). This needs the
                // table to already show the new handler, which it does once the project's
                // eventHandlers change reaches the table model. The selection then loads that
                // handler into the editor.
                table.setRowSelectionInterval(project.getEventHandlerCount() - 1, project.getEventHandlerCount() - 1);
            }
        }
    }

    private class RemoveEventHandlerAction extends AbstractAction {
        public RemoveEventHandlerAction() {
            putValue(SMALL_ICON, ImagePath.themed("/delete.svg"));
            putValue(SHORT_DESCRIPTION, "Removes the selected Event Handler");
            // Starts disabled because no row is selected yet.
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            if (selectedHandler != null
                    && UISupport.confirm("Remove selected Handler", "Remove Handler")) {
                project.removeEventHandler(selectedHandler);
                // Cleared so that later removes and editor calls do not act on the handler that
                // was just removed.
                selectedHandler = null;
            }
        }
    }

    private class EventHandlerGroovyEditorModel extends AbstractGroovyEditorModel {
        public EventHandlerGroovyEditorModel() {
            // Passes the project and an empty string to the base editor model.
            super(project, "");
        }

        public void onEventHandlerChanged() {
            // The old value is passed as null, so listeners always treat the script and keywords
            // as changed, even when switching between handlers with equal text.
            notifyPropertyChanged("script", null,
                    selectedHandler == null ? "" : selectedHandler.getScript().getScriptText());
            notifyPropertyChanged("keywords", null,
                    selectedHandler == null ? new String[0]
                            : EventHandlersManager.getHandlerKeywords(selectedHandler.getType()));

        }

        @Override
        public String[] getKeywords() {
            return selectedHandler == null ? new String[0]
                    : EventHandlersManager.getHandlerKeywords(selectedHandler.getType());
        }

        @Override
        public String getKeywordType(String keyword) {
            return selectedHandler == null ? null : EventHandlersManager.getHandlerKeywordType(
                    selectedHandler.getType(), keyword);
        }

        public String getScript() {
            return selectedHandler == null ? "" : selectedHandler.getScript().getScriptText();
        }

        /**
         * Edits made while no handler is selected are dropped.
         */
        public void setScript(String script) {
            if (selectedHandler != null) {
                selectedHandler.getScript().setScriptText(script);
            }
        }
    }
}
