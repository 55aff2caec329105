/*
 * Base for data sinks that write to a database connection chosen from either the project's
 * connection container or the active environment's, depending on whether the project is in
 * environment mode. init registers a project listener that, on an environment switch, re-targets
 * the stored connection name to the new environment, looks the connection up again and refreshes
 * the combo and reconfigure button. addConnectionCombo builds the connection combo and button row
 * on the subclass's form. Its selection handler updates the shared fields dbConnectionName,
 * databaseConnection and isProjectDbConnectionSelected and then calls saveConfig. release detaches
 * both listeners, and subclasses supply field population, the query wizard and manual-button
 * state.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.config.DataSinkConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.ResourceContainerListener;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DBConnectionAndQueryWizard;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractDatabaseDataSink extends AbstractDataSink {
    private static final MessageSupport messages = MessageSupport.getMessages(AbstractDatabaseDataSink.class);
    public static final String DATA_CONNECTION_FIELD = "Connection";
    protected SimpleForm form;
    protected DefaultDatabaseConnectionContainer dbConnContainer;
    private InternalDBConnectionContainerListener connectionListener;
    protected DatabaseConnection databaseConnection;
    /**
     * True while repopulateConnectionCombo rebuilds the items, so the item listener ignores the
     * selection events that removeAllItems, addItem and setSelectedItem fire meanwhile.
     */
    protected boolean isRepopulating;
    protected JComboBox dbConnectionCombo;
    /**
     * Name of the selected connection, possibly carrying an environment part; null or "<None>"
     * means no connection is selected.
     */
    protected String dbConnectionName;
    protected ProjectListener projectListener;
    protected JButton reconfigureConnectionButton;
    /**
     * Set when a real connection (not "<None>") is selected, and used to decide whether the
     * reconfigure button is enabled.
     */
    protected boolean isProjectDbConnectionSelected;
    /**
     * Only non-null inside doCreateStoredProcQuery, between makeQueryWizard and release.
     */
    protected DBConnectionAndQueryWizard dbConnAndQueryWizard;
    protected JCheckBox storedProcedureCheckBox;
    protected JButton testConnectionButton;

    protected AbstractDatabaseDataSink(String id, String description) {
        super(id, description);
    }

    @Override
    public void init(DataSinkConfig config, WsdlDataSinkTestStep step) {
        super.init(config, step);

        WsdlProjectPro project = getProject();
        if (project != null) {
            this.dbConnContainer = getDatabaseConnectionContainer();
            // On an environment switch, the connection follows the new environment under the same
            // base name.
            this.projectListener = new ProjectListenerAdapter() {
                public void environmentSwitched(Environment environment) {
                    // The old environment part is stripped first, then the new environment name is
                    // appended, so repeated switches never stack suffixes.
                    String dbConnName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(dbConnectionName);
                    dbConnectionName = DefaultDatabaseConnectionContainer.createEnvironmentResourceName(dbConnName, environment.getName());
                    // The container is fetched again because in environment mode each environment
                    // owns its own container.
                    dbConnContainer = getDatabaseConnectionContainer();
                    databaseConnection = dbConnContainer.getResourceByName(dbConnectionName);
                    if (dbConnectionCombo != null) {
                        repopulateConnectionCombo();
                    }
                    if (reconfigureConnectionButton != null) {
                        Project currentProject = environment.getProject();
                        // With no project the button is simply enabled; otherwise it depends on a
                        // connection being chosen and the project not being in environment mode.
                        reconfigureConnectionButton.setEnabled(currentProject == null || shouldEnableReconfigureButton((WsdlProject) currentProject));
                    }
                    populateTextFieldsForConnection();
                }
            };
            project.addProjectListener(projectListener);
        }
    }

    @Nullable
    public String getDbConnectionName() {
        return dbConnectionName;
    }

    /**
     * Needs form to be set by the subclass, and testConnectionButton set as well, because the
     * button panel built here adds it. Registers a container listener that release later removes.
     */
    protected void addConnectionCombo() {
        dbConnContainer = getDatabaseConnectionContainer();
        connectionListener = new InternalDBConnectionContainerListener();
        // Lets removal or edits of the selected connection refresh the combo or the subclass's
        // fields.
        dbConnContainer.addResourceContainerListener(connectionListener);
        WsdlProjectPro project = getProject();
        String environmentName = getActiveEnvironmentName(project);
        String[] resourceNames = dbConnContainer.getResourceNames(getActiveEnvironment(project));
        dbConnectionCombo = form.appendComboBox(DATA_CONNECTION_FIELD, resourceNames, messages.get("AbstractDatabaseDataSink.Dialog.Basic.DbConnection"));
        if (!StringUtils.isBlank(dbConnectionName)) {
            dbConnectionCombo.setSelectedItem(dbConnectionName);
            // The lookup uses the name without its environment part, since container resources are
            // keyed by base name.
            databaseConnection = dbConnContainer.getResourceByName(DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(dbConnectionName));
        } else {
            dbConnectionCombo.setSelectedItem("<None>");
            // Takes whatever the form now reports for the field, without its environment part, as
            // the stored name.
            dbConnectionName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(form.getComponentValue(DATA_CONNECTION_FIELD));
        }

        reconfigureConnectionButton = SBButtonBuilder.createIconButton(new ConfigureDataConnectionAction())
                .setEnabled(shouldEnableReconfigureButton(project)).build();
        reconfigureConnectionButton.setVisible(true);
        addConnectionButtons();

        form.appendSeparator();
        // The list is rebuilt each time the popup opens, so connections added or removed elsewhere
        // show up.
        dbConnectionCombo.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                repopulateConnectionCombo();
            }
        });
        if (!StringUtils.isBlank(dbConnectionName)) {
            // The stored base name is combined with the active environment name to match the
            // entries the container lists for that environment.
            dbConnectionCombo.setSelectedItem(DefaultDatabaseConnectionContainer.createEnvironmentResourceName(dbConnectionName, environmentName));
            isProjectDbConnectionSelected = true;
        } else {
            dbConnectionCombo.setSelectedItem("<None>");
            isProjectDbConnectionSelected = false;
        }
        // Added only after the initial selections above, so those programmatic selections do not
        // trigger saveConfig or the wizard prompt.
        dbConnectionCombo.addItemListener(event -> {
            // A change of selection fires a DESELECTED event for the old item and a SELECTED event
            // for the new one; only the latter is handled.
            if (isRepopulating || event.getStateChange() == ItemEvent.DESELECTED) {
                return;
            }
            dbConnectionName = (String) event.getItem();
            if ("<Create New>".equals(dbConnectionName)) {
                // Deferred so the name prompt opens after the combo finishes processing the event.
                SwingUtilities.invokeLater(AbstractDatabaseDataSink.this::createNewConnection);
            } else if (!"<None>".equals(dbConnectionName)) {
                String relativeName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(dbConnectionName);
                databaseConnection = dbConnContainer.getResourceByName(relativeName);
                populateTextFieldsForConnection();
                isProjectDbConnectionSelected = true;
                // After a connection is picked, the user is asked, once the event is done, whether
                // to run the query wizard.
                SwingUtilities.invokeLater(AbstractDatabaseDataSink.this::confirmAndCreateStoredProcQuery);
            } else {
                dbConnectionName = null;
                isProjectDbConnectionSelected = false;
                databaseConnection = null;
            }
            if (testConnectionButton != null) {
                testConnectionButton.setEnabled(canTestConnection());
            }
            setManualFieldButtonsState();
            // Reconfiguring is only offered for a selected project-level connection, not in
            // environment mode.
            reconfigureConnectionButton.setEnabled(isProjectDbConnectionSelected && isNonEnvironmentDbConnection(project));
            saveConfig();
        });
    }

    private SBPanel createButtonPanel() {
        SBPanel panel = new SBPanel(new MigLayout("", "[][]", "0[]0"));
        panel.setOpaque(false);
        panel.add(reconfigureConnectionButton);
        panel.add(testConnectionButton);
        return panel;
    }

    private void addConnectionButtons() {
        SBPanel panel = createButtonPanel();
        form.addComponentWithoutLabel(panel);
    }

    protected String getActiveEnvironmentName(WsdlProjectPro project) {
        if (project != null) {
            return project.getActiveEnvironmentName();
        }
        return "Default environment";
    }

    protected Environment getActiveEnvironment(WsdlProjectPro project) {
        if (project != null) {
            return project.getActiveEnvironment();
        }
        return DefaultEnvironment.getInstance();
    }

    /**
     * Returns true only when a project exists and it is not in environment mode; with no project
     * it returns false.
     */
    protected boolean isNonEnvironmentDbConnection(final WsdlProject project) {
        if (project != null) {
            return !project.isEnvironmentMode();
        }
        return false;
    }

    protected boolean shouldEnableReconfigureButton(WsdlProject project) {
        if (isMissingDbConnection() || !isNonEnvironmentDbConnection(project)) {
            return false;
        }
        return true;
    }

    /**
     * For example, dbConnectionName "<None>" gives false, while "MyDb" gives true.
     */
    protected boolean canTestConnection() {
        return !isMissingDbConnection() && !"<Create New>".equals(dbConnectionName);
    }

    protected boolean isMissingDbConnection() {
        return "<None>".equals(dbConnectionName);
    }

    /**
     * Rebuilds the combo from the current container while keeping the selected base name,
     * re-targeted to the active environment.
     */
    private void repopulateConnectionCombo() {
        isRepopulating = true;

        WsdlProjectPro project = getProject();
        dbConnContainer = getDatabaseConnectionContainer();
        String[] resourceNames = dbConnContainer.getResourceNames(getActiveEnvironment(project));
        String environmentName = getActiveEnvironmentName(project);
        // Read before removeAllItems, because clearing the list loses the selection.
        String selectedConnectionName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName((String) dbConnectionCombo.getSelectedItem());
        dbConnectionCombo.removeAllItems();
        for (String resourceName : resourceNames) {
            dbConnectionCombo.addItem(resourceName);
            // setSelectedItem is retried after each addItem; a non-editable combo ignores a value
            // not yet in its list, so the selection takes effect once the matching entry has been
            // added.
            if (!StringUtils.isBlank(selectedConnectionName)) {
                String newlySelected = DefaultDatabaseConnectionContainer.createEnvironmentResourceName(selectedConnectionName, environmentName);
                dbConnectionCombo.setSelectedItem(newlySelected);
            }
        }
        // If the rebuild leaves "<Create New>" selected, it falls back to "<None>" rather than
        // implying a creation request.
        if (dbConnectionCombo.getSelectedItem().equals("<Create New>")) {
            dbConnectionCombo.setSelectedItem("<None>");
        }
        isRepopulating = false;
    }

    /**
     * A null prompt result (cancel) or a failed addResource both reset the combo to "<None>".
     * Otherwise the new resource is configured and then selected.
     */
    protected void createNewConnection() {
        String name = UISupport.prompt(messages.get("AbstractDatabaseDataSink.Dialog.Basic.UniqueName"), messages.get("AbstractDatabaseDataSink.Dialog.Basic.NewConnection"), "");
        if (name != null) {
            databaseConnection = dbConnContainer.addResource(name);
            if (databaseConnection != null) {
                dbConnContainer.configureResource(databaseConnection);
                dbConnectionCombo.addItem(databaseConnection.getName());
                // Selecting the new name fires the item listener, which records it, fills the
                // fields, prompts for the wizard and saves.
                dbConnectionCombo.setSelectedItem(databaseConnection.getName());
                isProjectDbConnectionSelected = true;
            } else {
                resetConnectionSelection();
            }
        } else {
            resetConnectionSelection();
        }
    }

    private void resetConnectionSelection() {
        dbConnectionCombo.setSelectedItem("<None>");
        dbConnectionCombo.setPopupVisible(false);
        isProjectDbConnectionSelected = false;
    }

    private void confirmAndCreateStoredProcQuery() {
        if (UISupport.confirm(messages.get("AbstractDatabaseDataSink.Dialog.Basic.PropertiesChanged"), messages.get("AbstractDatabaseDataSink.Dialog.Basic.NewConnectionProperties"))) {
            doCreateStoredProcQuery();
        }
    }

    /**
     * The subclass's makeQueryWizard is expected to set dbConnAndQueryWizard. Its stored-procedure
     * flag is copied to the check box before the wizard is released and cleared.
     */
    protected void doCreateStoredProcQuery() {
        makeQueryWizard();
        storedProcedureCheckBox.setSelected(dbConnAndQueryWizard.isStoredProcedure());
        dbConnAndQueryWizard.release();
        dbConnAndQueryWizard = null;
    }

    /**
     * Detaches the container and project listeners registered by addConnectionCombo and init, so a
     * released sink no longer reacts to connection or environment changes.
     */
    @Override
    public void release() {
        super.release();
        if (dbConnContainer != null) {
            dbConnContainer.removeResourceContainerListener(connectionListener);
        }
        if (projectListener != null) {
            WsdlProjectPro project = getProject();
            if (project != null) {
                project.removeProjectListener(projectListener);
            }
        }
    }

    protected abstract void populateTextFieldsForConnection();

    protected abstract void makeQueryWizard();

    protected abstract void setManualFieldButtonsState();

    /**
     * Starts disabled; the builder in addConnectionCombo sets the real enabled state.
     */
    private class ConfigureDataConnectionAction extends AbstractAction {
        public ConfigureDataConnectionAction() {
            super("Configure");
            putValue(SMALL_ICON, ImagePath.themed("/options.svg"));
            putValue(SHORT_DESCRIPTION, messages.get("AbstractDatabaseDataSink.Dialog.Basic.ConfigureWizardConnection"));
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            // Opens configuration for whichever connection is current when clicked.
            dbConnContainer.configureResource(databaseConnection);
        }

    }

    /**
     * The project-level container is used when the project is not in environment mode, otherwise
     * the active environment's container.
     */
    protected DefaultDatabaseConnectionContainer getDatabaseConnectionContainer() {
        WsdlProjectPro project = getProject();
        DefaultDatabaseConnectionContainer dbConnectionContainer;
        if (isNonEnvironmentDbConnection(project)) {
            dbConnectionContainer = project.getDatabaseConnectionContainer();
        } else {
            dbConnectionContainer = ((EnvironmentImpl) getActiveEnvironment(project)).getDatabaseConnectionContainer();
        }
        return dbConnectionContainer;
    }

    protected WsdlProjectPro getProject() {
        return (WsdlProjectPro) ModelSupport.getModelItemProject(getDataSinkStep());
    }

    /**
     * Keeps the UI in sync with changes to connections in the container.
     */
    private final class InternalDBConnectionContainerListener implements ResourceContainerListener<DatabaseConnection> {
        @Override
        public void resourceUpdated(DatabaseConnection resource) {
            final String resourceName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(getDbConnectionName());
            // Compared case-insensitively against the selected name without its environment part.
            if (Strings.CI.equals(resource.getName(), resourceName)) {
                populateTextFieldsForConnection();
            }
        }

        @Override
        public void resourceRemoved(DatabaseConnection resource) {
            // Compared by identity with the currently held connection object, not by name.
            if (resource == databaseConnection) {
                repopulateConnectionCombo();
            }
        }

        public void resourceAdded(DatabaseConnection resource) {
        }
    }
}
