/*
 * Swing panel that lists the drivers of a TestJdbcDriverHolder in a two-column table of driver
 * name and connection string template, with toolbar buttons to add, remove, load from a properties
 * file and reload defaults. The table model keeps its own snapshot of driver names and resolves
 * each row to a driver by asking the holder for that name. A listener registered on the holder
 * rebuilds that snapshot whenever a driver is added, removed, renamed, changed or moved. Edits and
 * actions write through the holder and then persist with SoapUIProCore.saveJdbcDriverProperties.
 * The table is built before the toolbar, so code that touches the remove action must allow for it
 * being null.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support.preferences;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.TestJdbcDriverListener;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.model.TestJdbcDriverHolder;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestJdbcDriver;
import com.eviware.soapui.service.enums.DatabaseConnectionTemplateProperty;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;
import com.welvitro.ready.ui.style.PreferenceStyle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang3.StringUtils;

public class JdbcDriverHolderTable extends SBPanel {
    /**
     * Supplies the title and text of the warning shown before a template is changed for a driver
     * that an open project uses.
     */
    private static final MessageSupport messages = MessageSupport.getMessages(JdbcDriverHolderTable.class);
    /**
     * Holds the drivers and is the only place the panel reads them from or writes them to; rows
     * hold names, not driver objects.
     */
    private final TestJdbcDriverHolder holder;
    private JdbcDriversModel driversModel;
    /**
     * Created in buildToolbar, after the table, so it is null while the table is being set up; it
     * is enabled only while a row is selected.
     */
    private RemoveJdbcDriverAction removeDriverAction;
    private AddJdbcDriverAction addDriverAction;
    /**
     * Registered on the holder in the constructor; it turns every driver event into a full reload
     * of the table model.
     */
    private InternalTestJdbcDriverListener internalListener;
    private JTable driversTable;
    private JXToolBar toolbar;
    private LoadJdbcDriversAction loadDriversAction;
    private ReloadDefaultJdbcDriversAction reloadDefaultDriversAction;
    private MoveJdbcDriverUpAction moveDriverUpAction;
    private MoveJdbcDriverDownAction moveDriverDownAction;

    public JdbcDriverHolderTable(TestJdbcDriverHolder holder) {
        super(new BorderLayout());
        this.holder = holder;
        // These two actions are created here, while the add and remove actions are created later
        // in buildToolbar.
        loadDriversAction = new LoadJdbcDriversAction();
        reloadDefaultDriversAction = new ReloadDefaultJdbcDriversAction();
        internalListener = new InternalTestJdbcDriverListener();
        holder.addTestJdbcDriverListener(internalListener);


        // The table must be built first because buildToolbar runs afterwards; the selection
        // listener installed in between copes with removeDriverAction being null.
        add(new CommonJScrollPane(buildJdbcDriversTable()), BorderLayout.CENTER);
        add(buildToolbar(), BorderLayout.NORTH);
    }



    protected JTable buildJdbcDriversTable() {
        // The model copies the holder's driver names now; later changes show up only when
        // fireTableDataChanged refreshes that copy.
        driversModel = new JdbcDriversModel();
        driversTable = JTableFactory.getInstance().makeSBTable(TableCellSize.SMALL, driversModel);

        // Typing on a selected cell starts an edit and moves focus into the editor, and losing
        // focus commits the edit, so a half-typed value still reaches setValueAt.
        driversTable.setSurrendersFocusOnKeystroke(true);
        driversTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        driversTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent arg0) {
                // getSelectedRow returns -1 when nothing is selected, which disables removal.
                int ix = driversTable.getSelectedRow();
                if (removeDriverAction != null) {
                    removeDriverAction.setEnabled(ix != -1);
                }
            }

        });

        driversTable.setDragEnabled(true);
        // Dragging rows exports through a TransferHandler bound to the bean property named
        // testJdbcDriver.
        driversTable.setTransferHandler(new TransferHandler("testJdbcDriver"));

        return driversTable;
    }

    /**
     * Places four buttons in this order: add, remove, load and reload.
     */
    private Component buildToolbar(){
        toolbar = UISupport.createSmallToolbar(PreferenceStyle.MAIN_PANEL_BACKGROUND);

        removeDriverAction = new RemoveJdbcDriverAction();
        addDriverAction = new AddJdbcDriverAction();

        JButton addDriverButton = UISupport.createToolbarButton(addDriverAction);
        toolbar.add(addDriverButton);
        JButton removeDriverButton = UISupport.createToolbarButton(removeDriverAction);
        toolbar.add(removeDriverButton);
        JButton loadDriversButton = UISupport.createToolbarButton(loadDriversAction);
        toolbar.add(loadDriversButton);
        JButton reloadDriversButton = UISupport.createToolbarButton(reloadDefaultDriversAction);
        toolbar.add(reloadDriversButton);
        return toolbar;
    }

    public JXToolBar getToolbar() {
        return toolbar;
    }

    public JTable getJdbcDriversTable() {
        return driversTable;
    }

    /**
     * Commits any cell edit still in progress, so the typed value goes through setValueAt and is
     * saved before the panel is dropped.
     */
    public void release() {
        if (driversTable.isEditing()) {
            driversTable.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Passing true enables the remove action even when no row is selected; only the next selection
     * change sets it again from the selection.
     */
    public void setEnabled(boolean enabled) {
        addDriverAction.setEnabled( enabled );
        removeDriverAction.setEnabled( enabled );
        driversTable.setEnabled( enabled );
        loadDriversAction.setEnabled(enabled);
        reloadDefaultDriversAction.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * Each callback ignores its arguments and reloads the whole table; while enabled is false,
     * holder events leave the table untouched.
     */
    private final class InternalTestJdbcDriverListener implements TestJdbcDriverListener {
        private boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void jdbcDriverAdded(String key) {
            if( enabled ) {
                driversModel.fireTableDataChanged();
            }
        }

        public void jdbcDriverRemoved(String key) {
            if( enabled ) {
                driversModel.fireTableDataChanged();
            }
        }

        public void jdbcDriverRenamed(String oldKey, String newKey) {
            if( enabled ) {
                driversModel.fireTableDataChanged();
            }
        }

        public void jdbcDriverValueChanged(String name, String oldValue, String newValue) {
            if( enabled ) {
                driversModel.fireTableDataChanged();
            }
        }

        public void jdbcDriverMoved(String name, int ix, int ofs) {
            if( enabled ) {
                driversModel.fireTableDataChanged();
            }
        }
    }

    /**
     * Maps row index to driver name through its snapshot and then to a driver through the holder,
     * so rows follow the order of holder.getDriverNames at the last refresh.
     */
    private class JdbcDriversModel extends AbstractTableModel {

        /**
         * This initial empty list is replaced at once by the constructor's copy of the holder's
         * names.
         */
        private StringList drivers = new StringList();

        public JdbcDriversModel() {
            drivers = new StringList( holder.getDriverNames() );
        }

        public int getRowCount() {
            return drivers.size();
        }

        public int getColumnCount() {
            return 2;
        }

        /**
         * Re-reads the names before notifying the table, so getRowCount and the row lookups match
         * the holder when the table repaints.
         */
        public void fireTableDataChanged() {
            drivers = new StringList( holder.getDriverNames() );
            super.fireTableDataChanged();
        }

        public String getColumnName(int column) {
            switch(column) {
                case 0:
                    return "Driver";
                case 1:
                    return "Connection String template";
                default:
                    return null;
            }
        }

        /**
         * Because holder is declared as TestJdbcDriverHolder, the name column is editable whenever
         * holder is non-null; a template is editable only when its driver is not read-only.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if(columnIndex == 0) {
                return (holder instanceof TestJdbcDriverHolder);
            } else {
                TestJdbcDriver selectedJdbcDriver = holder.getDriver(drivers.get(rowIndex));
                return !selectedJdbcDriver.isReadOnly();
            }
        }

        /**
         * Applies an edit: column 0 renames the driver, and column 1 replaces its connection
         * template after an in-use confirmation and a PORT default check.
         */
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            TestJdbcDriver driver = holder.getDriver( drivers.get(rowIndex));

                switch(columnIndex) {
                    case 0:
                        if( holder instanceof TestJdbcDriverHolder ) {
                            TestJdbcDriver driver2 = holder.getDriver(value.toString());
                            // Keeping the same name is allowed because driver2 is then the row's
                            // own driver; only a name that belongs to another driver is rejected.
                            if( driver2 != null && driver2 != driver ) {
                                UISupport.showErrorMessage("Driver name exists!");
                                return;
                            }

                            holder.renameDriver( driver.getName(), value.toString());
                        }
                        break;
                    case 1:
                        // The warning appears only when the text actually changes and some open
                        // project's connection uses this driver; declining returns before anything
                        // is changed or saved.
                        if (!StringUtils.equals((String)getValueAt(rowIndex,columnIndex), value.toString()) && isDriverInUse((String) getValueAt(rowIndex, 0))) {
                            if (!UISupport.confirm(messages.get("JdbcDriverHolderTable.onValueChanging.Warning.Message"),
                                    messages.get("JdbcDriverHolderTable.onValueChanging.Warning.Title"))) {
                                return;
                            }
                        }
                        // The value is upper-cased before both checks, so a PORT placeholder
                        // written in lower case is checked too.
                        if(value.toString().toUpperCase().contains(DatabaseConnectionTemplateProperty.PORT_TEMPLATE_START.getTemplate())){
                            // The placeholder must be followed by a colon, digits and a closing
                            // bracket; \d* also accepts zero digits, so a colon and bracket with
                            // nothing between them pass.
                            Pattern pattern = Pattern.compile(DatabaseConnectionTemplateProperty.PORT_TEMPLATE_START.getTemplate()+":\\d*>");
                            Matcher matcher = pattern.matcher(value.toString().toUpperCase());
                            if(matcher.find()){
                                driver.setConnectionTemplateString(value.toString());
                            } else{
                                UISupport.showErrorMessage("If PORT specified default value has to be supplied in form <PORT:defaultValue>");
                                // break keeps the old template, but the save after the switch
                                // still runs.
                                break;
                            }
                        } else{
                            driver.setConnectionTemplateString(value.toString());
                        }
                        SoapUIProCore.saveJdbcDriverProperties();
                        break;

                }
                // Runs for every column, including a rename and a rejected PORT template; it does
                // not run when a duplicate name or a declined warning causes an early return.
                SoapUIProCore.saveJdbcDriverProperties();
        }

        /**
         * Scans every open WsdlProjectPro project in the workspace and reports true for the first
         * database connection whose driver string is a suffix of the given name; for example, the
         * name "Custom MySQL" matches a connection driver "MySQL". Closed projects and other
         * project types are skipped.
         */
        private boolean isDriverInUse(String driverDefinition){
            List<? extends Project> availableTPCProjectList = ApplicationEnvironment.getWorkspace().getProjectList();
            for(Project currentProject: availableTPCProjectList){
                if(!currentProject.isOpen() || !(currentProject instanceof WsdlProjectPro)){
                    continue;
                }
                WsdlProjectPro wsdlProjectPro = (WsdlProjectPro) currentProject;
                List<? extends DatabaseConnection> connections = wsdlProjectPro.getDatabaseConnectionContainer().getResourceList();
                for(DatabaseConnection connection: connections){
                    if(driverDefinition.endsWith(connection.getDriver())){
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }

        public TestJdbcDriver getDriverAtRow(int row) {
            return holder.getDriver( drivers.get( row ));
        }

        /**
         * Returns null when the snapshot's name no longer resolves in the holder, for example
         * after a removal the snapshot has not yet picked up.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            TestJdbcDriver driver = holder.getDriver( drivers.get(rowIndex));
            if( driver == null ) {
                return null;
            }

            switch( columnIndex ) {
                case 0:
                    return driver.getName();
                case 1:
                    return driver.getConnectionTemplateString();
            }
            return null;
        }
    }

    private class AddJdbcDriverAction extends AbstractAction {
        public AddJdbcDriverAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/add.svg"));
            putValue(Action.SHORT_DESCRIPTION, "Adds a driver to the driver list");
        }

        /**
         * A cancelled or blank prompt does nothing, and a name the holder already has is refused
         * before anything is added.
         */
        public void actionPerformed( ActionEvent e ) {
            final String name = UISupport.prompt("Specify unique driver name", "Add Driver", "");

            if( StringUtils.isNotBlank(name)) {
                if( holder.hasDriver(name)) {
                    UISupport.showErrorMessage("Driver name [" + name + "] already exists...");
                    return;
                }

                holder.addDriver(name);

                // Assumes the holder appends new drivers at the end; with three drivers already
                // present, the new row index is 3.
                final int rowIndex = holder.getDriverNames().length -1;
                driversModel.fireTableRowsInserted(rowIndex, rowIndex);

                // The outer invokeLater waits until the table has handled the insert before
                // scrolling to the row; the inner one delays editing until after that scroll, so
                // the template editor exists and can take focus.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        requestFocusInWindow();

                        scrollRectToVisible(driversTable.getCellRect(rowIndex, 1, true));

                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                driversTable.editCellAt(rowIndex, 1);
                                Component editorComponent = driversTable.getEditorComponent();
                                if (editorComponent != null) {
                                    editorComponent.requestFocusInWindow();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    private class RemoveJdbcDriverAction extends AbstractAction {

        public RemoveJdbcDriverAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/delete.svg"));
            putValue(Action.SHORT_DESCRIPTION, "Removes the selected driver from the driver list");
            setEnabled(false);
        }

        public void actionPerformed( ActionEvent arg0 ) {
            int ix = driversTable.getSelectedRow();
            if( ix == -1 )
                return;

            // Any pending edit is committed first, so it cannot land on a row that shifts or
            // disappears after the removal.
            UISupport.stopCellEditing(driversTable);

            // The name is read from the table's own row, which matches the selection index the
            // deletion event is fired for.
            String driver = driversModel.getValueAt(ix, 0).toString();
            if( UISupport.confirm("Remove driver [" + driver + "]?", "Remove Driver")) {
                holder.removeDriver(driver);
                driversModel.fireTableRowsDeleted(ix, ix);
            }

            // Saves even when the user declines the removal.
            SoapUIProCore.saveJdbcDriverProperties();
        }
    }

    private class RemoveAllPropertiesAction extends AbstractAction {

        public RemoveAllPropertiesAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/clear.svg"));
            putValue(Action.SHORT_DESCRIPTION, "Removes all current driver connections");
        }

        public void actionPerformed( ActionEvent arg0 ) {
            if( UISupport.confirm("Remove all driver connection templates?", "Clear Drivers" )) {
                for( String name : holder.getDriverNames() ) {
                    holder.removeDriver(name);
                }
                SoapUIProCore.saveJdbcDriverProperties();
            }
        }
    }

    private class MoveJdbcDriverUpAction extends AbstractAction {
        public MoveJdbcDriverUpAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/move_up.svg"));
            putValue(Action.SHORT_DESCRIPTION, "Moves selected driver up one row");
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent arg0) {
            int ix = driversTable.getSelectedRow();
            if( ix != -1 ) {
                holder.moveDriver( holder.getDriverAt(ix).getName(), ix-1 );
                driversTable.setRowSelectionInterval( ix-1, ix-1 );
            }
        }
    }

    private class MoveJdbcDriverDownAction extends AbstractAction {
        public MoveJdbcDriverDownAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/move_down.svg"));
            putValue(Action.SHORT_DESCRIPTION, "Moves selected driver down one row");
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent arg0) {
            int ix = driversTable.getSelectedRow();
            if( ix != -1 ) {
                holder.moveDriver( holder.getDriverAt(ix).getName(), ix+1 );
                driversTable.setRowSelectionInterval( ix+1, ix+1 );
            }
        }
    }

    private class LoadJdbcDriversAction extends AbstractAction {
        public LoadJdbcDriversAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/upload_regular.svg"));
            putValue(Action.SHORT_DESCRIPTION, "Loads driver values from an external file");
        }

        public void actionPerformed(ActionEvent arg0) {
            // The chosen file is read as a Java properties file in which each key is a driver name
            // and each value is its connection template.
            File file = UISupport.getFileDialogs().open(this, "Set Driver Source", null,
                    null, null);
            if (file != null) {
                try (FileInputStream stream = new FileInputStream(file)) {
                    // The holder's declared type makes the instanceof test true for a non-null
                    // holder, so the user is always asked whether unknown names should become new
                    // drivers.
                    boolean createMissingDrivers = holder instanceof TestJdbcDriverHolder
                            && UISupport.confirm("Create missing drivers?", "Set Drivers Source");

                    Properties props = new Properties();
                    props.load(stream);
                    for (Object key : props.keySet()) {
                        String name = key.toString();

                        // Known drivers only get their template replaced; unknown names are
                        // created only when the user agreed, and otherwise they are skipped.
                        if (holder.hasDriver(name)) {
                            holder.setDriverConnectionTemplateString(name, (String) props.getProperty(name));
                        } else if (createMissingDrivers) {
                            holder.addDriver(name).setConnectionTemplateString((String) props.getProperty(name));
                        }
                    }

                    // The count covers every entry in the file, including names skipped because
                    // creation was declined.
                    UISupport.showInfoMessage("Loaded " + props.size() + " drivers from [" + file.getAbsolutePath() + "]");
                    SoapUIProCore.saveJdbcDriverProperties();
                } catch (Exception ex) {
                    UISupport.showErrorMessage("Failed to load drivers from [" + file.getAbsolutePath() + "]; " + ex);
                }
            }
        }
    }

    private class ReloadDefaultJdbcDriversAction extends AbstractAction {
        public ReloadDefaultJdbcDriversAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/arrows_rotate_regular.svg"));
            putValue(Action.SHORT_DESCRIPTION, "Reloads default driver settings");
        }

        /**
         * Asks first because the defaults replace every current driver setting; after the core
         * reloads them the result is saved, and any exception is shown as an error instead of
         * propagating.
         */
        public void actionPerformed(ActionEvent arg0) {
            try {
                if (UISupport.confirm("This will override all your current settings. Proceed?",
                        "Reload default drivers settings")) {
                    SoapUIProCore.getInstance().reloadDefaultDriversSettings();
                    SoapUIProCore.saveJdbcDriverProperties();
                }
            } catch (Exception ex) {
                UISupport.showErrorMessage("Failed to reload default drivers drivers;" + ex);
            }
        }
    }

    /**
     * Gives callers the holder the table edits, so they can read the same driver state.
     */
    public TestJdbcDriverHolder getHolder() {
        return holder;
    }

    /**
     * Exposes the model, so callers can refresh it or map a row to its driver with getDriverAtRow.
     */
    public JdbcDriversModel getJdbcDriversModel() {
        return driversModel;
    }
}
