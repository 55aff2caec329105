package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.config.DataSinkConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The kinds of data sink, by type, and the building of sinks from the config of a DataSink step.
 */
public class DataSinkRegistry
{
	private static final Logger log = LogManager.getLogger( DataSinkRegistry.class );

	/**
	 * The built-in sinks. They are loaded by class name, so a sink whose classes are not part of
	 * this build is left out rather than keeping the others from loading.
	 */
	private static final String[] SINK_CLASSES = {
			"com.eviware.soapui.impl.wsdl.teststeps.datasink.FileDataSink",
			"com.eviware.soapui.impl.wsdl.teststeps.datasink.ExcelDataSink",
			"com.eviware.soapui.impl.wsdl.teststeps.datasink.JdbcDataSink",
			"com.eviware.soapui.impl.wsdl.teststeps.datasink.JDBCConnectionDataSink",
			"com.eviware.soapui.impl.wsdl.teststeps.datasink.PropertyDataSink",
			"com.eviware.soapui.impl.wsdl.teststeps.datasink.GroovyDataSink",
			"com.eviware.soapui.impl.wsdl.teststeps.datasink.SubReportDataSink" };

	private static DataSinkRegistry instance;

	private final Map<String, Class<? extends AbstractDataSink>> sinkClasses = new LinkedHashMap<String, Class<? extends AbstractDataSink>>();

	private DataSinkRegistry()
	{
		for( String className : SINK_CLASSES )
		{
			try
			{
				Class<? extends AbstractDataSink> sinkClass = Class.forName( className ).asSubclass( AbstractDataSink.class );
				sinkClasses.put( newSink( sinkClass ).getType(), sinkClass );
			}
			catch( ClassNotFoundException | NoClassDefFoundError e )
			{
				log.debug( "DataSink [" + className + "] is not available" );
			}
		}
	}

	public static synchronized DataSinkRegistry get()
	{
		if( instance == null )
			instance = new DataSinkRegistry();
		return instance;
	}

	public String[] getTypes()
	{
		return sinkClasses.keySet().toArray( new String[sinkClasses.size()] );
	}

	/**
	 * Builds the sink kept in the config for the step.
	 */
	public DataSink build( DataSinkConfig config, WsdlDataSinkTestStep step )
	{
		Class<? extends AbstractDataSink> sinkClass = sinkClasses.get( config.getType() );
		if( sinkClass == null )
			throw new IllegalArgumentException( "Unknown DataSink type [" + config.getType() + "]" );

		AbstractDataSink sink = newSink( sinkClass );
		sink.init( config, step );
		return sink;
	}

	/**
	 * Replaces the sink config of the step with a new one of the type and builds its sink.
	 */
	public DataSink create( String type, WsdlDataSinkTestStep step )
	{
		DataSinkConfig config = step.getDataSinkStepConfig().addNewDataSink();
		config.setType( type );
		step.getDataSinkStepConfig().setDataSink( config );
		return build( step.getDataSinkStepConfig().getDataSink(), step );
	}

	private static AbstractDataSink newSink( Class<? extends AbstractDataSink> sinkClass )
	{
		try
		{
			return sinkClass.getDeclaredConstructor().newInstance();
		}
		catch( ReflectiveOperationException e )
		{
			throw new IllegalStateException( "Failed to create DataSink [" + sinkClass.getName() + "]", e );
		}
	}
}
