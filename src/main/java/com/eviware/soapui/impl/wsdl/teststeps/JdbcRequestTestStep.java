package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.JdbcRequestTestStepConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.JdbcRequest;
import com.eviware.soapui.impl.wsdl.panels.teststeps.JdbcResponse;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.NamedParameterStatement;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.xml.XmlUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A step that runs an SQL query (or stored procedure call) through JDBC: the driver class,
 * connection string and password name the database, and the query's named parameters (":name")
 * take the values of the step's properties of the same name. The result sets and update counts
 * are written as XML into the read-only property ResponseAsXml.
 */
public class JdbcRequestTestStep extends WsdlTestStep implements MutableTestPropertyHolder
{
	public static final String ICON_NAME = "/jdbc_request_step.svg";
	public static final String RESPONSE_AS_XML = "ResponseAsXml";
	public static final String QUERY_PROPERTY = JdbcRequestTestStep.class.getName() + "@query";
	public static final String DRIVER_PROPERTY = JdbcRequestTestStep.class.getName() + "@driver";
	public static final String CONNECTION_STRING_PROPERTY = JdbcRequestTestStep.class.getName() + "@connectionString";
	public static final String PASSWORD_PROPERTY = JdbcRequestTestStep.class.getName() + "@password";
	public static final String STORED_PROCEDURE_PROPERTY = JdbcRequestTestStep.class.getName() + "@storedProcedure";
	public static final String CONVERT_COLUMN_NAMES_TO_UPPER_CASE_PROPERTY = JdbcRequestTestStep.class.getName()
			+ "@convertColumnNamesToUpperCase";

	/**
	 * Stands in the connection string for the password, which is kept apart from it.
	 */
	public static final String PASS_TEMPLATE = "PASS_VALUE";

	/**
	 * Submit context key of the most rows of the first result set kept for the table view; -1
	 * keeps them all.
	 */
	public static final String TABLE_VIEW_ROWS_LIMIT = "table_view_rows_limit";

	private JdbcRequestTestStepConfig stepConfig;
	private final XmlBeansPropertiesTestPropertyHolder propertyHolder;
	private final TestProperty responseProperty;
	private final Set<TestPropertyListener> responseListeners = new CopyOnWriteArraySet<TestPropertyListener>();
	private volatile String responseAsXml;
	private volatile NamedParameterStatement runningStatement;
	private final JdbcRequest jdbcRequest;

	public JdbcRequestTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, true, forLoadTest );
		stepConfig = readStepConfig( config );
		propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, stepConfig.getProperties() );
		jdbcRequest = new JdbcRequest( this );
		responseProperty = new DefaultTestStepProperty( RESPONSE_AS_XML, true,
				new DefaultTestStepProperty.PropertyHandlerAdapter()
				{
					@Override
					public String getValue( DefaultTestStepProperty property )
					{
						return responseAsXml;
					}
				}, this );
	}

	private static JdbcRequestTestStepConfig readStepConfig( TestStepConfig config )
	{
		if( config.getConfig() == null )
			config.addNewConfig();
		JdbcRequestTestStepConfig stepConfig = ( JdbcRequestTestStepConfig )config.getConfig().changeType(
				JdbcRequestTestStepConfig.type );
		if( stepConfig.getProperties() == null )
			stepConfig.addNewProperties();
		return stepConfig;
	}

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );
		stepConfig = readStepConfig( config );
		propertyHolder.resetPropertiesConfig( stepConfig.getProperties() );
	}

	protected JdbcRequestTestStepConfig getStepConfig()
	{
		return stepConfig;
	}

	/**
	 * The extra properties handed to the JDBC driver when connecting; the plain step has none.
	 */
	public Properties getJdbcConnectionProperties()
	{
		return new Properties();
	}

	/**
	 * Whether the connection string holds the password placeholder, so a password must be given.
	 */
	public static boolean isNeededPassword( String connectionString )
	{
		return connectionString != null && connectionString.contains( PASS_TEMPLATE );
	}

	public String getDriver()
	{
		return stepConfig.getDriver();
	}

	public void setDriver( String driver )
	{
		String old = getDriver();
		stepConfig.setDriver( driver );
		notifyPropertyChanged( DRIVER_PROPERTY, old, driver );
	}

	public String getConnectionString()
	{
		return stepConfig.getConnectionString();
	}

	public void setConnectionString( String connectionString )
	{
		String old = getConnectionString();
		stepConfig.setConnectionString( connectionString );
		notifyPropertyChanged( CONNECTION_STRING_PROPERTY, old, connectionString );
	}

	public String getPassword()
	{
		return stepConfig.getPassword();
	}

	public void setPassword( String password )
	{
		String old = getPassword();
		stepConfig.setPassword( password );
		notifyPropertyChanged( PASSWORD_PROPERTY, old, password );
	}

	public String getQuery()
	{
		return stepConfig.getQuery();
	}

	public void setQuery( String query )
	{
		String old = getQuery();
		stepConfig.setQuery( query );
		notifyPropertyChanged( QUERY_PROPERTY, old, query );
	}

	public boolean isStoredProcedure()
	{
		return stepConfig.getStoredProcedure();
	}

	public void setStoredProcedure( boolean storedProcedure )
	{
		boolean old = isStoredProcedure();
		stepConfig.setStoredProcedure( storedProcedure );
		notifyPropertyChanged( STORED_PROCEDURE_PROPERTY, old, storedProcedure );
	}

	/**
	 * Whether the result's column element names are written in upper case (the default) or as the
	 * database gives them.
	 */
	public boolean isConvertColumnNamesToUpperCase()
	{
		return !stepConfig.isSetConvertColumnNamesToUpperCase() || stepConfig.getConvertColumnNamesToUpperCase();
	}

	public void setConvertColumnNamesToUpperCase( boolean convert )
	{
		boolean old = isConvertColumnNamesToUpperCase();
		stepConfig.setConvertColumnNamesToUpperCase( convert );
		notifyPropertyChanged( CONVERT_COLUMN_NAMES_TO_UPPER_CASE_PROPERTY, old, convert );
	}

	/**
	 * The assertion configs of the step, as its request's assertions keep them; always those of
	 * the step's current config.
	 */
	public AssertableConfig getAssertableConfig()
	{
		return new AssertableConfig()
		{
			public TestAssertionConfig addNewAssertion()
			{
				return stepConfig.addNewAssertion();
			}

			public List<TestAssertionConfig> getAssertionList()
			{
				return stepConfig.getAssertionList();
			}

			public void removeAssertion( int ix )
			{
				stepConfig.removeAssertion( ix );
			}

			public TestAssertionConfig insertAssertion( TestAssertionConfig source, int ix )
			{
				TestAssertionConfig config = stepConfig.insertNewAssertion( ix );
				config.set( source );
				return config;
			}
		};
	}

	/**
	 * The request the step sends, holding the response of its last run or submit.
	 */
	public JdbcRequest getJdbcRequest()
	{
		return jdbcRequest;
	}

	/**
	 * The query timeout in seconds; 0 waits without limit.
	 */
	public int getQueryTimeout()
	{
		return stepConfig.isSetQueryTimeout() ? stepConfig.getQueryTimeout() : 0;
	}

	public void setQueryTimeout( int seconds )
	{
		stepConfig.setQueryTimeout( seconds );
	}

	/**
	 * The most rows read from each result set; 0 reads them all.
	 */
	public int getMaxRows()
	{
		return stepConfig.isSetMaxRows() ? stepConfig.getMaxRows() : 0;
	}

	public void setMaxRows( int maxRows )
	{
		stepConfig.setMaxRows( maxRows );
	}

	/**
	 * The XML written by the last run, or null before the first.
	 */
	public String getResponseAsXml()
	{
		return responseAsXml;
	}

	/**
	 * Runs the query. A missing driver or connection string, a missing password, or an SQL error
	 * fails the step with the error as its message.
	 */
	public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext testRunContext )
	{
		WsdlTestStepResult result = new WsdlTestStepResult( this );
		result.startTimer();
		try
		{
			JdbcResponse response = executeRequest( testRunContext );
			result.setSize( response.getContentLength() );
			if( jdbcRequest.assertResponse( testRunContext ) == AssertionStatus.FAILED )
			{
				result.setStatus( TestStepResult.TestStepStatus.FAILED );
				addAssertionErrors( result );
			}
			else
			{
				result.setStatus( TestStepResult.TestStepStatus.OK );
			}
		}
		catch( Exception e )
		{
			result.setError( e );
			result.addMessage( e.getMessage() == null ? e.toString() : e.getMessage() );
			result.setStatus( TestStepResult.TestStepStatus.FAILED );
		}
		finally
		{
			result.stopTimer();
		}
		return result;
	}

	private void addAssertionErrors( WsdlTestStepResult result )
	{
		for( TestAssertion assertion : jdbcRequest.getAssertionList() )
		{
			if( assertion.isDisabled() || assertion.getStatus() != AssertionStatus.FAILED || assertion.getErrors() == null )
				continue;
			for( com.eviware.soapui.model.testsuite.AssertionError error : assertion.getErrors() )
				result.addMessage( "[" + assertion.getName() + "] " + error.getMessage() );
		}
	}

	/**
	 * Connects, binds the named parameters from the step's properties (expanded in the context),
	 * runs the query and returns its results as XML.
	 */
	public String executeQuery( PropertyExpansionContext context ) throws Exception
	{
		return executeRequest( context ).getContentAsString();
	}

	/**
	 * Runs the query as executeQuery does and makes the outcome the response of the step's
	 * request: the result XML, the SQL as run, and the rows of the first result set for the table
	 * view (at most as many as a submit context's {@value #TABLE_VIEW_ROWS_LIMIT} asks, where it
	 * is 0 or more).
	 */
	public JdbcResponse executeRequest( PropertyExpansionContext context ) throws Exception
	{
		long timestamp = System.currentTimeMillis();
		if( StringUtils.isBlank( getQuery() ) )
			throw new Exception( "Missing SQL query" );
		if( isNeededPassword( getConnectionString() ) && StringUtils.isBlank( getPassword() ) )
			throw new Exception( "Missing password for the connection string" );

		try( Connection connection = JdbcUtils.initConnection( context, getDriver(), getConnectionString(), getPassword(),
				getJdbcConnectionProperties() ) )
		{
			String query = PropertyExpander.expandProperties( context, getQuery() );
			NamedParameterStatement statement = new NamedParameterStatement( connection, query, isStoredProcedure() );
			runningStatement = statement;
			try
			{
				for( String name : statement.getParameterNames() )
				{
					if( !propertyHolder.hasProperty( name ) )
						throw new Exception( "Missing property for query parameter [" + name + "]" );
					statement.setString( name,
							PropertyExpander.expandProperties( context, propertyHolder.getPropertyValue( name ) ) );
				}
				if( getQueryTimeout() > 0 )
					statement.setQueryTimeout( getQueryTimeout() );
				if( getMaxRows() > 0 )
					statement.setMaxRows( getMaxRows() );

				boolean hasResultSet = statement.execute();
				List<JdbcUtils.ResultSetHolder> resultSets = new ArrayList<JdbcUtils.ResultSetHolder>();
				String xml = buildXml( statement, hasResultSet, isConvertColumnNamesToUpperCase(), resultSets );
				setResponseAsXml( xml );
				JdbcUtils.ResultSetHolder first = resultSets.isEmpty() ? null : resultSets.get( 0 );
				int rowsLimit = tableViewRowsLimit( context );
				if( first != null && rowsLimit >= 0 && first.getData().size() > rowsLimit )
					first.getData().subList( rowsLimit, first.getData().size() ).clear();
				JdbcResponse response = new JdbcResponse( jdbcRequest, xml, query, System.currentTimeMillis() - timestamp,
						timestamp, first );
				jdbcRequest.setResponse( response );
				return response;
			}
			finally
			{
				runningStatement = null;
				statement.close();
			}
		}
	}

	/**
	 * Writes every result of the statement: each result set as a ResultSet element with one Row
	 * per row (column values as elements named TABLE.COLUMN, or COLUMN where the table is not
	 * known), each update count as an UpdateCount element.
	 */
	private static int tableViewRowsLimit( PropertyExpansionContext context )
	{
		if( context instanceof SubmitContext submitContext
				&& submitContext.getProperties().get( TABLE_VIEW_ROWS_LIMIT ) instanceof Integer limit )
			return limit;
		return -1;
	}

	private static String buildXml( NamedParameterStatement statement, boolean hasResultSet, boolean upperCase,
			List<JdbcUtils.ResultSetHolder> resultSets ) throws SQLException
	{
		StringBuilder xml = new StringBuilder( "<Results>" );
		java.sql.PreparedStatement jdbcStatement = statement.getStatement();
		while( true )
		{
			if( hasResultSet )
			{
				try( ResultSet resultSet = jdbcStatement.getResultSet() )
				{
					resultSets.add( appendResultSet( xml, resultSet, jdbcStatement.getFetchSize(), upperCase ) );
				}
			}
			else
			{
				int updateCount = jdbcStatement.getUpdateCount();
				if( updateCount == -1 )
					break;
				xml.append( "<UpdateCount>" ).append( updateCount ).append( "</UpdateCount>" );
			}
			hasResultSet = jdbcStatement.getMoreResults();
		}
		xml.append( "</Results>" );
		return xml.toString();
	}

	/**
	 * Writes the result set and gives back its rows as read.
	 */
	private static JdbcUtils.ResultSetHolder appendResultSet( StringBuilder xml, ResultSet resultSet, int fetchSize,
			boolean upperCase ) throws SQLException
	{
		ResultSetMetaData metaData = resultSet.getMetaData();
		String[] names = new String[metaData.getColumnCount()];
		for( int i = 0; i < names.length; i++ )
		{
			String table = metaData.getTableName( i + 1 );
			String column = metaData.getColumnLabel( i + 1 );
			names[i] = toElementName( StringUtils.isBlank( table ) ? column : table + "." + column, upperCase );
		}

		JdbcUtils.ResultSetHolder holder = new JdbcUtils.ResultSetHolder( resultSet );
		xml.append( "<ResultSet fetchSize=\"" ).append( fetchSize ).append( "\">" );
		int rowNumber = 0;
		for( String[] row : holder.getData() )
		{
			xml.append( "<Row rowNumber=\"" ).append( ++rowNumber ).append( "\">" );
			for( int i = 0; i < names.length; i++ )
			{
				String value = row[i];
				xml.append( '<' ).append( names[i] ).append( '>' );
				if( value != null )
					xml.append( XmlUtils.entitize( value ) );
				xml.append( "</" ).append( names[i] ).append( '>' );
			}
			xml.append( "</Row>" );
		}
		xml.append( "</ResultSet>" );
		return holder;
	}

	/**
	 * Upper case (where asked), with characters not allowed in XML names replaced by '_'.
	 */
	static String toElementName( String name, boolean upperCase )
	{
		StringBuilder result = new StringBuilder( name.length() + 1 );
		for( char c : ( upperCase ? name.toUpperCase() : name ).toCharArray() )
			result.append( Character.isLetterOrDigit( c ) || c == '.' || c == '_' || c == '-' ? c : '_' );
		if( result.length() == 0 || !( Character.isLetter( result.charAt( 0 ) ) || result.charAt( 0 ) == '_' ) )
			result.insert( 0, '_' );
		return result.toString();
	}

	private void setResponseAsXml( String xml )
	{
		String old = responseAsXml;
		responseAsXml = xml;
		for( TestPropertyListener listener : responseListeners )
			listener.propertyValueChanged( RESPONSE_AS_XML, old, xml );
	}

	/**
	 * Cancels the query that is running, where the driver supports it.
	 */
	@Override
	public boolean cancel()
	{
		NamedParameterStatement statement = runningStatement;
		if( statement == null )
			return false;
		try
		{
			statement.getStatement().cancel();
			return true;
		}
		catch( SQLException e )
		{
			return false;
		}
	}

	@Override
	public boolean isStopActionAvailable()
	{
		return true;
	}

	@Override
	public PropertyExpansion[] getPropertyExpansions()
	{
		return propertyHolder.getPropertyExpansions();
	}

	public TestProperty addProperty( String name )
	{
		return propertyHolder.addProperty( name );
	}

	public TestProperty removeProperty( String propertyName )
	{
		return propertyHolder.removeProperty( propertyName );
	}

	/**
	 * Removes every query parameter property; ResponseAsXml stays.
	 */
	public void removeAllProperties()
	{
		for( String name : propertyHolder.getPropertyNames() )
			propertyHolder.removeProperty( name );
	}

	public boolean renameProperty( String name, String newName )
	{
		return !RESPONSE_AS_XML.equals( name ) && propertyHolder.renameProperty( name, newName );
	}

	public void moveProperty( String propertyName, int targetIndex )
	{
		propertyHolder.moveProperty( propertyName, targetIndex );
	}

	public String[] getPropertyNames()
	{
		List<String> names = new ArrayList<String>();
		for( String name : propertyHolder.getPropertyNames() )
			names.add( name );
		names.add( RESPONSE_AS_XML );
		return names.toArray( new String[names.size()] );
	}

	public TestProperty getProperty( String name )
	{
		return RESPONSE_AS_XML.equals( name ) ? responseProperty : propertyHolder.getProperty( name );
	}

	public Map<String, TestProperty> getProperties()
	{
		Map<String, TestProperty> result = new LinkedHashMap<String, TestProperty>( propertyHolder.getProperties() );
		result.put( RESPONSE_AS_XML, responseProperty );
		return result;
	}

	public List<TestProperty> getPropertyList()
	{
		List<TestProperty> result = new ArrayList<TestProperty>( propertyHolder.getPropertyList() );
		result.add( responseProperty );
		return result;
	}

	public TestProperty getPropertyAt( int index )
	{
		return getPropertyList().get( index );
	}

	public int getPropertyCount()
	{
		return propertyHolder.getPropertyCount() + 1;
	}

	public boolean hasProperty( String name )
	{
		return RESPONSE_AS_XML.equals( name ) || propertyHolder.hasProperty( name );
	}

	public String getPropertyValue( String name )
	{
		return RESPONSE_AS_XML.equals( name ) ? responseAsXml : propertyHolder.getPropertyValue( name );
	}

	/**
	 * Sets a query parameter; ResponseAsXml is read-only and keeps its value.
	 */
	public void setPropertyValue( String name, String value )
	{
		if( !RESPONSE_AS_XML.equals( name ) )
			propertyHolder.setPropertyValue( name, value );
	}

	public void addTestPropertyListener( TestPropertyListener listener )
	{
		propertyHolder.addTestPropertyListener( listener );
		responseListeners.add( listener );
	}

	public void removeTestPropertyListener( TestPropertyListener listener )
	{
		propertyHolder.removeTestPropertyListener( listener );
		responseListeners.remove( listener );
	}

	@Override
	public void release()
	{
		jdbcRequest.release();
		super.release();
	}
}
