package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.util.List;

/**
 * Base of the data sources: a source keeps its settings in the configuration element of its
 * DataSourceConfig, read through load when it is set up and written through save by saveConfig.
 */
public abstract class AbstractDataSource implements DataSource
{
	private final String type;
	private final String description;
	private DataSourceConfig config;
	private DataSourceContainer dataSourceContainer;

	protected AbstractDataSource( String type, String description )
	{
		this.type = type;
		this.description = description;
	}

	/**
	 * Sets the source up for its container from its config, which gets this source's type.
	 */
	public void init( DataSourceConfig config, DataSourceContainer dataSourceContainer )
	{
		this.config = config;
		this.dataSourceContainer = dataSourceContainer;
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

	public DataSourceConfig getConfig()
	{
		return config;
	}

	public void setConfig( DataSourceConfig config )
	{
		this.config = config;
	}

	public DataSourceContainer getDataSourceContainer()
	{
		return dataSourceContainer;
	}

	/**
	 * The test case of the source's container.
	 */
	public WsdlTestCase getTestCase()
	{
		return dataSourceContainer.getTestCase();
	}

	/**
	 * Writes the settings of the source into its config.
	 */
	public void saveConfig()
	{
		XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
		save( builder );
		config.setConfiguration( builder.finish() );
	}

	protected abstract void load( XmlObjectConfigurationReader reader );

	protected abstract void save( XmlObjectConfigurationBuilder builder );

	public void prepare( TestCaseRunner testRunner, TestCaseRunContext runContext, List<String> properties )
			throws Exception
	{
	}

	public void finish( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
	}

	public PropertyExpansion[] getPropertyExpansions()
	{
		return new PropertyExpansion[0];
	}

	public void resolve( ResolveContext<?> context )
	{
	}

	/**
	 * Sources that read files add them here; the others depend on none.
	 */
	public void addExternalDependency( List<ExternalDependency> dependencies )
	{
	}

	public void release()
	{
	}
}
