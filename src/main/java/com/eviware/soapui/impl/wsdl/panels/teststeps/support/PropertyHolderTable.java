/*
 * Builds a toolbar above a table that lists a holder's properties. When no model is supplied, the
 * table uses a DefaultPropertyHolderTableModel over the same holder. Selection changes drive
 * updateActionsToolbar, which enables each action from whether the holder is mutable and which row
 * is selected. The actions change the holder directly, rely on the model's holder listener to
 * refresh the rows, and then reselect the property by name. Subclasses reshape the table through
 * protected hooks for the toolbar, the column indexes, a checkbox column and the component around
 * the scroll pane. The constructor calls these hooks.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.environment.ConfigurableEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentListener;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.EncryptableTestProperty;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.soapui.ui.components.PropertiesScrollPane;
import com.welvitro.soapui.ui.components.PropertiesTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel with a toolbar and a table that lists and edits the properties of a holder. Holders that
 * are mutable also get actions to add, remove and reorder their properties.
 */
public class PropertyHolderTable extends SBPanel {
    /**
     * The mask replaces an encrypted value in the cell. It has a fixed length, whatever the value
     * is.
     */
    private static final String HIDDEN_VALUE = "********";
    /**
     * Maximum width in pixels of the checkbox column.
     */
    private static final int CHECK_BOX_COLUMN_WIDTH = 24;

    protected final TestPropertyHolder holder;
    protected final DefaultPropertyHolderTableModel propertiesModel;
    protected final JTable propertiesTable;
    protected AbstractAction addPropertyAction;
    protected AbstractAction removePropertyAction;
    protected AbstractAction movePropertyUpAction;
    protected AbstractAction movePropertyDownAction;
    protected AbstractAction togglePropertyEncryptionAction;

    private final PropertyExpansionContext context;
    private final JXToolBar toolbar;
    private final PropertiesScrollPane propertiesScrollPane;
    private final JComponent propertiesComponent;
    /**
     * Only stored here. Setting it re-evaluates the actions for the current selection.
     */
    private ConfigurableEnvironment selectedEnvironment;
    private EnvironmentListener environmentListener;
    /**
     * Reloads every row when the environment switches. Callers get this listener from
     * getProjectListener, and release removes it when the holder is a Project.
     */
    private final ProjectListener projectListener = new ProjectListenerAdapter() {
        @Override
        public void environmentSwitched(Environment environment) {
            propertiesModel.fireTableDataChanged();
        }
    };

    public PropertyHolderTable(TestPropertyHolder holder) {
        this(holder, null, null);
    }

    public PropertyHolderTable(TestPropertyHolder holder, DefaultPropertyHolderTableModel propertiesModel, String title) {
        this(holder, propertiesModel, title, null);
    }

    public PropertyHolderTable(TestPropertyHolder holder, DefaultPropertyHolderTableModel propertiesModel, String title,
                               Color background) {
        this(holder, propertiesModel, title, background, null);
    }

    public PropertyHolderTable(TestPropertyHolder holder, DefaultPropertyHolderTableModel propertiesModel, String title,
                               Color background, PropertyExpansionContext context) {
        super(new BorderLayout());
        this.holder = holder;
        this.context = context;
        // A supplied model is used as it is. The actions still act on the holder passed here.
        this.propertiesModel = propertiesModel != null ? propertiesModel : new DefaultPropertyHolderTableModel(holder);

        propertiesTable = new PropertiesTable();
        propertiesTable.setModel(this.propertiesModel);
        propertiesTable.setSurrendersFocusOnKeystroke(true);
        // The value column index comes from a hook so that subclasses can move it. The renderer
        // wraps the table's default Object renderer and adds masking and tooltips.
        propertiesTable.getColumnModel().getColumn(getValueColumnIndex())
                .setCellRenderer(new PropertiesTableCellRenderer(this, propertiesTable.getDefaultRenderer(Object.class)));
        // If a subclass answers true here, getCheckBoxColumnIndex must also return a real column
        // index, because the default is -1.
        if (isPropertyTableWithCheckBoxes()) {
            initCheckBoxColumn();
        }
        propertiesTable.getSelectionModel().addListSelectionListener(e -> {
            // Reacts only once a selection has settled, not at every step of a drag.
            if (!e.getValueIsAdjusting()) {
                updateActionsToolbar(propertiesTable.getSelectedRow());
            }
        });

        // The actions are created before buildToolbar and updateActionsToolbar run, because both
        // read them. The offsets -1 and 1 move a property by one row.
        addPropertyAction = new AddPropertyAction();
        removePropertyAction = new RemovePropertyAction();
        movePropertyUpAction = new MovePropertyAction("Move Up", "/move_up.svg", -1);
        movePropertyDownAction = new MovePropertyAction("Move Down", "/move_down.svg", 1);
        togglePropertyEncryptionAction = new TogglePropertyEncryptionAction();

        toolbar = buildToolbar();
        // The title is added after the buttons as a fixed element.
        if (title != null) {
            toolbar.addFixed(new JLabel(title));
        }
        add(toolbar, BorderLayout.NORTH);
        propertiesScrollPane = new PropertiesScrollPane(propertiesTable);
        // The hook may wrap the scroll pane. Whatever it returns is the component placed in the
        // centre.
        propertiesComponent = buildPropertiesComponent(propertiesScrollPane);
        add(propertiesComponent, BorderLayout.CENTER);
        if (background != null) {
            setBackground(background);
            toolbar.setBackground(background);
        }
        // Sets the starting state with no selection: for a mutable holder only Add is enabled, and
        // for any other holder every action is off.
        updateActionsToolbar(-1);
    }

    protected JXToolBar buildToolbar() {
        JXToolBar buttons = UISupport.createSmallToolbar();
        if (holder instanceof MutableTestPropertyHolder) {
            buttons.add(UISupport.createToolbarButton(addPropertyAction));
            buttons.add(UISupport.createToolbarButton(removePropertyAction));
            buttons.addRelatedGap();
            buttons.add(UISupport.createToolbarButton(movePropertyUpAction));
            buttons.add(UISupport.createToolbarButton(movePropertyDownAction));
        }
        buttons.add(UISupport.createToolbarButton(togglePropertyEncryptionAction));
        return buttons;
    }

    protected JComponent buildPropertiesComponent(PropertiesScrollPane propertiesPanel) {
        return propertiesPanel;
    }

    /**
     * Enables each action for the given selected row; -1 means that no row is selected.
     */
    protected void updateActionsToolbar(int selectedRow) {
        boolean mutable = holder instanceof MutableTestPropertyHolder;
        // A selected index at or past the row count counts as no selection.
        boolean selected = selectedRow != -1 && selectedRow < propertiesModel.getRowCount();
        addPropertyAction.setEnabled(mutable);
        removePropertyAction.setEnabled(mutable && selected);
        // With 3 rows, selecting row 0 disables Up and enables Down because 0 < 2. Selecting row 2
        // enables Up and disables Down.
        movePropertyUpAction.setEnabled(mutable && selected && selectedRow > 0);
        movePropertyDownAction.setEnabled(mutable && selected && selectedRow < propertiesModel.getRowCount() - 1);
        // Toggling encryption does not need a mutable holder, only an encryptable property in the
        // selected row.
        togglePropertyEncryptionAction.setEnabled(selected
                && propertiesModel.getPropertyAtRow(selectedRow) instanceof EncryptableTestProperty);
    }

    protected void initCheckBoxColumn() {
        // Caps the width of the column given by getCheckBoxColumnIndex.
        TableColumn column = propertiesTable.getColumnModel().getColumn(getCheckBoxColumnIndex());
        column.setMaxWidth(CHECK_BOX_COLUMN_WIDTH);
    }

    protected boolean isPropertyTableWithCheckBoxes() {
        return false;
    }

    protected int getNameColumnIndex() {
        return 0;
    }

    protected int getValueColumnIndex() {
        return 1;
    }

    /**
     * Only tables with checkboxes have a checkbox column; see isPropertyTableWithCheckBoxes.
     */
    protected int getCheckBoxColumnIndex() {
        return -1;
    }

    protected String getPropertyNameAtRow(int row) {
        // The row is a model index, and the name is read through the model's name column.
        return (String) propertiesModel.getValueAt(row, getNameColumnIndex());
    }

    /**
     * Each call builds a new renderer that masks encrypted values and sets tooltips the same way
     * as the table's value column.
     */
    public TableCellRenderer createEnvCustomPropertyTableValueColumnRenderer() {
        return new PropertiesTableCellRenderer(this, propertiesTable.getDefaultRenderer(Object.class));
    }

    /**
     * Sets the accessible name of the text cell so that assistive technology announces it as the
     * property value.
     */
    public DefaultCellEditor createAccessibleCellEditor(SBTextCell textCell) {
        textCell.getAccessibleContext().setAccessibleName("Property value");
        return new DefaultCellEditor(textCell);
    }

    public TestPropertyHolder getHolder() {
        return holder;
    }

    public DefaultPropertyHolderTableModel getPropertiesModel() {
        return propertiesModel;
    }

    public JTable getPropertiesTable() {
        return propertiesTable;
    }

    public PropertiesScrollPane getPropertiesScrollPane() {
        return propertiesScrollPane;
    }

    public JComponent getPropertiesComponent() {
        return propertiesComponent;
    }

    public ConfigurableEnvironment getSelectedEnvironment() {
        return selectedEnvironment;
    }

    /**
     * Sets the environment whose values the table shows; the actions are re-evaluated for it.
     */
    public void setSelectedEnvironment(ConfigurableEnvironment selectedEnvironment) {
        this.selectedEnvironment = selectedEnvironment;
        // Re-runs the enabling rules for the row that is selected now.
        updateActionsToolbar(propertiesTable.getSelectedRow());
    }

    /**
     * The width the toolbar needs to show all its buttons.
     */
    public int getMinimumRequiredWidth() {
        // The toolbar's preferred width, so it grows as buttons are added.
        return toolbar.getPreferredSize().width;
    }

    public JXToolBar getToolbar() {
        return toolbar;
    }

    public ProjectListener getProjectListener() {
        return projectListener;
    }

    public EnvironmentListener getEnvironmentListener() {
        return environmentListener;
    }

    public void setEnvironmentListener(EnvironmentListener environmentListener) {
        this.environmentListener = environmentListener;
    }

    /**
     * Reloads all rows, for when the holder's properties were replaced as a whole.
     */
    public void updateModel() {
        // Re-reads every row from the holder.
        propertiesModel.fireTableDataChanged();
    }

    public void release() {
        // A pending edit is discarded, not written, before the table lets go of the holder.
        if (propertiesTable.isEditing()) {
            propertiesTable.getCellEditor().cancelCellEditing();
        }
        propertiesModel.release();
        // Only a Project holder has the project listener removed.
        if (holder instanceof Project project) {
            project.removeProjectListener(projectListener);
        }
    }

    /**
     * Scans model rows in order and selects the first row whose name matches. An unknown name
     * leaves the selection as it was. The model row index is used directly as the selection index.
     */
    private void selectProperty(String name) {
        for (int row = 0; row < propertiesModel.getRowCount(); row++) {
            if (name.equals(getPropertyNameAtRow(row))) {
                propertiesTable.getSelectionModel().setSelectionInterval(row, row);
                return;
            }
        }
    }

    /**
     * Renders a cell and hides the value of an encrypted property while needHideValue is set.
     */
    public static class PropertiesTableCellRenderer extends PropertiesTable.PropertiesTableCellRenderer {
        private final PropertyHolderTable propertyHolderTable;
        /**
         * While true, encrypted values show as the mask. Subclasses can clear it to show the plain
         * value.
         */
        protected boolean needHideValue = true;

        public PropertiesTableCellRenderer(PropertyHolderTable propertyHolderTable, TableCellRenderer renderer) {
            super(renderer);
            this.propertyHolderTable = propertyHolderTable;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            // The view row is converted to a model row so that the right property is found when
            // the table is sorted or filtered.
            TestProperty property = propertyHolderTable.getPropertiesModel().getPropertyAtRow(table.convertRowIndexToModel(row));
            // A value is masked only if the property is an EncryptableTestProperty that is
            // currently encrypted.
            boolean hidden = needHideValue && property instanceof EncryptableTestProperty encryptable && encryptable.isEncrypted();
            Component component = super.getTableCellRendererComponent(table, hidden ? HIDDEN_VALUE : value, isSelected,
                    hasFocus, row, column);
            // Only a visible String gets a tooltip. When an expansion context is given, the
            // tooltip shows the expanded value while the cell keeps the raw text.
            if (component instanceof JComponent jComponent && value instanceof String text && !hidden) {
                PropertyExpansionContext context = propertyHolderTable.context;
                jComponent.setToolTipText(context == null ? text : PropertyExpander.expandProperties(context, text));
            }
            return component;
        }
    }

    private class AddPropertyAction extends AbstractAction {
        AddPropertyAction() {
            putValue(SMALL_ICON, ImagePath.themed("/add_item.svg"));
            putValue(SHORT_DESCRIPTION, "Adds a property");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // A null or blank answer adds nothing.
            String name = UISupport.prompt("Specify unique property name", "Add Property", "");
            if (name == null || name.isBlank()) {
                return;
            }
            // A name that already exists is rejected with an error message, and the holder is left
            // unchanged.
            if (holder.hasProperty(name)) {
                UISupport.showErrorMessage("Property name [" + name + "] already exists");
                return;
            }
            ((MutableTestPropertyHolder) holder).addProperty(name);
            // Selects the new row once the holder's event has reloaded the table.
            selectProperty(name);
        }
    }

    private class RemovePropertyAction extends AbstractAction {
        RemovePropertyAction() {
            putValue(SMALL_ICON, ImagePath.themed("/delete.svg"));
            putValue(SHORT_DESCRIPTION, "Removes the selected properties");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            List<String> names = new ArrayList<>();
            // Selected view rows are turned into model rows, and their names are collected before
            // anything is removed, because each removal reloads the table and shifts the rows.
            for (int row : propertiesTable.getSelectedRows()) {
                names.add(getPropertyNameAtRow(propertiesTable.convertRowIndexToModel(row)));
            }
            // An open editor is cancelled so that it does not write into a row that is being
            // removed.
            if (propertiesTable.isEditing()) {
                propertiesTable.getCellEditor().cancelCellEditing();
            }
            // Properties are removed by name, one per selected row.
            names.forEach(((MutableTestPropertyHolder) holder)::removeProperty);
        }
    }

    private class MovePropertyAction extends AbstractAction {
        private final int offset;

        MovePropertyAction(String description, String icon, int offset) {
            this.offset = offset;
            putValue(SMALL_ICON, ImagePath.themed(icon));
            putValue(SHORT_DESCRIPTION, description);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The selected row is used directly as a model row.
            int row = propertiesTable.getSelectedRow();
            if (row == -1) {
                return;
            }
            String name = getPropertyNameAtRow(row);
            ((MutableTestPropertyHolder) holder).moveProperty(name, row + offset);
            // Selects the moved property at its new row after the reload.
            selectProperty(name);
        }
    }

    private class TogglePropertyEncryptionAction extends AbstractAction {
        TogglePropertyEncryptionAction() {
            putValue(SMALL_ICON, ImagePath.themed("/encrypted.svg"));
            putValue(SHORT_DESCRIPTION, "Encrypts or decrypts the value of the selected property");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int row = propertiesTable.getSelectedRow();
            // Flips the encrypted flag and repaints only that row, so the renderer masks or
            // unmasks the value.
            if (row != -1 && propertiesModel.getPropertyAtRow(row) instanceof EncryptableTestProperty property) {
                property.setEncrypted(!property.isEncrypted());
                propertiesModel.fireTableRowsUpdated(row, row);
            }
        }
    }
}
