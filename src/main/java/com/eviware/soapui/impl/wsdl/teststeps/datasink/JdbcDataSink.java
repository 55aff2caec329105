/*
 * Writes each row of test-step property values to a database through one JDBC prepared statement,
 * and builds the Swing editor that configures it. The settings (driver, connection string,
 * password, named connection, SQL text and stored-procedure flag) are read by load and written by
 * save to the step's XML configuration. Every edit in the editor copies the field value back into
 * these settings and saves the configuration at once. At run time prepare opens the connection and
 * compiles the statement, save binds the step's properties by position and executes once per row,
 * and finish closes both, so prepare must come before any save. Wizard, test and configure actions
 * read the same settings and replace them through the setters.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.DatabaseConnectionPropertiesHolder;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionWizard;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DBConnectionAndQueryWizard;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.textfield.SBPasswordField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * DataSink implementation using a JDBC Connection
 */

public class JdbcDataSink extends AbstractDatabaseDataSink
{
	/**
	 * The label strings also act as the keys that the form uses to look up components, so
	 * getComponentValue and setComponentValue depend on them staying unchanged.
	 */
	private static final String DRIVER_LABEL = "Driver";
	private static final String CONNECTION_STRING_LABEL = "Connection String";
	private static final String PASSWORD_LABEL = "Password";
	private static final String SQL_UPDATE_LABEL = "SQL Update";
	private static final String STORED_PROCEDURE_LABEL = "Stored Procedure";

	/**
	 * Element names for the XML configuration that load and save use; the named connection is
	 * stored under a literal "Connection" key instead.
	 */
	private static final String DRIVER_ELEMENT = "driver";
	private static final String CONNSTR_ELEMENT = "connstr";
	protected static final String PASS_ELEMENT = "pass";
	private static final String QUERY_ELEMENT = "query";
	private static final String STORED_PROCEDURE_ELEMENT = "stored-procedure";
	
	private static final MessageSupport messages2 = MessageSupport.getMessages(JdbcDataSink.class);

	public static final String TYPE = "JDBC";

	private JPanel panel;
	private String driver;
	private String connectionString;
	private String password;
	/**
	 * One holder object is kept for the whole life of the sink; setConnectionProperties updates it
	 * from another holder rather than replacing the reference.
	 */
	private DatabaseConnectionPropertiesHolder connectionProperties = new DatabaseConnectionPropertiesHolder();
	private String query;
	
	/**
	 * The connection and statement exist only between prepare and finish, and finish sets both
	 * back to null.
	 */
	private Connection connection;
	private RSyntaxTextArea queryTextArea;
	private PreparedStatement statement;
	/**
	 * When set, prepare compiles the SQL with prepareCall instead of prepareStatement.
	 */
	private boolean storedProcedure;
	private JButton queryWizardButton;
	
	private JButton configureConnectionButton;
	private DatabaseConnectionWizard connectionWizard;

   protected SBTextField driverTextField;
   protected SBTextField connStrTextField;
   protected SBPasswordField passField;

	public JdbcDataSink()
	{
		super(TYPE, "Processes properties with a JDBC statement");
	}

	@Override
	public void finish(TestCaseRunner runner, TestCaseRunContext context)
	{
		// The statement and the connection are closed in separate try blocks, so a failure to
		// close the statement is logged and the connection is still closed.
		if( connection != null )
		{
			try
			{
				statement.close();
			}
			catch (SQLException e)
			{
				Logging.logError(e);
			}
			try
			{
				connection.close();
			}
			catch (SQLException e)
			{
				Logging.logError(e);
			}

			statement = null;
			connection = null;
		}

		// The superclass finish runs whether or not a connection was open.
		super.finish(runner, context);
	}

	@Override
	public JComponent getComponent()
	{
		// The editor is built lazily on first request and then reused, so later calls return the
		// same panel.
		if( panel == null )
		{
			panel = new SBPanel(new BorderLayout());
			form = new SimpleForm();
			form.addSpace(5);
			form.setDefaultTextFieldColumns(50);


         // The test button is created before createButtonPanel because the text-field listeners
         // and addConnectionButtons both use it.
         testConnectionButton = SBButtonBuilder.createIconButton(new TestConnectionAction()).setAccessibleName(
				 messages2.get("JdbcDataSink.Editor.TestConnectionButton.Label")).build();
         testConnectionButton.setEnabled( canTestConnection() );
			addConnectionCombo();
			createButtonPanel();
			// This must run after createButtonPanel, because it enables or disables the text
			// fields and the configure button, which exist only from then on.
			setManualFieldButtonsState();

			queryTextArea = SyntaxEditorUtil.createDefaultSQLSyntaxTextArea();
			PropertyExpansionUI.addGetDataMenuItem( queryTextArea, getDataSinkStep() );

			queryTextArea.setText(query);
			CommonJScrollPane scrollPane = new CommonJScrollPane(queryTextArea);
			scrollPane.setPreferredSize(new Dimension(400, 150));
			form.append(SQL_UPDATE_LABEL, scrollPane );

			// Each change to the SQL text is written to query and saved at once, so the stored
			// configuration tracks the editor without an explicit apply.
			queryTextArea.getDocument().addDocumentListener(new DocumentListenerAdapter()
			{
				public void update(Document document)
				{
					query = queryTextArea.getText();
					saveConfig();
				}
			});
			// This runs after the fields exist, so the setters it calls take the form branch and
			// the values are saved through the field listeners.
			resetConnectionSelection();
			storedProcedureCheckBox = form.appendCheckBox(STORED_PROCEDURE_LABEL, messages2.get("JdbcDataSink.Editor.StoredProcedureCheckBox.Label"), storedProcedure);
			storedProcedureCheckBox.addChangeListener(new ChangeListener()
			{

				@Override
				public void stateChanged(ChangeEvent e)
				{
					// Reading the flag from the event source keeps storedProcedure in step with
					// the checkbox before the configuration is saved.
					storedProcedure = ((JCheckBox) e.getSource()).isSelected();
					saveConfig();

				}

			});

			queryWizardButton = form.appendButton(messages2.get("JdbcDataSink.Editor.QueryWizardButton.Label"), new DriverConnStringAndQueryWizardAction());

			CommonJScrollPane scrollPane1 = new CommonJScrollPane(form.getPanel());
			scrollPane1.setBorder(PanelFactory.buildBorder(UIManager.getInt("Panel.arcRadius")));
			panel.add(scrollPane1);
		}

		return panel;
	}

   @Override
   protected boolean canTestConnection()
   {
		// Testing is allowed if the superclass allows it or if both driver and connection string
		// are present, as judged by JdbcUtils.missingConnSettings.
		if( super.canTestConnection() || !JdbcUtils.missingConnSettings(driver, connectionString) )
			return true;

	   	return false;
   }

	private void createButtonPanel()
	{
		// Each of the three connection fields follows the same pattern: show the stored value,
		// offer the get-data menu, and on every edit copy the value back, save and re-check the
		// test button.
		driverTextField = form.appendTextField( DRIVER_LABEL, messages2.get("JdbcDataSink.Editor.DriverField.Tooltip") );
		driverTextField.setText(driver);
		PropertyExpansionUI.addGetDataMenuItem( driverTextField, getDataSinkStep() );
		driverTextField.getDocument().addDocumentListener(new DocumentListenerAdapter()
		{
			public void update(Document document)
			{
				// The value is read back through the form by its label, not from the event's
				// document.
				driver = form.getComponentValue(DRIVER_LABEL);
				saveConfig();
				testConnectionButton.setEnabled(!JdbcUtils.missingConnSettings(driver, connectionString));
			}
		});

		connStrTextField = form.appendTextField( CONNECTION_STRING_LABEL, messages2.get("JdbcDataSink.Editor.ConnectionStringField.Tooltip") );
		connStrTextField.setText(connectionString);
		PropertyExpansionUI.addGetDataMenuItem( connStrTextField, getDataSinkStep() );
		connStrTextField.getDocument().addDocumentListener(new DocumentListenerAdapter()
		{
			public void update(Document document)
			{
				connectionString = form.getComponentValue(CONNECTION_STRING_LABEL);
				saveConfig();
				testConnectionButton.setEnabled(!JdbcUtils.missingConnSettings(driver, connectionString));
			}
		});

		passField = form.appendPasswordField(PASSWORD_LABEL, messages2.get("JdbcDataSink.Editor.PasswordField.Tooltip"));
		passField.setText(password);
		passField.getDocument().addDocumentListener(new DocumentListenerAdapter()
		{
			public void update(Document document)
			{
				password = form.getComponentValue(PASSWORD_LABEL);
				saveConfig();
				testConnectionButton.setEnabled(!JdbcUtils.missingConnSettings(driver, connectionString));
			}
		});

      // The action is set again right after building the button; both actions are new
      // ConfigureConnectionPropertiesAction instances.
      configureConnectionButton = SBButtonBuilder.createIconButton(new ConfigureConnectionPropertiesAction()).build();
      configureConnectionButton.setAction(new ConfigureConnectionPropertiesAction());
		form.addLeftComponent(configureConnectionButton);
      configureConnectionButton.setEnabled(true);
      configureConnectionButton.setVisible( true );

		// The configure and test buttons are placed together in one row without a label, below the
		// password field.
		repopulateConnectionCombo();
		form.appendSeparator();

	}

   private SBPanel addConnectionButtons() {
      // MigLayout with two columns and zero vertical insets keeps the two buttons side by side.
      SBPanel connectionsButtonPanel = new SBPanel(new MigLayout("", "[][]", "0[]0"));
      connectionsButtonPanel.setOpaque(false);

      connectionsButtonPanel.add(configureConnectionButton);
      connectionsButtonPanel.add(testConnectionButton);
      return connectionsButtonPanel;
   }

	private void repopulateConnectionCombo()
	{
      SBPanel connectionButtonsPanel = addConnectionButtons();
      form.addComponentWithoutLabel(connectionButtonsPanel);
	}

	private void resetConnectionSelection()
	{
		// With no named connection selected, the manually entered values are left unchanged.
		if( databaseConnection != null )
		{
			String driver = databaseConnection.getDriver();
			String connectionString = databaseConnection.getConnectionString();
			String password = databaseConnection.getPassword();

			setDriver(driver);
			setConnectionString(connectionString);
			setPassword(password);
		}
	}

	@Override
	protected void load(XmlObjectConfigurationReader reader)
	{
		// Missing elements load as empty strings, and the stored-procedure flag defaults to false.
		driver = reader.readString(DRIVER_ELEMENT, "");
		connectionString = reader.readString(CONNSTR_ELEMENT, "");
		password = reader.readString(PASS_ELEMENT, "");
		dbConnectionName = reader.readString( "Connection", "" );
		query = reader.readString(QUERY_ELEMENT, "");
		storedProcedure = reader.readBoolean(STORED_PROCEDURE_ELEMENT, false);
	}

	@Override
	protected void save(XmlObjectConfigurationBuilder builder)
	{
		builder.add(DRIVER_ELEMENT, driver);
		builder.add(CONNSTR_ELEMENT, connectionString);
		builder.add(PASS_ELEMENT, password);
		builder.add("Connection", dbConnectionName);
		builder.add(QUERY_ELEMENT, query);
		builder.add(STORED_PROCEDURE_ELEMENT, storedProcedure);
	}

	/**
	 * Expansions are gathered from five settings by property name, so a ${...} in any of them is
	 * reported as a reference of this step.
	 */
	@Override
	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "driver"));
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "connectionString"));
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "password"));
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "dbConnectionName"));
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "query"));
		return result.toArray(new PropertyExpansion[result.size()]);
	}

	public String getPassword()
	{
		return password;
	}

	/**
	 * When the editor exists, only the form field is updated; its document listener then stores
	 * the value and saves the configuration, so saving is not repeated here. Without an editor the
	 * value is stored and saved directly. The other setters follow the same rule.
	 */
	public void setPassword(String password)
	{
		if( form != null )
			form.setComponentValue(PASSWORD_LABEL, password);
		else
		{
			this.password = password;
			saveConfig();
		}
	}

	/**
	 * The given holder is not kept; its values are applied to this sink's own holder.
	 */
	public void setConnectionProperties( DatabaseConnectionPropertiesHolder connectionProperties )
	{
		this.connectionProperties.updateFromPropertiesHolder( connectionProperties );
	}
	public String getConnectionString()
	{
		return connectionString;
	}

	public void setConnectionString(String connectionString)
	{
		if( form != null )
			form.setComponentValue(CONNECTION_STRING_LABEL, connectionString);
		else
		{
			this.connectionString = connectionString;
			saveConfig();
		}
	}

	public String getDriver()
	{
		return driver;
	}

	public void setDriver(String driver)
	{
		if( form != null )
			form.setComponentValue(DRIVER_LABEL, driver);
		else
		{
			this.driver = driver;
			saveConfig();
		}
	}

	public String getQuery()
	{
		return query;
	}

	public void setQuery(String query)
	{
		if( form != null )
			form.setComponentValue(SQL_UPDATE_LABEL, query);
		else
		{
			this.query = query;
			saveConfig();
		}
	}

	@Override
	public void prepare(TestCaseRunner runner, TestCaseRunContext context) throws Exception
	{
		// The password and JDBC properties are passed as stored; the query below is the only
		// setting this method expands.
		connection = JdbcUtils.initConnection(context, driver, connectionString, password, connectionProperties.getJdbcConnectionProperties() );
		
		// Expansion happens once per run, so values that change from row to row must arrive as
		// statement parameters rather than as ${...} in the SQL.
		String q = PropertyExpander.expandProperties(context, query);

		// The statement is compiled once here and reused for every row that save writes.
		statement = storedProcedure? connection.prepareCall(q) : connection.prepareStatement(q);
	}

	@Override
	public boolean save(TestCaseRunner runner, TestCaseRunContext context, StringToStringMap dataMap)
			throws SQLException
	{
		// Clearing first stops a value bound for the previous row from carrying over into this
		// one.
		statement.clearParameters();

		// Parameters are bound by the order of the step's properties, 1-based: with properties
		// [name, age], parameter 1 gets dataMap's value for "name" and parameter 2 its value for
		// "age". All are bound as strings.
		String[] propertyNames = getDataSinkStep().getPropertyNames();
		for (int c = 0; c < propertyNames.length; c++)
			statement.setString(c + 1, dataMap.get(propertyNames[c]));

		statement.execute();

		// The method reports success whenever execute returns without throwing an SQLException.
		return true;
	}
	@Override
	public void addExternalDependency( List<ExternalDependency> dependencies )
	{
	}

   @Override
   protected void populateTextFieldsForConnection()
   {
		// Before the editor is built the text fields do not exist, so there is nothing to fill.
		if( databaseConnection == null || panel == null )
			return;

		driverTextField.setText(databaseConnection.getDriver());
      connStrTextField.setText(databaseConnection.getConnectionString());
      passField.setText(databaseConnection.getPassword());
   }

   @Override
   protected void makeQueryWizard() 
   {
      // The wizard opens with the current driver, connection string, password, properties,
      // stored-procedure flag and the query text from the editor.
      dbConnAndQueryWizard = new DBConnectionAndQueryWizard("Data Sink Insert query", getDataSinkStep(), getDataSinkStep().getModelItem(), driver, connectionString, password, connectionProperties, storedProcedure, queryTextArea.getText(),
            false, null, false);
      // The wizard's values are applied only when configureDrvConStrAndQuery returns true.
      if( dbConnAndQueryWizard.configureDrvConStrAndQuery() )
		{
			setDriver(dbConnAndQueryWizard.getDriver());
			setConnectionString(dbConnAndQueryWizard.getConnectionString());
			setPassword(dbConnAndQueryWizard.getPassword());
			setQuery(dbConnAndQueryWizard.getQuery());
         setConnectionProperties( dbConnAndQueryWizard.getConnectionProperties() );
		}
   }

   @Override
   protected void setManualFieldButtonsState()
   {
      // Manual connection fields can be edited only when no named connection is chosen, which
      // means null or the "<None>" entry.
      boolean enabled = dbConnectionName == null  || "<None>".equals( dbConnectionName );

      driverTextField.setEnabled( enabled );
      connStrTextField.setEnabled( enabled );
      passField.setEnabled( enabled );
      configureConnectionButton.setEnabled( enabled );
   }    

	public class DriverConnStringAndQueryWizardAction extends AbstractAction
	{

		public DriverConnStringAndQueryWizardAction()
		{
			putValue(AbstractAction.SMALL_ICON, ImagePath.themed("/options.svg"));
			putValue(AbstractAction.SHORT_DESCRIPTION, "Use a configuration wizard");

		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Without a driver and a connection string the query wizard cannot connect, so an
			// error is shown and the wizard is not started.
			if (JdbcUtils.missingConnSettings(driver, connectionString))
			{
				UISupport.showErrorMessage(messages2.get("JdbcDataSink.Editor.NoConnectionSettingsErrorMessage"));
				return;
			}
			doCreateStoredProcQuery();
		}

	}

	public class TestConnectionAction extends AbstractAction
	{

		public TestConnectionAction()
		{
			putValue(AbstractAction.SMALL_ICON, ImagePath.themed("/start.svg"));
			putValue(AbstractAction.SHORT_DESCRIPTION, "Test the current Connection");
			// Starts disabled; getComponent enables it according to canTestConnection.
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The project is found as the parent of the test case's suite and cast to
			// WsdlProjectPro; the current field values are tested without expansion.
			WsdlProjectPro project = ((WsdlProjectPro) getTestCase().getTestSuite().getParent());
			project.getDatabaseConnectionContainer().testDatabaseConnection(getDataSinkStep().getModelItem(), driver,
					connectionString, password, connectionProperties.getJdbcConnectionProperties());
		}

	}

	@Override
	public void release()
	{
		// Removing every property also clears the parameter bindings, because save binds one
		// parameter for each property name, by position.
		WsdlDataSinkTestStep dataSinkTestStep = getDataSinkStep();
		// Remove all properties of the data sink step.
		String[] allPropertyNames = dataSinkTestStep.getPropertyNames();
		for (String propName : allPropertyNames)
			dataSinkTestStep.removeProperty(propName);

	}
	private class ConfigureConnectionPropertiesAction extends AbstractAction
	{
		public ConfigureConnectionPropertiesAction()
		{
			super("Configure");
			putValue(SMALL_ICON, ImagePath.themed("/options.svg"));
			putValue(SHORT_DESCRIPTION, "Configures the selected Data Connection using a wizard");
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			// The wizard starts from the sink's current driver, connection string and password.
			connectionWizard = new DatabaseConnectionWizard(getDataSinkStep().getModelItem(), getDriver(),
					getConnectionString(), getPassword());

 			connectionWizard.configure();
	   		// The query is captured before the setters run and written back afterwards, so the SQL
	   		// text is kept while the connection settings are replaced.
	   		String currentQuery = query;

         setDriver(connectionWizard.getDriver());
         setConnectionString(connectionWizard.getConnectionString());
         setPassword(connectionWizard.getPassword());
   		setQuery( currentQuery );

			// With no query yet the user is offered a new one, unless the wizard was canceled;
			// with an existing query the user is asked whether to update it, and the cancel check
			// is not made.
			if (StringUtils.isNullOrEmpty(currentQuery))
			{
		   		if( connectionWizard.isWizardCanceled() )
	   				return;
				
			   	if (UISupport.confirm(messages2.get("JdbcDataSink.QueryWizard.Dialog.NewQueryMessage"), messages2.get("JdbcDataSink.QueryWizard.Dialog.Title")))
					doCreateStoredProcQuery();
			}
         else
			{
            if( UISupport.confirm(messages2.get("JdbcDataSink.QueryWizard.Dialog.UpdateQueryMessage"), messages2.get("JdbcDataSink.QueryWizard.Dialog.Title")) )
					doCreateStoredProcQuery();
			}

      }
   }

}
