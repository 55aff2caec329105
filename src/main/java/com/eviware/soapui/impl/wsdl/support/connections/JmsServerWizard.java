/*
 * Shows a modal OK/Cancel form for entering a JMS server's connection settings by hand and writes
 * the confirmed values into the JmsServer it was built for. createDialog builds the form, adding a
 * provider combo box only when the connector registry returns entries, fills the fields from the
 * server's stored raw values, and then builds the dialog. Picking a provider in the combo box
 * fills or clears the connection fields through a field listener. configure must run before
 * isWizardCanceled, because the dialog is only created there. Extra JNDI properties are edited in
 * a table bound to the server's own property holder.
 */
package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.GetDataFormField;
import com.eviware.soapui.support.editor.views.xml.outline.support.JComponentFormField;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;
import com.eviware.x.form.XFormField;
import com.eviware.x.impl.swing.AbstractSwingXFormField;
import com.welvitro.ready.jms.JmsConnector;
import com.welvitro.ready.jms.JmsConnectorRegistry;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.toolbar.CustomJXToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class JmsServerWizard {

    private static final MessageSupport messages = MessageSupport.getMessages(JmsServerWizard.class);

    public static final String JMS_CONNECTOR = "JMS Provider";

    public static final String INITIAL_CONTEXT_CLASS = "Initial Context Class";

    public static final String PROVIDER_URL = "Provider URL";

    public static final String USER_NAME = "User Name";

    public static final String PASSWORD = "Password";

    public static final String CONNECTION_FACTORY_NAME = "Connection Factory JNDI Name";

    public static final String EXTRA_PROPERTIES = "Additional JNDI Properties";

    public static final String NO_CONNECTOR = "<None>";

    private ModelItem modelItem;

    private JmsServer jmsServer;

    private List<JmsConnector> connectors;

    private XForm form;

    private XFormDialog dialog;

    public JmsServerWizard(ModelItem modelItem, JmsServer jmsServer) {
        this.modelItem = modelItem;
        this.jmsServer = jmsServer;
    }

    /**
     * createDialog always returns true, so the dialog is always shown; values are copied back only
     * when show returns true, and each setter fires its own change event on the server.
     */
    public void configure() {

        if (createDialog()) {
            boolean ret = dialog.show();
            if (ret) {
                jmsServer.setConnectorLabel(dialog.getValue(JMS_CONNECTOR));
                jmsServer.setInitialContextFactory(dialog.getValue(INITIAL_CONTEXT_CLASS));
                jmsServer.setProviderUrl(dialog.getValue(PROVIDER_URL));
                jmsServer.setConnectionFactory(dialog.getValue(CONNECTION_FACTORY_NAME));
                jmsServer.setUsername(dialog.getValue(USER_NAME));
                jmsServer.setPassword(dialog.getValue(PASSWORD));
            }
        }

    }

    public boolean isWizardCanceled() {
        // 2 is the dialog's cancel return value
        if (dialog.getReturnValue() == 2) {
            return true;
        }
        return false;
    }

    /**
     * The form and dialog fields are reassigned here, so every configure call starts from a
     * freshly built form.
     */
    private boolean createDialog() {

        XFormDialogBuilder builder = XFormFactory.createDialogBuilder("JMS configuration");
        form = builder.createForm("Manual");

        // prepare combobox selections
        connectors = JmsConnectorRegistry.getInstance().getAllConnectors();
        List<String> connectorLabels = new ArrayList<>(
                connectors.stream().map(JmsConnector::getLabel).collect(Collectors.toList()));
        if (!connectorLabels.isEmpty()) {
            // This entry equals NO_CONNECTOR, so choosing it takes the clearing branch in
            // updateFieldsForConnector.
            connectorLabels.add(0, "<None>");

            // build form
            Object[] connectorLabelsAry = connectorLabels.toArray();
            XFormField field = form.addComboBox(JMS_CONNECTOR, connectorLabelsAry, "JMS vendor to connect to");
            // Each selection change, including a switch back to the empty entry, reruns
            // updateFieldsForConnector with the new label.
            field.addFormFieldListener((XFormField sourceField, String newValue, String oldValue) -> {
                updateFieldsForConnector(newValue);
            });
        }

        // Text fields
        addTextField(INITIAL_CONTEXT_CLASS,
                messages.get("JmsServerWizard.InitialContextClass.Tooltip"));

        addTextField(PROVIDER_URL,
                messages.get("JmsServerWizard.ProviderURL.Tooltip"));

        addTextField(CONNECTION_FACTORY_NAME,
                messages.get("JmsServerWizard.ConnectionFactoryName.Tooltip"));

        form.addSeparator();

        addTextField(USER_NAME,
                messages.get("JmsServerWizard.Username.Tooltip"));

        addPasswordField(PASSWORD,
                messages.get("JmsServerWizard.Password.Tooltip"));

        // The table is handed the server's live extra-properties holder rather than a copy.
        PropertyHolderTable extraProperties = new PropertyHolderTable(jmsServer.getExtraPropertiesHolder());
        addExtraPropertiesEditor(extraProperties);
        JXToolBar propertiesToolbar = extraProperties.getToolbar();
        if (propertiesToolbar instanceof CustomJXToolbar)
            ((CustomJXToolbar) propertiesToolbar).setBackgroundColor(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);
        form.addComponent(EXTRA_PROPERTIES, new JComponentFormField(extraProperties));

        // Fields are filled only after all of them exist, since setFieldValue looks each one up by
        // label on the form.
        populateFields();

        // build the dialog and return
        dialog = builder.buildDialog(builder.buildOkCancelActions(),
                "Configure a JMS Server by entering configuration data manually", null);
        return true;
    }

    private void populateFields() {
        // The combo box exists only when connectors were registered, and a null stored label
        // leaves its default selection in place.
        if (form.getFormField(JMS_CONNECTOR) != null && jmsServer.getConnectorLabel() != null) {
            setFieldValue(JMS_CONNECTOR, jmsServer.getConnectorLabel());
        }
        setFieldValue(INITIAL_CONTEXT_CLASS, jmsServer.getInitialContextFactory());
        setFieldValue(PROVIDER_URL, jmsServer.getProviderUrl());
        setFieldValue(CONNECTION_FACTORY_NAME, jmsServer.getConnectionFactory());
        // Raw username and password are shown so property expressions stay editable instead of
        // being replaced by their expanded values.
        setFieldValue(USER_NAME, jmsServer.getDisplayedUsername());
        setFieldValue(PASSWORD, jmsServer.getDisplayedPassword());
    }

    /**
     * The initial context class field is disabled whenever a label other than NO_CONNECTOR is
     * chosen, even when no registered connector matches it, in which case the other fields keep
     * their current values.
     */
    private void updateFieldsForConnector(String connectorLabel) {

        JComponent component = ((AbstractSwingXFormField) form.getFormField(INITIAL_CONTEXT_CLASS)).getComponent();

        if (connectorLabel.equals(NO_CONNECTOR)) {
            // Every form field, including user name, password and the combo box itself, is set to
            // an empty string, and the context class field becomes editable again.
            for (XFormField field : form.getFormFields()) {
                field.setValue("");
            }
            component.setEnabled(true);
            return;
        }
        // Labels are matched exactly and the first match wins when two connectors share a label.
        JmsConnector connector = connectors.stream().filter(c -> c.getLabel().equals(connectorLabel)).findFirst()
                .orElse(null);
        if (connector != null) {
            setFieldValue(INITIAL_CONTEXT_CLASS, connector.getInitialContextClassName());
            setFieldValue(PROVIDER_URL, connector.getProviderUrlTemplate());
            setFieldValue(CONNECTION_FACTORY_NAME, connector.getConnectionFactoryNameTemplate());
        }
        component.setEnabled(false);
    }

    /**
     * Looks the field up by label; a label that was never added to the form yields no field to
     * set.
     */
    private void setFieldValue(String fieldName, String value) {
        XFormField formField = form.getFormField(fieldName);
        formField.setValue(value);
    }

    /**
     * Replaces column 1's editor with a text cell that carries a get-data menu item bound to this
     * model item, so table values can be picked as property expansions.
     */
    private void addExtraPropertiesEditor(PropertyHolderTable propertiesEditor) {
        SBTextCell textCell = SBTextCellFactory.createTextCell().build();
        PropertyExpansionUI.addGetDataMenuItem(textCell, modelItem);
        DefaultCellEditor editor = propertiesEditor.createAccessibleCellEditor(textCell);
        propertiesEditor.getPropertiesTable().getColumnModel().getColumn(1).setCellEditor(editor);
    }

    private void addTextField(String label, String tooltip) {
        GetDataFormField field = createDataField(false);
        JTextField textField = field.getTextField();
        // The label doubles as the component name and accessible name, giving each text field a
        // stable identifier.
        textField.setName(label);
        textField.getAccessibleContext().setAccessibleName(label);
        textField.setToolTipText(tooltip);
        form.addComponent(label, field);
    }

    private void addPasswordField(String label, String tooltip) {
        GetDataFormField field = createDataField(true);
        field.getTextField().setToolTipText(tooltip);
        form.addComponent(label, field);
    }

    /**
     * Every text and password field is a GetDataFormField for this model item, so each can insert
     * property expansions; the flag selects masked input.
     */
    private GetDataFormField createDataField(boolean password) {
        GetDataFormField field = new GetDataFormField(modelItem, password);
        field.setBackgroundColor(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);
        return field;
    }

}
