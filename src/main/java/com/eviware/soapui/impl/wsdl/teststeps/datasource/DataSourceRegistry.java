package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.config.DataSourceContainerConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.XmlObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The kinds of data source, by type, and the building of sources from the config of their
 * container.
 */
public class DataSourceRegistry
{
	private static final Logger log = LogManager.getLogger( DataSourceRegistry.class );

	/**
	 * The built-in sources. They are loaded by class name, so a source whose classes are not part
	 * of this build is left out rather than keeping the others from loading.
	 */
	private static final String[] SOURCE_CLASSES = {
			"com.eviware.soapui.impl.wsdl.teststeps.datasource.ExcelDataSource",
			"com.eviware.soapui.impl.wsdl.teststeps.datasource.GridDataSource",
			"com.eviware.soapui.impl.wsdl.teststeps.datasource.FileDataSource",
			"com.eviware.soapui.impl.wsdl.teststeps.datasource.DirectoryDataSource",
			"com.eviware.soapui.impl.wsdl.teststeps.datasource.XmlDataSource",
			"com.eviware.soapui.impl.wsdl.teststeps.datasource.JSONDataSource",
			"com.eviware.soapui.impl.wsdl.teststeps.datasource.JdbcDataSource",
			"com.eviware.soapui.impl.wsdl.teststeps.datasource.JDBCConnectionDataSource",
			"com.eviware.soapui.impl.wsdl.teststeps.datasource.GroovyDataSource",
			"com.eviware.soapui.impl.wsdl.teststeps.datasource.DBDataSource",
			"com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.DataGeneratorDataSource" };

	private static DataSourceRegistry instance;

	private final Map<String, Class<? extends AbstractDataSource>> sourceClasses = new LinkedHashMap<String, Class<? extends AbstractDataSource>>();

	private DataSourceRegistry()
	{
		for( String className : SOURCE_CLASSES )
		{
			try
			{
				Class<? extends AbstractDataSource> sourceClass = Class.forName( className ).asSubclass( AbstractDataSource.class );
				sourceClasses.put( newSource( sourceClass ).getType(), sourceClass );
			}
			catch( ClassNotFoundException | NoClassDefFoundError e )
			{
				log.debug( "DataSource [" + className + "] is not available" );
			}
		}
	}

	public static synchronized DataSourceRegistry get()
	{
		if( instance == null )
			instance = new DataSourceRegistry();
		return instance;
	}

	public String[] getTypes()
	{
		return sourceClasses.keySet().toArray( new String[sourceClasses.size()] );
	}

	/**
	 * Builds the source kept in the config for the container.
	 */
	public DataSource build( DataSourceConfig config, DataSourceContainer container )
	{
		Class<? extends AbstractDataSource> sourceClass = sourceClasses.get( config.getType() );
		if( sourceClass == null )
			throw new IllegalArgumentException( "Unknown DataSource type [" + config.getType() + "]" );

		AbstractDataSource source = newSource( sourceClass );
		source.init( config, container );
		return source;
	}

	/**
	 * Starts the container's source config afresh for the type and builds its source.
	 */
	public DataSource create( String type, DataSourceContainer container )
	{
		DataSourceConfig config = updateTypeInConfig( type, container );
		config.setConfiguration( XmlObject.Factory.newInstance() );
		return build( config, container );
	}

	/**
	 * Sets the type of the container's source config, adding the config when there is none.
	 */
	public DataSourceConfig updateTypeInConfig( String type, DataSourceContainer container )
	{
		DataSourceContainerConfig containerConfig = container.getDataSourceContainerConfig();
		DataSourceConfig config = containerConfig.getDataSource();
		if( config == null )
			config = containerConfig.addNewDataSource();
		config.setType( type );
		return config;
	}

	private static AbstractDataSource newSource( Class<? extends AbstractDataSource> sourceClass )
	{
		try
		{
			return sourceClass.getDeclaredConstructor().newInstance();
		}
		catch( ReflectiveOperationException e )
		{
			throw new IllegalStateException( "Failed to create DataSource [" + sourceClass.getName() + "]", e );
		}
	}
}
