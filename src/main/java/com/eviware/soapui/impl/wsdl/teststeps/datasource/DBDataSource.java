/*
 * Runs a SQL query or stored procedure over JDBC and returns its rows one at a time, each as a map
 * from the requested property names to column values. A run calls prepare first, which opens the
 * connection from either a named project or environment connection or the inline driver,
 * connection string and password. Then load binds the container's prepared properties and executes
 * the statement. Then each next reads a row, moving on to later result sets once the current one
 * runs dry, and finish closes and commits. Test-case and mock-runner entry points share the same
 * internal methods. The class also builds the connection combo, fetch-size field and SQL editor,
 * which write user edits back into the fields and call saveConfig.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.NamedParameterStatement;
import com.eviware.soapui.impl.wsdl.support.DatabaseConnectionPropertiesHolder;
import com.eviware.soapui.impl.wsdl.support.connections.AbstractResourceContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.ResourceContainerListener;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.propertiesheader.PreparedPropertiesHeadersInspector;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.propertiesheader.PreparedPropertiesHeadersInspectorFactory;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.textfield.SBPasswordField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Holds both persisted settings (driver, connection string, password, query, fetch size,
 * stored-procedure flag, connection name) and per-run JDBC state (connection, statement,
 * resultSet, lastResult, columnNames); the run state is only meaningful between prepare and
 * finish.
 */
public abstract class DBDataSource extends AbstractDataSource {
    /**
     * Form field keys; the setters below pass them to form.setComponentValue, and
     * addConnectionSection uses DATA_CONNECTION_FIELD for the combo.
     */
    protected static final String DRIVER_FIELD = "Driver";
    protected static final String CONNSTR_FIELD = "Connection String";
    protected static final String PASS_FIELD = "Password";
    public static final String QUERY_FIELD = "SQL Query";
    protected static final String FETCH_SIZE_FIELD = "Fetch Size";
    protected static final String STOREDPROCEDURE_FIELD = "Stored Procedure";
    protected static final String DATA_CONNECTION_FIELD = "Connection";

    protected static final String QUERY_ELEMENT = "query";
    protected static final String STOREDPROCEDURE_ELEMENT = "stored-procedure";
    protected static final String FETCH_SIZE_ELEMENT = "fetchSize";
    protected static final String DRIVER_ELEMENT = "driver";
    protected static final String CONNSTR_ELEMENT = "connstr";
    protected static final String PASS_ELEMENT = "pass";

    /**
     * Action-map keys that addQueryArea binds to TAB and shift TAB in the SQL editor.
     */
    public static final String TRAVERSE_FOCUS = "traverseFocus";
    public static final String TRAVERSE_FOCUS_BACKWARD = "traverseFocusBackward";

    public static final String CREATE_NEW = "Create New";

    protected JPanel panel;
    protected JScrollPane panelScrollPane;

    protected String driver;
    protected String connectionString;
    protected String password;
    protected DatabaseConnectionPropertiesHolder connectionPropertiesHolder;
    protected DatabaseConnection databaseConnection;
    protected String dbConnectionName;
    protected AbstractResourceContainer<DatabaseConnection> dbConnContainer;

    protected String query;
    protected ListStyleForm form;
    protected Connection connection;
    protected RSyntaxTextArea queryArea;
    protected String fetchSize;
    protected boolean storedProcedure;
    /**
     * Upper-cased names of the current result set's columns, rebuilt by loadColumnNames whenever a
     * new result set becomes current; hasColumn matches against these.
     */
    protected Set<String> columnNames = new HashSet<>();
    protected ResultSet resultSet;
    protected PreparedStatement statement;
    /**
     * Row most recently read, reused across calls; getDatabaseConnection sets it to an empty map,
     * and it becomes null once no further row exists, which is what isExhausted checks.
     */
    protected StringToStringMap lastResult;
    /**
     * Number of result sets reached: load sets 0 or 1, and advanceResultSet adds one for each
     * later result set that yields a row.
     */
    protected int resultSetCount;
    protected DBConnectionAndQueryWizard dbConnAndQueryWizard;
    protected SBTextField driverTextField;
    protected SBTextField connStrTextField;
    protected SBPasswordField passField;
    /**
     * True only while populateDbConnectionCombo is rebuilding the combo's items.
     */
    protected boolean isRepopulating;
    protected String activeEnvironmentName;
    /**
     * Whether a named connection (not "<None>") is selected in the combo; it feeds the enabled
     * state of reconfigureConnectionButton.
     */
    protected boolean isProjectDbConnectionSelected;
    protected JButton reconfigureConnectionButton;
    private JComboBox connectionCombo;

    private static final MessageSupport messages = MessageSupport.getMessages(DBDataSource.class);
    private static final Logger logger = LogManager.getLogger(DBDataSource.class);
    private PreparedPropertiesHeadersInspector preparedPropertiesInspector;

    public static final String TYPE = "DB";

    /**
     * Registers this data source under the "DB" type with its localized description.
     */
    public DBDataSource() {
        super(TYPE, messages.get("DBDataSource.Description"));
    }

    public DBDataSource(String type, String description) {
        super(type, description);
    }

    @Override
    public void load(TestCaseRunner runner, TestCaseRunContext context, List<String> parameters) throws Exception {
        internalLoad(context);
    }

    /**
     * Returns the raw fetch-size text, or an empty string when none was set; no parsing happens
     * here.
     */
    protected String fetchSizeToString() {
        return fetchSize == null ? "" : fetchSize.toString();
    }

    /**
     * Passes the parsed fetch size to the wizard; a blank or unparsable value leaves the wizard's
     * setting untouched. dbConnAndQueryWizard must already exist.
     */
    protected void setFetchSizeQueryWizard() {
        Integer fetchSizeValue = getFetchSize();
        if (fetchSizeValue != null) {
            dbConnAndQueryWizard.setFetchSize(fetchSizeValue);
        }
    }

    /**
     * Requires connection to have been opened by prepare; the query is property-expanded against
     * the context on every load, so expressions in it resolve per run.
     */
    protected void internalLoad(PropertyExpansionContext context) throws SQLException {
        StringToStringMap headers = getDataSourceContainer().getPreparedProperties();

        String query;
        if (storedProcedure) {
            query = PropertyExpander.expandProperties(context, this.query);
            // Wraps only when the text neither starts with "{call " nor ends with "}":
            // "myProc(:id)" becomes "{call myProc(:id)}", while "{call myProc(:id)}" is left as
            // is.
            if (!query.startsWith("{call ") && !query.endsWith("}")) {
                query = "{call " + query + "}";
            }
        } else {
            query = PropertyExpander.expandProperties(context, this.query);
        }

        // Auto-commit is switched off so that internalFinish, which commits when auto-commit is
        // off, commits the run's work once at the end.
        connection.setAutoCommit(false);

        NamedParameterStatement statement = new NamedParameterStatement(connection, query, false);
        // Each prepared-property header is bound by its name, with its value property-expanded
        // against the same context as the query.
        for (String header : headers.keySet()) {
            statement.setString(header, PropertyExpander.expandProperties(context, headers.get(header)));
        }

        // Keeps the underlying JDBC statement, since advanceResultSet and internalFinish work on
        // it directly.
        this.statement = statement.getStatement();

        setFetchSize();

        // execute is used instead of executeQuery so statements yielding update counts or several
        // results are accepted; getResultSet then returns null if the first result is not a result
        // set.
        this.statement.execute();
        resultSet = this.statement.getResultSet();
        loadColumnNames();
        resultSetCount = resultSet == null ? 0 : 1;
    }

    protected void setFetchSize() throws SQLException {
        Integer fetchSizeValue = getFetchSize();
        if (fetchSizeValue != null) {
            statement.setFetchSize(fetchSizeValue);
        }
    }

    /**
     * Parses the stored text: blank gives null, "50" gives 50, and "abc" logs an error and gives
     * null. Callers treat null as "do not set a fetch size", so the driver default stays.
     */
    protected Integer getFetchSize() {
        try {
            if (!StringUtils.isBlank(fetchSize)) {
                return Integer.parseInt(fetchSize);
            } else {
                return null;
            }
        } catch (NumberFormatException e) {
            Logging.logError(e, messages.get("DBDataSource.FetchSize.Error"));
            return null;
        }

    }

    /**
     * Rebuilds columnNames from the current result set's metadata, using JDBC's 1-based column
     * indexes. For stored procedures it stores bare names. Otherwise it stores TABLE.COLUMN when
     * the driver reports a table, so "SELECT name FROM users" gives "USERS.NAME". An alias
     * replaces the whole entry, so "SELECT id AS user_id FROM users" gives "USER_ID". Being a set,
     * duplicate names collapse into one entry.
     */
    private void loadColumnNames() throws SQLException {
        columnNames.clear();

        if (resultSet != null) {
            ResultSetMetaData metadata = resultSet.getMetaData();

            if (storedProcedure) {
                for (int c = 0; c < metadata.getColumnCount(); c++) {
                    columnNames.add(metadata.getColumnName(c + 1).toUpperCase());
                }
            } else {
                for (int c = 0; c < metadata.getColumnCount(); c++) {
                    String tableName = "";
                    if (!StringUtils.isBlank(metadata.getTableName(c + 1))) {
                        tableName += metadata.getTableName(c + 1).toUpperCase() + ".";
                    }

                    String columnName = tableName + metadata.getColumnName(c + 1).toUpperCase();
                    // Store column label instead of actual column name if a
                    // column label has been defined for this column in the query
                    if (!metadata.getColumnLabel(c + 1).equals(metadata.getColumnName(c + 1))) {
                        columnName = metadata.getColumnLabel(c + 1).toUpperCase();
                    }
                    columnNames.add(columnName);
                }
            }
            logger.info(String.format(messages.get("DBDataSource.ResultSet.Info.Log"), columnNames.size()));
        }
    }

    @Override
    public boolean isLoaded() {
        // True only after load obtained a result set (or a later one was reached) and before
        // finish clears it.
        return resultSet != null;
    }

    @Override
    public void prepare(TestCaseRunner runner, TestCaseRunContext context, List<String> parameters)
            throws SQLException, SoapUIException {
        internalPrepare(context);
    }

    /**
     * Only opens the connection; the statement is not built until load.
     */
    public void internalPrepare(PropertyExpansionContext context) throws SoapUIException, SQLException {
        getDatabaseConnection(context);
    }

    @Override
    public boolean isExhausted() {
        // True only once a result set exists and the last next found no further row. If the
        // statement never produced a result set, resultSet stays null, so this stays false while
        // next keeps returning null.
        return resultSet != null && lastResult == null;
    }

    /**
     * Synchronized so concurrent callers cannot interleave reads of the shared resultSet and
     * lastResult.
     */
    @Override
    public synchronized StringToStringMap next(TestCaseRunner runner, TestCaseRunContext context,
            List<String> parameters) throws Exception {
        return internalNext(parameters);
    }

    /**
     * Reads one row into lastResult. If the current result set is finished, missing or fails to
     * read, it moves on via advanceResultSet. It returns a copy because lastResult is reused and
     * cleared by the next fillResultRow; null means no rows remain. Any exception, including one
     * from advanceResultSet, is logged and rethrown.
     */
    public StringToStringMap internalNext(List<String> parameters) throws SQLException {
        try {
            if (resultSet != null) {
                try {
                    if (resultSet.next()) {
                        fillResultRow(parameters);
                    } else {
                        advanceResultSet(parameters);
                    }
                } catch (SQLException e) {

                    // A failing read is logged and handled like the end of the current result set,
                    // so the next one is tried.
                    logger.warn(e);

                    advanceResultSet(parameters);
                }
            } else {
                advanceResultSet(parameters);
            }

            return lastResult == null ? null : (StringToStringMap) lastResult.clone();
        } catch (Exception e) {
            Logging.logError(e);
            throw e;
        }
    }

    /**
     * Clears lastResult first, so it stays null (exhausted) unless a later result set yields a
     * row. getMoreResults returns true only when the next result is a result set, so an update
     * count or the end of results stops the loop. Empty result sets are skipped. On the first one
     * with a row, column names are reloaded, the row filled and the count bumped. If closing the
     * old set fails, resultSet is nulled and the error propagates.
     */
    private void advanceResultSet(List<String> parameters) throws SQLException {
        lastResult = null;
        while (statement.getMoreResults()) {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    resultSet = null;
                    throw e;
                }
            }

            resultSet = statement.getResultSet();
            if (resultSet != null && resultSet.next()) {
                loadColumnNames();
                fillResultRow(parameters);
                resultSetCount++;
                break;
            }
        }
    }

    /**
     * Fills the reused map with one entry per requested name, so a null parameter list yields an
     * empty row. A name is looked up upper-cased in columnNames, but the value is read by the name
     * as given. With columnNames {"USERS.NAME"}, "name" reads getString("name") and "age" is put
     * as null.
     */
    private void fillResultRow(List<String> parameters) throws SQLException {
        if (lastResult == null) {
            lastResult = new StringToStringMap();
        } else {
            lastResult.clear();
        }

        if (parameters != null) {
            for (String p : parameters) {
                String value = hasColumn(p.toUpperCase()) ? resultSet.getString(p) : null;

                lastResult.put(p, value);
            }
        }
    }

    /**
     * Substring match, not equality: "ID" matches both "USERS.ID" and "USERS.USER_ID", which lets
     * bare names hit TABLE.COLUMN entries.
     */
    private boolean hasColumn(String p) {
        for (String column : columnNames) {
            if (column.contains(p)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void finish(TestCaseRunner runner, TestCaseRunContext context) {
        internalFinish();
        super.finish(runner, context);
    }

    /**
     * Does nothing when connection is null, so repeated calls after the first are harmless. Each
     * close has its own try so one failure does not stop the rest. Work is committed only when
     * auto-commit is off, as load leaves it, before closing. The fields are then nulled, so
     * isLoaded becomes false; lastResult is left as is until the next prepare replaces it.
     */
    public void internalFinish() {
        if (connection != null) {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                Logging.logError(e);
            }

            try {
                if (resultSet != null) {
                    resultSet.close();
                }
            } catch (SQLException e) {
                Logging.logError(e);
            }

            try {
                if (!connection.getAutoCommit()) {
                    connection.commit();
                }

                connection.close();
            } catch (SQLException e) {
                Logging.logError(e);
            }

            resultSet = null;
            connection = null;
            statement = null;
        }

    }

    public int getResultSetCount() {
        return resultSetCount;
    }

    public boolean isStoredProcedure() {
        return storedProcedure;
    }

    /**
     * With a form present only the form component receives the value, and this method neither sets
     * the field nor saves. Without a form it writes the field and calls saveConfig. The other
     * setters below follow the same rule.
     */
    public void setStoredProcedure(boolean storedProcedure) {
        if (form != null) {
            form.setComponentValue(STOREDPROCEDURE_FIELD, Boolean.toString(storedProcedure));
        } else {
            this.storedProcedure = storedProcedure;
            saveConfig();
        }
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        if (form != null) {
            form.setComponentValue(QUERY_FIELD, query);
        } else {
            this.query = query;
            saveConfig();
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        if (form != null) {
            form.setComponentValue(PASS_FIELD, password);
        } else {
            this.password = password;
            saveConfig();
        }
    }

    public String getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(String connectionString) {
        if (form != null) {
            form.setComponentValue(CONNSTR_FIELD, connectionString);
        } else {
            this.connectionString = connectionString;
            saveConfig();
        }
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        if (form != null) {
            form.setComponentValue(DRIVER_FIELD, driver);
        } else {
            this.driver = driver;
            saveConfig();
        }
    }

    public DatabaseConnectionPropertiesHolder getConnectionProperties() {
        return connectionPropertiesHolder;
    }

    /**
     * Copies the given values into this object's own holder, creating it on first use, rather than
     * keeping the caller's instance.
     */
    public void setConnectionProperties(DatabaseConnectionPropertiesHolder connectionPropertiesHolder) {
        if (this.connectionPropertiesHolder == null) {
            this.connectionPropertiesHolder = new DatabaseConnectionPropertiesHolder();
        }
        this.connectionPropertiesHolder.updateFromPropertiesHolder(connectionPropertiesHolder);
    }

    public String getDbConnectionName() {
        return dbConnectionName;
    }

    public void setDbConnectionName(String dbConnectionName) {
        if (form != null) {
            form.setComponentValue(DATA_CONNECTION_FIELD, dbConnectionName);
        } else {
            this.dbConnectionName = dbConnectionName;
            saveConfig();
        }
    }

    /**
     * A non-blank name other than the "<None>" sentinel selects a named connection, looked up in
     * the container. The container is fetched once and then cached in dbConnContainer. An unknown
     * name throws SoapUIException naming it. Otherwise the inline driver, connection string and
     * password are used, with null properties when no holder was set. lastResult is reset to an
     * empty map so isExhausted reads false until rows run out.
     */
    protected void getDatabaseConnection(PropertyExpansionContext context) throws SoapUIException, SQLException {
        if (StringUtils.isNotBlank(dbConnectionName) && !dbConnectionName.equals("<None>")) {
            if (dbConnContainer == null) {
                dbConnContainer = getDataSourceContainer().getDatabaseConnectionContainer();
            }
            databaseConnection = dbConnContainer.getResourceByName(dbConnectionName);
            if (databaseConnection == null) {
                throw new SoapUIException(String.format(messages.get("DBDataSource.DatabaseConnection.Error"),
                        dbConnectionName));
            }
            connection = JdbcUtils.initConnection(context, databaseConnection.getDriver(),
                    databaseConnection.getConnectionString(), databaseConnection.getPassword(),
                    databaseConnection.getJdbcConnectionProperties());
        } else {
            connection = JdbcUtils.initConnection(context, driver, connectionString, password,
                    connectionPropertiesHolder == null ? null
                            : connectionPropertiesHolder.getJdbcConnectionProperties());
        }

        lastResult = new StringToStringMap();
    }

    @Override
    public void release() {
        super.release();
        // The inspector exists only if getPreparedProperties was called, hence the null check.
        if (preparedPropertiesInspector != null) {
            preparedPropertiesInspector.release();
        }
    }

    @Override
    public JComponent getPreparedProperties() {
        // Created once and reused, so repeated calls return the same component.
        if (preparedPropertiesInspector == null) {
            preparedPropertiesInspector = new PreparedPropertiesHeadersInspector(
                    new PreparedPropertiesHeadersInspectorFactory.PreparedPropertiesHeadersModel(getDataSourceContainer()));
        }
        return preparedPropertiesInspector.getComponent();
    }

    /**
     * Mock-runner entry points share the test-case internals; unlike the test-case finish, the
     * mock finish does not call super.finish.
     */
    public void prepare(MockRunner runner, MockRunContext context, List<String> parameters) throws Exception {
        internalPrepare(context);
    }

    public void load(MockRunner runner, MockRunContext context, List<String> parameters) throws Exception {
        internalLoad(context);
    }

    public StringToStringMap next(MockRunner runner, MockRunContext context, List<String> parameters) throws Exception {
        return internalNext(parameters);
    }

    public void finish(MockRunner runner, MockRunContext context) {
        internalFinish();
    }

    protected WsdlProjectPro getProject() {
        // Casts the owning project to WsdlProjectPro.
        return (WsdlProjectPro) ModelSupport.getModelItemProject(getDataSourceContainer().getModelItem());
    }

    /**
     * Rebuilds the combo items while keeping the current selection as the one to reselect.
     */
    protected void repopulateDbConnectionCombo() {
        if (connectionCombo != null) {
            populateDbConnectionCombo((String) connectionCombo.getSelectedItem());
        }
    }

    /**
     * Reloads the names for the active environment. The name to reselect has any environment part
     * removed and is rebuilt with the active environment's name, so a choice made under one
     * environment maps to the same-named connection in the one now active. That name is also
     * stored in dbConnectionName. If the resulting selection is "<Create New>", it falls back to
     * "<None>". isRepopulating brackets the whole rebuild.
     */
    private void populateDbConnectionCombo(String nameToPreselect) {
        if (connectionCombo == null) {
            return;
        }
        isRepopulating = true;
        final WsdlProjectPro project = getProject();
        dbConnContainer = getDatabaseConnectionContainer();
        String[] connectionNames = dbConnContainer.getResourceNames(project.getActiveEnvironment());
        activeEnvironmentName = project.getActiveEnvironmentName();

        String nameToPreselectCleaned = DefaultDatabaseConnectionContainer
                .removeEnvironmentFromResourceName(nameToPreselect);
        connectionCombo.removeAllItems();
        for (
                String connectionName : connectionNames) {
            connectionCombo.addItem(connectionName);
            if (StringUtils.isNotBlank(nameToPreselectCleaned)) {
                String envRelatedConnectionName = DefaultDatabaseConnectionContainer
                        .createEnvironmentResourceName(nameToPreselectCleaned, activeEnvironmentName);
                // Runs on every loop pass with the same value; selecting an item not yet added has
                // no effect in an uneditable combo, so the later passes are what make it stick.
                connectionCombo.setSelectedItem(envRelatedConnectionName);
                dbConnectionName=envRelatedConnectionName;
            }
        }

        if (connectionCombo.getSelectedItem().equals("<Create New>")) {
            connectionCombo.setSelectedItem("<None>");
            dbConnectionName = "<None>";
        }

        isRepopulating = false;
    }

    /**
     * In environment mode, connections come from the active environment's container; otherwise
     * they come from the project-level one.
     */
    protected DefaultDatabaseConnectionContainer getDatabaseConnectionContainer(){
        WsdlProjectPro project = getProject();
        DefaultDatabaseConnectionContainer databaseConnectionContainer;
        if(project.isEnvironmentMode()){
            databaseConnectionContainer=((EnvironmentImpl)project.getActiveEnvironment()).getDatabaseConnectionContainer();
        }else {
            databaseConnectionContainer=project.getDatabaseConnectionContainer();
        }
        return databaseConnectionContainer;
    }

    /**
     * Leaves the combo on "<None>", closes its popup and marks no project connection as selected.
     */
    private void resetDbConnectionSelection() {
        connectionCombo.setSelectedItem("<None>");
        connectionCombo.setPopupVisible(false);
        isProjectDbConnectionSelected = false;
    }

    /**
     * Relies on dbConnContainer having been set by addConnectionSection or
     * populateDbConnectionCombo. Cancelling the prompt (null) or a failed addResource resets the
     * selection to "<None>". On success the new connection is configured, added to the combo and
     * selected.
     */
    protected void createNewConnection() {
        String name = UISupport.prompt(messages.get("DBDataSource.Dialog.Basic.UniqueName"),
                messages.get("DBDataSource.Dialog.Basic.NewConnection"), "");
        if (name != null) {
            databaseConnection = dbConnContainer.addResource(name);
            if (databaseConnection != null) {
                dbConnContainer.configureResource(databaseConnection);
                connectionCombo.addItem(databaseConnection.getName());
                connectionCombo.setSelectedItem(databaseConnection.getName());
                isProjectDbConnectionSelected = true;
            } else {
                resetDbConnectionSelection();
            }
        } else {
            resetDbConnectionSelection();
        }
    }

    /**
     * True when the name is not "<None>" (a null name counts as well) and the project is not in
     * environment mode; it only drives whether the reconfigure button is enabled.
     */
    protected boolean isConnectionGetName(WsdlProject project) {
        return !"<None>".equals(getDbConnectionName()) && !project.isEnvironmentMode();
    }

    /**
     * Builds the connection row of the form. A combo built earlier is repopulated and its
     * selection carried over to the new combo. The stored name then chooses the selection: blank
     * selects "<None>" and takes the stripped combo value as the name. The popup listener
     * refreshes the list each time it opens, so it follows environment and container changes. The
     * item listener is added only after all programmatic selections, so none of them reach it.
     */
    protected void addConnectionSection(ResourceContainerListener<DatabaseConnection> resourceContainerListener
            , AbstractAction configureDBConnection, ItemListener itemListener){
        dbConnContainer = getDatabaseConnectionContainer();
        dbConnContainer.addResourceContainerListener(resourceContainerListener);
        WsdlProjectPro project = getProject();
        String[] connectionNames = dbConnContainer.getResourceNames(project.getActiveEnvironment());
        activeEnvironmentName = project.getActiveEnvironmentName();
        Object selectedValue=null;
        if (connectionCombo != null) {
            repopulateDbConnectionCombo();
            selectedValue = connectionCombo.getSelectedItem();
        }
        connectionCombo = form.appendComboBox(DATA_CONNECTION_FIELD, connectionNames,
                messages.get("JdbcDataSource.Dialog.Basic.DbConnection"));
        ListCellRenderer defaultRenderer = connectionCombo.getRenderer();
        // Delegates drawing to the original renderer and only sets accessible names, giving the
        // angle-bracket sentinels plain names such as "None".
        connectionCombo.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                Component c = defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (c instanceof JComponent) {
                    if ("<None>".equals(value)) {
                        c.getAccessibleContext().setAccessibleName("None");
                    } else if ("<Create New>".equals(value)) {
                        c.getAccessibleContext().setAccessibleName("Create New");
                    } else {
                        c.getAccessibleContext().setAccessibleName(value.toString());
                    }
                }
                return c;
            }
        });
        if (selectedValue != null) {
            connectionCombo.setSelectedItem(selectedValue);
        }

        if (StringUtils.isBlank(getDbConnectionName())) {
            connectionCombo.setSelectedItem("<None>");
            // Here the combo shows "<None>", so the stored name becomes "<None>", which the check
            // further down turns into null.
            dbConnectionName = DefaultDatabaseConnectionContainer
                    .removeEnvironmentFromResourceName(form.getComponentValue(DATA_CONNECTION_FIELD));
        } else {
            connectionCombo.setSelectedItem(getDbConnectionName());
            databaseConnection = dbConnContainer.getResourceByName(DefaultDatabaseConnectionContainer
                    .removeEnvironmentFromResourceName(getDbConnectionName()));
        }
        reconfigureConnectionButton = SBButtonBuilder.createSecondaryButton().setAction(configureDBConnection).build();
        reconfigureConnectionButton.setVisible(true);
        reconfigureConnectionButton.setEnabled(isConnectionGetName(project));
        connectionCombo.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                repopulateDbConnectionCombo();
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }

        });
        // A real name is reselected after a full repopulate, in its active-environment form.
        if (StringUtils.isNotBlank(getDbConnectionName()) && !"<None>".equals(getDbConnectionName())) {
            populateDbConnectionCombo(getDbConnectionName());
            connectionCombo.setSelectedItem(DefaultDatabaseConnectionContainer
                    .createEnvironmentResourceName(getDbConnectionName(), activeEnvironmentName));
            isProjectDbConnectionSelected = true;
        } else {
            connectionCombo.setSelectedItem("<None>");
            isProjectDbConnectionSelected = false;
        }
        connectionCombo.addItemListener(itemListener);
        // "<None>" is stored as null so later checks see no named connection.
        if ("<None>".equals(getDbConnectionName())) {
            dbConnectionName = null;
        }
        // Enabled only for a selected project connection with a real name outside environment
        // mode.
        reconfigureConnectionButton.setEnabled(isProjectDbConnectionSelected && !project.isEnvironmentMode() && !"<None>".equals(getDbConnectionName())&& getDbConnectionName()!=null);

    }

    /**
     * Every edit stores the raw text and saves, without validation; bad input only surfaces when
     * getFetchSize parses it at load time.
     */
    protected void addFetchSizeTextField(){
        SBTextField fetchSizeField = form.appendTextField(messages.get("DBDataSource.Dialog.Basic.FetchSize"),
                FETCH_SIZE_FIELD,
                messages.get("DBDataSource.Dialog.Basic.FetchSize.Description"), 7);
        fetchSizeField.setText(fetchSizeToString());
        fetchSizeField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                fetchSize = fetchSizeField.getText();
                saveConfig();
            }
        });
    }

    /**
     * Builds the SQL editor, showing a localized placeholder when no query is stored. The document
     * listener is attached last, so neither the initial text nor the placeholder is written back
     * as the query; only user edits update query and save.
     */
    protected void addQueryArea(){
        queryArea = SyntaxEditorUtil.createDefaultSQLSyntaxTextArea();
        PropertyExpansionUI.addGetDataMenuItem(queryArea, getDataSourceContainer().getModelItem());

        if (StringUtils.isNotBlank(query)) {
            queryArea.setText(query);
        } else {
            queryArea.setText(messages.get("DBDataSource.CTA.SQLQuery.Comment"));
        }
        queryArea.setRows(10);
        queryArea.setColumns(100);
        queryArea.moveCaretPosition(0);
        queryArea.getAccessibleContext().setAccessibleName(QUERY_FIELD);

        queryArea.setFocusTraversalKeysEnabled(true);
        // TAB moves focus onward only when the caret is at the very end of the text and otherwise
        // inserts a tab; shift TAB always moves focus back. Typing mid-query keeps tabs, while TAB
        // at the end leaves the field.
        queryArea.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("TAB"), TRAVERSE_FOCUS);
        queryArea.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("shift TAB"),
                TRAVERSE_FOCUS_BACKWARD);

        queryArea.getActionMap().put(TRAVERSE_FOCUS, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (queryArea.getCaretPosition() == queryArea.getDocument().getLength()) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                } else {
                    queryArea.replaceSelection("\t");
                }
            }
        });

        queryArea.getActionMap().put(TRAVERSE_FOCUS_BACKWARD, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent();
            }
        });

        CommonJScrollPane querySrollPane = new CommonJScrollPane(queryArea);
        querySrollPane.addMouseWheelListener(new MouseWheelScrollListener(querySrollPane, panelScrollPane));

        form.append(QUERY_FIELD, querySrollPane);
        queryArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                // Each change copies the whole editor text into query and saves the configuration.
                query = queryArea.getText();
                saveConfig();
            }
        });
    }
}
