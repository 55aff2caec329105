package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionWizard;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.views.table.JdbcTableViewEditorFactory;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.support.DefaultXmlDocument;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.StringUtils;

/**
 * Desktop panel of a JDBC request step: the connection (driver, connection string, password), the
 * SQL query with its parameter properties on the left, and the XML result of the last submit or
 * run on the right. Submit runs the query at once, outside any test case run.
 */
@SuppressWarnings("serial")
public class JdbcRequestTestStepDesktopPanel extends ModelItemDesktopPanel<JdbcRequestTestStep> implements PropertyChangeListener {

	protected static final String DRIVER_LABEL = "Driver";
	protected static final String CONNECTION_STRING_LABEL = "Connection String";
	protected static final String PASSWORD_LABEL = "Password:";
	protected static final String SQL_QUERY_LABEL = "SQL Query";

	protected final JdbcRequestTestStep jdbcRequestTestStep;

	protected JPanel configPanel;
	protected JPanel panel;
	protected SimpleForm configForm;
	protected JComponent propertiesTableComponent;
	protected PropertyHolderTable propertyHolderTable;

	protected JTextField driverTextField;
	protected JTextField connStrTextField;
	protected JPasswordField passField;
	protected JTextArea queryArea;
	protected JCheckBox isStoredProcedureCheckBox;
	protected JCheckBox resultColumnsNamesToUpperCaseCheckBox;
	protected JButton reconfigureConnPropertiesButton;
	protected JButton testConnectionButton;
	protected JButton submitButton;
	protected JButton cancelButton;

	/**
	 * Set while a value goes between a field and the step, so that the change it causes on the
	 * other side is not written back.
	 */
	protected boolean isUpdating;

	private JComponent requestEditor;
	private XmlEditor<XmlDocument> responseEditor;
	private final DefaultXmlDocument requestDocument;
	private final DefaultXmlDocument responseDocument;
	private volatile JdbcSubmit currentSubmit;

	public JdbcRequestTestStepDesktopPanel(JdbcRequestTestStep jdbcRequestTestStep) {
		super(jdbcRequestTestStep);
		this.jdbcRequestTestStep = jdbcRequestTestStep;
		requestDocument = new DefaultXmlDocument(StringUtils.defaultString(jdbcRequestTestStep.getQuery()));
		responseDocument = new DefaultXmlDocument(responseContent());

		// Subclasses read what their form needs from the step here, before the form is built.
		initConfig();
		buildUI();
		jdbcRequestTestStep.addPropertyChangeListener(this);
	}

	/**
	 * Reads what the configuration form needs from the step before the form is built. The plain
	 * panel shows the step's own fields only, which the form reads itself.
	 */
	protected void initConfig() {
	}

	private void buildUI() {
		setLayout(new BorderLayout());
		// The toolbar comes first: the form's listeners enable the submit button.
		add(buildToolbar(), BorderLayout.NORTH);
		requestEditor = buildRequestEditor();
		responseEditor = buildResponseEditor();
		JSplitPane splitPane = UISupport.createHorizontalSplit(requestEditor, responseEditor);
		splitPane.setResizeWeight(0.5);
		splitPane.setDividerLocation(500);
		add(splitPane, BorderLayout.CENTER);
		submitButton.setEnabled(enableSubmit());
		cancelButton.setEnabled(false);
	}

	protected JXToolBar buildToolbar() {
		JXToolBar toolbar = UISupport.createToolbar();
		submitButton = UISupport.createToolbarButton(new SubmitAction());
		toolbar.add(submitButton);
		cancelButton = UISupport.createToolbarButton(new CancelAction());
		toolbar.add(cancelButton);
		return toolbar;
	}

	/**
	 * The request side: the configuration view of the step.
	 */
	protected JComponent buildRequestEditor() {
		JdbcRequestEditor editor = new JdbcRequestEditor(this);
		editor.addEditorView(new JdbcConfigureView());
		return editor;
	}

	/**
	 * The response side: the result XML, and the first result set as a table.
	 */
	@SuppressWarnings("unchecked")
	private XmlEditor<XmlDocument> buildResponseEditor() {
		XmlEditor<XmlDocument> editor = new ModelItemXmlEditor<>(responseDocument, jdbcRequestTestStep);
		editor.addEditorView(new ResponseXmlView(editor));
		EditorView<XmlDocument> tableView = (EditorView<XmlDocument>) new JdbcTableViewEditorFactory()
				.createResponseEditorView(editor, jdbcRequestTestStep);
		if (tableView != null) {
			editor.addEditorView(tableView);
			tableView.setDocument(responseDocument);
		}
		return editor;
	}

	/**
	 * The query's parameter properties: a property named like a ":name" parameter gives its value.
	 */
	protected JComponent buildProperties() {
		propertyHolderTable = new PropertyHolderTable(jdbcRequestTestStep);
		propertyHolderTable.getPropertiesTable().getColumnModel().getColumn(1)
				.setCellEditor(propertyHolderTable.createAccessibleCellEditor(createPropertyEditor()));
		return propertyHolderTable;
	}

	/**
	 * The cell editor of property values.
	 */
	protected SBTextCell createPropertyEditor() {
		return SBTextCellFactory.createTextCell().build();
	}

	/**
	 * Appends the connection fields, the query and its options to configForm, each showing the
	 * step's value. Fields whose listeners subclasses replace are left to the add...Listener
	 * methods, which the caller calls afterwards.
	 */
	protected void createSimpleJdbcConfigForm() {
		configForm.setDefaultTextFieldColumns(50);
		driverTextField = configForm.appendTextField(DRIVER_LABEL, "JDBC driver class to use");
		driverTextField.setText(jdbcRequestTestStep.getDriver());

		connStrTextField = configForm.appendTextField(CONNECTION_STRING_LABEL,
				"JDBC connection string; " + JdbcRequestTestStep.PASS_TEMPLATE + " stands for the password");
		connStrTextField.setText(jdbcRequestTestStep.getConnectionString());

		passField = configForm.appendPasswordField(PASSWORD_LABEL, "Password put in place of "
				+ JdbcRequestTestStep.PASS_TEMPLATE + " in the connection string");
		passField.setText(jdbcRequestTestStep.getPassword());
		passField.setVisible(JdbcRequestTestStep.isNeededPassword(jdbcRequestTestStep.getConnectionString()));
		addPasswordDocumentListener();

		reconfigureConnPropertiesButton = configForm.addRightButton(new ConfigureConnectionAction());

		testConnectionButton = configForm.appendButton("Test Connection:", new TestConnectionAction());
		testConnectionButton.setEnabled(enableTestConnection());

		configForm.appendSeparator();

		queryArea = configForm.appendTextArea(SQL_QUERY_LABEL, "SQL query to run; :name takes the value of property name");
		queryArea.setText(jdbcRequestTestStep.getQuery());
		queryArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void update(Document document) {
				if (!isUpdating) {
					isUpdating = true;
					jdbcRequestTestStep.setQuery(queryArea.getText());
					isUpdating = false;
				}
				requestDocument.setDocumentContent(new DocumentContent(null, queryArea.getText()));
				submitButton.setEnabled(enableSubmit());
			}
		});

		isStoredProcedureCheckBox = configForm.appendCheckBox("Stored Procedure", "Query calls a stored procedure",
				jdbcRequestTestStep.isStoredProcedure());
		resultColumnsNamesToUpperCaseCheckBox = configForm.appendCheckBox("Column Names",
				"Convert result column names to upper case", jdbcRequestTestStep.isConvertColumnNamesToUpperCase());

		addPropertyExpansionPopup();
	}

	protected void addPropertyExpansionPopup() {
		PropertyExpansionUI.addGetDataMenuItem(driverTextField, jdbcRequestTestStep);
		PropertyExpansionUI.addGetDataMenuItem(connStrTextField, jdbcRequestTestStep);
		PropertyExpansionUI.addGetDataMenuItem(queryArea, jdbcRequestTestStep);
	}

	protected void addStoreProcedureChangeListener() {
		isStoredProcedureCheckBox.addItemListener(e -> jdbcRequestTestStep.setStoredProcedure(isStoredProcedureCheckBox.isSelected()));
	}

	protected void addResultColumnsNamesToUpperCaseChangeListener() {
		resultColumnsNamesToUpperCaseCheckBox.addItemListener(
				e -> jdbcRequestTestStep.setConvertColumnNamesToUpperCase(resultColumnsNamesToUpperCaseCheckBox.isSelected()));
	}

	protected void addDriverDocumentListener() {
		driverTextField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void update(Document document) {
				if (!isUpdating) {
					isUpdating = true;
					jdbcRequestTestStep.setDriver(driverTextField.getText());
					isUpdating = false;
				}
				updateConnectionButtons();
			}
		});
	}

	/**
	 * The password field is shown only while the connection string holds the password placeholder.
	 */
	protected void addConnStrDocumentListener() {
		connStrTextField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void update(Document document) {
				if (!isUpdating) {
					isUpdating = true;
					jdbcRequestTestStep.setConnectionString(connStrTextField.getText());
					isUpdating = false;
				}
				passField.setVisible(JdbcRequestTestStep.isNeededPassword(connStrTextField.getText()));
				updateConnectionButtons();
			}
		});
	}

	protected void addPasswordDocumentListener() {
		passField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void update(Document document) {
				if (!isUpdating) {
					isUpdating = true;
					jdbcRequestTestStep.setPassword(new String(passField.getPassword()));
					isUpdating = false;
				}
				updateConnectionButtons();
			}
		});
	}

	private void updateConnectionButtons() {
		testConnectionButton.setEnabled(enableTestConnection());
		submitButton.setEnabled(enableSubmit());
	}

	/**
	 * A connection can be tried once there are a driver and a connection string, and a password
	 * where the connection string asks for one.
	 */
	protected boolean enableTestConnection() {
		String connectionString = jdbcRequestTestStep.getConnectionString();
		return !JdbcUtils.missingConnSettings(jdbcRequestTestStep.getDriver(), connectionString)
				&& !(JdbcRequestTestStep.isNeededPassword(connectionString) && StringUtils.isBlank(jdbcRequestTestStep.getPassword()));
	}

	/**
	 * A query can be submitted once its connection can be tried and it is not blank.
	 */
	protected boolean enableSubmit() {
		return enableTestConnection() && !StringUtils.isBlank(jdbcRequestTestStep.getQuery());
	}

	public JdbcRequestTestStep getJdbcRequestTestStep() {
		return jdbcRequestTestStep;
	}

	public PropertyHolderTable getPropertyHolderTable() {
		return propertyHolderTable;
	}

	/**
	 * Puts the query in the query field, which passes it on to the step.
	 */
	public void setQuery(String query) {
		queryArea.setText(query);
	}

	/**
	 * Makes the given names and values the step's query properties, in place of the ones it had.
	 */
	public void setPropertyHolderTable(StringToStringMap properties) {
		jdbcRequestTestStep.removeAllProperties();
		if (properties != null) {
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				TestProperty property = jdbcRequestTestStep.addProperty(entry.getKey());
				if (property != null) {
					jdbcRequestTestStep.setPropertyValue(entry.getKey(), entry.getValue());
				}
			}
		}
		propertyHolderTable.getPropertiesModel().fireTableDataChanged();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		driverTextField.setEnabled(enabled);
		connStrTextField.setEnabled(enabled);
		passField.setEnabled(enabled);
		queryArea.setEnabled(enabled);
		isStoredProcedureCheckBox.setEnabled(enabled);
		resultColumnsNamesToUpperCaseCheckBox.setEnabled(enabled);
		testConnectionButton.setEnabled(enabled && enableTestConnection());
		submitButton.setEnabled(enabled && enableSubmit());
	}

	/**
	 * Follows changes of the step made elsewhere (a wizard, a property transfer, a run).
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		if (Request.RESPONSE_PROPERTY.equals(name)) {
			SwingUtilities.invokeLater(() -> responseDocument.setDocumentContent(new DocumentContent("text/xml", responseContent())));
			return;
		}
		if (isUpdating || driverTextField == null) {
			return;
		}
		isUpdating = true;
		try {
			if (JdbcRequestTestStep.DRIVER_PROPERTY.equals(name)) {
				setTextIfChanged(driverTextField, jdbcRequestTestStep.getDriver());
			} else if (JdbcRequestTestStep.CONNECTION_STRING_PROPERTY.equals(name)) {
				setTextIfChanged(connStrTextField, jdbcRequestTestStep.getConnectionString());
			} else if (JdbcRequestTestStep.PASSWORD_PROPERTY.equals(name)) {
				setTextIfChanged(passField, jdbcRequestTestStep.getPassword());
			} else if (JdbcRequestTestStep.QUERY_PROPERTY.equals(name)) {
				setTextIfChanged(queryArea, jdbcRequestTestStep.getQuery());
			} else if (JdbcRequestTestStep.STORED_PROCEDURE_PROPERTY.equals(name)) {
				isStoredProcedureCheckBox.setSelected(jdbcRequestTestStep.isStoredProcedure());
			}
		} finally {
			isUpdating = false;
		}
	}

	private static void setTextIfChanged(JTextComponent field, String value) {
		String text = StringUtils.defaultString(value);
		if (!text.equals(field.getText())) {
			field.setText(text);
		}
	}

	private String responseContent() {
		JdbcResponse response = jdbcRequestTestStep.getJdbcRequest().getResponse();
		return response == null || response.getContentAsString() == null ? "" : response.getContentAsString();
	}

	@Override
	public boolean onClose(boolean canCancel) {
		JdbcSubmit submit = currentSubmit;
		if (submit != null && submit.getStatus() == Submit.Status.RUNNING) {
			if (canCancel && !UISupport.confirm("Cancel the running query?", "Close JDBC Request")) {
				return false;
			}
			submit.cancel();
		}
		jdbcRequestTestStep.removePropertyChangeListener(this);
		if (requestEditor instanceof XmlEditor) {
			((XmlEditor<?>) requestEditor).release();
		}
		responseEditor.release();
		return super.onClose(canCancel);
	}

	/**
	 * The editor of the request side; its document holds the query.
	 */
	public static class JdbcRequestEditor extends ModelItemXmlEditor<JdbcRequestTestStep, XmlDocument> {
		public JdbcRequestEditor(JdbcRequestTestStepDesktopPanel desktopPanel) {
			super(desktopPanel.requestDocument, desktopPanel.getModelItem());
		}
	}

	/**
	 * The configuration view: the connection and query form above, the query's parameter
	 * properties below it. The form is built on first display.
	 */
	protected class JdbcConfigureView extends AbstractXmlEditorView<XmlDocument> {
		protected JComponent component;

		protected JdbcConfigureView() {
			super("Configuration", null, "JdbcConfiguration");
		}

		protected void buildView() {
			configPanel = UISupport.addTitledBorder(new SBPanel(new BorderLayout()), "Configuration");
			panel = new SBPanel(new BorderLayout());
			configForm = new SimpleForm();
			createSimpleJdbcConfigForm();
			addStoreProcedureChangeListener();
			addDriverDocumentListener();
			addConnStrDocumentListener();
			addResultColumnsNamesToUpperCaseChangeListener();
			panel.add(configForm.getPanel(), BorderLayout.CENTER);
			configPanel.add(panel, BorderLayout.CENTER);

			propertiesTableComponent = buildProperties();
			propertiesTableComponent.setMinimumSize(new Dimension(0, 50));

			JSplitPane splitPane = UISupport.createVerticalSplit(propertiesTableComponent, configPanel);
			splitPane.setDividerLocation(120);
			splitPane.setResizeWeight(0.3);
			component = new CommonJScrollPane(splitPane);
		}

		@Override
		public JComponent getComponent() {
			if (component == null) {
				buildView();
			}
			return component;
		}

		@Override
		public void setEditable(boolean enabled) {
			JdbcRequestTestStepDesktopPanel.this.setEnabled(enabled);
		}

		/**
		 * Every field writes to the step as it changes; there is nothing left to save.
		 */
		@Override
		public boolean saveDocument(boolean silent) {
			return true;
		}
	}

	/**
	 * The XML the last submit or run of the query gave.
	 */
	private static class ResponseXmlView extends AbstractXmlEditorView<XmlDocument> {
		private final JTextArea textArea = new JTextArea();
		private final JComponent component = new CommonJScrollPane(textArea);

		ResponseXmlView(XmlEditor<XmlDocument> editor) {
			super("XML", editor, "JdbcResponseXml");
			textArea.setEditable(false);
			setDocument(editor.getDocument());
			showDocument();
		}

		private void showDocument() {
			XmlDocument document = getDocument();
			DocumentContent content = document == null ? null : document.getDocumentContent(EditorDocument.Format.XML);
			textArea.setText(content == null || content.getContentAsString() == null ? "" : content.getContentAsString());
			textArea.setCaretPosition(0);
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			super.propertyChange(evt);
			if (EditorDocument.DOCUMENT_PROPERTY.equals(evt.getPropertyName())) {
				showDocument();
			}
		}

		@Override
		public JComponent getComponent() {
			return component;
		}

		@Override
		public void setEditable(boolean enabled) {
			// the response is what the database gave; it is never edited
		}

		@Override
		public boolean saveDocument(boolean silent) {
			return true;
		}
	}

	/**
	 * Tries to connect with the step's settings and tells whether it worked.
	 */
	public class TestConnectionAction extends AbstractAction {
		public TestConnectionAction() {
			super("Test");
			putValue(Action.SMALL_ICON, ImagePath.themed("/start.svg"));
			putValue(Action.SHORT_DESCRIPTION, "Test the current Connection");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext(getModelItem());
			try (Connection connection = JdbcUtils.initConnection(context, jdbcRequestTestStep.getDriver(),
					jdbcRequestTestStep.getConnectionString(), jdbcRequestTestStep.getPassword(),
					jdbcRequestTestStep.getJdbcConnectionProperties())) {
				UISupport.showInfoMessage("The Connection Successfully Tested");
			} catch (Exception exp) {
				UISupport.showErrorMessage(exp.toString());
			}
		}
	}

	/**
	 * Builds the driver and connection string with the connection wizard.
	 */
	private class ConfigureConnectionAction extends AbstractAction {
		ConfigureConnectionAction() {
			super("Configure");
			putValue(Action.SMALL_ICON, ImagePath.themed("/options.svg"));
			putValue(Action.SHORT_DESCRIPTION, "Configure the Database Connection with a wizard");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			DatabaseConnectionWizard wizard = new DatabaseConnectionWizard(jdbcRequestTestStep, jdbcRequestTestStep.getDriver(),
					jdbcRequestTestStep.getConnectionString(), jdbcRequestTestStep.getPassword());
			wizard.configure();
			if (!wizard.isWizardCanceled()) {
				// the fields' listeners carry the values into the step
				driverTextField.setText(wizard.getDriver());
				connStrTextField.setText(wizard.getConnectionString());
				passField.setText(wizard.getPassword());
			}
		}
	}

	/**
	 * Runs the query now, in a context of the step alone, and shows its result.
	 */
	private class SubmitAction extends AbstractAction implements SubmitListener {
		SubmitAction() {
			putValue(Action.SMALL_ICON, ImagePath.themed("/run.svg"));
			putValue(Action.SHORT_DESCRIPTION, "Submit the query to the database");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			JdbcRequest request = jdbcRequestTestStep.getJdbcRequest();
			request.addSubmitListener(this);
			submitButton.setEnabled(false);
			cancelButton.setEnabled(true);
			currentSubmit = request.submit(new WsdlTestRunContext(jdbcRequestTestStep), true);
		}

		@Override
		public boolean beforeSubmit(Submit submit, SubmitContext context) {
			return true;
		}

		@Override
		public void afterSubmit(Submit submit, SubmitContext context) {
			submit.getRequest().removeSubmitListener(this);
			SwingUtilities.invokeLater(() -> {
				cancelButton.setEnabled(false);
				submitButton.setEnabled(enableSubmit());
				if (submit.getStatus() == Submit.Status.ERROR) {
					Exception error = submit.getError();
					UISupport.showErrorMessage(error.getMessage() == null ? error.toString() : error.getMessage());
				}
			});
		}
	}

	private class CancelAction extends AbstractAction {
		CancelAction() {
			putValue(Action.SMALL_ICON, ImagePath.themed("/stop.svg"));
			putValue(Action.SHORT_DESCRIPTION, "Cancel the running query");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			JdbcSubmit submit = currentSubmit;
			if (submit != null) {
				submit.cancel();
			}
		}
	}
}
