/*
 * Implements a JDBC-backed data source for data-driven test steps. It reads its driver, connection
 * string, password, query, fetch size and stored-procedure flag from XML configuration and writes
 * them back. It can also take the connection from a named project-level database connection chosen
 * in a combo box. getComponent builds a Swing editor once; each field edit or wizard result is
 * copied into the inherited state and persisted through saveConfig. A project listener re-resolves
 * the named connection when the environment switches. Each query or connection wizard is created
 * per use, its results are copied back, and then it is released and nulled.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionWizard;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.ResourceContainerListener;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.textfield.SBPasswordField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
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
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A data source registered under TYPE. The connection values, query, panel, form and query area it
 * uses are inherited fields, so the editor and the runtime share one copy of the state.
 */
public class JdbcDataSource extends DBDataSource implements MockDataSource {

    /**
     * Passed to the superclass constructor as this data source's type key.
     */
    public static final String TYPE = "JDBC";
    public static final MessageSupport messages = MessageSupport.getMessages(JdbcDataSource.class);
    private static final Logger logger4 = LogManager.getLogger(JdbcDataSource.class);
    protected SBTextField driverTextField;
    protected SBTextField connStrTextField;
    protected SBPasswordField passField;
    /**
     * While true, selecting a named project connection in the combo schedules offerBuildQuery on
     * the event thread.
     */
    protected boolean initialized = true;
    /**
     * Created only by getComponent, so it is null until the editor has been built; wizard runs set
     * its selection afterwards.
     */
    JCheckBox storedProcedureCheckBox;
    private JButton buildQueryButton;
    private JButton driverWizardButton;
    private JButton testConnectionButton;
    private JButton configureConnectionButton;
    /**
     * Registered at most once per instance by init and removed again in release.
     */
    private ProjectListener projectListener;
    private InternalDBConnectionContainerListener containerListener;

    public JdbcDataSource() {
        super(TYPE, "Reads properties from a JDBC ResultSet");
    }

    /**
     * Reports loaded as soon as a result set exists, whether or not any rows have been read from
     * it.
     */
    @Override
    public boolean isLoaded() {
        if (resultSet != null) {
            return true;
        }
        return false;
    }

    @Override
    public void prepare(TestCaseRunner runner, TestCaseRunContext context, List<String> dataSourceDependencies)
            throws SQLException,
            SoapUIException {
        super.prepare(runner, context, dataSourceDependencies);
    }

    /**
     * After the superclass init, fetches the project's connection container. The null check on
     * projectListener means repeated init calls register only one environment listener.
     */
    @Override
    public void init(DataSourceConfig dataSourceConfig, DataSourceContainer container) {
        super.init(dataSourceConfig, container);
        dbConnContainer = getDatabaseConnectionContainer();

        if (projectListener != null) {
            return;
        }
        projectListener = new ProjectListenerAdapter() {
            @Override
            public void environmentSwitched(Environment environment) {
                // With no editor built, rebuilds the environment-specific connection name by
                // stripping the old environment part and appending the newly active environment's
                // name, then looks the connection up again. With an editor, this lookup is skipped
                // and the combo refresh below handles the change.
                if (panel == null) {
                    dbConnContainer = getDatabaseConnectionContainer();
                    WsdlProjectPro project = getProject();
                    activeEnvironmentName = project.getActiveEnvironmentName();
                    String mainName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(dbConnectionName);
                    dbConnectionName = DefaultDatabaseConnectionContainer.createEnvironmentResourceName(mainName,
                            activeEnvironmentName);

                    databaseConnection = dbConnContainer.getResourceByName(dbConnectionName);
                }
                repopulateDbConnectionCombo();
                // The reconfigure button may be null when no editor exists, so it is only touched
                // when present.
                if (reconfigureConnectionButton != null) {
                    reconfigureConnectionButton.setEnabled(environment.getProject() == null ||
                            isConnectionGetName((WsdlProjectPro) environment.getProject()));
                }
                // Copies the current connection's driver, connection string and password into this
                // data source, so a run after the switch uses the new environment's values.
                loadColumnNames();
            }
        };
        getProject().addProjectListener(projectListener);
    }

    /**
     * Builds the editor only while panel is null; later calls only reapply the editor font and the
     * wizard button visibility. release sets panel to null, so the next call builds a fresh
     * editor.
     */
    @Override
    public JComponent getComponent() {
        if (panel == null) {
            panel = new SBPanel(new BorderLayout());

            form = new ListStyleForm();

            form.addSpace(5);
            form.setDefaultTextFieldColumns(50);

            panelScrollPane = new CommonJScrollPane(form.getPanel());
            panelScrollPane.setBorder(
                    PanelFactory.buildBorder(UIManager.getInt("Panel.arcRadius")));
            panel.add(panelScrollPane);

            // The combo item listener installed here drives most later state changes: manual or
            // named connection, button states and saving.
            addConnectionSection(
                    new InternalDBConnectionContainerListener(),
                    new ConfigureDataConnectionAction(),
                    new DbConnectionComboItemListener());
            // Order matters: resetDbConnectionSelection creates the text fields and
            // configureConnectionButton that updateFieldEnabledState reads. Likewise
            // addWizardButtons must run before updateWizardButtonsVisibility, which dereferences
            // both wizard buttons.
            resetDbConnectionSelection();
            updateFieldEnabledState();

            addQueryArea();

            loadColumnNames();
            addFetchSizeTextField();

            // Starts from the persisted storedProcedure value; later user clicks are handled by
            // addStoredProcedureListener.
            storedProcedureCheckBox = form.appendCheckBox("Stored Procedure",
                    messages.get("JdbcDataSource.Dialog.Basic.IsStoredProcedure"),
                    storedProcedure);
            addStoredProcedureListener();
            addWizardButtons();

            panel.setPreferredSize(new Dimension(300, 450));
        }
        queryArea.setFont(UISupport.getEditorFont());
        updateWizardButtonsVisibility();

        return panel;
    }

    /**
     * Despite the name, copies the selected connection's driver, connection string and password
     * into this data source. It does nothing when no named connection is resolved.
     */
    private void loadColumnNames() {
        if (databaseConnection != null) {
            String driver = databaseConnection.getDriver();
            String connStr = databaseConnection.getConnectionString();
            String pass = databaseConnection.getPassword();

            setDriver(driver);
            setConnectionString(connStr);
            setPassword(pass);
        }
    }

    /**
     * Builds the driver, connection string and password fields plus the configure and test
     * buttons. Each field gets a listener that writes its value back to the matching field, saves
     * the configuration and re-evaluates whether the test button is usable.
     */
    private void resetDbConnectionSelection() {
        this.driverTextField = form.appendTextField("Driver", messages.get("JdbcDataSource.Dialog.Basic.Driver.Description"));
        // The text is set before the listener is attached, so the initial fill neither saves nor
        // touches testConnectionButton, which is still null until later in this method.
        driverTextField.setText(this.driver);
        PropertyExpansionUI.addGetDataMenuItem(driverTextField, getDataSourceContainer().getModelItem());

        driverTextField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                driver = (String) form.getComponentValue("Driver");
                saveConfig();
                testConnectionButton.setEnabled(isConnectionConfigured());
            }
        });

        this.connStrTextField = form.appendTextField("Connection String",
                messages.get("JdbcDataSource.Dialog.Basic.ConnectionString.Description"));
        connStrTextField.setText(this.connectionString);
        PropertyExpansionUI.addGetDataMenuItem(connStrTextField, getDataSourceContainer().getModelItem());

        connStrTextField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                connectionString = (String) form.getComponentValue("Connection String");
                saveConfig();
                testConnectionButton.setEnabled(isConnectionConfigured());
            }
        });

        // Unlike the driver and connection string fields, the password field gets no
        // property-expansion menu item.
        this.passField = form.appendPasswordField("Password", messages.get("JdbcDataSource.Dialog.Basic.Password.Descriptions"));
        passField.setText(this.password);

        passField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                password = (String) form.getComponentValue("Password");
                saveConfig();
                testConnectionButton.setEnabled(isConnectionConfigured());
            }
        });
        // This button opens the manual connection wizard (ConfigureConnectionPropertiesAction),
        // not the named-connection configuration. Its action starts disabled in its constructor,
        // so the button is explicitly enabled after setAction.
        ConfigureConnectionPropertiesAction configureConnection = new ConfigureConnectionPropertiesAction();
        configureConnectionButton = SBButtonBuilder.createSecondaryButton().setAction(configureConnection).build();
        configureConnectionButton.setVisible(true);
        configureConnectionButton.setEnabled(true);

        testConnectionButton = SBButtonBuilder.createOutlineIconButton(new TestConnectionAction())
                .setSize(ButtonSize.SMALL)
                .setTooltipText(messages.get("JdbcDataSource.Dialog.Basic.TestConnectionButton.Tooltip"))
                .setAccessibleName(messages.get("JdbcDataSource.Dialog.Basic.TestConnectionButton"))
                .build();
        // A named connection can be tested directly. For manual entry, the button is enabled only
        // when driver, connection string and any needed password are filled in.
        if (canTestConnection()) {
            testConnectionButton.setEnabled(true);
        } else {
            testConnectionButton.setEnabled(isConnectionConfigured());
        }

        addButtonPanel();
        form.appendSeparator();
    }

    private SBPanel createButtonPanel() {
        // The MigLayout constraints push both buttons to the right edge and remove vertical
        // padding around the row.
        SBPanel panel = new SBPanel(new MigLayout("", "push[][]", "0[]0"));
        panel.setOpaque(false);
        panel.add(configureConnectionButton);

        panel.add(testConnectionButton);
        return panel;
    }

    private void addButtonPanel() {
        SBPanel panel = createButtonPanel();
        form.addComponentWithoutLabel(panel);
    }

    /**
     * Creates both wizard buttons; updateWizardButtonsVisibility shows at most one of them
     * depending on the connection mode.
     */
    private void addWizardButtons() {
        BuildQueryWizardAction buildQuery = new BuildQueryWizardAction();
        buildQueryButton = SBButtonBuilder.createSecondaryButton().setAction(buildQuery).build();
        form.addPushedRightComponent(buildQueryButton);

        DriverManualConnStringAndQueryWizardAction driverConnStringManualPropWizard = new DriverManualConnStringAndQueryWizardAction();
        driverWizardButton = SBButtonBuilder.createSecondaryButton().setAction(driverConnStringManualPropWizard).build();
        form.addPushedRightComponent(driverWizardButton);
    }

    /**
     * A null name and "<None>" both mean manual entry. Only then are the raw fields and their
     * configure button editable; a named connection supplies those values itself.
     */
    private void updateFieldEnabledState() {
        String connectionValue = getDbConnectionName();
        if ("<None>".equals(connectionValue) || connectionValue == null) {
            driverTextField.setEnabled(true);
            connStrTextField.setEnabled(true);
            passField.setEnabled(true);
            configureConnectionButton.setEnabled(true);
        } else {
            driverTextField.setEnabled(false);
            connStrTextField.setEnabled(false);
            passField.setEnabled(false);
            configureConnectionButton.setEnabled(false);
        }
    }

    /**
     * Detaches both listeners and drops the panel so a later getComponent rebuilds the editor from
     * the current state.
     */
    @Override
    public void release() {
        super.release();
        dbConnContainer.removeResourceContainerListener(containerListener);

        if (projectListener != null) {
            getProject().removeProjectListener(projectListener);
        }
        panel = null;
    }

    /**
     * Requires a non-blank driver and connection string. A password is also required only when
     * DatabaseConnection.isNeededPassword reports that this connection string needs one. For
     * example, a filled driver and connection string with a blank password is accepted exactly
     * when no password is needed.
     */
    private boolean isConnectionConfigured() {
        if (StringUtils.isNotBlank(driver) && StringUtils.isNotBlank(connectionString)) {
            if (DatabaseConnection.isNeededPassword(connectionString)) {
                if (!StringUtils.isBlank(password)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * On each click the flag is stored and saved first; the user is then asked whether to clear
     * the query text, the prepared properties and every data source property. The flag change
     * stays in place whichever answer is given.
     */
    private void addStoredProcedureListener() {
        storedProcedureCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                JdbcDataSource.this.storedProcedure = ((JCheckBox) e.getSource()).isSelected();
                saveConfig();

                boolean shouldRemoveProperties = UISupport.confirm(
                        messages.get("JdbcDataSource.Dialog.Basic.EmptySqlAndProperties"),
                        messages.get("JdbcDataSource.Dialog.Basic.RestQueryAndProperties"));
                if (shouldRemoveProperties) {
                    queryArea.setText("");
                    getDataSourceContainer().setPreparedProperties(new StringToStringMap());
                    for (String property : getDataSourceContainer().getPropertyNames()) {
                        getDataSourceContainer().removeProperty(property);
                    }
                }

                // Stored procedures hide the build-query button, so visibility is recomputed after
                // every toggle.
                updateWizardButtonsVisibility();

            }
        });
    }

    /**
     * Named connections are testable; the two placeholder combo entries are not.
     */
    protected boolean canTestConnection() {
        String currentValue = getDbConnectionName();

        return !"<None>".equals(currentValue) && !"<Create New>".equals(currentValue);
    }

    /**
     * Seeds the manual wizard with the current raw connection values, the query text and the
     * prepared properties. Connection values and the query are copied back only when the wizard is
     * confirmed. Prepared properties and the stored-procedure selection are copied back on every
     * exit.
     */
    private void runDriverConnStringWizard(boolean isPropertiesRequired) {

        dbConnAndQueryWizard = new DBConnectionAndQueryWizard("Data Source Select query",
                getDataSourceContainer().getTestPropertyHolder(), getDataSourceContainer().getModelItem(),
                driver, connectionString, password, connectionPropertiesHolder,
                storedProcedure, queryArea.getText(), isPropertiesRequired,
                getDataSourceContainer().getPreparedProperties(), false);
        // Runs only once dbConnAndQueryWizard holds the newly built wizard.
        setFetchSizeQueryWizard();
        if (dbConnAndQueryWizard.configureDrvConStrAndQuery()) {

            setDriver(dbConnAndQueryWizard.getDriver());

            setConnectionString(dbConnAndQueryWizard.getConnectionString());

            setPassword(dbConnAndQueryWizard.getPassword());

            setQuery(dbConnAndQueryWizard.getQuery());

            setConnectionProperties(dbConnAndQueryWizard.getConnectionProperties());
        }

        getDataSourceContainer().setPreparedProperties(dbConnAndQueryWizard.getPreparedProperties());
        // setSelected does not fire the checkbox's ActionListener, so it does not trigger the
        // clear-query prompt from addStoredProcedureListener.
        storedProcedureCheckBox.setSelected(dbConnAndQueryWizard.isStoredProcedure());

        // The wizard is released and the field cleared, so each run starts with a new wizard
        // instance.
        dbConnAndQueryWizard.release();
        dbConnAndQueryWizard = null;
    }

    /**
     * Manual mode shows only the manual connection-and-query wizard. A named connection hides it
     * and shows the build-query button unless the source is a stored procedure.
     */
    private void updateWizardButtonsVisibility() {
        String currentValue = getDbConnectionName();

        if ("<None>".equals(currentValue) || getDbConnectionName() == null) {
            buildQueryButton.setVisible(false);
            driverWizardButton.setVisible(true);
        } else {
            driverWizardButton.setVisible(false);
            if (isStoredProcedure()) {
                buildQueryButton.setVisible(false);
            } else {
                buildQueryButton.setVisible(true);
            }
        }
    }

    /**
     * Missing keys default to empty strings and false. An empty "Connection" value becomes null,
     * which the rest of the class treats as manual entry, the same as "<None>".
     */
    @Override
    protected void load(XmlObjectConfigurationReader configurationReader) {
        driver = configurationReader.readString("driver", "");
        connectionString = configurationReader.readString("connstr", "");
        password = configurationReader.readString("pass", "");
        dbConnectionName = com.eviware.soapui.support.StringUtils.nullIfEmtpy(configurationReader.readString("Connection", ""));
        query = configurationReader.readString("query", "");
        fetchSize = configurationReader.readString("fetchSize", "");
        storedProcedure = configurationReader.readBoolean("stored-procedure", false);
    }

    /**
     * Uses the same keys as load; the fetch size is written through fetchSizeToString rather than
     * the raw field.
     */
    @Override
    protected void save(XmlObjectConfigurationBuilder configurationBuilder) {
        configurationBuilder.add("driver", driver);
        configurationBuilder.add("connstr", connectionString);
        configurationBuilder.add("pass", password);
        configurationBuilder.add("Connection", getDbConnectionName());
        configurationBuilder.add("query", query);
        configurationBuilder.add("fetchSize", fetchSizeToString());
        configurationBuilder.add("stored-procedure", storedProcedure);
    }

    /**
     * Scans only the driver, connection string, password, connection name and query for property
     * expansions; fetch size and the stored-procedure flag are not included.
     */
    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> list = new ArrayList<PropertyExpansion>();

        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(
                getDataSourceContainer().getModelItem(), this, "driver"));
        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(
                getDataSourceContainer().getModelItem(), this, "connectionString"));
        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(
                getDataSourceContainer().getModelItem(), this, "password"));
        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(
                getDataSourceContainer().getModelItem(), this, "dbConnectionName"));
        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(
                getDataSourceContainer().getModelItem(), this, "query"));

        return list.toArray(new PropertyExpansion[list.size()]);
    }

    @Override
    public void loadConfiguration(XmlObjectConfigurationReader reader) {
        load(reader);
    }

    @Override
    public void saveConfiguration(XmlObjectConfigurationBuilder builder) {
        save(builder);
    }

    /**
     * Offered after a named connection is picked; skipped for stored procedures, where a built
     * SELECT query does not apply.
     */
    private void offerBuildQuery() {
        if (!isStoredProcedure()) {
            if (UISupport.confirm(
                    messages.get("JdbcDataSource.Dialog.Basic.PropertiesChanged"),
                    messages.get("JdbcDataSource.Dialog.Basic.NewConnectionProperties"))) {
                runBuildQueryWizard(true);
            }

        }
    }

    /**
     * Unlike runDriverConnStringWizard, this wizard is built from the connection container and the
     * selected connection name, not from raw driver and connection values. The result of
     * configureBuilderQuery is not checked: the query and prepared properties are copied back
     * after every run.
     */
    private void runBuildQueryWizard(boolean isPropertiesRequired) {

        DefaultDatabaseConnectionContainer connectionContainer = getDatabaseConnectionContainer();
        dbConnAndQueryWizard = new DBConnectionAndQueryWizard(connectionContainer,
                "Data Source Select query",
                getDataSourceContainer().getTestPropertyHolder(), getDataSourceContainer().getModelItem(),
                getDbConnectionName(), isStoredProcedure(), queryArea.getText(), isPropertiesRequired,
                getDataSourceContainer().getPreparedProperties(), false);
        setFetchSizeQueryWizard();
        dbConnAndQueryWizard.configureBuilderQuery();

        setQuery(dbConnAndQueryWizard.getQuery());

        getDataSourceContainer().setPreparedProperties(dbConnAndQueryWizard.getPreparedProperties());

        dbConnAndQueryWizard.release();
        dbConnAndQueryWizard = null;
    }

    /**
     * This data source reports no external dependencies.
     */
    @Override
    public void addExternalDependency(List<ExternalDependency> result) {

    }

    /**
     * Requires a resolved databaseConnection. Setting the text notifies the document listeners
     * from resetDbConnectionSelection, so the displayed values are also written into the fields
     * and saved.
     */
    private void refreshConnectionFields() {
        driverTextField.setText(databaseConnection.getDriver());
        connStrTextField.setText(databaseConnection.getConnectionString());
        passField.setText(databaseConnection.getPassword());
    }

    /**
     * Opens the manual connection-and-query wizard, but only once the raw connection settings pass
     * isConnectionConfigured; otherwise it shows an error instead.
     */
    public class DriverManualConnStringAndQueryWizardAction extends AbstractAction {
        public DriverManualConnStringAndQueryWizardAction() {
            super(messages.get("JdbcDataSource.Dialog.Basic.WizardQuery"));
            putValue(SMALL_ICON, ImagePath.themed("/options.svg"));
            putValue(SHORT_DESCRIPTION, messages.get("JdbcDataSource.Dialog.Basic.WizardConfigure"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (isConnectionConfigured()) {
                runDriverConnStringWizard(false);
            } else {
                UISupport.showErrorMessage(messages.get("JdbcDataSource.Dialog.Basic.ConnectionSetting"));
            }

        }
    }

    /**
     * Runs the query builder without requiring properties, unlike the run started from
     * offerBuildQuery.
     */
    public class BuildQueryWizardAction extends AbstractAction {
        public BuildQueryWizardAction() {
            super(messages.get("JdbcDataSource.Dialog.Basic.BuildQuery"));

            putValue(SMALL_ICON, ImagePath.themed("/options.svg"));
            putValue(SHORT_DESCRIPTION, messages.get("JdbcDataSource.Dialog.Basic.BuildQuery"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            runBuildQueryWizard(false);

        }
    }

    /**
     * Differs from runDriverConnStringWizard in three ways: it passes no test property holder, it
     * writes the results into the visible text fields too, and it copies prepared properties only
     * when the wizard is confirmed.
     */
    public class DriverConnStringAndQueryWizardAction extends AbstractAction {
        public DriverConnStringAndQueryWizardAction() {
            putValue(SMALL_ICON, ImagePath.themed("/options.svg"));
            putValue(SHORT_DESCRIPTION, messages.get("JdbcDataSource.Dialog.Basic.ConfigureWizard"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            dbConnAndQueryWizard = new DBConnectionAndQueryWizard("Data Source Select query",
                    null, getDataSourceContainer().getModelItem(),
                    getDriver(), getConnectionString(), getPassword(), getConnectionProperties(), isStoredProcedure(),
                    queryArea.getText(), false, getDataSourceContainer().getPreparedProperties(), false);
            setFetchSizeQueryWizard();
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
            // The stored-procedure selection is copied back even when the wizard was not
            // confirmed.
            storedProcedureCheckBox.setSelected(dbConnAndQueryWizard.isStoredProcedure());

            dbConnAndQueryWizard.release();
            dbConnAndQueryWizard = null;
        }
    }

    /**
     * Keeps the editor in step with changes to project connections. Updates match by name, with
     * the environment part removed from the selected name; removals match only the identical
     * connection object; additions are ignored.
     */
    private final class InternalDBConnectionContainerListener implements ResourceContainerListener<DatabaseConnection> {
        @Override
        public void resourceUpdated(DatabaseConnection resource) {
            String currentName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(getDbConnectionName());
            if (org.apache.commons.lang3.StringUtils.equals(resource.getName(), currentName)) {
                refreshConnectionFields();
            }
        }

        @Override
        public void resourceRemoved(DatabaseConnection resource) {
            if (resource == databaseConnection) {
                repopulateDbConnectionCombo();
                // After the combo is repopulated, the selected name may have fallen back to
                // "<None>", so all dependent controls are recomputed.
                reconfigureConnectionButton.setEnabled(!"<None>".equals(getDbConnectionName()));
                testConnectionButton.setEnabled(isConnectionConfigured());
                updateFieldEnabledState();
                updateWizardButtonsVisibility();
            }
        }

        @Override
        public void resourceAdded(DatabaseConnection resource) {

        }
    }

    /**
     * Tests either the selected project connection, using that connection's own values and JDBC
     * properties, or the raw manual values through the container. A SoapUIException shows its own
     * message; an SQLException shows a fixed prefix followed by the exception text.
     */
    private class TestConnectionAction extends AbstractAction {
        public TestConnectionAction() {
            putValue(SMALL_ICON, ImagePath.themed("/start.svg"));
            putValue(SHORT_DESCRIPTION, messages.get("JdbcDataSource.Dialog.Basic.TestConnection"));

            // The action starts disabled; the button's enabled state is then managed directly by
            // the surrounding code.
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext(getDataSourceContainer().getModelItem());
            try {
                if (isProjectDbConnectionSelected) {
                    JdbcUtils.initConnection(context, databaseConnection.getDriver(),
                            databaseConnection.getConnectionString(),
                            databaseConnection.getPassword(),
                            databaseConnection.getJdbcConnectionProperties());
                    UISupport.showInfoMessage(messages.get("JdbcDataSource.Dialog.Basic.ConnectionSuccessfullyTested"));
                    return;
                }
                ((DefaultDatabaseConnectionContainer) getDataSourceContainer().getDatabaseConnectionContainer())
                        .testDatabaseConnection(getDataSourceContainer().getModelItem(), driver, connectionString,
                        password,
                        connectionPropertiesHolder == null ? null : connectionPropertiesHolder.getJdbcConnectionProperties());
            } catch (SoapUIException ex) {
                UISupport.showErrorMessage(ex.getMessage());
            } catch (SQLException ex) {
                UISupport.showErrorMessage(messages.get("JdbcDataSource.Dialog.Basic.CantGetConnectionProperty") + " " + ex.toString());
            }
        }
    }

    private class DbConnectionComboItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent stateChangeEvent) {
            // ignore changes while repopulating and deselection events
            if ((isRepopulating) || (stateChangeEvent.getStateChange() == 2)) {
                return;
            }
            // The environment part is removed before storing, so the persisted name does not
            // depend on the active environment.
            dbConnectionName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(form.getComponentValue("Connection"));
            final String connectionName = getDbConnectionName();
            if ("<Create New>".equals(connectionName)) {
                // Creating a connection opens further UI, so it is deferred until the current item
                // event has finished being handled.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        createNewConnection();

                    }
                });
            } else if (!"<None>".equals(connectionName)) {
                // A real named connection: resolve it, show its values in the now read-only
                // fields, mark project mode, and, when initialized is set, offer to build a query
                // afterwards.
                databaseConnection = dbConnContainer.getResourceByName(connectionName);
                refreshConnectionFields();
                isProjectDbConnectionSelected = true;
                if (initialized) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            offerBuildQuery();
                        }
                    });

                }
            } else {
                // "<None>" is stored as null so that save and load treat it as manual entry.
                dbConnectionName = null;
                isProjectDbConnectionSelected = false;
            }
            // A named connection always enables testing. In manual mode the button is only
            // disabled when the settings are incomplete; otherwise it is left in its current
            // state.
            if (canTestConnection()) {
                testConnectionButton.setEnabled(true);
            } else {
                if (!isConnectionConfigured()) {
                    testConnectionButton.setEnabled(false);
                }
            }
            updateFieldEnabledState();
            updateWizardButtonsVisibility();
            saveConfig();
            // Reconfiguring is allowed only for a project connection, and never while the project
            // is in environment mode.
            reconfigureConnectionButton.setEnabled(isProjectDbConnectionSelected && !getProject().isEnvironmentMode());

        }
    }

    /**
     * Opens the container's editor for the selected named connection and then shows its possibly
     * changed values in the fields.
     */
    private class ConfigureDataConnectionAction extends AbstractAction {
        public ConfigureDataConnectionAction() {
            super("Configure");
            putValue(SMALL_ICON, ImagePath.themed("/options.svg"));
            putValue(SHORT_DESCRIPTION, messages.get("JdbcDataSource.Dialog.Basic.ConfigureWizardConnection"));

            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            try {
                dbConnContainer.configureResource(databaseConnection);
                refreshConnectionFields();
            } catch (NullPointerException e) {
                UISupport.showInfoMessage(messages.get("JdbcDataSource.Dialog.Basic.CantGetConnectionProperty"));
            }
        }
    }

    /**
     * Edits the raw connection values with a connection wizard seeded from the current ones. A
     * cancel leaves everything unchanged.
     */
    private class ConfigureConnectionPropertiesAction extends AbstractAction {
        public ConfigureConnectionPropertiesAction() {
            super("Configure");
            putValue(SMALL_ICON, ImagePath.themed("/options.svg"));
            putValue(SHORT_DESCRIPTION, messages.get("JdbcDataSource.Dialog.Basic.ConfigureWizardConnection"));

            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            DatabaseConnectionWizard dbWizard = new DatabaseConnectionWizard(getDataSourceContainer().getModelItem(), getDriver(), getConnectionString(), getPassword(), getConnectionProperties());
            dbWizard.configure();
            if (dbWizard.isWizardCanceled()) {
                return;
            }
            // The query is captured before the connection setters run and written back after them,
            // so it keeps its value from before the wizard.
            String q = query;
            setDriver(dbWizard.getDriver());
            setConnectionString(dbWizard.getConnectionString());
            setPassword(dbWizard.getPassword());
            setQuery(q);
            // With no query yet, the user is offered the query wizard with properties required;
            // with an existing query, a confirmation reruns it without that requirement.
            if (StringUtils.isBlank(q)) {
                if (UISupport.confirm(
                        messages.get("JdbcDataSource.Dialog.Basic.BuildQuery"),
                        messages.get("JdbcDataSource.Dialog.Basic.NewConnectionProperties"))) {
                    runDriverConnStringWizard(true);
                }
            } else {

                if (UISupport.confirm(
                        messages.get("JdbcDataSource.Dialog.Basic.PropertiesChanged"),
                        messages.get("JdbcDataSource.Dialog.Basic.NewConnectionProperties"))) {
                    runDriverConnStringWizard(false);
                }
            }
        }
    }
}
