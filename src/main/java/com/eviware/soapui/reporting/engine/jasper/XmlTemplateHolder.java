package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.config.XmlTemplatesConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.reporting.support.DefaultReportingContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The XML templates a project can use, as a property holder: the project's own templates (stored
 * in its XmlTemplatesConfig, editable) followed by the global ones of the reports folder. New
 * templates are added to the project and appended last.
 */
public class XmlTemplateHolder implements MutableTestPropertyHolder
{
	private final WsdlProjectPro project;
	private final XmlTemplatesConfig config;
	private final List<XmlTemplate> templates = new ArrayList<>();
	private final List<TestPropertyListener> listeners = new CopyOnWriteArrayList<>();

	public XmlTemplateHolder( WsdlProjectPro project, XmlTemplatesConfig config )
	{
		this.project = project;
		this.config = config;
		populate();
	}

	/**
	 * Fills the holder from the project's templates and the global ones; a global template with
	 * the name of a project template is left out.
	 */
	public void populate()
	{
		for( XmlTemplatesTypeConfig templateConfig : SoapUIJasperReportManager.getInstance().getTemplateListForProject(
				project ) )
		{
			XmlTemplate template = new XmlTemplate( templateConfig, project );
			if( template.getName() != null && getProperty( template.getName() ) == null )
				templates.add( template );
		}
	}

	/**
	 * Empties the holder; the stored templates stay as they are.
	 */
	public void clear()
	{
		templates.clear();
	}

	public int getIndex( XmlTemplate template )
	{
		return templates.indexOf( template );
	}

	@Override
	public String[] getPropertyNames()
	{
		String[] names = new String[templates.size()];
		for( int i = 0; i < names.length; i++ )
		{
			names[i] = templates.get( i ).getName();
		}
		return names;
	}

	@Override
	public XmlTemplate getProperty( String name )
	{
		for( XmlTemplate template : templates )
		{
			if( template.getName() != null && template.getName().equals( name ) )
				return template;
		}
		return null;
	}

	@Override
	public Map<String, TestProperty> getProperties()
	{
		Map<String, TestProperty> result = new LinkedHashMap<>();
		for( XmlTemplate template : templates )
		{
			result.put( template.getName(), template );
		}
		return result;
	}

	@Override
	public List<TestProperty> getPropertyList()
	{
		return new ArrayList<>( templates );
	}

	@Override
	public TestProperty getPropertyAt( int index )
	{
		return index >= 0 && index < templates.size() ? templates.get( index ) : null;
	}

	@Override
	public int getPropertyCount()
	{
		return templates.size();
	}

	@Override
	public boolean hasProperty( String name )
	{
		return getProperty( name ) != null;
	}

	@Override
	public String getPropertyValue( String name )
	{
		XmlTemplate template = getProperty( name );
		return template == null ? null : template.getValue();
	}

	@Override
	public void setPropertyValue( String name, String value )
	{
		XmlTemplate template = getProperty( name );
		if( template == null )
			return;

		String oldValue = template.getValue();
		template.setValue( value );
		for( TestPropertyListener listener : listeners )
		{
			listener.propertyValueChanged( name, oldValue, value );
		}
		getReportingContainer().fireXmlTemplateUpdated( template.getConfig() );
	}

	/**
	 * Adds an empty project template of that name, stored in the project's templates folder.
	 */
	@Override
	public TestProperty addProperty( String name )
	{
		XmlTemplate template = new XmlTemplate( config.addNewTemplates(), project );
		template.setName( name.trim() );
		template.setScope( ScopeTypeConfig.PROJECT );
		template.setPath( name.trim() + ".xml" );
		template.setValue( "" );
		templates.add( template );

		for( TestPropertyListener listener : listeners )
		{
			listener.propertyAdded( template.getName() );
		}
		getReportingContainer().fireXmlTemplateAdded( template.getConfig() );
		return template;
	}

	/**
	 * Removes a project template; global templates are not removed.
	 */
	@Override
	public TestProperty removeProperty( String propertyName )
	{
		XmlTemplate template = getProperty( propertyName );
		int configIndex = indexInConfig( template );
		if( configIndex < 0 )
			return null;

		// The removed element is handed to listeners as a copy, since the stored one is gone.
		XmlTemplatesTypeConfig removed = ( XmlTemplatesTypeConfig )template.getConfig().copy();
		templates.remove( template );
		config.removeTemplates( configIndex );

		for( TestPropertyListener listener : listeners )
		{
			listener.propertyRemoved( propertyName );
		}
		getReportingContainer().fireXmlTemplateRemoved( removed );
		return new XmlTemplate( removed, project );
	}

	/**
	 * Renames a project template; false for a global one, an unknown name or a name in use.
	 */
	@Override
	public boolean renameProperty( String name, String newName )
	{
		XmlTemplate template = getProperty( name );
		if( indexInConfig( template ) < 0 || newName == null || hasProperty( newName ) )
			return false;

		template.setName( newName );
		for( TestPropertyListener listener : listeners )
		{
			listener.propertyRenamed( name, newName );
		}
		getReportingContainer().fireXmlTemplateUpdated( template.getConfig() );
		return true;
	}

	@Override
	public void moveProperty( String propertyName, int targetIndex )
	{
		XmlTemplate template = getProperty( propertyName );
		if( template == null || targetIndex < 0 || targetIndex >= templates.size() )
			return;

		int oldIndex = templates.indexOf( template );
		templates.remove( oldIndex );
		templates.add( targetIndex, template );

		for( TestPropertyListener listener : listeners )
		{
			listener.propertyMoved( propertyName, oldIndex, targetIndex );
		}
	}

	private DefaultReportingContainer getReportingContainer()
	{
		return ( DefaultReportingContainer )project.getReporting();
	}

	private int indexInConfig( XmlTemplate template )
	{
		if( template == null )
			return -1;

		for( int i = 0; i < config.sizeOfTemplatesArray(); i++ )
		{
			if( config.getTemplatesArray( i ) == template.getConfig() )
				return i;
		}
		return -1;
	}

	@Override
	public void addTestPropertyListener( TestPropertyListener listener )
	{
		listeners.add( listener );
	}

	@Override
	public void removeTestPropertyListener( TestPropertyListener listener )
	{
		listeners.remove( listener );
	}

	@Override
	public ModelItem getModelItem()
	{
		return project;
	}

	@Override
	public String getPropertiesLabel()
	{
		return "XML Templates";
	}
}
