package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;

/**
 * An XML template: its name and XML text are the name and value of the config's property, so the
 * template can be shown and edited like a test property.
 */
public class XmlTemplate implements XmlTemplateInterface, TestProperty
{
	private final XmlTemplatesTypeConfig config;
	private ModelItem modelItem;

	/**
	 * A new template in a config of its own.
	 */
	public XmlTemplate()
	{
		this( XmlTemplatesTypeConfig.Factory.newInstance() );
	}

	public XmlTemplate( XmlTemplatesTypeConfig config )
	{
		this( config, null );
	}

	/**
	 * A template stored in the given config, belonging to the model item (the project) that holds
	 * it.
	 */
	public XmlTemplate( XmlTemplatesTypeConfig config, ModelItem modelItem )
	{
		this.config = config;
		this.modelItem = modelItem;
		if( config.getProperty() == null )
			config.addNewProperty();
	}

	@Override
	public XmlTemplatesTypeConfig getConfig()
	{
		return config;
	}

	private PropertyConfig getPropertyConfig()
	{
		return config.getProperty();
	}

	@Override
	public String getName()
	{
		return getPropertyConfig().getName();
	}

	public void setName( String name )
	{
		getPropertyConfig().setName( name );
	}

	@Override
	public String getValue()
	{
		return getPropertyConfig().getValue();
	}

	@Override
	public void setValue( String value )
	{
		getPropertyConfig().setValue( value );
	}

	@Override
	public ScopeTypeConfig.Enum getScope()
	{
		return config.getScope();
	}

	public void setScope( ScopeTypeConfig.Enum scope )
	{
		config.setScope( scope );
	}

	@Override
	public String getPath()
	{
		return config.getPath();
	}

	public void setPath( String path )
	{
		config.setPath( path );
	}

	@Override
	public String getDescription()
	{
		return "XML template " + getName();
	}

	@Override
	public String getDefaultValue()
	{
		return "";
	}

	/**
	 * Global templates come from the reports folder and are not edited in a project.
	 */
	@Override
	public boolean isReadOnly()
	{
		return ScopeTypeConfig.GLOBAL.equals( getScope() );
	}

	@Override
	public QName getType()
	{
		return XmlString.type.getName();
	}

	@Override
	public String getDataType()
	{
		return "xml";
	}

	@Override
	public ModelItem getModelItem()
	{
		return modelItem;
	}

	void setModelItem( ModelItem modelItem )
	{
		this.modelItem = modelItem;
	}

	@Override
	public boolean isRequestPart()
	{
		return false;
	}

	@Override
	public SchemaType getSchemaType()
	{
		return XmlString.type;
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
