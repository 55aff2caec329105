/*
 * Walks the user through choosing a JDBC connection, either a named connection resource or a raw
 * driver and connection string, and then building a query for a test item. The query is built
 * either in a form over tables and stored procedures or in a graphical SQL builder with a text
 * editor. The public configure methods pick the path: openConnection loads table or procedure
 * metadata into sortedElements for the form dialog, while the builder dialog opens its own
 * connection. All dialogs share the instance fields for connection settings, query and prepared
 * properties. Constructor values are kept as originals so cancel handlers can restore them.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.adbs.metadata.JdbcMetadataProvider;
import com.adbs.querybuilder.MetadataTreeOptions;
import com.adbs.querybuilder.ObjectsGroupingType;
import com.adbs.querybuilder.ObjectsSortingType;
import com.adbs.querybuilder.PlainTextSQLBuilder;
import com.adbs.querybuilder.QueryBuilder;
import com.adbs.querybuilder.QueryBuilderException;
import com.adbs.querybuilder.QueryStructureTreeOptions;
import com.adbs.querybuilder.SQLUpdatedEvent;
import com.adbs.querybuilder.SQLUpdatedEventListener;
import com.adbs.querybuilder.StatisticsOutputColumn;
import com.adbs.querybuilder.StatisticsOutputColumnList;
import com.adbs.syntax.AutoSyntaxProvider;
import com.adbs.syntax.BaseSyntaxProvider;
import com.adbs.syntax.PostgreSQLSyntaxProvider;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.panels.request.StringToStringMapTableModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.NamedParameterStatement;
import com.eviware.soapui.impl.wsdl.support.DatabaseConnectionPropertiesHolder;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionWizard;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.eviware.x.form.support.XFormMultiSelectList;
import com.eviware.x.impl.swing.JCheckBoxFormField;
import com.eviware.x.impl.swing.JComboBoxFormField;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.components.designkit.textfield.SBPasswordField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.LabelFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Each instance serves one wizard run: a constructor seeds the fields, the dialogs it opens change
 * them in place, and the caller reads them back through the getters afterwards; release only drops
 * the reference to the current dialog.
 */
public class DBConnectionAndQueryWizard {
    private final static Logger logger = LogManager.getLogger(DBConnectionAndQueryWizard.class);
    private final static MessageSupport messages = MessageSupport.getMessages(DBConnectionAndQueryWizard.class);
    /**
     * Shared label for the checkbox that decides whether OK rewrites the property holder; both
     * query dialogs build a field with it.
     */
    private static final String affectPropertiesLabel = "Affect properties";
    /**
     * Labels of the object combo and its form row, chosen by storedProcedureMode when
     * ConfigureQuery builds its content.
     */
    private static final String proceduresLabel = "Procedures";
    private static final String tablesLabel = "Tables";
    private static final int minSelectedItems = 3;
    /**
     * qualifyTableName treats a column expression as table-qualified only when it splits on dots
     * into at least this many parts, e.g. three for db.orders.id.
     */
    private static final int minQueryParts = 3;
    private static final int standardColumnCount = 4;
    private static final int wizardStepCount = 5;
    /**
     * Source of named connection resources; it stays null when the driver and connection string
     * constructor is used, which is why openSelectedConnection and TestQueryAction test it before
     * use.
     */
    private DefaultDatabaseConnectionContainer connectionContainer;
    /**
     * Most recently opened JDBC connection; openConnection, createConnection and TestQueryAction
     * each replace it with a new one.
     */
    private Connection connection;

    /**
     * Tables or procedures found by the last loadTables or loadProcedures call, keyed by name; a
     * later entry with the same name replaces an earlier one.
     */
    private HashMap<String, DBElement> elementMap;


    /**
     * Name-ordered copy of elementMap; ConfigureQuery lists its keys in the object combo and
     * buildQuery looks the selected object up here, so openConnection must fill it before that
     * dialog is built.
     */
    private TreeMap<String, DBElement> sortedElements;
    private JComboBoxFormField objectComboField;
    private XFormMultiSelectList columnsList;
    private JCheckBoxFormField affectPropertiesField;
    private JComboBox connectionCombo;
    private JCheckBox storedProcedureCheckBox;
    /**
     * Separator used both to detect a schema or database prefix before a table name and, in
     * updatePropertiesFromStatistics, to turn qualified column names into property keys.
     */
    private static final char dotChar = '.';
    private ModelItem testItem;
    private String driver;
    private String connectionString;
    private String password;
    private DatabaseConnectionPropertiesHolder connectionProperties;
    /**
     * The original* fields snapshot the constructor arguments so each cancel handler can put the
     * working fields back as they were.
     */
    private String originalDriver;
    private String originalConnectionString;
    private String originalPassword;
    private String originalQuery;
    private String originalConnectionName;
    private StringToStringMap originalPreparedProperties;
    private DatabaseConnectionPropertiesHolder originalConnectionProperties;

    /**
     * Result of the wizard: it starts as the original query, is replaced on OK and is reset to
     * originalQuery on the cancel paths.
     */
    private String query;
    private String queryType;
    private MutableTestPropertyHolder propertyHolder;
    /**
     * Name of the chosen connection resource; the value <None> means no named connection, and
     * picking <Create New> in the combo starts creation of a new resource.
     */
    private String selectedConnectionName;
    private boolean storedProcedureMode;
    private DatabaseConnection selectedConnection;
    private SimpleForm form;
    private DatabaseConnectionWizard connectionWizard;
    /**
     * Name of a connection resource created during this run; cancel handlers remove that resource
     * and reselect the original name, and it is reset to null once a choice is confirmed in the
     * chooser.
     */
    private String createdResourceName;
    private SimpleDialog chooseConnectionDialog;
    private QueryBuilder queryBuilder;
    private PlainTextSQLBuilder sqlBuilder;
    private JdbcMetadataProvider metadataProvider;
    private BaseSyntaxProvider syntaxProvider;
    private RSyntaxTextArea sqlTextArea;
    private SimpleDialog currentDialog;
    /**
     * Optional JDBC fetch size applied only to the Test Query statement; null leaves the driver
     * default in place.
     */
    private Integer fetchSize;
    /**
     * When true the wizard leaves the property holder alone: the builder dialog omits its Add
     * Properties checkbox, and every property change in buildQuery and
     * updatePropertiesFromStatistics checks this flag first.
     */
    private boolean skipProperties;
    private SBTabbedPane previewTabs;
    private DefaultTableModel resultTableModel;
    private SBXTable resultTable;
    /**
     * When true the builder editor starts empty instead of showing originalQuery.
     */
    private boolean clearSql;
    /**
     * Set while refreshConnectionList rebuilds the combo so the item events it fires are ignored
     * by onConnectionChanged.
     */
    private boolean updatingResources;
    /**
     * Resolves property expansions in prepared property values and is passed to JdbcUtils when the
     * builder opens its connection.
     */
    private PropertyExpansionContext expansionContext;
    /**
     * Set only after the builder dialog builds its full content; handleOk reads the editor and the
     * query builder statistics only when it is true, otherwise the original query is kept.
     */
    private boolean builderContentBuilt;
    private StringToStringMapTableModel preparedPropertiesModel;
    private SBXTable preparedPropertiesTable;
    /**
     * Working copy of the prepared statement parameters, edited in the builder's properties table
     * and reset by buildQuery for procedure calls; cancel paths put originalPreparedProperties
     * back.
     */
    private StringToStringMap preparedProperties;

    /**
     * Sets up the wizard around a named connection resource; driver, connection string and
     * password stay null until openConnection or TestQueryAction reads them from the resource.
     */
    public DBConnectionAndQueryWizard(DefaultDatabaseConnectionContainer connectionContainer, String queryType, MutableTestPropertyHolder propertyHolder, ModelItem item, String selectedConnectionName, boolean storedProcedureMode, String originalQuery, boolean clearSql, StringToStringMap preparedProperties, boolean skipProperties) {
        this.connectionContainer = connectionContainer;
        this.testItem = item;
        this.queryType = queryType;
        this.propertyHolder = propertyHolder;
        this.storedProcedureMode = storedProcedureMode;
        this.selectedConnectionName = selectedConnectionName;
        this.originalConnectionName = selectedConnectionName;
        this.originalQuery = originalQuery;
        this.query = originalQuery;
        this.clearSql = clearSql;
        this.originalPreparedProperties = preparedProperties;
        if (preparedProperties != null) {
            // Working on a clone leaves the caller's map untouched while the wizard runs, and
            // originalPreparedProperties keeps the reference that cancel restores.
            this.preparedProperties = (StringToStringMap) preparedProperties.clone();
        }

        expansionContext = new DefaultPropertyExpansionContext(item);

        this.skipProperties = skipProperties;
        // Both holders start empty here; openConnection fills the working one from the selected
        // resource.
        this.connectionProperties = new DatabaseConnectionPropertiesHolder();
        this.originalConnectionProperties = new DatabaseConnectionPropertiesHolder();
    }

    /**
     * Sets up the wizard around a raw driver, connection string and password with no connection
     * container; selectedConnectionName is null so the named-connection branches are not taken.
     */
    public DBConnectionAndQueryWizard(String queryType, MutableTestPropertyHolder propertyHolder, ModelItem item,
                                      String driver, String connectionString, String password,
                                      DatabaseConnectionPropertiesHolder connectionProperties, boolean storedProcedureMode, String originalQuery,
                                      boolean clearSql, StringToStringMap preparedProperties, boolean skipProperties) {
        this.testItem = item;
        this.queryType = queryType;
        this.propertyHolder = propertyHolder;
        this.storedProcedureMode = storedProcedureMode;
        this.driver = driver;
        this.connectionString = connectionString;
        this.password = password;
        this.originalPassword = password;
        this.originalDriver = driver;
        this.originalConnectionString = connectionString;
        this.selectedConnectionName = null;
        this.originalQuery = originalQuery;
        this.query = originalQuery;
        this.clearSql = clearSql;
        this.originalPreparedProperties = preparedProperties;
        if (preparedProperties != null) {
            this.preparedProperties = (StringToStringMap) preparedProperties.clone();
        }

        expansionContext = new DefaultPropertyExpansionContext(item);

        this.skipProperties = skipProperties;
        this.connectionProperties = new DatabaseConnectionPropertiesHolder();
        // The passed holder's values go into two holders created here, the working one edited by
        // the dialogs and the snapshot used by cancel handlers.
        this.connectionProperties.updateFromPropertiesHolder(connectionProperties);
        this.originalConnectionProperties = new DatabaseConnectionPropertiesHolder();
        this.originalConnectionProperties.updateFromPropertiesHolder(connectionProperties);
    }

    /**
     * Only TestQueryAction uses this value, so it must be set before the builder dialog's Test
     * Query runs.
     */
    public void setFetchSize(Integer fetchSize) {
        this.fetchSize = fetchSize;
    }

    /**
     * Entry point for the named-connection constructor; it returns false only when opening the
     * connection or loading its metadata fails, and true otherwise, including after the chooser is
     * dismissed.
     */
    public boolean configureConnectionAndQuery() {
        if (!"<None>".equals(selectedConnectionName)) {
            // Stored procedure mode and Data Sink inserts use the form dialog, which needs
            // sortedElements filled by openConnection first; other query types go to the builder
            // dialog, which connects on its own in initMetadata.
            if (storedProcedureMode || queryType.equals("Data Sink Insert query")) {
                try {
                    openConnection(true);
                } catch (Exception ex) {
                    UISupport.showErrorMessage(ex.getMessage());
                    return false;
                }
                configureStoredProcedureQuery();
            } else {

                configureBuilderQuery();
            }

        } else {
            // With no connection chosen yet, the user picks one first; that dialog's OK handler
            // opens the connection but does not open a query dialog itself.
            chooseConnectionDialog = new ChooseDatabaseConnectionForConfigureConnectionAndQuery();
            chooseConnectionDialog.setVisible(true);
        }

        return true;
    }

    /**
     * The hourglass covers dialog construction and display and is reset in finally even if
     * building the content throws.
     */
    public void configureBuilderQuery() {
        try {
            UISupport.setHourglassCursor();
            currentDialog = createBuilderQueryDialog();
            trackOpenAnalytics();
            currentDialog.setVisible(true);
        } finally {
            UISupport.resetCursor();
        }
    }

    private SimpleDialog createBuilderQueryDialog() {
        currentDialog = new ConfigureBuilderQueryForCreateBuilderQueryDialog();
        return currentDialog;
    }

    /**
     * Opens no connection itself; the form dialog reads sortedElements, so openConnection must
     * already have run on the current connection settings.
     */
    public void configureStoredProcedureQuery() {
        currentDialog = createStoredProcedureDialog();
        trackOpenAnalytics();
        currentDialog.setVisible(true);
    }

    private SimpleDialog createStoredProcedureDialog() {
        currentDialog = new ConfigureQueryForCreateSPQueryDialog();
        return currentDialog;
    }

    /**
     * Entry point for the driver and connection string constructor; with both values present it
     * goes straight to a query dialog, otherwise it first asks for them.
     */
    public boolean configureDrvConStrAndQuery() {
        if (!StringUtils.isBlank(this.driver) && !StringUtils.isBlank(this.connectionString)) {

            // Only the form-dialog path needs metadata loaded here; a failure shows the message
            // and returns false without opening any dialog.
            if (storedProcedureMode || queryType.equals("Data Sink Insert query"))
                try {
                    openConnection(false);
                } catch (Exception ex) {
                    UISupport.showErrorMessage(ex.getMessage());
                    return false;
                }
            if (storedProcedureMode || queryType.equals("Data Sink Insert query")) {
                configureStoredProcedureQuery();
            } else
                configureBuilderQuery();
        } else {
            // The dialog's buildContent runs DatabaseConnectionWizard and stores it in
            // connectionWizard; if that wizard reports cancellation, the working fields go back to
            // their originals and the dialog is hidden instead of shown.
            ReadyApiBaseDialog drvConStrDlg = new ConfigureDriverAndConnStrForConfigureDrvConStrAndQuery();
            if (connectionWizard != null && connectionWizard.isWizardCanceled()) {
                driver = originalDriver;
                connectionString = originalConnectionString;
                password = originalPassword;
                query = originalQuery;
                selectedConnectionName = originalConnectionName;
                connectionProperties.updateFromPropertiesHolder(originalConnectionProperties);
                drvConStrDlg.setVisible(false);
            } else
                drvConStrDlg.setVisible(true);
        }
        return true;
    }

    /**
     * OK first connects with the entered values and loads metadata, then opens the matching query
     * dialog; returning false keeps the driver dialog open after a connection error.
     */
    private final class ConfigureDriverAndConnStrForConfigureDrvConStrAndQuery extends ConfigureDriverAndConnString {
        @Override
        protected boolean checkOkButtonConditions() {

            try {
                // Reading the checkbox before openConnection makes it load procedures or tables
                // according to the user's current choice.
                storedProcedureMode = storedProcedureCheckBox.isSelected();
                openConnection(false);
            } catch (Exception ex) {
                UISupport.showErrorMessage(ex.getMessage());
                return false;
            }

            if (storedProcedureMode || queryType.equals("Data Sink Insert query")) {
                configureStoredProcedureQuery();
            } else
                configureBuilderQuery();

            return true;
        }

        @Override
        protected void dialogCancelled() {
            // The selected connection name is not restored here because this path works with raw
            // settings only.
            driver = originalDriver;
            connectionString = originalConnectionString;
            password = originalPassword;
            query = originalQuery;
            connectionProperties.updateFromPropertiesHolder(originalConnectionProperties);
            super.dialogCancelled();
        }
    }

    /**
     * Form dialog over tables or procedures; OK turns the selected object and columns into SQL via
     * buildQuery.
     */
    private final class ConfigureQueryForCreateSPQueryDialog extends ConfigureQuery {
        @Override
        protected boolean handleOk() {
            DBConnectionAndQueryWizard.this.buildQuery();
            DBConnectionAndQueryWizard.this.trackOkAnalytics();
            return true;
        }

        @Override
        protected boolean handleCancel() {
            // A connection created during this run is deleted and the original name reselected;
            // without one, the raw connection settings and prepared properties are reset instead.
            if (!StringUtils.isBlank(createdResourceName)) {
                connectionContainer.removeResourceByName(createdResourceName);
                selectedConnectionName = originalConnectionName;
            } else {
                driver = originalDriver;
                connectionString = originalConnectionString;
                password = originalPassword;
                preparedProperties = originalPreparedProperties;
                connectionProperties.updateFromPropertiesHolder(originalConnectionProperties);
            }
            query = originalQuery;
            return true;
        }
    }

    /**
     * Builder dialog whose OK takes the SQL typed or generated in the editor.
     */
    private final class ConfigureBuilderQueryForCreateBuilderQueryDialog extends ConfigureBuilderQuery {
        @Override
        protected boolean handleOk() {
            // When the full content was not built the editor does not exist for this dialog, so
            // the original query is returned unchanged.
            if (builderContentBuilt) {
                query = sqlTextArea.getText();
                // Runs after query is set because it parses that string and may rewrite it with
                // column aliases.
                updatePropertiesFromStatistics();
            } else query = originalQuery;
            trackOkAnalytics();
            return true;
        }

        @Override
        protected boolean handleCancel() {
            // Connection state is restored only when the licence check that gates the builder
            // content passes; the query is reset in every case.
            if (StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro) || isServiceVAvailable()) {
                if (!StringUtils.isBlank(createdResourceName)) {
                    connectionContainer.removeResourceByName(createdResourceName);
                    selectedConnectionName = originalConnectionName;
                } else {
                    driver = originalDriver;
                    connectionString = originalConnectionString;
                    password = originalPassword;
                    preparedProperties = originalPreparedProperties;
                    connectionProperties.updateFromPropertiesHolder(originalConnectionProperties);
                }
            }
            query = originalQuery;
            return true;
        }
    }

    /**
     * Chooser for a named connection; OK records the choice and loads its metadata.
     */
    private final class ChooseDatabaseConnectionForConfigureConnectionAndQuery extends ChooseDatabaseConnection {
        @Override
        protected boolean handleOk() {

            selectedConnectionName = (String) connectionCombo.getSelectedItem();
            // Clearing the created name means a later cancel in a query dialog keeps the
            // connection just confirmed instead of deleting it.
            createdResourceName = null;
            // Choosing <None> closes the dialog without connecting.
            if ("<None>".equals(selectedConnectionName)) {
                return true;
            }
            storedProcedureMode = storedProcedureCheckBox.isSelected();

            try {
                // A failure returns false so the chooser stays open for another choice.
                openConnection(true);
            } catch (Exception ex) {
                UISupport.showErrorMessage(ex.getMessage());
                return false;
            }
            return true;
        }

        @Override
        protected boolean handleCancel() {
            // Removes any connection created while this chooser was open, then restores the
            // original choice and query.
            connectionContainer.removeResourceByName(createdResourceName);
            selectedConnectionName = originalConnectionName;
            query = originalQuery;
            return true;
        }
    }

    /**
     * Base content for the connection chooser: a combo of connection names from the project's
     * active environment plus a stored procedure checkbox; subclasses supply OK and cancel
     * handling.
     */
    private abstract class ChooseDatabaseConnection extends SimpleDialog {
        public ChooseDatabaseConnection() {
            super(messages.get("DBConnectionAndQueryWizard.SelectConnectionDialog.Title"), messages.get("DBConnectionAndQueryWizard.SelectConnectionDialog.Description"), null, true);
        }

        protected void afterHide() {
            dispose();
        }

        @Override
        protected Component buildContent() {
            // The casts require the test item's parent to be a WsdlTestCase whose project is a
            // WsdlProjectPro; any other parent throws ClassCastException.
            WsdlProjectPro project = (WsdlProjectPro) (((WsdlTestCase) testItem.getParent()).getTestSuite().getProject());
            connectionCombo = SBComboBoxFactory.small().items(connectionContainer.getResourceNames(project.getActiveEnvironment()))
                    .accessibleName("DBConnectionAndQueryWizard.Connection").selectedItem(selectedConnectionName)
                    .itemListener(this::onConnectionChanged).build();

            form = new SimpleForm();
            form.addSpace(5);
            form.append("Connection", connectionCombo);

            // Re-reads the name from the combo so selectedConnectionName and selectedConnection
            // match the item the combo actually shows.
            if (!"<None>".equals(selectedConnectionName)) {
                selectedConnectionName = (String) form.getComponentValue("Connection");
                selectedConnection = connectionContainer.getResourceByName(selectedConnectionName);
            }

            connectionCombo.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                // Reloading on every popup picks up connections added or renamed since the chooser
                // opened.
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    refreshConnectionList();
                }

            });
            storedProcedureCheckBox = ButtonFactory.createCheckBox("Select if this is a stored procedure",
                    storedProcedureMode);

            form.append("Stored procedure", storedProcedureCheckBox);
            form.addSpace(5);
            return form.getPanel();
        }

        /**
         * Ignores deselection events and those fired by refreshConnectionList, so only a real
         * selection updates the fields.
         */
        private void onConnectionChanged(ItemEvent e) {
            if (updatingResources || e.getStateChange() == ItemEvent.DESELECTED) {
                return;
            }

            selectedConnectionName = (String) form.getComponentValue("Connection");
            // Creation is deferred with invokeLater so it runs after the combo's current item
            // event finishes; it then adds and selects a new item, which fires this handler again
            // with the new name.
            if ("<Create New>".equals(selectedConnectionName))
                SwingUtilities.invokeLater(() -> createNewConnection());
            else
                selectedConnection = connectionContainer.getResourceByName(selectedConnectionName);
        }
    }

    /**
     * Adds a connection resource through the container and selects it in the combo; a null result
     * is taken as abandoning creation and ends the chooser with the original choice and query
     * restored.
     */
    private void createNewConnection() {
        selectedConnection = connectionContainer.createNewResource();
        if (selectedConnection != null) {
            createdResourceName = selectedConnection.getName();
            connectionCombo.addItem(createdResourceName);
            connectionCombo.setSelectedItem(createdResourceName);
        } else {
            // Selecting a blank entry and closing the popup leaves no real connection selected
            // before the chooser is hidden.
            connectionCombo.setSelectedItem(" ");
            connectionCombo.setPopupVisible(false);
            chooseConnectionDialog.setVisible(false); //quit wizard
            selectedConnectionName = originalConnectionName;
            query = originalQuery;
        }
    }

    // reloads the connection names while keeping the current selection
    private void refreshConnectionList() {
        // The guard must stay set until the combo is refilled, because removeAllItems and addItem
        // fire item events that onConnectionChanged would otherwise act on.
        updatingResources = true;
        WsdlProjectPro project = (WsdlProjectPro) (((WsdlTestCase) testItem.getParent()).getTestSuite().getProject());
        String[] resourceNames = connectionContainer.getResourceNames(project.getActiveEnvironment());
        String selectedItem = (String) connectionCombo.getSelectedItem();
        connectionCombo.removeAllItems();
        for (String name : resourceNames) {
            connectionCombo.addItem(name);
            // Reapplying the previous selection after each added item keeps it selected once its
            // name is present; a blank previous selection is not reapplied.
            if (!StringUtils.isBlank(selectedItem)) {
                connectionCombo.setSelectedItem(selectedItem);
            }
        }
        updatingResources = false;
    }


    /**
     * Form dialog listing the loaded tables or procedures and their columns; the choices stay in
     * objectComboField and columnsList for buildQuery to read.
     */
    private abstract class ConfigureQuery extends SimpleDialog {
        public ConfigureQuery() {
            super("Create Query", "Create Query Wizard", null, true);
        }

        @Override
        protected void afterHide() {
            dispose();
        }

        @Override
        protected Component buildContent() {
            // Closing the window by its frame runs the same cancel handling as the Cancel button,
            // so the working fields are restored.
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    handleCancel();
                }
            });

            // Objects come from sortedElements in name order, and the combo's initial selection is
            // used straight away to fill the columns list, so sortedElements must hold at least
            // one entry here.
            objectComboField = new JComboBoxFormField(sortedElements.keySet().toArray(),
                    storedProcedureMode ? proceduresLabel : tablesLabel);
            columnsList = new XFormMultiSelectList(null);
            Set columns = new TreeSet();
            // For procedures, Data Source queries list out parameters and Data Sink inserts list
            // in parameters; for tables every column is listed.
            if (isStoredProcedure()) {
                StoredProcedure sp = (StoredProcedure) sortedElements.get(objectComboField.getComboBoxComponent()
                        .getSelectedItem());
                if (queryType.equals("Data Source Select query")) {
                    columns = sp.getOutParams();
                } else if (queryType.equals("Data Sink Insert query")) {
                    columns = sp.getInParams();
                }
            } else {
                DBTable table = (DBTable) sortedElements.get(objectComboField.getComboBoxComponent().getSelectedItem());
                columns = table.getColumnNames();
            }
            columnsList.setOptions(columns.toArray());
            // Refills the columns list when another object is picked; a blank choice empties and
            // disables it.
            objectComboField.addFormFieldListener((field, newValue, oldValue) -> {
                if (!StringUtils.isBlank(newValue)) {
                    Set cols = new TreeSet();
                    if (isStoredProcedure()) {
                        StoredProcedure sp = (StoredProcedure) sortedElements.get(newValue);
                        if (queryType.equals("Data Source Select query")) {
                            cols = sp.getOutParams();
                        } else if (queryType.equals("Data Sink Insert query")) {
                            cols = sp.getInParams();
                        }
                    } else {
                        DBTable table = (DBTable) sortedElements.get(newValue);
                        cols = table.getColumnNames();
                    }
                    columnsList.setOptions(cols.toArray());
                    columnsList.setEnabled(true);
                } else {
                    columnsList.setOptions(null);
                    columnsList.setEnabled(false);
                }

            });

            // Starts checked, so by default OK replaces the property holder's properties with the
            // selected columns.
            affectPropertiesField = new JCheckBoxFormField(affectPropertiesLabel);
            ((JCheckBox) affectPropertiesField.getComponent()).setSelected(true);

            // form and layout
            form = new SimpleForm();
            form.addSpace(5);
            form.append(storedProcedureMode ? proceduresLabel : tablesLabel, objectComboField.getComponent());
            form.append("Columns", columnsList.getComponent());
            form.append("Add Properties", affectPropertiesField.getComponent());
            form.addSpace(5);
            return form.getPanel();
        }
    }


    /**
     * Builder dialog: a graphical query builder above an editor with prepared properties, SQL text
     * and a result preview; without a licence it shows only a licence button.
     */
    private abstract class ConfigureBuilderQuery extends SimpleDialog {
        private JSplitPane splitPane;

        public ConfigureBuilderQuery() {
            super("Build SQL Query", "Build the SQL for this " + queryType, null, true);
        }

        @Override
        protected void afterHide() {
            dispose();
        }

        @Override
        protected Component buildContent() {
            // As in the form dialog, closing the frame runs handleCancel.
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    handleCancel();
                }
            });

            // Returning early leaves builderContentBuilt false, which makes handleOk keep the
            // original query.
            if (!StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro) && !isServiceVAvailable()) {
                return SBButtonBuilder.createSecondaryButton().setAction(EnterMissingLicenseAction.getInstance()).build();
            }

            UISupport.setHourglassCursor();
            JComponent contentPanel = null;
            try {


                // The SQL panel is built before initMetadata because the builder's SQL-updated
                // listener writes into sqlTextArea.
                JComponent sqlPanel = createSqlPanel();

                // Connection or metadata errors are reported but the dialog is still built, so SQL
                // can still be edited by hand.
                try {
                    initMetadata();
                } catch (SQLException e) {
                    UISupport.showErrorMessage("Failed to connect: \n" + e.getMessage());
                } catch (SoapUIException e) {
                    UISupport.showErrorMessage(e.getMessage());
                    Logging.logError(e);
                }

                splitPane = UISupport.createVerticalSplit(new CommonJScrollPane(queryBuilder), sqlPanel);
                contentPanel = splitPane;

                // Leaving the editor pushes the typed SQL into the query builder so the diagram
                // follows manual edits; stored procedure mode skips this parsing.
                sqlTextArea.addFocusListener(new FocusAdapter() {

                    @Override
                    public void focusLost(FocusEvent e) {
                        if (!storedProcedureMode) {
                            try {
                                queryBuilder.setSQL(sqlTextArea.getText());
                            } catch (QueryBuilderException ex) {
                                UISupport.showErrorMessage(ex.getMessage());
                            }
                        }
                    }
                });

                // The initial text is then parsed into the builder the same way a focus change
                // would, so an existing query opens as a diagram.
                if (clearSql)
                    sqlTextArea.setText("");
                else
                    sqlTextArea.setText(originalQuery);

                if (!storedProcedureMode) {
                    try {
                        queryBuilder.setSQL(sqlTextArea.getText());
                    } catch (QueryBuilderException ex) {
                        UISupport.showErrorMessage(ex.getMessage());
                    }
                }
                // The Add Properties checkbox is added only when properties may be changed;
                // otherwise the split pane alone is the content and affectPropertiesField is not
                // created here.
                if (!skipProperties) {
                    JPanel mainPanel = new SBPanel(new BorderLayout());
                    mainPanel.add(splitPane, BorderLayout.CENTER);
                    form = new SimpleForm();
                    affectPropertiesField = new JCheckBoxFormField(affectPropertiesLabel);
                    ((JCheckBox) affectPropertiesField.getComponent()).setSelected(true);
                    affectPropertiesField
                            .setToolTip("Selects to automatically add Test Step Properties for result columns");
                    form.append("Add Properties", affectPropertiesField.getComponent());
                    mainPanel.add(form.getPanel(), BorderLayout.SOUTH);
                    contentPanel = mainPanel;
                }
            } finally {
                UISupport.resetCursor();
            }
            // Set after the finally block, so it stays false if building the content threw.
            builderContentBuilt = true;
            return contentPanel;
        }

        /**
         * Table model whose columns and rows are replaced by fillResultPreview and emptied by
         * clearResultPreview.
         */
        private JComponent createResultPreviewPanel() {
            resultTableModel = new DefaultTableModel();
            resultTable = JTableFactory.getInstance().makeJXTable(resultTableModel);
            resultTable.setHorizontalScrollEnabled(true);
            resultTable.setColumnControlVisible(true);
            return new CommonJScrollPane(resultTable);
        }

        /**
         * Tab 0 holds the prepared properties table above the SQL editor and tab 1 the result
         * preview; TestQueryAction and clearResultPreview refer to tab 1 by index.
         */
        private JComponent createSqlPanel() {
            sqlTextArea = SyntaxEditorUtil.createDefaultSQLSyntaxTextArea();
            PropertyExpansionUI.addGetDataMenuItem(sqlTextArea, testItem);
            JXToolBar toolbar = UISupport.createToolbar();
            toolbar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

            JButton testButton = UISupport.createToolbarButton(new TestQueryAction());
            toolbar.addFixed(testButton);
            // The action also disables itself in its constructor; the state set here depends on
            // whether the new editor's text is blank at this moment.
            testButton.setEnabled(StringUtils.isBlank(sqlTextArea.getText()));

            JButton clearButton = UISupport.createToolbarButton(new ClearPreviewAction());
            toolbar.addFixed(clearButton);

            previewTabs = new SBTabbedPane();
            JSplitPane sp = UISupport.createVerticalSplit(createPreparedPropertiesPanel(), new CommonJScrollPane(sqlTextArea));
            // Gives the prepared properties table 120 pixels above the SQL editor.
            sp.setDividerLocation(120);
            previewTabs.addTab("Sql Preview", sp);
            JComponent resultPreviewPanel = createResultPreviewPanel();
            previewTabs.addTab("Result Preview", resultPreviewPanel);

            JPanel rightPanel = new SBPanel(new BorderLayout());
            rightPanel.add(toolbar, BorderLayout.NORTH);
            rightPanel.add(previewTabs, BorderLayout.CENTER);

            return rightPanel;
        }


        /**
         * The proportional divider location is deferred with invokeLater because JSplitPane
         * ignores it until the pane is laid out on screen with a size.
         */
        @Override
        protected void beforeShow() {
            setSize(900, 850);
            if (splitPane != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        splitPane.setDividerLocation(0.65);
                    }
                });
            }
        }
    }

    /**
     * Driver and connection string dialog: buildContent runs DatabaseConnectionWizard first and
     * then shows editable fields whose changes go straight into the shared fields; subclasses
     * decide what OK and cancel do.
     */
    private abstract class ConfigureDriverAndConnString extends ReadyApiBaseDialog {
        private static final String storedProcedureLabel = "Select if this is a stored procedure";
        private static final String dialogTitle = "Configure driver and connection string";
        private static final String dialogMessage = "Configuring driver and connection string";

        public ConfigureDriverAndConnString() {
            super(dialogTitle, null);
        }

        @Override
        public JComponent buildContent() {
            // The wizard starts from the current values and its results overwrite driver,
            // connection string, password and connection properties before the form is built.
            connectionWizard = new DatabaseConnectionWizard(testItem, driver, connectionString, password);
            connectionWizard.configure();
            driver = connectionWizard.getDriver();
            connectionString = connectionWizard.getConnectionString();
            password = connectionWizard.getPassword();
            if (connectionWizard.getConnectionProperties() != null)
                connectionProperties.updateFromPropertiesHolder(connectionWizard.getConnectionProperties());

            form = new SimpleForm();

            form.addComponent(LabelFactory.createDefaultLabel(dialogMessage));
            form.addSpace(12);
            final SBTextField driverTextField = form.appendTextField("Driver", "JDBC Driver to use");
            driverTextField.setText(driver);
            // Each field's document listener writes every edit back to the shared field, so OK
            // sees the latest text without reading the form.
            driverTextField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    driver = (String) form.getComponentValue("Driver");
                }
            });


            final SBTextField connectionStringTextField = form.appendTextField("Connection String", "JDBC Driver Connection String");
            connectionStringTextField.setText(connectionString);
            connectionStringTextField.getDocument().addDocumentListener(
                    new DocumentListenerAdapter() {
                        @Override
                        public void update(Document document) {
                            connectionString = (String) form.getComponentValue("Connection String");
                        }
                    });

            final SBPasswordField passwordTextField = form.appendPasswordField("Password", "Connection String Password");
            // The password field is shown only when the connection string as it was at build time
            // needs a password; later edits to the string do not change its visibility.
            passwordTextField.setVisible(false);
            if (DatabaseConnection.isNeededPassword(connectionString)) {
                passwordTextField.setText(password);
                passwordTextField.setVisible(true);
            }
            passwordTextField.getDocument().addDocumentListener(
                    new DocumentListenerAdapter() {
                        @Override
                        public void update(Document document) {
                            password = (String) form.getComponentValue("Password");
                        }
                    });

            storedProcedureCheckBox = ButtonFactory.createCheckBox(storedProcedureLabel);
            storedProcedureCheckBox.setSelected(storedProcedureMode);
            form.addSpace(5);
            form.append("Stored procedure", storedProcedureCheckBox);

            // The OK button is sized to match Cancel.
            JButton okButton = addDefaultButton();
            addCancelButton();
            okButton.setPreferredSize(new Dimension(cancelButton.getPreferredSize().width,
                    cancelButton.getPreferredSize().height));

            return form.getPanel();
        }

        @Override
        protected Border buildContentBorder() {
            return BorderFactory.createCompoundBorder(new MatteBorder(1, 0, 0, 0, GlobalStyles.defaultBorderColor()),
                    BorderFactory.createEmptyBorder(12, 20, 0, 20));
        }

    }


    /**
     * Fills elementMap and sortedElements with every object of type TABLE visible through the
     * connection, each with its column names in sorted order; errors are logged and rethrown.
     */
    private void loadTables() throws SQLException {
        elementMap = new HashMap();
        try {
            DatabaseMetaData dbmd = connection.getMetaData();
            ResultSet rsTables = dbmd.getTables(null, null, "%", new String[]{"TABLE"});
            String lastTableName = StringUtils.EMPTY;
            String tableName;
            while ((rsTables.next())) {
                // Column 3 of getTables is TABLE_NAME and column 4 of getColumns is COLUMN_NAME,
                // as JDBC DatabaseMetaData defines them.
                tableName = rsTables.getString(3);
                // Columns are looked up by table name with null catalog and schema, so the lookup
                // is not limited to one schema.
                ResultSet rsColumns = dbmd.getColumns(null, null, tableName, null);
                Set columns = new TreeSet();
                while (rsColumns.next()) {
                    columns.add(rsColumns.getString(4));
                }
                DBTable dbt = new DBTable(tableName);
                dbt.setColumnNames(columns);
                elementMap.put(tableName, dbt);
                rsColumns.close();
            }
            rsTables.close();
            sortedElements = new TreeMap(elementMap);
        } catch (SQLException e) {
            logger.error(e.getMessage());
            throw e;
        }

    }

    /**
     * Fills elementMap and sortedElements with stored procedures usable for a Data Sink insert;
     * any other query type throws before the metadata is read.
     */
    private void loadProcedures() throws Exception {
        if (!queryType.equals("Data Sink Insert query"))
            throw new Exception(
                    messages.get("DBConnectionAndQueryWizard.Error.UnableToGetProceduresInfoForNonDataSink"));
        elementMap = new HashMap();
        try {
            DatabaseMetaData dbmd = connection.getMetaData();
            ResultSet rsProcedures = dbmd.getProcedures(null, null, "%");
            while ((rsProcedures.next())) {
                String procedureName = rsProcedures.getString(3);
                TreeSet inParams = new TreeSet();
                TreeSet outParams = new TreeSet();
                // COLUMN_TYPE in column 5 is 1 for IN and 2 for INOUT parameters in JDBC; the
                // first parameter of any other type, such as OUT or a return value, stops the scan
                // and excludes the procedure.
                ResultSet rsColumns = dbmd.getProcedureColumns(null, null, procedureName, null);
                try {
                    boolean procHasNoOutParams = false;
                    while (rsColumns.next()) {
                        if (rsColumns.getInt(5) == 1 || rsColumns.getInt(5) == 2) {
                            inParams.add(rsColumns.getString(4));
                            procHasNoOutParams = true;
                        } else {
                            procHasNoOutParams = false;
                            break;
                        }
                    }
                    // A procedure is kept only if it reported at least one parameter row and all
                    // were IN or INOUT; a procedure with no parameter rows leaves the flag false
                    // and is skipped.
                    if (procHasNoOutParams) {
                        StoredProcedure sp = new StoredProcedure(procedureName);
                        sp.setInParams(inParams);
                        // outParams is an empty set for every procedure loaded here, so a Data
                        // Source query over these procedures finds no out parameters.
                        sp.setOutParams(outParams);
                        elementMap.put(procedureName, sp);
                    }
                } finally {
                    // The parameter result set is closed in finally even when reading it throws.
                    rsColumns.close();
                }
            }
            sortedElements = new TreeMap(elementMap);
        } catch (SQLException e) {
            logger.error(e.getMessage());
            throw e;
        }
    }


    /**
     * Procedure entry built by loadProcedures: its name plus in and out parameter names.
     */
    private class StoredProcedure implements DBElement {
        String name;
        Set<String> inParams;
        Set<String> outParams;

        public StoredProcedure(String procedureName) {
            this.name = procedureName;
        }

        public String getStoredProcName() {
            return name;
        }

        public Set<String> getInParams() {
            return inParams;
        }

        public Set<String> getOutParams() {
            return outParams;
        }

        public void setInParams(Set<String> inParams) {
            this.inParams = inParams;
        }

        public void setOutParams(Set<String> outParams) {
            this.outParams = outParams;
        }
    }

    /**
     * Table entry built by loadTables: its name plus its sorted column names.
     */
    private class DBTable implements DBElement {
        String name;
        Set<String> columnNames;

        public DBTable(String tableName) {
            this.name = tableName;
        }

        public Set<String> getColumnNames() {
            return columnNames;
        }

        public void setColumnNames(Set<String> columnNames) {
            this.columnNames = columnNames;
        }
    }

    /**
     * Copies the settings of the selected connection resource when asked, opens a connection with
     * the working settings, then loads procedures or tables according to storedProcedureMode.
     */
    private void openConnection(boolean useSelectedConnection) throws Exception {
        if (useSelectedConnection) {
            // With no real name selected this returns without connecting and leaves sortedElements
            // as it was.
            if (StringUtils.isBlank(this.selectedConnectionName) || this.selectedConnectionName.equals("<Create New>"))
                return;
            this.selectedConnection = connectionContainer.getResourceByName(this.selectedConnectionName);
            this.driver = this.selectedConnection.getDriver();
            this.connectionString = selectedConnection.getConnectionString();
            this.password = selectedConnection.getPassword();
            connectionProperties.updateFromPropertiesHolder(this.selectedConnection.getConnectionProperties());
        }
        connection = createConnection(driver, connectionString, password, testItem, connectionProperties.getJdbcConnectionProperties());
        // In stored procedure mode an empty procedure list is an error, so none of the callers
        // opens the form dialog with nothing to choose.
        if (storedProcedureMode) {
            loadProcedures();
            if (sortedElements.size() == 0)
                throw new SoapUIException(messages.get("DBConnectionAndQueryWizard.Error.NoProceduresForDataSink"));
        } else
            loadTables();

    }

    /**
     * Also stores the new connection in the connection field before returning it.
     */
    private Connection createConnection(String driver, String connectionString, String password, ModelItem modelItem, Properties connectionProperties)
            throws SoapUIException, SQLException {
        connection = JdbcUtils.initConnection(new DefaultPropertyExpansionContext(modelItem), driver, connectionString, password, connectionProperties);
        return connection;
    }

    public String getDriver() {
        return driver;
    }

    public String getConnectionString() {
        return connectionString;
    }

    public String getQuery() {
        return query;
    }

    public String getPassword() {
        return password;
    }

    public DatabaseConnectionPropertiesHolder getConnectionProperties() {
        return this.connectionProperties;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getSelectedDbConnName() {
        return this.selectedConnectionName;
    }

    /**
     * Follows the stored procedure checkbox once a dialog has created it, and storedProcedureMode
     * before that.
     */
    public boolean isStoredProcedure() {
        return storedProcedureCheckBox == null ? storedProcedureMode : storedProcedureCheckBox.isSelected();
    }

    private interface DBElement {
    }

    /**
     * Prepares the graphical builder: creates it once, opens a connection for the current
     * settings, gives it metadata and syntax providers, then loads the database metadata into its
     * tree.
     */
    private void initMetadata() throws SQLException, SoapUIException {
        initQueryBuilder();
        Connection connection = openSelectedConnection();

        // The metadata and syntax providers are created once and reused by later calls; only the
        // connection is replaced each time.
        if (metadataProvider == null) {
            metadataProvider = new JdbcMetadataProvider();
        }
        metadataProvider.setConnection(connection);
        // The syntax provider is chosen from the first connection's product name and kept
        // afterwards, even if later settings point at another database.
        if (syntaxProvider == null) {
            if (isPostgreSQL(connection))
                syntaxProvider = new PostgreSQLSyntaxProvider();
            else
                syntaxProvider = new AutoSyntaxProvider();
        }

        queryBuilder.setSyntaxProvider(syntaxProvider);
        queryBuilder.setMetadataProvider(metadataProvider);

        // A metadata refresh failure is only logged, not shown to the user.
        try {
            queryBuilder.refreshMetadata();
        } catch (QueryBuilderException e) {
            logger.error(e);
        }
    }

    /**
     * A product name read error is logged and treated as not PostgreSQL; the match is
     * case-insensitive on the whole name.
     */
    private boolean isPostgreSQL(Connection connection) {
        String dbProductName = null;
        try {
            dbProductName = JdbcUtils.getDatabaseProductName(connection);
        } catch (SQLException e) {
            Logging.logError(e, messages.get("DBConnectionAndQueryWizard.Error.PostgreSQLProductType"));
        }
        if (!StringUtils.isBlank(dbProductName)) {
            if (dbProductName.equalsIgnoreCase("PostgreSQL"))
                return true;
        }
        return false;
    }

    /**
     * Runs only while queryBuilder is null; every option change sits between beginUpdate and
     * endUpdate so the builder applies them together.
     */
    private void initQueryBuilder() {
        if (queryBuilder == null) {
            queryBuilder = new QueryBuilder();
            queryBuilder.beginUpdate();

            ImageIcon tableIcon = ImageLoaderSingleton.INSTANCE.load("/aqb-table.png");
            ImageIcon folderTableIcon = ImageLoaderSingleton.INSTANCE.load("/aqb-folder-table.png");
            ImageIcon folderIcon = ImageLoaderSingleton.INSTANCE.load("/aqb-folder.png");
            ImageIcon folderBulletIcon = ImageLoaderSingleton.INSTANCE.load("/aqb-folder-bullet-green.png");
            ImageIcon dbTableIcon = ImageLoaderSingleton.INSTANCE.load("/aqb-database-table.png");
            ImageIcon organizationIcon = ImageLoaderSingleton.INSTANCE.load("/aqb-chart-organisation.png");
            ImageIcon bulletIcon = ImageLoaderSingleton.INSTANCE.load("/aqb-bullet-green.png");
            ImageIcon viewIcon = ImageLoaderSingleton.INSTANCE.load("/aqb-view.png");
            ImageIcon synonymIcon = ImageLoaderSingleton.INSTANCE.load("/aqb-synonym.png");
            ImageIcon procedureIcon = ImageLoaderSingleton.INSTANCE.load("/aqb-procedure.png");

            QueryStructureTreeOptions structureOptions = queryBuilder.getQueryStructureTreeOptions();
            structureOptions.beginUpdate();
            structureOptions.setFieldIcon(bulletIcon);
            structureOptions.setFieldsIcon(folderBulletIcon);
            structureOptions.setFromIcon(folderTableIcon);
            structureOptions.setFromObjIcon(dbTableIcon);
            structureOptions.setQueriesIcon(organizationIcon);
            structureOptions.endUpdate();

            MetadataTreeOptions metadataOptions = queryBuilder.getMetadataTreeOptions();
            metadataOptions.beginUpdate();
            // The metadata tree groups objects by database, schema and type and sorts them by
            // schema, type and name.
            metadataOptions.setGroupingType(ObjectsGroupingType.DatabaseSchemaType);
            metadataOptions.setSortingType(ObjectsSortingType.SchemaTypeName);

            metadataOptions.setDatabaseIcon(folderIcon);
            metadataOptions.setSchemaIcon(folderIcon);
            metadataOptions.setTablesNodeIcon(folderIcon);
            metadataOptions.setViewsNodeIcon(folderIcon);
            metadataOptions.setProceduresNodeIcon(folderIcon);
            metadataOptions.setSynonymsNodeIcon(folderIcon);

            metadataOptions.setSystemTablesIcon(tableIcon);
            metadataOptions.setSystemViewsIcon(viewIcon);
            metadataOptions.setSystemProceduresIcon(procedureIcon);
            metadataOptions.setSystemSynonymsIcon(synonymIcon);

            metadataOptions.setUserTablesIcon(tableIcon);
            metadataOptions.setUserViewsIcon(viewIcon);
            metadataOptions.setUserProceduresIcon(procedureIcon);
            metadataOptions.setUserSynonymsIcon(synonymIcon);

            // System tables, views, procedures and synonyms are hidden so only user objects
            // appear.
            metadataOptions.setShowSystemTables(false);
            metadataOptions.setShowSystemViews(false);
            metadataOptions.setShowSystemProcedures(false);
            metadataOptions.setShowSystemSynonyms(false);
            metadataOptions.endUpdate();

            queryBuilder.endUpdate();

            // The text builder renders the builder's query as SQL; its update listener copies the
            // generated SQL into sqlTextArea, keeping the editor in step with diagram changes.
            sqlBuilder = new PlainTextSQLBuilder();

            sqlBuilder.setQueryBuilder(queryBuilder);
            sqlBuilder.addSQLUpdatedEventListener(new SQLUpdatedEventListener() {
                public void sqlUpdatedEventOccurred(SQLUpdatedEvent e) {
                    try {
                        sqlTextArea.setText(sqlBuilder.getSQL());
                    } catch (QueryBuilderException ex) {
                        UISupport.showErrorMessage(ex.getMessage());
                        throw ex;
                    }

                }
            });

        }
    }

    /**
     * Returns a new connection for the current choice: the named resource when the container has
     * one by that name, otherwise the raw driver and connection string, or null when neither is
     * available.
     */
    private Connection openSelectedConnection() throws SQLException, SoapUIException {
        if (connectionContainer != null) {
            // Refreshes selectedConnection from the container on each call, so the resource's
            // current settings are used.
            selectedConnection = connectionContainer.getResourceByName(selectedConnectionName);
        }
        Connection connection = null;
        if (selectedConnection != null) {
            connection = JdbcUtils.initConnection(expansionContext, selectedConnection.getDriver(), selectedConnection.getConnectionString(), selectedConnection.getPassword(),
                    selectedConnection.getJdbcConnectionProperties());
        } else if (!StringUtils.isBlank(driver) && !StringUtils.isBlank(connectionString)) {
            connection = JdbcUtils.initConnection(expansionContext, driver, connectionString, password, connectionProperties.getJdbcConnectionProperties());
        }

        return connection;
    }


    /**
     * Builds the form dialog's SQL from the chosen object and columns, stores it with setQuery,
     * and optionally replaces the property holder's properties with the selected column names.
     */
    private void buildQuery() {
        String query = null;
        String[] selectedColumns = com.eviware.soapui.support.StringUtils.toStringArray(columnsList
                .getSelectedOptions());
        // Takes the first selected option of the object combo, which requires an object to be
        // selected.
        String selectedObject = (String) objectComboField.getSelectedOptions()[0];

        Set params = new TreeSet();
        StringBuilder columns = new StringBuilder();
        StringBuilder placeholders = new StringBuilder();
        // For a Data Source query the selected object is cast to StoredProcedure and its in
        // parameters become named placeholders; prepared properties are replaced by a new map with
        // one empty entry per parameter.
        if (queryType.equals("Data Source Select query")) {

            params = ((StoredProcedure) sortedElements.get(selectedObject)).getInParams();
            preparedProperties = new StringToStringMap();
            for (Object o : params) {
                if (params.isEmpty())
                    break;
                String s = (String) o;
                columns.append(s).append(',');
                String var = ':' + s;
                placeholders.append(var).append(',');
                preparedProperties.put(s, StringUtils.EMPTY);
            }
            // Only when the procedure has no in parameters do the selected columns supply the
            // lists; e.g. no parameters and columns a,b give a,b and placeholders :a,:b.
            if (params.isEmpty() && selectedColumns.length > 0) {
                for (String column : selectedColumns) {
                    String var = ':' + column;
                    columns.append(column).append(',');
                    placeholders.append(var).append(',');
                }
            }

        } else if (queryType.equals("Data Sink Insert query")) {
            if (isStoredProcedure()) {
                params = ((StoredProcedure) sortedElements.get(selectedObject)).getInParams();
            } else {
                params = ((DBTable) sortedElements.get(selectedObject)).getColumnNames();
            }
            // For inserts each selected column becomes one column name and one positional ?
            // placeholder.
            for (String s : selectedColumns) {
                columns.append(s).append(',');
                String var = '?' + StringUtils.EMPTY;
                placeholders.append(var).append(',');
            }
        }

        String columnsList = StringUtils.EMPTY;
        String queryVarsList = StringUtils.EMPTY;
        // Drops the trailing comma from both lists; e.g. id,name, and ?,?, become id,name and ?,?.
        if (columns.length() > 0) {
            columnsList = columns.substring(0, columns.lastIndexOf(","));
            queryVarsList = placeholders.substring(0, placeholders.lastIndexOf(","));
        }
        // Nothing is generated unless an object is selected and at least one column or parameter
        // was collected.
        if (!StringUtils.isBlank(selectedObject) && !StringUtils.isBlank(columns.toString())) {
            // Examples: procedure getUser with in parameters id and tenant gives {call
            // getUser(:id,:tenant)}; a table insert into orders with id and name gives insert into
            // orders(id,name) values (?,?); a select gives select id,name from orders;.
            if (storedProcedureMode) {
                if (queryType.equals("Data Source Select query")) {
                    if (params.size() > 0) {
                        query = "{call " + selectedObject + "(" + queryVarsList + ")};";
                    } else
                        query = "{call " + selectedObject + "()};";
                } else if (queryType.equals("Data Sink Insert query")) {
                    query = "{call " + selectedObject + "(" + queryVarsList + ")};";
                }
            } else {
                if (queryType.equals("Data Source Select query")) {
                    query = "select " + columnsList + " from " + selectedObject + ";";
                } else if (queryType.equals("Data Sink Insert query")) {
                    query = "insert into " + selectedObject + "(" + columnsList + ") values (" + queryVarsList + ")"
                            + ";";
                }
            }
            // When the checkbox is ticked, every existing property is removed before the selected
            // column names are added, so the holder ends with those names.
            if (!skipProperties) {
                if ((((JCheckBox) affectPropertiesField.getComponent()).isSelected())) {
                    String[] oldSelections = propertyHolder.getPropertyNames();
                    for (String c : oldSelections) {
                        propertyHolder.removeProperty(c);
                    }
                    for (String s : selectedColumns) {
                        propertyHolder.addProperty(s);
                    }
                }
            }
            setQuery(query);
        } else {
            // With nothing selected, an unskipped run clears every property for Data Source and
            // Data Sink types and sets the query to null; with skipProperties the query is left as
            // it was.
            if (!skipProperties) {
                if (queryType.equals("Data Source Select query")) {
                    String[] oldSelections = propertyHolder.getPropertyNames();
                    for (String c : oldSelections) {
                        propertyHolder.removeProperty(c);
                    }
                } else if (queryType.equals("Data Sink Insert query")) {
                    String[] oldSelections = propertyHolder.getPropertyNames();
                    for (String c : oldSelections) {
                        propertyHolder.removeProperty(c);
                    }
                }
                setQuery(null);
            }
        }
    }

    /**
     * Replaces the property holder's properties with the builder's output columns and gives
     * unaliased columns an alias in the SELECT part, so each result column matches a property
     * name.
     */
    private void updatePropertiesFromStatistics() {
        // parse the statistics
        StatisticsOutputColumnList outputColumns = queryBuilder.getQueryStatistics().getOutputColumns();
        // The statistics are read before this check, but nothing changes unless properties may be
        // changed and the checkbox is ticked.
        if ((!skipProperties) && (((JCheckBox) affectPropertiesField.getComponent()).isSelected())) {
            String[] oldSelections = propertyHolder.getPropertyNames();
            for (String c : oldSelections) {
                propertyHolder.removeProperty(c);
            }

            String queryWOFrom = query;
            // The query is split at the first FROM in any letter case, if found after position 0;
            // the part before it is rewritten and the FROM clause is appended unchanged.
            int fromIndex = query.toUpperCase().indexOf("FROM");
            String fromClause = StringUtils.EMPTY;
            if (fromIndex > 0) {
                queryWOFrom = query.substring(0, fromIndex);
                fromClause = query.substring(fromIndex);
            }
            HashMap<String, String> selectRefs = new HashMap<String, String>();
            for (int i = 0; i < outputColumns.getCount(); ++i) {
                StatisticsOutputColumn outputColumn = outputColumns.get(i);
                String columnName = outputColumn.getExpressionAlias();
                // An output column with its own alias keeps it as the property name; otherwise a
                // key is built, e.g. orders.id becomes orders_id with quotes removed, and the
                // expression becomes orders.id as orders_id.
                if (StringUtils.isBlank(outputColumn.getExpressionAlias())) {
                    String orgExprName = outputColumn.getExpression();
                    String qualifiedExprName = qualifyTableName(orgExprName, fromClause);
                    String key = com.eviware.soapui.support.StringUtils.removeSingleAndDoubleQuotes(qualifiedExprName
                            .replace(dotChar, '_'));
                    // aliasing columns
                    String newExprName = qualifiedExprName + " as " + key;
                    // The lookahead requires a non-word character after the expression, so
                    // orders.id does not match inside orders.idx; every match in the SELECT part
                    // is replaced.
                    String regexpStr = orgExprName + "(?=\\W)";
                    Pattern ptrn = Pattern.compile(regexpStr);
                    Matcher mtchr = ptrn.matcher(queryWOFrom);
                    if (mtchr.find()) {
                        queryWOFrom = mtchr.replaceAll(newExprName);
                    } else {
                        // An expression not written out in the SELECT part, such as one produced
                        // by a wildcard, is kept for expandWildcard.
                        selectRefs.put(orgExprName, newExprName);
                    }
                    columnName = key;
                }
                propertyHolder.addProperty(columnName);
            }
            if (!selectRefs.isEmpty()) {
                queryWOFrom = expandWildcard(queryWOFrom, selectRefs);
            }
            // The rebuilt query replaces the field, so handleOk returns the aliased SQL.
            query = queryWOFrom + fromClause;
        }
    }

    /**
     * Sends an OK analytics event labelled by the kind of test item; mock services use a separate
     * action with their class name, and other items send nothing.
     */
    private void trackOkAnalytics() {
        if (testItem instanceof WsdlDataSourceTestStep) {
            Analytics.trackAction(ReadyApiActions.OK_CLICK_IN_GRAPHICAL_SQL_BUILDER, "Source", "DataSource");
        } else if (testItem instanceof JdbcRequestTestStep) {
            Analytics.trackAction(ReadyApiActions.OK_CLICK_IN_GRAPHICAL_SQL_BUILDER, "Source", "JdbcRequest");
        } else if (testItem instanceof WsdlDataSinkTestStep) {
            Analytics.trackAction(ReadyApiActions.OK_CLICK_IN_GRAPHICAL_SQL_BUILDER, "Source", "DataSink");
        } else if (testItem instanceof AbstractMockService) {
            Analytics.trackAction(ReadyApiActions.OK_CLICK_IN_GRAPHICAL_SQL_BUILDER_SERVICE_V, "Source", testItem.getClass().getSimpleName());
        }
    }

    /**
     * Same mapping as trackOkAnalytics, for the dialog-open event.
     */
    private void trackOpenAnalytics() {
        if (testItem instanceof WsdlDataSourceTestStep) {
            Analytics.trackAction(ReadyApiActions.OPEN_GRAPHICAL_SQL_BUILDER, "Source", "DataSource");
        } else if (testItem instanceof JdbcRequestTestStep) {
            Analytics.trackAction(ReadyApiActions.OPEN_GRAPHICAL_SQL_BUILDER, "Source", "JdbcRequest");
        } else if (testItem instanceof WsdlDataSinkTestStep) {
            Analytics.trackAction(ReadyApiActions.OPEN_GRAPHICAL_SQL_BUILDER, "Source", "DataSink");
        } else if (testItem instanceof AbstractMockService) {
            Analytics.trackAction(ReadyApiActions.OPEN_GRAPHICAL_SQL_BUILDER_SERVICE_V, "Source", testItem.getClass().getSimpleName());
        }
    }

    /**
     * Adds any schema or database prefix found in the FROM clause to a column's table name; e.g.
     * x.orders.id with FROM shop.orders gives shop.orders.id, and names with fewer than three
     * parts are returned unchanged.
     */
    private String qualifyTableName(String columnName, String fromClause) {
        String qualifiedTblName = columnName;
        String[] nameParts = columnName.split("\\.");
        if (nameParts.length > minQueryParts - 1) {
            String tblName = nameParts[nameParts.length - 2];
            // Uses the first occurrence of the table name anywhere in the FROM clause.
            int tblNameIdx = fromClause.indexOf(tblName);
            // check for a schema name or a db prefix before a table name
            int schemaNameStart = findQualifierStart(fromClause, tblNameIdx);
            if (schemaNameStart >= 0) {
                tblName = fromClause.substring(schemaNameStart, tblNameIdx) + tblName;
            }
            qualifiedTblName = tblName + "." + nameParts[nameParts.length - 1];
        }
        return qualifiedTblName;
    }

    /**
     * True only for mock service items with the corresponding licence module present; it lets the
     * builder open without the general licence.
     */
    private boolean isServiceVAvailable() {
        return testItem instanceof AbstractMockService && StaticLicenseFacade.isValidLicensePresent(LicensedModule.ServiceV);
    }

    /**
     * Returns the start of a dotted qualifier ending just before index, i.e. the position after
     * the preceding whitespace, or -1 when the character before index is not a dot or index is
     * below 2; e.g. FROM shop.orders with index 10 returns 5.
     */
    private int findQualifierStart(String fromClause, int tblNameIdx) {
        int schemaNameIdx = tblNameIdx - 1;
        if (schemaNameIdx > 0 && fromClause.charAt(schemaNameIdx) == dotChar) {
            while (!Character.isWhitespace(fromClause.charAt(--schemaNameIdx)))
                ;
            return ++schemaNameIdx;
        }
        return -1;
    }

    /**
     * Replaces each * in the SELECT part with the aliased expressions collected in wcReferences; a
     * qualified t.* takes only expressions whose key contains t., an unqualified * takes all, in
     * HashMap iteration order. E.g. select o.* with o.id mapped to o.id as o_id gives select o.id
     * as o_id.
     */
    private String expandWildcard(String query, HashMap<String, String> wcReferences) {
        int wcIdx = 0;
        // A * at index 0 is not expanded; each search resumes one past the previous wildcard
        // position.
        while ((wcIdx = query.indexOf('*', wcIdx)) > 0) {
            StringBuffer refsNames = new StringBuffer();
            int tblNameIdx = -1;
            if ((tblNameIdx = findQualifierStart(query, wcIdx)) >= 0) {
                String wcName = query.substring(tblNameIdx, wcIdx);
                for (String key : wcReferences.keySet()) {
                    if (key.contains(wcName)) {
                        if (refsNames.length() != 0) {
                            refsNames.append(", ");
                        }
                        refsNames.append(wcReferences.get(key));
                    }
                }
            } else {
                tblNameIdx = wcIdx;
                for (String key : wcReferences.keySet()) {
                    if (refsNames.length() != 0) {
                        refsNames.append(", ");
                    }
                    refsNames.append(wcReferences.get(key));
                }
            }
            // String.replace swaps every occurrence of the same wildcard text at once, e.g. all
            // o.* in the SELECT part.
            query = query.replace(query.substring(tblNameIdx, wcIdx + 1), refsNames.toString());
            ++wcIdx;
        }
        return query;
    }


    /**
     * Toolbar action that runs the editor's SQL with the prepared properties bound by name and
     * shows the rows in the Result Preview tab.
     */
    public class TestQueryAction extends AbstractAction {
        public TestQueryAction() {
            super();
            putValue(SMALL_ICON, ImagePath.themed("/start.svg"));
            putValue(SHORT_DESCRIPTION, "Test Query");
            // Starts disabled; createSqlPanel sets the state for the toolbar button.
            this.setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                String query = sqlTextArea.getText();

                // With a named connection, the resource's current settings are copied into the
                // working fields before connecting.
                if (!"<None>".equals(selectedConnectionName) && connectionContainer != null) {
                    DatabaseConnection nextConnection = connectionContainer.getResourceByName(selectedConnectionName);
                    driver = nextConnection.getDriver();
                    connectionString = nextConnection.getConnectionString();
                    password = nextConnection.getPassword();
                    connectionProperties.updateFromPropertiesHolder(nextConnection.getConnectionProperties());
                }

                connection = createConnection(driver, connectionString, password, testItem, connectionProperties.getJdbcConnectionProperties());
                // Cancelling the prompt returns null and nothing runs; 0 means no row limit, as
                // JDBC setMaxRows defines.
                String capacityCount = UISupport.prompt("Specify max rows to retreive (0 = all)", "Execute Query", "0");
                if (capacityCount != null) {
                    // NamedParameterStatement binds each prepared property by name; values are
                    // expanded against the test item first.
                    NamedParameterStatement nps = new NamedParameterStatement(connection, query, false);
                    connection.setAutoCommit(false);

                    StringToStringMap props = getPreparedProperties();
                    for (String key : props.keySet()) {
                        nps.setString(key, PropertyExpander.expandProperties(expansionContext, props.get(key)));
                    }

                    PreparedStatement statement = nps.getStatement();
                    if (fetchSize != null)
                        statement.setFetchSize(fetchSize);
                    try {
                        // A non-numeric answer is logged and no row limit is set.
                        statement.setMaxRows(Integer.parseInt(capacityCount));
                    } catch (NumberFormatException nfe) {
                        Logging.logError(nfe);
                    }

                    ResultSet resultSet = statement.executeQuery();
                    fillResultPreview(resultSet);
                    if (resultSet != null)
                        resultSet.close();
                    statement.close();
                    // Switches to the Result Preview tab and shows the row count in its title,
                    // e.g. Result Preview (12 rows).
                    previewTabs.setSelectedIndex(1);
                    previewTabs.setTitleAt(1, "Result Preview (" + resultTableModel.getRowCount() + " rows)");
                }

            } catch (IllegalArgumentException ex1) {
                Logging.logError(ex1);
            } catch (SoapUIException ex2) {
                Logging.logError(ex2);
                UISupport.showErrorMessage(ex2.getMessage());
            } catch (SQLException sqlEx) {
                Logging.logError(sqlEx);
                UISupport.showErrorMessage("Can't get the Connection for specified properties; " + sqlEx.toString());
            } catch (Exception ex3) {
                Logging.logError(ex3);
            }

        }
    }


    /**
     * Rebuilds the preview table from a result set: clears it, adds one column per result column
     * and one row of string values per record, then closes the set.
     */
    private void fillResultPreview(ResultSet rs) throws SQLException {
        clearResultPreview();
        ResultSetMetaData metaData = rs.getMetaData();
        int colCount = metaData.getColumnCount();

        // JDBC columns are 1-based, so model column c reads result column c + 1.
        for (int c = 0; c < colCount; c++) {
            resultTableModel.addColumn(metaData.getColumnName(c + 1));
        }

        int n = 0;
        while (rs.next()) {
            Vector<String> row = new Vector<String>();
            for (int c = 0; c < colCount; c++) {
                row.add(c, rs.getString(c + 1));
            }

            resultTableModel.addRow(row);
            n++;
        }

        resultTableModel.fireTableRowsInserted(0, n);
        rs.close();
    }

    /**
     * Removes all preview columns and rows and resets the tab title to zero rows; rows are removed
     * one at a time from index 0.
     */
    private void clearResultPreview() {
        resultTableModel.setColumnIdentifiers((Vector) null);
        int rows = resultTableModel.getRowCount();
        for (int i = 0; i < rows; i++) {
            resultTableModel.removeRow(0);
        }
        if (rows > 0)
            resultTableModel.fireTableRowsDeleted(0, rows - 1);

        previewTabs.setTitleAt(1, "Result Preview (" + resultTableModel.getRowCount() + " rows)");
        resultTable.revalidate();
    }

    private class ClearPreviewAction extends AbstractAction {
        public ClearPreviewAction() {
            super();
            putValue(SMALL_ICON, ImagePath.themed("/clear.svg"));
            putValue(SHORT_DESCRIPTION, "Clears result preview");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            clearResultPreview();
        }
    }


    /**
     * Prompts for a property name, adds it with an empty value, then selects the new row and opens
     * its value cell for editing.
     */
    private class AddPreparedPropertyAction extends AbstractAction {
        public AddPreparedPropertyAction() {
            putValue(SMALL_ICON, ImagePath.themed("/add.svg"));
            putValue(SHORT_DESCRIPTION, "Adds a Prepared Property");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            String propertyName = UISupport.prompt("Specify name of property to add", "Add Property", "");
            if (propertyName != null) {
                preparedPropertiesModel.add(propertyName.toString(), StringUtils.EMPTY);
                // Two nested invokeLater calls let the table process the new row before it is
                // selected and scrolled to, and then start editing column 1 of the last row with
                // focus in the editor.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        int selection = preparedPropertiesTable.getRowCount() - 1;
                        preparedPropertiesTable.scrollRectToVisible(preparedPropertiesTable.getCellRect(selection, 1,
                                true));
                        preparedPropertiesTable.setRowSelectionInterval(selection, selection);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                preparedPropertiesTable.editCellAt(preparedPropertiesTable.getRowCount() - 1, 1);
                                preparedPropertiesTable.getEditorComponent().requestFocusInWindow();
                            }
                        });
                    }
                });

            }
        }
    }

    /**
     * Removes the selected row after confirmation; with no selection nothing happens.
     */
    private class RemovePreparedPropertyAction extends AbstractAction {
        public RemovePreparedPropertyAction() {
            putValue(SMALL_ICON, ImagePath.themed("/delete.svg"));
            putValue(SHORT_DESCRIPTION, "Removes the selected Prepared Properties from this Data Source");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int ix = preparedPropertiesTable.getSelectedRow();
            if (ix != -1 && UISupport.confirm("Delete selected property?", "Remove Property"))
                preparedPropertiesModel.remove(ix);
        }
    }

    /**
     * Builds the prepared properties table over a model created from preparedProperties, with add
     * and remove buttons above it.
     */
    private JPanel createPreparedPropertiesPanel() {
        JPanel p = new SBPanel();
        JXToolBar toolbar = UISupport.createSmallToolbar();
        RemovePreparedPropertyAction removePreparedPropertyAction = new RemovePreparedPropertyAction();
        toolbar.add(UISupport.createToolbarButton(new AddPreparedPropertyAction()));
        toolbar.add(UISupport.createToolbarButton(removePreparedPropertyAction));

        preparedPropertiesModel = new StringToStringMapTableModel(preparedProperties, "Name", "Value", true);
        preparedPropertiesTable = JTableFactory.getInstance().makeJXTable(preparedPropertiesModel);
        preparedPropertiesTable.setHorizontalScrollEnabled(true);
        p.setLayout(new BorderLayout(2, 2));
        p.add(toolbar, BorderLayout.NORTH);
        p.add(new CommonJScrollPane(preparedPropertiesTable), BorderLayout.CENTER);

        // Each stored value is added again to the model with property expansions resolved against
        // the test item.
        if (preparedProperties != null) {
            for (String key : preparedProperties.keySet()) {
                String expValue = PropertyExpander.expandProperties(expansionContext, preparedProperties.get(key));
                preparedPropertiesModel.add(key, expValue);
            }
        }

        return p;
    }

    /**
     * Returns the working map: the constructor's clone, a new map from buildQuery, or the original
     * map after a cancel.
     */
    public StringToStringMap getPreparedProperties() {
        return this.preparedProperties;
    }

    /**
     * Drops only the dialog reference; the connection field is left as it is.
     */
    public void release() {
        currentDialog = null;
    }
}
