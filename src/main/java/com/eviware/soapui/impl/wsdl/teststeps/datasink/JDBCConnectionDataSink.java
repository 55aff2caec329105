/*
 * Writes each row of step properties to a database through a prepared SQL statement or a
 * stored-procedure call. The connection name, query text and stored-procedure flag are persisted
 * through the reader and builder, and edited in a form built on first request whose listeners
 * write back into those fields. prepare looks up the named connection, opens it, expands property
 * references in the query once, and prepares the statement. save binds the step's properties in
 * order as string parameters and executes, and finish closes the statement and connection. The
 * order of calls is prepare, then any number of saves, then finish.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DBConnectionAndQueryWizard;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.SoapUIException;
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
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * DataSink that executes queries and inserts the values into a database.
 * 
 */

public class JDBCConnectionDataSink extends AbstractDatabaseDataSink
{
    private static final MessageSupport messages = MessageSupport.getMessages( JDBCConnectionDataSink.class );
    private static final String SQL_UPDATE_LABEL = "SQL Update";
    private static final String STORED_PROCEDURE_LABEL = "Stored Procedure";

    /**
     * Keys of the persisted configuration; renaming them stops previously saved values from being
     * read back, as does renaming the literal "Connection" key used in load and save.
     */
    private static final String QUERY_KEY = "query";
    private static final String STORED_PROCEDURE_KEY = "stored-procedure";

    public static final String TYPE = "Data Connection";

    private JPanel panel;
    /**
     * Raw query text, which may still contain property expansions; these are resolved only in
     * prepare.
     */
    private String query;
    /**
     * Opened in prepare and closed and set to null in finish, so it is non-null only during a run;
     * statement follows the same life cycle.
     */
    private Connection connection;

    private RSyntaxTextArea queryTextArea;

    private PreparedStatement statement;
    /**
     * Selects prepareCall over prepareStatement in prepare.
     */
    private boolean storedProcedure;
    private JButton queryWizardButton;

    public JDBCConnectionDataSink()
    {
        super( TYPE, messages.get( "JDBCConnectionDataSink.Description" ) );
    }

    @Override
    public void finish( TestCaseRunner testRunner, TestCaseRunContext runContext )
    {
        if( connection != null )
        {
            // The statement and connection are closed in separate try blocks, so a failure closing
            // the statement still lets the connection close; errors are logged, not rethrown.
            try
            {
                statement.close();
            }
            catch( SQLException e )
            {
                Logging.logError( e );
            }

            try
            {
                connection.close();
            }
            catch( SQLException e )
            {
                Logging.logError( e );
            }

            // Clearing both makes a second finish call skip the close block.
            statement = null;
            connection = null;
        }

        super.finish( testRunner, runContext );
    }

    @Override
    public JComponent getComponent()
    {
        if( panel == null )
        {
            panel = new SBPanel( new BorderLayout() );

            form = new SimpleForm();
            form.addSpace( 5 );
            form.setDefaultTextFieldColumns( 50 );

            testConnectionButton = SBButtonBuilder
                    .createIconButton( new TestConnectionAction() )
                    .setAccessibleName( messages.get( "JDBCConnectionDataSink.TestConnection.Button.Name" ) )
                    .build();
            testConnectionButton.setEnabled( canTestConnection() );

            addConnectionCombo();

            queryTextArea = SyntaxEditorUtil.createDefaultSQLSyntaxTextArea();

            PropertyExpansionUI.addGetDataMenuItem( queryTextArea, getDataSinkStep() );

            // The text is set before the document listener is added, so loading it into the editor
            // does not trigger saveConfig.
            queryTextArea.setText( query );

            CommonJScrollPane scroll = new CommonJScrollPane( queryTextArea );
            scroll.setPreferredSize( new Dimension( 400, 150 ) );
            form.append( SQL_UPDATE_LABEL, scroll );

            queryTextArea.getDocument().addDocumentListener( new DocumentListenerAdapter()
            {
                @Override
                public void update( Document document )
                {
                    // Every edit copies the whole text into query and persists the configuration.
                    query = queryTextArea.getText();
                    saveConfig();
                }
            } );

            storedProcedureCheckBox = form.appendCheckBox( STORED_PROCEDURE_LABEL, messages.get( "JDBCConnectionDataSink.StoredProcedure.Description" ), storedProcedure );
            storedProcedureCheckBox.addChangeListener( new ChangeListener()
            {

                @Override
                public void stateChanged( ChangeEvent e )
                {
                    // Only the field changes here; the new flag reaches the stored configuration
                    // the next time saveConfig runs.
                    storedProcedure = ( ( JCheckBox )e.getSource() ).isSelected();
                }
            } );

            queryWizardButton = form.appendButton( messages.get( "JDBCConnectionDataSink.QueryWizardButton.Button.Name" ), new ConnectionAndQueryWizardAction() );

            CommonJScrollPane formScrollPane = new CommonJScrollPane( form.getPanel() );
            formScrollPane.setBorder( PanelFactory.buildBorder( UIManager.getInt( "Panel.arcRadius" ) ) );
            panel.add( formScrollPane );
        }

        return panel;
    }

    public class TestConnectionAction extends AbstractAction
    {
        public TestConnectionAction()
        {
            putValue( Action.SMALL_ICON, ImagePath.themed( "/start.svg" ) );
            putValue( Action.SHORT_DESCRIPTION, messages.get( "JDBCConnectionDataSink.TestConnection.Action.Description" ) );
            setEnabled( false );
        }

        @Override
        public void actionPerformed( ActionEvent e )
        {
            // The context is built from the step's model item, so property expansions in the
            // connection settings resolve outside a test run.
            DefaultPropertyExpansionContext pec = new DefaultPropertyExpansionContext(getDataSinkStep().getModelItem() );

            try
            {
                // Success means initConnection returned without throwing. A SoapUIException's
                // message is shown as is, while an SQLException is formatted into the localized
                // error template.
                JdbcUtils.initConnection( pec, databaseConnection.getDriver(), databaseConnection.getConnectionString(), databaseConnection.getPassword(), databaseConnection.getJdbcConnectionProperties() );
                UISupport.showInfoMessage( messages.get( "JDBCConnectionDataSink.TestConnection.InfoDialog.Description" ) );
            }
            catch( SoapUIException ex )
            {
                UISupport.showErrorMessage( ex.getMessage() );
            }
            catch( SQLException ex )
            {
                UISupport.showErrorMessage( String.format( messages.get( "JDBCConnectionDataSink.TestConnection.InfoDialog.Error" ), ex.toString() ) );
            }
        }
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions()
    {
        List<PropertyExpansion> result = new ArrayList<>();
        // Expansions are collected from two properties: the connection name and the query.
        result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSinkStep(), this, "dbConnectionName" ) );
        result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSinkStep(), this, QUERY_KEY ) );

        return result.toArray( new PropertyExpansion[ result.size()] );
    }

    @Override
    protected void load( XmlObjectConfigurationReader reader )
    {
        // Missing keys default to an empty string and to false, so an unconfigured sink has no
        // connection name and a plain statement.
        dbConnectionName = reader.readString( "Connection", "" );
        query = reader.readString( QUERY_KEY, "" );
        storedProcedure = reader.readBoolean( STORED_PROCEDURE_KEY, false );
    }

    @Override
    protected void save( XmlObjectConfigurationBuilder builder )
    {
        builder.add( "Connection", dbConnectionName );
        builder.add( QUERY_KEY, query );
        builder.add( STORED_PROCEDURE_KEY, storedProcedure );
    }

    public String getQuery()
    {
        return query;
    }

    public void setQuery( String query )
    {
        // Once the form exists, the value goes through the form component registered under the SQL
        // Update label; before that it is stored and persisted directly.
        if( form != null )
            form.setComponentValue( SQL_UPDATE_LABEL, query );
        else
        {
            this.query = query;
            saveConfig();
        }
    }

    @Override
    public void prepare( TestCaseRunner testRunner, TestCaseRunContext runContext ) throws Exception
    {
        dbConnContainer = getDatabaseConnectionContainer();
        // The environment part is stripped from the stored name before the lookup in the
        // container.
        databaseConnection = dbConnContainer.getResourceByName( DefaultDatabaseConnectionContainer
                .removeEnvironmentFromResourceName( dbConnectionName ) );

        // A missing connection shows a dialog and also throws, so the run stops before any
        // connection or statement is opened.
        if( databaseConnection == null )
        {
            UISupport.showErrorMessage( messages.get( "JDBCConnectionDataSink.Connection.Error" ) );
            throw new SoapUIException( messages.get( "JDBCConnectionDataSink.Connection.Error" ) );
        }

        connection = JdbcUtils.initConnection( runContext, databaseConnection.getDriver(), databaseConnection.getConnectionString(), databaseConnection.getPassword(), databaseConnection.getJdbcConnectionProperties());

        // Expansion happens once per prepare, so every row reuses the same SQL text and row values
        // enter only through parameters.
        String expandedQuery = PropertyExpander.expandProperties( runContext, query );
        statement = storedProcedure ? connection.prepareCall( expandedQuery ) : connection.prepareStatement( expandedQuery );
    }

    @Override
    public boolean save( TestCaseRunner testRunner, TestCaseRunContext runContext, StringToStringMap properties ) throws Exception
    {
        // This drops the values bound for the previous row before the new ones are set.
        statement.clearParameters();
        // Parameters follow the step's property name order. For names [id, name], parameter 1 gets
        // the id value and parameter 2 gets the name value, so the query's placeholders must match
        // this count and order.
        String[] names = getDataSinkStep().getPropertyNames();

        // c + 1 because JDBC parameter indexes start at 1.
        for( int c = 0; c < names.length; c++ )
            statement.setString( c + 1, ( String )properties.get( names[c] ) );

        statement.execute();
        // Always true; SQL errors propagate to the caller instead of being reported through the
        // return value.
        return true;
    }

    protected void populateTextFieldsForConnection()
    {
        // Nothing to do here.
    }

    protected void makeQueryWizard()
    {
        // The wizard is seeded with the current connection name, the stored-procedure flag and the
        // live editor text, not the saved query field.
        DefaultDatabaseConnectionContainer dbConnectionContainer = getDatabaseConnectionContainer();

        dbConnAndQueryWizard = new DBConnectionAndQueryWizard( dbConnectionContainer, "Data Sink Insert query",
                                                               getDataSinkStep(), getDataSinkStep().getModelItem(),
                                                               dbConnectionName, storedProcedure, queryTextArea.getText(),
                                                               false, null, false );
        // When the wizard returns false, the combo and the query stay unchanged. On true, the
        // chosen connection is added to the combo, selected, and the wizard's query replaces the
        // current one through setQuery.
        if( dbConnAndQueryWizard.configureConnectionAndQuery() )
        {
            dbConnectionCombo.addItem( dbConnAndQueryWizard.getSelectedDbConnName() );
            dbConnectionCombo.setSelectedItem( dbConnAndQueryWizard.getSelectedDbConnName() );
            setQuery( dbConnAndQueryWizard.getQuery() );
        }
    }

    public class ConnectionAndQueryWizardAction extends AbstractAction
    {
        public ConnectionAndQueryWizardAction()
        {
            putValue( AbstractAction.SMALL_ICON, ImagePath.themed( "/options.svg" ) );
            putValue( AbstractAction.SHORT_DESCRIPTION, messages.get( "JDBCConnectionDataSink.QueryWizardButton.Action.Description" ) );
        }

        @Override
        public void actionPerformed( ActionEvent e )
        {
            doCreateStoredProcQuery();
        }
    }

    protected void setManualFieldButtonsState()
    {
        // Nothing to do here.
    }

    @Override
    public void addExternalDependency( List<ExternalDependency> dependencies )
    {
        // Nothing to do here.
    }

    @Override
    public void release()
    {
        super.release();
    }
}
