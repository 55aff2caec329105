/*
 * Keeps named string properties in memory, in a list whose order is the display order and the one
 * moveProperty changes; nothing is persisted. Lookups by name ignore case and return the first
 * match. Adding, removing, renaming, moving and setting a value are each reported to the
 * registered listeners, through a copy of the listener list. Properties are inner objects that
 * share the holder's listener list and model item.
 */
package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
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
 * Properties held in memory only, in the order they were added.
 */
public class MapTestPropertyHolder implements MutableTestPropertyHolder
{
	private final ModelItem modelItem;
	private final List<MapTestProperty> properties = new ArrayList<MapTestProperty>();
	private final List<TestPropertyListener> listeners = new ArrayList<TestPropertyListener>();

	public MapTestPropertyHolder( ModelItem modelItem )
	{
		this.modelItem = modelItem;
	}

	/**
	 * No check is made for an existing name, so a duplicate can be added; lookups then find only
	 * the first one.
	 */
	public TestProperty addProperty( String name )
	{
		MapTestProperty property = new MapTestProperty( name );
		properties.add( property );
		for( TestPropertyListener listener : listeners() )
		{
			listener.propertyAdded( name );
		}
		return property;
	}

	public TestProperty removeProperty( String propertyName )
	{
		MapTestProperty property = findProperty( propertyName );
		if( property != null )
		{
			properties.remove( property );
			for( TestPropertyListener listener : listeners() )
			{
				listener.propertyRemoved( propertyName );
			}
		}
		return property;
	}

	public boolean renameProperty( String name, String newName )
	{
		MapTestProperty property = findProperty( name );
		// Fails when the old name is unknown or the new name is already taken, compared without
		// case. Renaming "a" to "A" therefore returns false, because the property finds itself.
		if( property == null || hasProperty( newName ) )
		{
			return false;
		}
		property.setName( newName );
		return true;
	}

	public void moveProperty( String propertyName, int targetIndex )
	{
		MapTestProperty property = findProperty( propertyName );
		int index = properties.indexOf( property );
		// Nothing happens for an unknown name, the current index or a target outside 0..size-1.
		// Example: with a, b, c, moving a to 2 removes it at 0 and inserts it at 2, giving b, c,
		// a, and listeners get index 0 and offset 2.
		if( property == null || index == targetIndex || targetIndex < 0 || targetIndex >= properties.size() )
		{
			return;
		}
		properties.remove( index );
		properties.add( targetIndex, property );
		for( TestPropertyListener listener : listeners() )
		{
			listener.propertyMoved( propertyName, index, targetIndex - index );
		}
	}

	private MapTestProperty findProperty( String name )
	{
		for( MapTestProperty property : properties )
		{
			// Names match regardless of case, so "Foo" finds "foo".
			if( property.getName().equalsIgnoreCase( name ) )
			{
				return property;
			}
		}
		return null;
	}

	public String[] getPropertyNames()
	{
		return properties.stream().map( MapTestProperty::getName ).toArray( String[]::new );
	}

	public TestProperty getProperty( String name )
	{
		return findProperty( name );
	}

	public Map<String, TestProperty> getProperties()
	{
		// Keys are the exact stored names, so names that differ only in case both appear, while an
		// exact duplicate replaces the earlier value and keeps the first key's position.
		Map<String, TestProperty> result = new LinkedHashMap<String, TestProperty>();
		for( MapTestProperty property : properties )
		{
			result.put( property.getName(), property );
		}
		return result;
	}

	public List<TestProperty> getPropertyList()
	{
		return new ArrayList<TestProperty>( properties );
	}

	public TestProperty getPropertyAt( int index )
	{
		return properties.get( index );
	}

	public int getPropertyCount()
	{
		return properties.size();
	}

	public boolean hasProperty( String name )
	{
		return findProperty( name ) != null;
	}

	public String getPropertyValue( String name )
	{
		MapTestProperty property = findProperty( name );
		return property == null ? null : property.getValue();
	}

	public void setPropertyValue( String name, String value )
	{
		MapTestProperty property = findProperty( name );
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

	private List<TestPropertyListener> listeners()
	{
		// A copy, so a listener that adds or removes listeners during a notification does not
		// disturb the loop.
		return new ArrayList<TestPropertyListener>( listeners );
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	public String getPropertiesLabel()
	{
		return "Properties";
	}

	private class MapTestProperty implements RenameableTestProperty
	{
		private String name;
		private String value;

		MapTestProperty( String name )
		{
			this.name = name;
		}

		public String getName()
		{
			return name;
		}

		public void setName( String newName )
		{
			String oldName = name;
			name = newName;
			for( TestPropertyListener listener : listeners() )
			{
				listener.propertyRenamed( oldName, newName );
			}
		}

		public String getValue()
		{
			return value;
		}

		public void setValue( String newValue )
		{
			// Listeners get the current name and the old and new value, even when the two values
			// are equal.
			String oldValue = value;
			value = newValue;
			for( TestPropertyListener listener : listeners() )
			{
				listener.propertyValueChanged( name, oldValue, newValue );
			}
		}

		public String getDescription()
		{
			return null;
		}

		public String getDefaultValue()
		{
			return null;
		}

		public boolean isReadOnly()
		{
			return false;
		}

		public QName getType()
		{
			return XmlString.type.getName();
		}

		public String getDataType()
		{
			return "String";
		}

		public ModelItem getModelItem()
		{
			return modelItem;
		}

		public boolean isRequestPart()
		{
			return false;
		}

		public SchemaType getSchemaType()
		{
			return XmlString.type;
		}
	}
}
