/*
 * Keeps a model item's custom properties as wrappers over the entries of a PropertiesTypeConfig,
 * with the wrapper list and the config entries in the same order so that one index addresses both.
 * Lookups by name ignore case, while the arrays and maps built from the list use the names as
 * stored. Adding, removing, renaming, moving and changing a value all tell the listeners, but
 * resetPropertiesConfig rebuilds the wrappers without telling them. moveProperty rebinds a wrapper
 * to a fresh config entry, so the entry behind a wrapper can change over its life.
 */
package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;

/**
 * Properties kept in a PropertiesTypeConfig: each property reads and writes its own
 * PropertyConfig entry, so values are saved with the document that holds the config. The list
 * and config entries are kept in the same order.
 */
public class XmlBeansPropertiesTestPropertyHolder implements MutableTestPropertyHolder
{
	private final ModelItem modelItem;
	/**
	 * This is not final, because resetPropertiesConfig swaps in another config.
	 */
	private PropertiesTypeConfig config;
	/**
	 * Position i here wraps entry i of config. removeProperty and moveProperty rely on this when
	 * they use a list index on the config.
	 */
	private final List<PropertyConfigTestProperty> properties = new ArrayList<PropertyConfigTestProperty>();
	private final List<TestPropertyListener> listeners = new ArrayList<TestPropertyListener>();

	public XmlBeansPropertiesTestPropertyHolder( ModelItem modelItem, PropertiesTypeConfig config )
	{
		this.modelItem = modelItem;
		resetPropertiesConfig( config );
	}

	/**
	 * Rebuilds the properties from the given config, which now backs this holder.
	 */
	public void resetPropertiesConfig( PropertiesTypeConfig config )
	{
		this.config = config;
		properties.clear();
		for( PropertyConfig propertyConfig : config.getPropertyList() )
		{
			properties.add( new PropertyConfigTestProperty( propertyConfig ) );
		}
	}

	/**
	 * Takes over the values of the given config for properties of the same name, adding those
	 * that are missing and removing those the new config does not hold.
	 */
	public void updatePropertiesConfig( PropertiesTypeConfig newConfig )
	{
		// getPropertyNames returns a snapshot array, so removing properties inside this loop is
		// safe. Names are matched exactly here. For example, with a and b held and b and c in the
		// new config, a is removed, b gets the new value and c is added.
		for( String name : getPropertyNames() )
		{
			boolean found = newConfig.getPropertyList().stream().anyMatch( p -> name.equals( p.getName() ) );
			if( !found )
			{
				removeProperty( name );
			}
		}
		// Values go through setPropertyValue, so listeners hear a value change for every property
		// in the new config, even one whose value is the same. The holder keeps its own config and
		// copies values into it.
		for( PropertyConfig propertyConfig : newConfig.getPropertyList() )
		{
			if( !hasProperty( propertyConfig.getName() ) )
			{
				addProperty( propertyConfig.getName() );
			}
			setPropertyValue( propertyConfig.getName(), propertyConfig.getValue() );
		}
	}

	public TestProperty addProperty( String name )
	{
		// The new entry goes at the end, matching the list. There is no duplicate check, so
		// callers that need unique names test hasProperty first.
		PropertyConfig propertyConfig = config.addNewProperty();
		propertyConfig.setName( name );
		PropertyConfigTestProperty property = new PropertyConfigTestProperty( propertyConfig );
		properties.add( property );
		for( TestPropertyListener listener : listeners() )
		{
			listener.propertyAdded( name );
		}
		return property;
	}

	public TestProperty removeProperty( String propertyName )
	{
		PropertyConfigTestProperty property = findProperty( propertyName );
		if( property == null )
		{
			return null;
		}
		// The list and the config share order, so removing at the same index on both keeps them
		// aligned.
		int index = properties.indexOf( property );
		properties.remove( index );
		config.removeProperty( index );
		for( TestPropertyListener listener : listeners() )
		{
			listener.propertyRemoved( propertyName );
		}
		return property;
	}

	public boolean renameProperty( String name, String newName )
	{
		PropertyConfigTestProperty property = findProperty( name );
		// newName is checked with the same case-insensitive lookup, so a name already taken in any
		// case is refused.
		if( property == null || hasProperty( newName ) )
		{
			return false;
		}
		property.setName( newName );
		return true;
	}

	public void moveProperty( String propertyName, int targetIndex )
	{
		PropertyConfigTestProperty property = findProperty( propertyName );
		int index = properties.indexOf( property );
		// When the property is missing, indexOf returns -1 and property is null, so the method
		// returns. A target outside 0..size-1 is ignored rather than clamped.
		if( property == null || index == targetIndex || targetIndex < 0 || targetIndex >= properties.size() )
		{
			return;
		}
		// The entry is copied before it is removed from the config, and the fresh entry at
		// targetIndex is filled from that copy. For example, moving index 0 to 2 of three leaves
		// two entries, then inserts at 2, the end. The listeners get index 0 and offset 2.
		PropertyConfig moved = ( PropertyConfig )property.config.copy();
		config.removeProperty( index );
		PropertyConfig newConfig = config.insertNewProperty( targetIndex );
		newConfig.set( moved );
		property.config = newConfig;
		properties.remove( index );
		properties.add( targetIndex, property );
		for( TestPropertyListener listener : listeners() )
		{
			listener.propertyMoved( propertyName, index, targetIndex - index );
		}
	}

	private PropertyConfigTestProperty findProperty( String name )
	{
		for( PropertyConfigTestProperty property : properties )
		{
			// A null name never matches, so the method returns null.
			if( property.getName().equalsIgnoreCase( name ) )
			{
				return property;
			}
		}
		return null;
	}

	public TestProperty getProperty( String name )
	{
		return findProperty( name );
	}

	public TestProperty getPropertyAt( int index )
	{
		return properties.get( index );
	}

	public int getPropertyCount()
	{
		return properties.size();
	}

	public String[] getPropertyNames()
	{
		String[] result = new String[properties.size()];
		for( int c = 0; c < result.length; c++ )
		{
			result[c] = properties.get( c ).getName();
		}
		return result;
	}

	public List<TestProperty> getPropertyList()
	{
		return new ArrayList<TestProperty>( properties );
	}

	public Map<String, TestProperty> getProperties()
	{
		// This builds a new map on each call, in list order and keyed by stored names. Two names
		// that differ only in case would share one lookup but keep two keys here.
		Map<String, TestProperty> result = new LinkedHashMap<String, TestProperty>();
		for( PropertyConfigTestProperty property : properties )
		{
			result.put( property.getName(), property );
		}
		return result;
	}

	public String getPropertyValue( String name )
	{
		TestProperty property = getProperty( name );
		return property == null ? null : property.getValue();
	}

	public void setPropertyValue( String name, String value )
	{
		TestProperty property = getProperty( name );
		if( property != null )
		{
			property.setValue( value );
		}
		else
		{
			// A value set under a new name adds the property, as scripts expect of
			// setPropertyValue.
			addProperty( name ).setValue( value );
		}
	}

	public boolean hasProperty( String name )
	{
		return findProperty( name ) != null;
	}

	public void addTestPropertyListener( TestPropertyListener listener )
	{
		listeners.add( listener );
	}

	public void removeTestPropertyListener( TestPropertyListener listener )
	{
		listeners.remove( listener );
	}

	private List<TestPropertyListener> listeners()
	{
		// Listeners are notified from a copy, so one of them may add or remove listeners during
		// the notification without breaking the loop.
		return new ArrayList<TestPropertyListener>( listeners );
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	public String getPropertiesLabel()
	{
		return "Custom Properties";
	}

	/**
	 * The expansions written into the property values.
	 */
	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
		for( PropertyConfigTestProperty property : properties )
		{
			result.addAll( PropertyExpansionUtils.extractPropertyExpansions( modelItem, property, "value" ) );
		}
		return result.toArray( new PropertyExpansion[result.size()] );
	}

	/**
	 * A property stored in one PropertyConfig entry.
	 */
	private class PropertyConfigTestProperty implements RenameableTestProperty
	{
		/**
		 * This is not final, because moveProperty points the wrapper at the newly inserted entry.
		 */
		private PropertyConfig config;

		PropertyConfigTestProperty( PropertyConfig config )
		{
			this.config = config;
		}

		public String getName()
		{
			return config.getName();
		}

		public void setName( String name )
		{
			// There is no uniqueness check here; renameProperty does that before calling this.
			String oldName = getName();
			config.setName( name );
			for( TestPropertyListener listener : listeners() )
			{
				listener.propertyRenamed( oldName, name );
			}
		}

		public String getValue()
		{
			return config.getValue();
		}

		public void setValue( String value )
		{
			String oldValue = getValue();
			config.setValue( value );
			for( TestPropertyListener listener : listeners() )
			{
				listener.propertyValueChanged( getName(), oldValue, value );
			}
		}

		public String getDefaultValue()
		{
			return config.getDefaultValue();
		}

		public String getDescription()
		{
			return config.getDescription();
		}

		public QName getType()
		{
			// Every property here is typed as an XML string, whatever its value.
			return XmlString.type.getName();
		}

		public SchemaType getSchemaType()
		{
			return XmlString.type;
		}

		public String getDataType()
		{
			return "String";
		}

		public boolean isRequestPart()
		{
			return false;
		}

		public boolean isReadOnly()
		{
			return false;
		}

		public ModelItem getModelItem()
		{
			return modelItem;
		}
	}
}
