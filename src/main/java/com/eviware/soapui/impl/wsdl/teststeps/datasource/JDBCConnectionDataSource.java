/*
 * Reads test data rows through a named database connection held by the project, and gives a Swing
 * form to choose that connection, test it, enter or build a query and mark it as a stored
 * procedure. The connection name, the resolved connection, the connection container, the panel and
 * the form come from the superclass and are shared by the UI listeners and the run path. init
 * registers one project listener that re-resolves the connection for the new environment on each
 * environment switch. getComponent builds the form lazily, and release unregisters the listeners
 * and drops the panel. At run time getDatabaseConnection looks up the named connection and opens a
 * JDBC connection from its settings.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.ResourceContainerListener;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Also serves as a MockDataSource, whose configuration calls delegate to the same load and save
 * used for the data source.
 */
@SuppressWarnings("serial")
public class JDBCConnectionDataSource extends DBDataSource implements MockDataSource {

    /**
     * Type name passed to the superclass constructor.
     */
    public static final String TYPE = "Data Connection";

    private static final MessageSupport messages = MessageSupport.getMessages(JDBCConnectionDataSource.class);
    private static final Logger log = LogManager.getLogger(JDBCConnectionDataSource.class);

    /**
     * Shown only while a real connection is selected and the stored procedure option is off; see
     * updateBuildQueryButton.
     */
    private JButton buildQueryButton;
    /**
     * Mirrors the storedProcedure flag, which its action listener writes back and saves.
     */
    JCheckBox storedProcedureCheckBox;
    private JButton testConnectionButton;
    /**
     * Non-null once init has registered it, which stops later init calls from adding a second
     * listener.
     */
    private ProjectListener projectListener;

    /**
     * While true, choosing an existing connection in the combo offers to open the query-building
     * wizard.
     */
    protected boolean initialized = true;
    /**
     * Removed from the connection container in release.
     */
    private InternalDBConnectionContainerListener connectionContainerListener;

    /**
     * Reacts only to removals; additions and updates need no change to this form.
     */
    private final class InternalDBConnectionContainerListener implements
            ResourceContainerListener<DatabaseConnection> {
        public void resourceUpdated(DatabaseConnection connection) {
        }

        public void resourceRemoved(DatabaseConnection connection) {
            // Reference comparison, so only the exact connection object this data source holds
            // triggers a refresh of the combo and the buttons.
            if (JDBCConnectionDataSource.this.databaseConnection == connection) {
                repopulateDbConnectionCombo();
                // Reconfigure stays usable unless the combo now shows the "<None>" placeholder.
                reconfigureConnectionButton.setEnabled(!"<None>".equals(getDbConnectionName()));
                testConnectionButton.setEnabled(enableTestConnection());
                updateBuildQueryButton();
            }
        }

        public void resourceAdded(DatabaseConnection connection) {
        }
    }

    /**
     * Registers the type name and its description with the superclass.
     */
    public JDBCConnectionDataSource() {
        super(TYPE, "Reads properties from a DataConnection ResultSet");
    }

    @Override
    public boolean isLoaded() {
        // Counts as loaded once a result set exists, whether or not rows were read.
        if (resultSet != null) {
            return true;
        }
        return false;
    }

    @Override
    public void init(DataSourceConfig config, DataSourceContainer container) {
        super.init(config, container);

        // Fetched before the early return below, so a repeated init still refreshes the container.
        dbConnContainer = getDatabaseConnectionContainer();

        // Listener already registered on the project by an earlier init.
        if (projectListener != null) {
            return;
        }

        projectListener = new ProjectListenerAdapter() {

            @Override
            public void environmentSwitched(Environment environment) {
                WsdlProjectPro project = getProject();
                // Without a built form, no combo event will update the name, so it is rebuilt
                // here: the environment part is stripped and the active environment's part added,
                // then the connection is looked up again under that name.
                if (panel == null) {
                    dbConnContainer = getDatabaseConnectionContainer();
                    activeEnvironmentName = project.getActiveEnvironmentName();
                    String resourceName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(dbConnectionName);
                    dbConnectionName = DefaultDatabaseConnectionContainer.createEnvironmentResourceName(resourceName, activeEnvironmentName);
                    databaseConnection = dbConnContainer.getResourceByName(dbConnectionName);
                }
                repopulateDbConnectionCombo();
                // No form has been built, so after repopulating there is no button to update.
                if (reconfigureConnectionButton == null) {
                    return;
                }
                // No project means always enabled; otherwise enabled only when a connection is
                // selected and the project is not in environment mode.
                if (environment.getProject() == null) {
                    reconfigureConnectionButton.setEnabled(true);
                } else if (!"<None>".equals(getDbConnectionName()) && !((WsdlProjectPro) environment.getProject()).isEnvironmentMode()) {
                    reconfigureConnectionButton.setEnabled(true);
                } else {
                    reconfigureConnectionButton.setEnabled(false);
                }
            }


        };
        // Removed again in release.
        getProject().addProjectListener(projectListener);

    }

    @Override
    public JComponent getComponent() {
        // Built only once; later calls reuse the panel and just refresh the build-query button.
        if (panel == null) {
            panel = new SBPanel(new BorderLayout());
            form = new ListStyleForm();

            form.addSpace(5);
            form.setDefaultTextFieldColumns(50);
            panelScrollPane = new CommonJScrollPane(form.getPanel());
            // The scroll pane border follows the look-and-feel panel arc radius.
            var arc = UIManager.getInt("Panel.arcRadius");
            panelScrollPane.setBorder(PanelFactory.buildBorder(arc));
            panel.add(panelScrollPane);
            addConnectionSection(new InternalDBConnectionContainerListener(), new ConfigureDataConnectionAction(),
                    new DbConnectionComboItemListener());

            testConnectionButton = SBButtonBuilder.createOutlineIconButton(new TestConnectionAction())
                    .setSize(ButtonSize.SMALL)
                    .setAccessibleName(messages.get("JDBCConnectionDataSource.TestConnection.Button.Name"))
                    .setTooltipText(messages.get("JDBCConnectionDataSource.TestConnection.Button.Description")).build();
            // Initial state follows the connection name read by load; the combo listener updates
            // it afterwards.
            testConnectionButton.setEnabled(enableTestConnection());

            // Adds the row holding the Configure and Test buttons and a separator under it.
            resetDbConnectionSelection();

            addQueryArea();
            addFetchSizeTextField();

            // Starts from the storedProcedure value read by load.
            storedProcedureCheckBox = form
                    .appendCheckBox("Stored Procedure",
                            messages.get("JDBCConnectionDataSource.StoredProcedure.Description"), storedProcedure);

            addStoredProcedureListener();
            addBuildQueryButton();

            panel.setPreferredSize(new Dimension(300, 450));
        }
        // Runs on every call because the connection or the stored procedure flag may have changed
        // since the panel was built.
        updateBuildQueryButton();
        return panel;
    }

    /**
     * Despite its name, only lays out the Configure and Test buttons: "push[][]" pushes both into
     * right-aligned columns, and "0[]0" removes the vertical gaps.
     */
    private SBPanel loadColumnNames() {
        var panel = new SBPanel(new MigLayout("", "push[][]", "0[]0"));
        panel.setOpaque(false);
        panel.add(reconfigureConnectionButton);
        panel.add(testConnectionButton);
        return panel;
    }

    /**
     * Must run after testConnectionButton is created, since the row panel adds that button.
     */
    private void resetDbConnectionSelection() {
        SBPanel panel = loadColumnNames();
        form.addComponentWithoutLabel(panel);
        form.appendSeparator();
    }

    private void addStoredProcedureListener() {

        storedProcedureCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The new flag is saved before the dialog, so declining the reset keeps the
                // changed flag along with the old query.
                storedProcedure = ((JCheckBox) e.getSource()).isSelected();
                saveConfig();
                // On confirm, the query text, the prepared properties and every property of the
                // data source are cleared, since a query of the other kind would not match them.
                if (UISupport.confirm(messages.get("JDBCConnectionDataSource.ResetQuery.Question"),
                        messages.get("JDBCConnectionDataSource.ResetQuery.Description"))) {
                    queryArea.setText("");
                    getDataSourceContainer().setPreparedProperties(new StringToStringMap());
                    // also remove the data source's properties
                    String[] propertyNames = getDataSourceContainer().getPropertyNames();
                    for (String name : propertyNames) {
                        getDataSourceContainer().removeProperty(name);
                    }
                }
                updateBuildQueryButton();
            }
        });
    }

    /**
     * Only a real connection can be tested; the "<None>" and "<Create New>" combo entries are
     * placeholders.
     */
    protected boolean enableTestConnection() {
        return !"<None>".equals(getDbConnectionName()) && !"<Create New>".equals(getDbConnectionName());
    }

    /**
     * Visible only for a real connection with a plain query; hidden for stored procedures and for
     * "<None>".
     */
    private void updateBuildQueryButton() {
        if (!"<None>".equals(getDbConnectionName())) {
            if (isStoredProcedure()) {
                buildQueryButton.setVisible(false);
            } else {
                buildQueryButton.setVisible(true);
            }
        } else {
            buildQueryButton.setVisible(false);
        }

    }

    @Override
    protected void load(XmlObjectConfigurationReader reader) {
        // A missing or blank name becomes the "<None>" placeholder that the UI checks compare
        // against.
        dbConnectionName = reader.readString("Connection", "");
        if (StringUtils.isBlank(dbConnectionName)) {
            dbConnectionName = "<None>";
        }
        query = reader.readString("query", "");
        // Kept as the raw string; an empty value means none was stored.
        fetchSize = reader.readString("fetchSize", "");
        storedProcedure = reader.readBoolean("stored-procedure", false);
    }

    @Override
    protected void save(XmlObjectConfigurationBuilder builder) {
        // Writes the name as displayed, so "<None>" is stored; load turns a blank value into the
        // same placeholder.
        builder.add("Connection", getDbConnectionName());
        builder.add("query", query);
        builder.add("fetchSize", fetchSizeToString());
        builder.add("stored-procedure", storedProcedure);
    }

    /**
     * Collects the property expansions found in the connection name and in the query, scoped to
     * the container's model item.
     */
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> result = new ArrayList<>();
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(), this,
                "dbConnectionName"));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(), this,
                "query"));
        return result.toArray(new PropertyExpansion[result.size()]);
    }

    /**
     * Same reading rules as the data source configuration.
     */
    @Override
    public void loadConfiguration(XmlObjectConfigurationReader jdbcReader) {
        load(jdbcReader);
    }

    /**
     * Same writing rules as the data source configuration.
     */
    @Override
    public void saveConfiguration(XmlObjectConfigurationBuilder jdbcBuilder) {
        save(jdbcBuilder);
    }

    @Override
    public void prepare(TestCaseRunner runner, TestCaseRunContext context, List<String> propertiesToRead)
            throws SQLException, SoapUIException {
        // Adds nothing to the superclass preparation.
        super.prepare(runner, context, propertiesToRead);
    }

    /**
     * Tries to open a connection with the selected connection's driver, connection string,
     * password and properties, then reports success or the failure in a dialog.
     */
    private class TestConnectionAction extends AbstractAction {

        public TestConnectionAction() {
            putValue(SMALL_ICON, ImagePath.themed("/run_test_case_step.svg"));
            putValue(SHORT_DESCRIPTION, JDBCConnectionDataSource.messages.get("JDBCConnectionDataSource.TestConnection.Action.Description"));
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            // Expansions in the connection settings resolve against the data source's model item.
            PropertyExpansionContext context = new DefaultPropertyExpansionContext(getDataSourceContainer()
                    .getModelItem());
            try {
                JdbcUtils.initConnection(context, databaseConnection.getDriver(),
                        databaseConnection.getConnectionString(), databaseConnection.getPassword(), databaseConnection.getJdbcConnectionProperties());
                UISupport.showInfoMessage(JDBCConnectionDataSource.messages
                        .get("JDBCConnectionDataSource.TestConnection.Dialog.Info"));
            } catch (SoapUIException ex) {
                // A SoapUIException shows its own message, while an SQLException is put into the
                // error template by its toString, which includes the exception class.
                UISupport.showErrorMessage(ex.getMessage());
            } catch (SQLException ex) {
                UISupport.showErrorMessage(String.format(
                        JDBCConnectionDataSource.messages
                                .get("JDBCConnectionDataSource.NewConnection.Dialog.Error"),
                        ex.toString()));
            }
        }
    };

    /**
     * Runs the query builder for the connection already selected, not a new one.
     */
    public class BuildQueryWizardAction extends AbstractAction {

        public BuildQueryWizardAction() {
            super(JDBCConnectionDataSource.messages.get("JDBCConnectionDataSource.Button.BuildQuery"));
            putValue(SMALL_ICON, ImagePath.themed("/options.svg"));
            putValue(SHORT_DESCRIPTION, "Build query");
        }

        public void actionPerformed(ActionEvent e) {
            runConnectionWizard(false);
        }
    }

    /**
     * Edits driver, connection string, password, connection properties and query directly, without
     * a project connection.
     */
    public class DriverConnStringAndQueryWizardAction extends AbstractAction {

        public DriverConnStringAndQueryWizardAction() {
            putValue(SMALL_ICON, ImagePath.themed("/options.svg"));
            putValue(SHORT_DESCRIPTION, "Use a configuration wizard");
        }

        public void actionPerformed(ActionEvent e) {
            dbConnAndQueryWizard = new DBConnectionAndQueryWizard("Data Source Select query", null, getDataSourceContainer()
                        .getModelItem(), getDriver(), getConnectionString(), getPassword(),
                    getConnectionProperties(), isStoredProcedure(), queryArea.getText(), false,
                    getDataSourceContainer().getPreparedProperties(), false);
            setFetchSizeQueryWizard();
            // Only a confirmed wizard writes back, and each value goes to both the model and its
            // text field so they stay in step.
            if (dbConnAndQueryWizard.configureDrvConStrAndQuery()) {
                setDriver(dbConnAndQueryWizard.getDriver());
                driverTextField.setText(dbConnAndQueryWizard.getDriver());

                setConnectionString(dbConnAndQueryWizard.getConnectionString());
                connStrTextField.setText(dbConnAndQueryWizard.getConnectionString());

                setPassword(dbConnAndQueryWizard.getPassword());
                passField.setText(dbConnAndQueryWizard.getPassword());

                setQuery(dbConnAndQueryWizard.getQuery());
                getDataSourceContainer().setPreparedProperties(dbConnAndQueryWizard.getPreparedProperties());
                setConnectionProperties(dbConnAndQueryWizard.getConnectionProperties());
            }

            // The checkbox is synced and the wizard released even when the wizard was cancelled.
            storedProcedureCheckBox.setSelected(dbConnAndQueryWizard.isStoredProcedure());
            dbConnAndQueryWizard.release();
            dbConnAndQueryWizard = null;
        }
    }

    /**
     * Starts disabled; the combo and environment listeners enable it once a project connection is
     * selected.
     */
    private class ConfigureDataConnectionAction extends AbstractAction {

        public ConfigureDataConnectionAction() {
            super("Configure");
            putValue(SMALL_ICON, ImagePath.themed("/options.svg"));
            putValue(SHORT_DESCRIPTION, "Configures the selected Data Connection using a wizard");
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            // Opens the container's own editor for the connection resolved from the combo.
            dbConnContainer.configureResource(databaseConnection);
        }
    }

    /**
     * Offers the query builder only for plain queries, and only after the user agrees.
     */
    private void openNewConnectionWizard() {
        if (!isStoredProcedure()) {
            if (UISupport.confirm(
                    messages.get("JDBCConnectionDataSource.NewConnection.Dialog.Description"),
                    messages.get("JDBCConnectionDataSource.NewConnection.Dialog.Title"))) {
                runConnectionWizard(true);
            }
        }
    }

    /**
     * Runs the query builder against the named project connection, with the current query text and
     * prepared properties as its starting point.
     */
    private void runConnectionWizard(boolean isNewConnection) {
        DefaultDatabaseConnectionContainer dbConnectionContainer = getDatabaseConnectionContainer();
        dbConnAndQueryWizard = new DBConnectionAndQueryWizard(dbConnectionContainer, "Data Source Select query",
                getDataSourceContainer().getTestPropertyHolder(), getDataSourceContainer().getModelItem(),
                getDbConnectionName(), isStoredProcedure(), queryArea.getText(), isNewConnection,
                getDataSourceContainer().getPreparedProperties(), false);
        // The fetch size must be handed over before the builder runs.
        setFetchSizeQueryWizard();
        dbConnAndQueryWizard.configureBuilderQuery();

        // The wizard's query and prepared properties are copied back as soon as
        // configureBuilderQuery returns.
        setQuery(dbConnAndQueryWizard.getQuery());
        getDataSourceContainer().setPreparedProperties(dbConnAndQueryWizard.getPreparedProperties());
        // The wizard is released and the field cleared so its resources are not kept after it
        // closes.
        dbConnAndQueryWizard.release();
        dbConnAndQueryWizard = null;
    }

    /**
     * Reports no external dependencies.
     */
    @Override
    public void addExternalDependency(List<ExternalDependency> dependencies) {
    }

    /**
     * After super.release, both listeners are unregistered and the panel dropped, so a later
     * getComponent builds a new form.
     */
    @Override
    public void release() {
        super.release();
        dbConnContainer.removeResourceContainerListener(connectionContainerListener);
        if (projectListener != null) {
            getProject().removeProjectListener(projectListener);
        }
        panel = null;
    }

    /**
     * A non-blank name, including "<None>", goes through the project's connection container; a
     * blank name falls back to the driver, connection string and password fields.
     */
    @Override
    protected void getDatabaseConnection(PropertyExpansionContext context) throws SoapUIException, SQLException {
        if (!StringUtils.isBlank(dbConnectionName)) {
            // Without a form the container may belong to another environment, so it is fetched
            // again.
            if (panel == null || dbConnContainer == null) {
                dbConnContainer = getDatabaseConnectionContainer();
            }
            databaseConnection = dbConnContainer.getResourceByName(dbConnectionName);
            // A name with no matching connection stops the run with an error that includes the
            // name.
            if (databaseConnection == null) {
                throw new SoapUIException(
                        String.format(messages.get("JDBCConnectionDataSource.Error.NotFoundDatabase"), dbConnectionName));
            }
            connection = JdbcUtils.initConnection(context, databaseConnection.getDriver(), databaseConnection.getConnectionString(),
                    databaseConnection.getPassword(), databaseConnection.getJdbcConnectionProperties());
        } else {
            connection = JdbcUtils.initConnection(context, driver, connectionString, password,
                    connectionPropertiesHolder == null ? null : connectionPropertiesHolder.getJdbcConnectionProperties());
        }
        // Each new connection starts with an empty map of last read values.
        lastResult = new StringToStringMap();
    }

    /**
     * Must run after the form exists; the button is added at the right edge of the form.
     */
    private void addBuildQueryButton() {
        BuildQueryWizardAction action = new BuildQueryWizardAction();
        buildQueryButton = SBButtonBuilder.createSecondaryButton().setAction(action).build();
        form.addPushedRightComponent(buildQueryButton);
    }

    /**
     * Handles combo selection: "<Create New>" starts creation, a named connection is resolved and
     * may open the wizard, "<None>" clears the selection.
     */
    private class DbConnectionComboItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Skips programmatic repopulation and the deselect half of each change, so each choice
            // is handled once.
            if (isRepopulating || e.getStateChange() == ItemEvent.DESELECTED) {
                return;
            }

            // The environment part is stripped from the combo value before it is stored and looked
            // up.
            dbConnectionName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(form.getComponentValue("Connection"));
            if ("<Create New>".equals(getDbConnectionName())) {
                // Deferred so the dialog opens after the combo has finished its own event
                // handling.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        createNewConnection();
                    }
                });
            } else if (!"<None>".equals(getDbConnectionName())) {
                databaseConnection = dbConnContainer.getResourceByName(getDbConnectionName());
                isProjectDbConnectionSelected = true;
                // Only offered while initialized is true, and also deferred until the event is
                // done.
                if (initialized) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            openNewConnectionWizard();
                        }
                    });
                }
            } else {
                isProjectDbConnectionSelected = false;
            }
            if (enableTestConnection()) {
                testConnectionButton.setEnabled(true);
            } else {
                testConnectionButton.setEnabled(false);
            }
            updateBuildQueryButton();
            // The new name is saved right away, before the reconfigure button is updated.
            saveConfig();
            // Reconfigure is allowed only for a project connection and only when the project is
            // not in environment mode.
            reconfigureConnectionButton.setEnabled(isProjectDbConnectionSelected
                    && !((WsdlProjectPro) ModelSupport.getModelItemProject(getDataSourceContainer().getModelItem()))
                    .isEnvironmentMode());
        }
    }
}
