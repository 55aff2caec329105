/*
 * Wraps each RestParameterConfig entry of a RestParametersConfig in a ParamProperty view and
 * offers the entries by name and by index as test properties. The properties list and the config's
 * parameter list are kept in the same order, so index i in one is index i in the other. Add,
 * remove and move change both lists together. Every ParamProperty getter and setter reads or
 * writes its own config element directly. Changes reach the registered TestPropertyListeners after
 * the model has been updated.
 */
package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.config.RestParameterConfig;
import com.eviware.soapui.config.RestParametersConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;

/**
 * The parameters a REST resource or method defines, stored in its RestParametersConfig. The value
 * of a definition is its default value.
 */
public class XmlBeansRestParamsTestPropertyHolder implements RestParamsPropertyHolder
{
	private final ModelItem modelItem;
	private final RestParametersConfig config;
	/**
	 * Parallel to the config's parameter list: properties.get(i) wraps
	 * config.getParameterArray(i), and removeProperty and moveProperty rely on this to use one
	 * index for both.
	 */
	private final List<ParamProperty> properties = new ArrayList<ParamProperty>();
	/**
	 * A copy-on-write list, so each notification loop walks a snapshot, and a listener may add or
	 * remove listeners while it is being called.
	 */
	private final List<TestPropertyListener> listeners = new CopyOnWriteArrayList<TestPropertyListener>();

	public XmlBeansRestParamsTestPropertyHolder( ModelItem modelItem, RestParametersConfig config )
	{
		this.modelItem = modelItem;
		this.config = config;
		// Built in config order, which sets up the index pairing between the two lists.
		for( RestParameterConfig parameterConfig : config.getParameterList() )
		{
			properties.add( new ParamProperty( parameterConfig ) );
		}
	}

	public RestParamProperty addProperty( String name )
	{
		// A name that is already present returns the existing property unchanged and fires no
		// propertyAdded event, so names added through here stay unique.
		RestParamProperty existing = get( name );
		if( existing != null )
		{
			return existing;
		}
		// addNewParameter appends, matching the append to properties below; a new parameter starts
		// with the QUERY style.
		RestParameterConfig parameterConfig = config.addNewParameter();
		parameterConfig.setName( name );
		parameterConfig.setStyle( ParameterStyle.QUERY.name() );
		ParamProperty property = new ParamProperty( parameterConfig );
		properties.add( property );
		for( TestPropertyListener listener : listeners )
		{
			listener.propertyAdded( name );
		}
		return property;
	}

	public TestProperty removeProperty( String propertyName )
	{
		ParamProperty property = ( ParamProperty )get( propertyName );
		if( property == null )
		{
			return null;
		}
		// The list index doubles as the config index because of the pairing; for example, removing
		// "b" from [a, b, c] drops element 1 from both lists.
		int index = properties.indexOf( property );
		properties.remove( index );
		config.removeParameter( index );
		for( TestPropertyListener listener : listeners )
		{
			listener.propertyRemoved( propertyName );
		}
		return property;
	}

	public boolean renameProperty( String name, String newName )
	{
		RestParamProperty property = get( name );
		// Fails when the name is unknown or the new name is taken, so renaming never makes a
		// duplicate; the propertyRenamed event is sent by ParamProperty.setName.
		if( property == null || hasProperty( newName ) )
		{
			return false;
		}
		property.setName( newName );
		return true;
	}

	public void moveProperty( String propertyName, int targetIndex )
	{
		ParamProperty property = ( ParamProperty )get( propertyName );
		// For an unknown name, indexOf of null just returns -1, and the null test below then
		// returns.
		int index = properties.indexOf( property );
		// targetIndex is checked against the size before anything is removed, so it must be an
		// existing position; a move to the same place does nothing.
		if( property == null || index == targetIndex || targetIndex < 0 || targetIndex >= properties.size() )
		{
			return;
		}
		// Copied before removeParameter, because the original element leaves the config in the
		// next step and its content must be set into the new element.
		RestParameterConfig moved = ( RestParameterConfig )property.config.copy();
		config.removeParameter( index );
		// Example: moving "a" in [a, b, c] to index 2 removes index 0, giving [b, c], then inserts
		// at 2, giving [b, c, a].
		RestParameterConfig newConfig = config.insertNewParameter( targetIndex );
		newConfig.set( moved );
		properties.remove( index );
		properties.add( targetIndex, new ParamProperty( newConfig ) );
		// After the XmlBeans array has changed, each ParamProperty is pointed again at the config
		// element at its own index, which restores the pairing for all of them.
		for( int i = 0; i < properties.size(); i++ )
		{
			properties.get( i ).config = config.getParameterArray( i );
		}
		for( TestPropertyListener listener : listeners )
		{
			listener.propertyMoved( propertyName, index, targetIndex );
		}
	}

	public RestParamProperty get( String name )
	{
		// Linear search with an exact, case-sensitive match where the first hit wins; every
		// name-based method here goes through it.
		for( ParamProperty property : properties )
		{
			if( property.getName().equals( name ) )
			{
				return property;
			}
		}
		return null;
	}

	public RestParamProperty getProperty( String name )
	{
		return get( name );
	}

	public RestParamProperty getPropertyAt( int index )
	{
		return properties.get( index );
	}

	public int getPropertyCount()
	{
		return properties.size();
	}

	public String[] getPropertyNames()
	{
		String[] names = new String[properties.size()];
		for( int i = 0; i < names.length; i++ )
		{
			names[i] = properties.get( i ).getName();
		}
		return names;
	}

	public List<TestProperty> getPropertyList()
	{
		return new ArrayList<TestProperty>( properties );
	}

	public Map<String, TestProperty> getProperties()
	{
		// A new map on each call, in list order; if two parameters share a name, the later one's
		// property is kept at the earlier one's position.
		Map<String, TestProperty> result = new LinkedHashMap<String, TestProperty>();
		for( ParamProperty property : properties )
		{
			result.put( property.getName(), property );
		}
		return result;
	}

	public boolean hasProperty( String name )
	{
		return get( name ) != null;
	}

	public String getPropertyValue( String name )
	{
		RestParamProperty property = get( name );
		return property == null ? null : property.getValue();
	}

	public void setPropertyValue( String name, String value )
	{
		RestParamProperty property = get( name );
		// An unknown name is ignored without error.
		if( property != null )
		{
			property.setValue( value );
		}
	}

	public void addTestPropertyListener( TestPropertyListener listener )
	{
		listeners.add( listener );
	}

	public void removeTestPropertyListener( TestPropertyListener listener )
	{
		listeners.remove( listener );
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	public String getPropertiesLabel()
	{
		return "Parameters";
	}

	private class ParamProperty implements RestParamProperty
	{
		/**
		 * Not final, because moveProperty rebinds it to the element at the property's new index.
		 */
		private RestParameterConfig config;

		ParamProperty( RestParameterConfig config )
		{
			this.config = config;
		}

		public String getName()
		{
			return config.getName();
		}

		public void setName( String name )
		{
			String old = getName();
			config.setName( name );
			for( TestPropertyListener listener : listeners )
			{
				listener.propertyRenamed( old, name );
			}
		}

		public String getValue()
		{
			return config.getValue();
		}

		public void setValue( String value )
		{
			// The old value is read before the write so listeners get both values.
			String old = getValue();
			config.setValue( value );
			for( TestPropertyListener listener : listeners )
			{
				listener.propertyValueChanged( getName(), old, value );
			}
		}

		public String getDefaultValue()
		{
			return config.getDefault();
		}

		/**
		 * Unlike setValue, changes to the default, description, style, required flag and encoding
		 * flag send no listener event.
		 */
		public void setDefaultValue( String defaultValue )
		{
			config.setDefault( defaultValue );
		}

		public String getDescription()
		{
			return config.getDescription();
		}

		public void setDescription( String description )
		{
			config.setDescription( description );
		}

		public ParameterStyle getStyle()
		{
			// With no stored style the result is QUERY; a stored name that matches no
			// ParameterStyle constant makes Enum.valueOf throw IllegalArgumentException.
			return config.getStyle() == null ? ParameterStyle.QUERY : ParameterStyle.valueOf( config.getStyle() );
		}

		public void setStyle( ParameterStyle style )
		{
			config.setStyle( style.name() );
		}

		public boolean getRequired()
		{
			return config.getRequired();
		}

		public void setRequired( boolean required )
		{
			config.setRequired( required );
		}

		public String[] getOptions()
		{
			return config.getOptionArray();
		}

		public boolean isDisableUrlEncoding()
		{
			return config.getDisableUrlEncoding();
		}

		public void setDisableUrlEncoding( boolean disableUrlEncoding )
		{
			config.setDisableUrlEncoding( disableUrlEncoding );
		}

		public QName getType()
		{
			// An unset type falls back to the name of the XmlString schema type, so getDataType
			// then returns its local part, "string".
			return config.getType() == null ? XmlString.type.getName() : config.getType();
		}

		public SchemaType getSchemaType()
		{
			// Returns the XmlString type whatever getType reports.
			return XmlString.type;
		}

		public String getDataType()
		{
			return getType().getLocalPart();
		}

		public boolean isReadOnly()
		{
			return false;
		}

		public boolean isRequestPart()
		{
			return false;
		}

		public ModelItem getModelItem()
		{
			return modelItem;
		}
	}
}
