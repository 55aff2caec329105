package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.config.DataSinkConfig;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.util.List;

/**
 * Base of the data sinks: a sink keeps its settings in the configuration element of its
 * DataSinkConfig, read through load when it is set up and written through save by saveConfig.
 */
public abstract class AbstractDataSink implements DataSink
{
	private final String type;
	private final String description;
	private DataSinkConfig config;
	private WsdlDataSinkTestStep dataSinkStep;

	protected AbstractDataSink( String type, String description )
	{
		this.type = type;
		this.description = description;
	}

	/**
	 * Sets the sink up for the step from its config, which gets this sink's type.
	 */
	public void init( DataSinkConfig config, WsdlDataSinkTestStep step )
	{
		this.config = config;
		this.dataSinkStep = step;
		config.setType( type );
		if( config.getConfiguration() == null )
			config.addNewConfiguration();
		load( new XmlObjectConfigurationReader( config.getConfiguration() ) );
	}

	public String getType()
	{
		return type;
	}

	public String getDescription()
	{
		return description;
	}

	public DataSinkConfig getConfig()
	{
		return config;
	}

	public void setConfig( DataSinkConfig config )
	{
		this.config = config;
	}

	public WsdlDataSinkTestStep getDataSinkStep()
	{
		return dataSinkStep;
	}

	public WsdlTestCase getTestCase()
	{
		return dataSinkStep.getTestCase();
	}

	/**
	 * Writes the settings of the sink into its config.
	 */
	public void saveConfig()
	{
		XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
		save( builder );
		config.setConfiguration( builder.finish() );
	}

	protected abstract void load( XmlObjectConfigurationReader reader );

	protected abstract void save( XmlObjectConfigurationBuilder builder );

	public void prepare( TestCaseRunner testRunner, TestCaseRunContext runContext ) throws Exception
	{
	}

	public void finish( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
	}

	public PropertyExpansion[] getPropertyExpansions()
	{
		return new PropertyExpansion[0];
	}

	/**
	 * Sinks that write to files add them here; the others depend on none.
	 */
	public void addExternalDependency( List<ExternalDependency> dependencies )
	{
	}

	public void resolve( ResolveContext<?> context )
	{
	}

	public void beforeSave()
	{
		saveConfig();
	}

	public void release()
	{
	}
}
