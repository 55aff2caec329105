/*
 * Collects JDBC driver and connection details in a Swing dialog and turns them into a driver class
 * name, a connection string, a separately kept password and extra connection properties. Drivers
 * come from the application settings. Each driver's connection template holds placeholders of the
 * form <name> or <name:default>, and these decide which input fields are shown and how many must
 * be filled. When a driver and connection string are passed in, populateFieldsFromTemplate walks
 * the template's placeholders to read the existing values back out of the string. OK and the test
 * button both call saveConnectionSettings, which validates the fields and fills the template
 * through the injected builder service. Callers run configure() and then read isWizardCanceled()
 * and the getters.
 */
package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.support.DatabaseConnectionPropertiesHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.support.SettingsTestJdbcDriverHolder;
import com.eviware.soapui.model.testsuite.TestJdbcDriver;
import com.eviware.soapui.service.DatabaseConnectionBuilderService;
import com.eviware.soapui.service.enums.DatabaseConnectionTemplateProperty;
import com.eviware.soapui.support.DescriptionPanel;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.google.inject.Inject;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBPasswordField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.toolbar.CustomJXToolbar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the form widgets, the latest snapshot of their values and the resulting connection
 * settings. Every field is shared between the dialog's anonymous subclass, its listeners and the
 * outer methods.
 */
public class DatabaseConnectionWizard {

    /**
     * Keys for the combo box and for the host, port, user and password fields. The upper-cased
     * forms are also the case-insensitive prefixes that placeholder names are matched against, as
     * are DB_FIELD, SID_FIELD, SERVER_NAME_FIELD and ODBC_DSN_NAME_FIELD.
     */
    public static final String DRIVER_COMBO_BOX = "Driver";
    public static final String HOST_FIELD = "Host";
    public static final String PORT_FIELD = "Port";
    public static final String USERNAME_FIELD = "User";
    public static final String PASSWORD_FIELD = "Password";
    public static final String DB_FIELD = "Db";
    public static final String SID_FIELD = "Sid";
    public static final String SERVER_NAME_FIELD = "Server_name";
    public static final String ODBC_DSN_NAME_FIELD = "ODBC_DSN_name";


    /**
     * Both the visible labels and the lookup keys passed to getComponentValue for the database,
     * SID, server-name and ODBC DSN fields.
     */
    public static final String DATABASE_LABEL = "Database";
    public static final String SID_LABEL = "Sid";
    public static final String SERVER_NAME_LABEL = "Server name";
    public static final String ODBC_DSN_NAME_LABEL = "Odbc dsn";
    public static final String DATA_SOURCE_QUERY = "Data Source Select query";
    public static final String DATA_SINK_QUERY = "Data Sink Insert query";
    private static final String testConnectionLabel = "Test connection";
    private static final String propertiesLabel = "Properties";
    /**
     * If any entered value contains this text, handleOk shows the warning dialog before saving.
     */
    private static final String underscore = "_";
    /**
     * System property read by isLegacyLdapUrlParsing. The underscore warning is skipped only when
     * its value is exactly the legacy value below.
     */
    private static final String ldapUrlParsingProperty = "com.sun.jndi.ldapURLParsing";
    private static final String ldapUrlParsingLegacyValue = "legacy";
    private static final Logger logger = LogManager.getLogger(DatabaseConnectionWizard.class);
    private static final String expandDriverDropdownName = "Expand driver combobox dropdown";


    ActionList actionList;
    private SimpleDialog dialog;
    private JComboBox driverComboBox;
    private SBTextField hostField;
    private SBTextField portField;
    private SBTextField userField;
    private SBPasswordField passwordField;
    private SBTextField databaseField;
    private SBTextField sidField;
    private SBTextField serverNameField;
    private SBTextField odbcDsnField;
    private JButton extraButton;
    private JButton testConnectionButton;
    /**
     * Snapshot of the form values. areRequiredFieldsMissing refreshes it, and
     * hasUnderscoreInConnectionValues and saveConnectionSettings read whatever it last stored.
     */
    private String hostValue;
    private String portValue;
    private String usernameValue;
    private String passwordValue;
    private String databaseValue;
    private String sidValue;
    private String serverNameValue;
    private String odbcDsnValue;
    private ListStyleForm wizardForm;
    /**
     * Driver settings keyed by an identifier. The text after its first '/' is compared with, and
     * stored as, the driver class name.
     */
    private Map<String, TestJdbcDriver> drivers;
    /**
     * On input, the driver class to preselect. After a save, the selected key with everything up
     * to and including its first '/' removed.
     */
    private String driver;
    /**
     * On input, a string that is parsed to prefill the fields. After a save, the string built from
     * the template.
     */
    private String connectionString;
    /**
     * Kept apart from connectionString. It is set on save only when the template has a password
     * placeholder.
     */
    private String password;
    private DatabaseConnectionPropertiesHolder connectionProperties;
    /**
     * Recomputed by updateFieldsForTemplate for each driver change, and compared with the number
     * of filled fields in areRequiredFieldsMissing.
     */
    private int requiredFieldCount = 0;
    /**
     * Replaced by extractTemplateValue after each substitution, so the loop in
     * populateFieldsFromTemplate continues over the edited buffer.
     */
    private Matcher templateMatcher;
    private ModelItem modelItem;
    /**
     * Set by handleCancel and by closing the window, and never reset, so one instance reports a
     * single run.
     */
    private boolean canceled;
    /**
     * True when the selected template has the port-start marker at a position after index 0. This
     * enables the default-port logic in saveConnectionSettings.
     */
    private boolean portTemplatePresent;
    /**
     * Refreshed by areRequiredFieldsMissing: true when the port field is not blank.
     */
    private boolean portProvided;

    /**
     * Static field filled by Guice injection. saveConnectionSettings calls it, so it must be
     * injected before OK or the test button is used.
     */
    @Inject
    private static DatabaseConnectionBuilderService connectionBuilderService;

    public DatabaseConnectionWizard() {
    }

    /**
     * Delegates with no extra connection properties, so connectionProperties starts as null.
     */
    public DatabaseConnectionWizard(ModelItem modelItem, String driver, String connectionString, String password) {
        this(modelItem, driver, connectionString, password, null);
    }

    /**
     * Extra properties are copied through updateFromPropertiesHolder into a new holder rather than
     * kept by reference. A null argument leaves the field null.
     */
    public DatabaseConnectionWizard(ModelItem modelItem, String driver, String connectionString, String password, DatabaseConnectionPropertiesHolder connectionProperties) {
        this.modelItem = modelItem;
        this.driver = driver;
        this.connectionString = connectionString;
        this.password = password;
        if (connectionProperties != null) {
            this.connectionProperties = new DatabaseConnectionPropertiesHolder();
            this.connectionProperties.updateFromPropertiesHolder(connectionProperties);
        }
    }

    /**
     * Method for checking that all mandatory Database Connection properties are set/not blank. These properties are database host, db user and database, server name,
     * ODBC dsn (depending on specificity of the driver chosen).
     * Port and password are not mandatory.
     *
     * @return false if ALL the properties are set and true if some of them are missing.
     */

    private boolean areRequiredFieldsMissing() {
        // Counts the non-blank values among host, user, database, SID, server name and ODBC DSN,
        // then compares the count with requiredFieldCount. Hidden fields are blanked by
        // updateFieldsForTemplate, so in practice only the visible ones count. Example: with a
        // template holding host and database placeholders, requiredFieldCount is 2; filling only
        // the host gives 1 < 2, so this returns true.
        int filledCount = 0;
        hostValue = wizardForm.getComponentValue(HOST_FIELD);
        if (!StringUtils.isBlank(hostValue)) filledCount++;
        portValue = wizardForm.getComponentValue(PORT_FIELD);
        // The port never counts toward the required total, but portProvided tells
        // saveConnectionSettings whether to fall back to the template default.
        if (!StringUtils.isBlank(portValue)) portProvided = true;
        else portProvided = false;
        usernameValue = wizardForm.getComponentValue(USERNAME_FIELD);
        if (!StringUtils.isBlank(usernameValue)) filledCount++;
        passwordValue = wizardForm.getComponentValue(PASSWORD_FIELD);
        // A blank password becomes an empty string, so setPassword and the underscore check never
        // see null from this field.
        if (StringUtils.isBlank(passwordValue)) passwordValue = "";
        databaseValue = wizardForm.getComponentValue(DATABASE_LABEL);
        if (!StringUtils.isBlank(databaseValue)) filledCount++;
        sidValue = wizardForm.getComponentValue(SID_LABEL);
        if (!StringUtils.isBlank(sidValue)) filledCount++;
        serverNameValue = wizardForm.getComponentValue(SERVER_NAME_LABEL);
        if (!StringUtils.isBlank(serverNameValue)) filledCount++;
        odbcDsnValue = wizardForm.getComponentValue(ODBC_DSN_NAME_LABEL);
        if (!StringUtils.isBlank(odbcDsnValue)) filledCount++;

        // More filled fields than required still counts as complete, because the comparison only
        // checks for too few.
        if (filledCount < requiredFieldCount) return true;
        else return false;
    }

    private boolean hasUnderscoreInConnectionValues() {
        // Joins every snapshot value into one string so a single contains check covers them all.
        // The snapshot must already have been refreshed by areRequiredFieldsMissing, which the
        // document listeners call on every edit.
        final String connectionValues = new StringBuilder()
                .append(this.hostValue)
                .append(this.portValue)
                .append(this.usernameValue)
                .append(this.passwordValue)
                .append(this.databaseValue)
                .append(this.sidValue)
                .append(this.serverNameValue)
                .append(this.odbcDsnValue)
                .toString();
        return connectionValues.contains(underscore);
    }

    private boolean isLegacyLdapUrlParsing() {
        // Comparing from the constant side makes an unset property (null) give false instead of
        // throwing.
        return ldapUrlParsingLegacyValue.equals(System.getProperty(ldapUrlParsingProperty));
    }

    /**
     * Validates the form and builds the connection string from the selected driver's template. It
     * returns false only when required fields are missing; a blank template still returns true
     * after its message. Values are read by areRequiredFieldsMissing below, so its snapshot is the
     * one substituted into the template.
     */
    private boolean saveConnectionSettings() {
        String componentValue = wizardForm.getComponentValue("Driver");
        // The combo value is a key of drivers, because the combo is filled from that key set.
        String connectionTemplateString = drivers.get(componentValue).getConnectionTemplateString();
        Map<DatabaseConnectionTemplateProperty, String> placeholderValues = new HashMap<>();
        String defaultPort = "";
        // retrieve the default port if port is present in Connection String Template string
        if (portTemplatePresent) {
            // The default port is the text between the first ':' and the first '>' from the port
            // marker onward. Example: a section reading '...:1521>/orcl' yields 1521.
            String portSection = connectionTemplateString.substring(connectionTemplateString.indexOf(DatabaseConnectionTemplateProperty.PORT_TEMPLATE_START.getTemplate()));
            defaultPort = portSection.substring(portSection.indexOf(":") + 1, portSection.indexOf(">"));
        }

        // Besides validating, this call refreshes hostValue and the other snapshot fields used in
        // the placeholder map below.
        if (areRequiredFieldsMissing()) {
            UISupport.showErrorMessage("All database properties, apart from port and password, have to be set.");
            return false;
        } else if (portTemplatePresent && !portProvided) {
            // Only informs the user; saving continues with the default port.
            UISupport.showErrorMessage("Default port for the database will be set since you didn't supply one.");
        }
        // the value from the input need to remove the extension identity , just like com.microsoft.sqlserver.jdbc.SQLServerDriver
        String substring = componentValue.substring(componentValue.indexOf('/') + 1);
        // When the key has no '/', indexOf returns -1 and the +1 makes the substring start at 0,
        // so the whole key is kept.
        setDriver(substring);
        // Returns before a connection string is built, so connectionString keeps its earlier
        // value.
        if (StringUtils.isBlank(connectionTemplateString)) {
            UISupport.showErrorMessage("JdbcDriver Connection String Template is empty");
            return true;
        }

        // A placeholder gets a value only when its marker appears in the template, so the service
        // receives just the keys that template uses.
        if (connectionTemplateString.contains(DatabaseConnectionTemplateProperty.HOST_TEMPLATE_START.getTemplate())) {
            placeholderValues.put(DatabaseConnectionTemplateProperty.HOST_TEMPLATE_START, hostValue);
        }
        // The whole-port placeholder takes priority and is replaced by an empty string. Otherwise
        // the port-start placeholder gets the typed port or the default found above.
        if (connectionTemplateString.contains(DatabaseConnectionTemplateProperty.PORT_TEMPLATE_WHOLE.getTemplate())) {
            placeholderValues.put(DatabaseConnectionTemplateProperty.PORT_TEMPLATE_WHOLE, "");
        } else if (connectionTemplateString.contains(DatabaseConnectionTemplateProperty.PORT_TEMPLATE_START.getTemplate())) {
            placeholderValues.put(DatabaseConnectionTemplateProperty.PORT_TEMPLATE_START, portProvided ? portValue : defaultPort);
        }
        if (connectionTemplateString.contains(DatabaseConnectionTemplateProperty.USERNAME_TEMPLATE_START.getTemplate())) {
            placeholderValues.put(DatabaseConnectionTemplateProperty.USERNAME_TEMPLATE_START, usernameValue);
        }
        if (connectionTemplateString.contains(DatabaseConnectionTemplateProperty.DB_TEMPLATE_START.getTemplate())) {
            placeholderValues.put(DatabaseConnectionTemplateProperty.DB_TEMPLATE_START, databaseValue);
        }
        if (connectionTemplateString.contains(DatabaseConnectionTemplateProperty.SID_TEMPLATE_START.getTemplate())) {
            placeholderValues.put(DatabaseConnectionTemplateProperty.SID_TEMPLATE_START, sidValue);
        }
        if (connectionTemplateString.contains(DatabaseConnectionTemplateProperty.SERVER_NAME_TEMPLATE_START.getTemplate())) {
            placeholderValues.put(DatabaseConnectionTemplateProperty.SERVER_NAME_TEMPLATE_START, serverNameValue);
        }
        if (connectionTemplateString.contains(DatabaseConnectionTemplateProperty.ODBC_DSN_NAME_TEMPLATE_START.getTemplate())) {
            placeholderValues.put(DatabaseConnectionTemplateProperty.ODBC_DSN_NAME_TEMPLATE_START, odbcDsnValue);
        }
        if (connectionTemplateString.contains(DatabaseConnectionTemplateProperty.PASSWORD_TEMPLATE_START.getTemplate())) {
            // the password is replaced with PASS_VALUE in the connection string and kept separately
            placeholderValues.put(DatabaseConnectionTemplateProperty.PASSWORD_TEMPLATE_START, "PASS_VALUE");
            // The real password leaves through getPassword, paired with the placeholder text in
            // the string.
            setPassword(passwordValue);
        }

        // The template and the placeholder map are handed to the builder service, and its result
        // becomes the stored connection string.
        setConnectionString(connectionBuilderService.buildConnectionString(connectionTemplateString, placeholderValues));
        // The table was built over a DatabaseConnectionPropertiesHolder in buildContent, which is
        // what this cast relies on. Its rows are merged into connectionProperties.
        setConnectionProperties((DatabaseConnectionPropertiesHolder) ((PropertyHolderTable) wizardForm.getComponent(propertiesLabel)).getHolder());
        return true;
    }

    /**
     * Shows the dialog only when initializeDialog succeeded, that is, when drivers exist and any
     * given connection string matched its template.
     */
    public void configure() {
        if (initializeDialog()) {
            dialog.setVisible(true);
        }
    }

    private void loadDrivers() {
        // Reloaded on every configure call, so the driver list follows the current settings.
        drivers = new SettingsTestJdbcDriverHolder(ApplicationEnvironment.getSettings(), null).getDrivers();
    }

    /**
     * Finds the drivers key whose text after the first '/' equals driver; when several keys match,
     * the last one iterated wins. It then walks the key's template and reads each placeholder's
     * value out of connectionString. On the first call from initializeDialog the widgets are still
     * null, so that pass only checks the string against the template. If no key matches,
     * copyDriver stays empty, and the resulting NullPointerException is caught by both callers.
     */
    private void populateFieldsFromTemplate() throws SoapUIException {
        String copyDriver = "";
        for (String currentDriver : drivers.keySet()) {
            // the drivers now using the extension identity , just like com/microsoft.sqlserver/com.microsoft.sqlserver.jdbc.SQLServerDriver
            if (currentDriver.substring(currentDriver.indexOf('/') + 1).equals(this.driver)) {
                copyDriver = currentDriver;
            }
        }

        // Selecting the item fires the combo's listener, which clears and re-lays out the fields
        // before the loop below fills them.
        if (driverComboBox != null) {
            driverComboBox.setSelectedItem(copyDriver);
        }
        String connectionTemplateString = drivers.get(copyDriver).getConnectionTemplateString();
        if (connectionTemplateString != null) {
            StringBuffer sb = new StringBuffer(connectionTemplateString);
            // Matches '<', word characters, then optionally ':' followed by word characters or
            // dots, then '>'. This is the same pattern updateFieldsForTemplate uses.
            Pattern p = Pattern.compile("<\\w*(:(\\w|\\.)*)?>");
            templateMatcher = p.matcher(sb);
            // Each recognised placeholder is replaced in sb by its value, and extractTemplateValue
            // assigns a fresh matcher. The next find therefore rescans the edited buffer from its
            // start and meets the next untouched placeholder. A placeholder that fits no prefix
            // goes to the last branch, which leaves the buffer as it is, so the current matcher
            // just moves past it.
            while (templateMatcher.find()) {
                // Drops the enclosing '<' and '>', leaving a name with an optional ':default'
                // part.
                String templateFullString = sb.substring(templateMatcher.start() + 1, templateMatcher.end() - 1);
                if (templateFullString.toUpperCase().startsWith(HOST_FIELD.toUpperCase())) {
                    String templateString = extractTemplateValue(sb, p, DatabaseConnectionTemplateProperty.HOST_TEMPLATE_START.getTemplate());
                    if (hostField != null) {
                        hostField.setText(templateString);
                    }
                } else if (templateFullString.toUpperCase().startsWith(PORT_FIELD.toUpperCase())) {
                    String templateString = extractTemplateValue(sb, p, DatabaseConnectionTemplateProperty.PORT_TEMPLATE_START.getTemplate());
                    if (portField != null) {
                        portField.setText(templateString);
                    }
                } else if (templateFullString.toUpperCase().startsWith(USERNAME_FIELD.toUpperCase())) {
                    String templateString = extractTemplateValue(sb, p, DatabaseConnectionTemplateProperty.USERNAME_TEMPLATE_START.getTemplate());
                    if (userField != null) {
                        userField.setText(templateString);
                    }
                } else if (templateFullString.toUpperCase().startsWith(DB_FIELD.toUpperCase())) {
                    String templateString = extractTemplateValue(sb, p, DatabaseConnectionTemplateProperty.DB_TEMPLATE_START.getTemplate());
                    if (databaseField != null) {
                        databaseField.setText(templateString);
                    }
                } else if (templateFullString.toUpperCase().startsWith(SID_FIELD.toUpperCase())) {
                    String templateString = extractTemplateValue(sb, p, DatabaseConnectionTemplateProperty.SID_TEMPLATE_START.getTemplate());
                    if (sidField != null) {
                        sidField.setText(templateString);
                    }
                } else if (templateFullString.toUpperCase().startsWith(SERVER_NAME_FIELD.toUpperCase())) {
                    String templateString = extractTemplateValue(sb, p, DatabaseConnectionTemplateProperty.SERVER_NAME_TEMPLATE_START.getTemplate());
                    if (serverNameField != null) {
                        serverNameField.setText(templateString);
                    }
                } else if (templateFullString.toUpperCase().startsWith(ODBC_DSN_NAME_FIELD.toUpperCase())) {
                    String templateString = extractTemplateValue(sb, p, DatabaseConnectionTemplateProperty.ODBC_DSN_NAME_TEMPLATE_START.getTemplate());
                    if (odbcDsnField != null) {
                        odbcDsnField.setText(templateString);
                    }
                } else {
                    // password: <Password:PASS_VALUE>
                    passwordField.setText(password);
                }
            }
        }
    }

    private String extractTemplateValue(StringBuffer sb, Pattern p, String templateStartString) throws SoapUIException {
        String templateString = "";
        try {
            int start;
            int end;
            // If the marker is missing, indexOf gives -1 and substring throws
            // StringIndexOutOfBoundsException, which becomes the SoapUIException below.
            String templateStartPartialSubstring = sb.substring(sb.indexOf(templateStartString));
            String templateSubstring = templateStartPartialSubstring.substring(0,
                    templateStartPartialSubstring.indexOf(">") + 1);

            // Uses the first occurrence of the full placeholder text. Because the earlier
            // substitutions keep sb in step with the string, this offset is also where the value
            // starts in connectionString.
            start = sb.indexOf(templateSubstring);
            end = sb.indexOf(templateSubstring) + templateSubstring.length();

            // When the placeholder ends the template, the whole rest of the connection string is
            // the value.
            templateString = connectionString.substring(start);
            if (end < sb.length()) {
                String endChar = sb.substring(end, end + 1);
                String templateToEnd = connectionString.substring(start);
                // The delimiter must appear after index 0. A delimiter at index 0 leaves the whole
                // remainder as the value.
                if (templateToEnd.indexOf(endChar) > 0) {
                    templateString = templateToEnd.substring(0, templateToEnd.indexOf(endChar));
                }
            }
            // Writing the value into the buffer shifts the later placeholders to the offsets their
            // values have in connectionString.
            templateMatcher = p.matcher(sb.replace(start, end, templateString));
            return templateString;
        } catch (StringIndexOutOfBoundsException e) {
            // Any index that falls outside either string is reported as a mismatch between the
            // string and the template.
            throw new SoapUIException("Connection string does not match Connection URL template");
        }
    }

    /**
     * Loads the drivers, checks any given connection string against its template, then builds the
     * dialog. It returns false, and the dialog is not shown, when no drivers exist or the string
     * fails to match. Content built inside the anonymous SimpleDialog refers back to this
     * instance's fields.
     */
    private boolean initializeDialog() {
        loadDrivers();
        if (drivers.isEmpty()) {
            UISupport.showErrorMessage("There are no JDBC Drivers set in " + ReadyApiCoreModule.READY_API_NAME + " Preferences");
            return false;
        }
        try {
            // This first pass runs before any widget exists, so it only checks the string against
            // the template.
            populateFieldsFromTemplate();
        } catch (SoapUIException e) {
            UISupport.showErrorMessage(e.getMessage());
            return false;
        } catch (NullPointerException e) {
        }

        dialog = new SimpleDialog("Database configuration",
                "Configure database", null, true) {
            @Override
            protected Component buildContent() {
                // With MigLayout's hidemode 3, invisible components take no space, so the hidden
                // fields collapse out of the form.
                MigLayout layout = new MigLayout("wrap, hidemode 3", "20[grow,fill]20", "1[fill, shrink]2");
                wizardForm = new ListStyleForm(layout);
                wizardForm.setDefaultTextFieldColumns(30);
                // TreeSet sorts the driver keys for the combo.
                TreeSet<String> driverList = new TreeSet<>(drivers.keySet());
                JPanel testConnectionPanel = new SBPanel(new MigLayout("", "push[]0", "0[]0"));
                testConnectionPanel.setOpaque(false);
                wizardForm.append(testConnectionPanel);
                TestConnectionAction testConnectionAction = new TestConnectionAction();
                // The button is driven by TestConnectionAction, which starts disabled until a
                // listener finds the required fields filled.
                testConnectionButton = SBButtonBuilder.createSecondaryButton().setAction(testConnectionAction).build();
                testConnectionPanel.add(testConnectionButton);
                driverComboBox = wizardForm.appendComboBox(DRIVER_COMBO_BOX, driverList.toArray(), "");
                // Reads the combo's initial selection so the fields can be laid out for that
                // driver before any change event.
                String currentDriver = (String) driverComboBox.getSelectedItem();
                String connectionTemplateString = drivers.get(currentDriver).getConnectionTemplateString();
                // Each field starts hidden; updateFieldsForTemplate shows only those the template
                // uses. Every document listener reruns areRequiredFieldsMissing, which both
                // refreshes the value snapshot and enables or disables the test button.
                hostField = wizardForm.appendTextField(HOST_FIELD, HOST_FIELD);
                hostField.setVisible(false);
                hostField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                    @Override
                    public void update(Document document) {
                        testConnectionButton.setEnabled(!areRequiredFieldsMissing());
                    }
                });
                // Wraps the original renderer so items keep their look while gaining an accessible
                // name equal to their text.
                ListCellRenderer originalRenderer = driverComboBox.getRenderer();
                driverComboBox.setRenderer(new DefaultListCellRenderer() {
                    @Override
                    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
                        Component listCellRendererComponent = originalRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                        if (value != null) {
                            listCellRendererComponent.getAccessibleContext().setAccessibleName(value.toString());
                        }
                        return listCellRendererComponent;
                    }
                });
                // Names the combo's arrow button for accessibility tools.
                for (Component component : driverComboBox.getComponents()) {
                    if (component instanceof JButton) {
                        component.getAccessibleContext().setAccessibleName(expandDriverDropdownName);
                    }
                }
                portField = wizardForm.appendTextField(PORT_FIELD, PORT_FIELD);
                portField.setVisible(false);
                // Port edits never change the required count, but the listener still keeps
                // portValue and portProvided current.
                portField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                    @Override
                    public void update(Document document) {
                        testConnectionButton.setEnabled(!areRequiredFieldsMissing());
                    }
                });
                userField = wizardForm.appendTextField(USERNAME_FIELD, USERNAME_FIELD);
                userField.setVisible(false);
                userField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                    @Override
                    public void update(Document document) {
                        testConnectionButton.setEnabled(!areRequiredFieldsMissing());
                    }
                });
                passwordField = wizardForm.appendPasswordField(PASSWORD_FIELD, PASSWORD_FIELD);
                passwordField.setVisible(false);
                // Keeps passwordValue current for saving and for the underscore check.
                passwordField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                    @Override
                    public void update(Document document) {
                        testConnectionButton.setEnabled(!areRequiredFieldsMissing());
                    }
                });
                databaseField = wizardForm.appendTextField(DATABASE_LABEL, DATABASE_LABEL);
                databaseField.setVisible(false);
                databaseField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                    @Override
                    public void update(Document document) {
                        testConnectionButton.setEnabled(!areRequiredFieldsMissing());
                    }
                });
                sidField = wizardForm.appendTextField(SID_LABEL, SID_LABEL);
                sidField.setVisible(false);
                sidField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                    @Override
                    public void update(Document document) {
                        testConnectionButton.setEnabled(!areRequiredFieldsMissing());
                    }
                });
                serverNameField = wizardForm.appendTextField(SERVER_NAME_LABEL, SERVER_NAME_LABEL);
                serverNameField.setVisible(false);
                serverNameField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                    @Override
                    public void update(Document document) {
                        testConnectionButton.setEnabled(!areRequiredFieldsMissing());
                    }
                });
                odbcDsnField = wizardForm.appendTextField(ODBC_DSN_NAME_LABEL, ODBC_DSN_NAME_LABEL);
                odbcDsnField.setVisible(false);
                odbcDsnField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                    @Override
                    public void update(Document document) {
                        testConnectionButton.setEnabled(!areRequiredFieldsMissing());
                    }
                });
                // Must run after every field is created, because it hides, clears and shows all of
                // them.
                updateFieldsForTemplate(currentDriver, connectionTemplateString);

                // Swing sends separate deselect and select events, so this runs twice per change.
                // The work repeats harmlessly, since each run resets all fields first.
                driverComboBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent evt) {
                        String currentDriver = (String) driverComboBox.getSelectedItem();
                        String connectionTemplateString = drivers.get(currentDriver).getConnectionTemplateString();
                        updateFieldsForTemplate(currentDriver, connectionTemplateString);
                        testConnectionButton.setEnabled(!areRequiredFieldsMissing());
                    }
                });
                // fill the fields from an existing driver and connection string
                if (!StringUtils.isBlank(driver) && !StringUtils.isBlank(connectionString)) {
                    // Second pass, now with widgets. Selecting the driver triggers the item
                    // listener's reset first, then the parsed values overwrite the defaults.
                    try {
                        populateFieldsFromTemplate();
                    } catch (SoapUIException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        UISupport.showErrorMessage("No matching template");
                    }
                }
                // The table edits a new holder seeded from the stored properties. Its rows reach
                // connectionProperties only through saveConnectionSettings.
                DatabaseConnectionPropertiesHolder propertiesHolder = new DatabaseConnectionPropertiesHolder();
                if (connectionProperties != null) {
                    propertiesHolder.updateFromPropertiesHolder(connectionProperties);
                }
                final PropertyHolderTable propertyHolderTable = new PropertyHolderTable(propertiesHolder);
                JXToolBar innerToolbar = propertyHolderTable.getToolbar();
                // Going through Object lets the instanceof test compile whatever the declared type
                // of the toolbar is.
                if ((Object) innerToolbar instanceof CustomJXToolbar) {
                    ((CustomJXToolbar) (Object) innerToolbar).setBackgroundColor(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);
                }
                // String cells are edited with the styled text cell instead of the default editor.
                propertyHolderTable.getPropertiesTable().setDefaultEditor(String.class, new DefaultCellEditor(SBTextCellFactory.createTextCell().build()));
                propertyHolderTable.getPropertiesScrollPane().getViewport().setBackground(GlobalStyles.Table.BACKGROUND_COLOR);
                propertyHolderTable.setPreferredSize(new Dimension(450, 150));
                wizardForm.append(propertiesLabel, propertyHolderTable);

                // Sets the initial button state after the fields may have been filled from an
                // existing connection string.
                testConnectionButton.setEnabled(!areRequiredFieldsMissing());
                return wizardForm.getPanel();
            }

            // Resets every field to hidden and empty, then shows each field whose placeholder
            // appears, prefilling the default that follows ':'. Host, user, database, SID, server
            // name and ODBC DSN each add one to requiredFieldCount; port and password add none.
            // Example: a template with host, port and database placeholders shows three fields and
            // sets the count to 2.
            private void updateFieldsForTemplate(String currentDriver, String connectionTemplateString) {
                // The check uses > 0, so a port marker at index 0 leaves portTemplatePresent
                // false.
                if (connectionTemplateString.indexOf(DatabaseConnectionTemplateProperty.PORT_TEMPLATE_START.getTemplate()) > 0) {
                    portTemplatePresent = true;
                } else {
                    portTemplatePresent = false;
                }
                requiredFieldCount = 0;
                // Port and Password fields + user_info(WHOLE) from template are not required
                hostField.setVisible(false);
                hostField.setText("");
                portField.setVisible(false);
                portField.setText("");
                userField.setVisible(false);
                userField.setText("");
                passwordField.setVisible(false);
                passwordField.setText("");
                databaseField.setVisible(false);
                databaseField.setText("");
                sidField.setVisible(false);
                sidField.setText("");
                serverNameField.setVisible(false);
                serverNameField.setText("");
                odbcDsnField.setVisible(false);
                odbcDsnField.setText("");
                // The same placeholder pattern as in populateFieldsFromTemplate, run here over the
                // unmodified template.
                Matcher m = Pattern.compile("<\\w*(:(\\w|\\.)*)?>").matcher(connectionTemplateString);
                while (m.find()) {
                    String templateFullString = connectionTemplateString.substring(m.start() + 1, m.end() - 1);
                    if (templateFullString.toUpperCase().startsWith(HOST_FIELD.toUpperCase())) {
                        hostField.setVisible(true);
                        // Example: '<Host:localhost>' gives 'Host:localhost' after the brackets
                        // are stripped, so the field is prefilled with 'localhost'. A bare
                        // '<Host>' only shows the empty field.
                        if (templateFullString.contains(":")) {
                            templateFullString = templateFullString.substring(templateFullString.indexOf(":") + 1);
                            hostField.setText((templateFullString));
                        }
                        requiredFieldCount++;
                    } else if (templateFullString.toUpperCase().startsWith(PORT_FIELD.toUpperCase())) {
                        portField.setVisible(true);
                        if (templateFullString.contains(":")) {
                            templateFullString = templateFullString.substring(templateFullString.indexOf(":") + 1);
                            portField.setText((templateFullString));
                        }
                    } else if (templateFullString.toUpperCase().startsWith(USERNAME_FIELD.toUpperCase())) {
                        userField.setVisible(true);
                        if (templateFullString.contains(":")) {
                            templateFullString = templateFullString.substring(templateFullString.indexOf(":") + 1);
                            userField.setText((templateFullString));
                        }
                        requiredFieldCount++;
                    } else if (templateFullString.toUpperCase().startsWith(PASSWORD_FIELD.toUpperCase())) {
                        passwordField.setVisible(true);
                        if (templateFullString.contains(":")) {
                            templateFullString = templateFullString.substring(templateFullString.indexOf(":") + 1);
                            passwordField.setText((templateFullString));
                        }
                    } else if (templateFullString.toUpperCase().startsWith(DB_FIELD.toUpperCase())) {
                        databaseField.setVisible(true);
                        if (templateFullString.contains(":")) {
                            templateFullString = templateFullString.substring(templateFullString.indexOf(":") + 1);
                            databaseField.setText((templateFullString));
                        }
                        requiredFieldCount++;
                    } else if (templateFullString.toUpperCase().startsWith(SID_FIELD.toUpperCase())) {
                        sidField.setVisible(true);
                        if (templateFullString.contains(":")) {
                            templateFullString = templateFullString.substring(templateFullString.indexOf(":") + 1);
                            sidField.setText((templateFullString));
                        }
                        requiredFieldCount++;
                    } else if (templateFullString.toUpperCase().startsWith(SERVER_NAME_FIELD.toUpperCase())) {
                        serverNameField.setVisible(true);
                        if (templateFullString.contains(":")) {
                            templateFullString = templateFullString.substring(templateFullString.indexOf(":") + 1);
                            serverNameField.setText((templateFullString));
                        }
                        requiredFieldCount++;
                    } else if (templateFullString.toUpperCase().startsWith(ODBC_DSN_NAME_FIELD.toUpperCase())) {
                        odbcDsnField.setVisible(true);
                        if (templateFullString.contains(":")) {
                            templateFullString = templateFullString.substring(templateFullString.indexOf(":") + 1);
                            odbcDsnField.setText((templateFullString));
                        }
                        requiredFieldCount++;
                    }
                }
            }

            // Builds a new warning dialog for each OK attempt that needs one.
            private DatabaseConnectionWizardWarningDialog createWarningDialog() {
                return new DatabaseConnectionWizardWarningDialog();
            }

            @Override
            protected void beforeShow() {
                // Styles only the first DescriptionPanel in the content pane; the break stops the
                // search there.
                for (Component component : getContentPane().getComponents()) {
                    if (component instanceof DescriptionPanel) {
                        DescriptionPanel descriptionPanel = ((DescriptionPanel) component);
                        descriptionPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(
                                        0, 0, 1, 0, GlobalStyles.DescriptionPanel.BORDER_COLOR),
                                BorderFactory.createEmptyBorder(10, 21, 10, 10)));
                        break;
                    }
                }
                // Draws a top rule above the dialog's inherited button panel and pads it.
                buttons.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(
                                1, 0, 0, 0, GlobalStyles.defaultBorderColor()),
                        BorderFactory.createEmptyBorder(12, 20, 20, 20)));
            }

            @Override
            protected boolean handleCancel() {
                // Records the cancel so that isWizardCanceled reports it to the caller.
                canceled = true;
                return true;
            }

            protected boolean handleOk() {
                // Underscores in any value bring up a warning unless the legacy property value is
                // set. If the user does not choose to ignore it, OK returns false before anything
                // is saved.
                if (hasUnderscoreInConnectionValues() && !isLegacyLdapUrlParsing()) {
                    DatabaseConnectionWizardWarningDialog dialog = createWarningDialog();
                    dialog.setVisible(true);
                    if (!dialog.isWarningIgnored()) {
                        return false;
                    }
                }
                // False when required fields are missing; the error message has already been shown
                // by then.
                return saveConnectionSettings();
            }
        };
        // Window closing counts as a cancel, the same as the cancel button.
        dialog.setSize(500, 350);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                canceled = true;
            }
        });
        return true;
    }

    public SimpleDialog getDialog() {
        return dialog;
    }

    /**
     * After a save, the class name without the key's prefix.
     */
    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(String connectionString) {
        this.connectionString = connectionString;
    }

    public ListStyleForm getWizardForm() {
        return wizardForm;
    }

    /**
     * True after cancel or closing the window. It stays false after a successful OK or before the
     * dialog is shown.
     */
    public boolean isWizardCanceled() {
        return canceled;
    }

    /**
     * The constructor's password, or the typed one after a save whose template has a password
     * placeholder.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Null unless properties were passed in or a save found table rows.
     */
    public DatabaseConnectionPropertiesHolder getConnectionProperties() {
        return connectionProperties;
    }

    /**
     * With no holder yet, an empty incoming holder is ignored, so the getter keeps returning null.
     * Otherwise the incoming rows are merged through updateFromPropertiesHolder, into a new holder
     * created here if needed. Example: null plus 0 rows stays null; null plus 2 rows creates a
     * holder with them.
     */
    public void setConnectionProperties(DatabaseConnectionPropertiesHolder connectionProperties) {
        if (this.connectionProperties == null) {
            if (connectionProperties.getPropertyCount() <= 0) {
                return;
            }
            this.connectionProperties = new DatabaseConnectionPropertiesHolder();
        }
        this.connectionProperties.updateFromPropertiesHolder(connectionProperties);
    }

    /**
     * Bound to the test button. It saves the form into this wizard's fields and then opens a JDBC
     * connection with them.
     */
    public class TestConnectionAction extends AbstractAction {
        public TestConnectionAction() {
            super(testConnectionLabel);
            putValue(DEFAULT, testConnectionLabel);
            putValue(SMALL_ICON, ImagePath.themed("/start.svg"));
            putValue(SHORT_DESCRIPTION, "Test the current Connection");
            // Starts disabled; the field listeners enable it once the required fields are filled.
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Saving first brings driver, connectionString, password and connectionProperties in
            // line with the form before connecting.
            saveConnectionSettings();
            try {
                // Placeholders are expanded against modelItem's context. Null is passed when no
                // extra properties were ever set.
                JdbcUtils.initConnection(new DefaultPropertyExpansionContext(modelItem), driver, connectionString, password,
                        connectionProperties == null ? null : connectionProperties.getJdbcConnectionProperties());
                UISupport.showInfoMessage("The Connection Successfully Tested");
            } catch (SoapUIException exception) {
                // Connection failures are logged and shown; the dialog remains open either way.
                Logging.logError(exception);
                UISupport.showErrorMessage(exception.getMessage());
            } catch (SQLException exception) {
                Logging.logError(exception);
                UISupport.showErrorMessage("Can't get the Connection for specified properties; " + exception.toString());
            }
        }

    }
}
