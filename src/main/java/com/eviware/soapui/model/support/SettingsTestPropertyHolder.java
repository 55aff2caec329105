/*
 * Keeps test properties in an XML properties config that is parsed from one string setting when
 * the holder is built. The config is written back to that setting after every add, remove, move,
 * rename or value change. Each SettingsTestProperty wraps one config entry, so the list and the
 * config entries must stay in the same order. Structural changes update both at the same index,
 * then save, then notify the listeners.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;

/**
 * Test properties kept in the settings, such as the global properties. Each change is written back
 * to the settings at once.
 */
public class SettingsTestPropertyHolder implements MutableTestPropertyHolder
{
	public static final Logger log = LogManager.getLogger( SettingsTestPropertyHolder.class );

	private final Settings settings;
	private final String settingName;
	private final ModelItem modelItem;
	private final PropertiesTypeConfig config;
	private final List<SettingsTestProperty> properties = new ArrayList<>();
	/**
	 * A copy-on-write list lets a listener add or remove listeners while a notification loop is
	 * iterating over it.
	 */
	private final List<TestPropertyListener> listeners = new CopyOnWriteArrayList<>();
	private final String propertiesLabel = "Test Properties";

	public SettingsTestPropertyHolder( Settings settings, ModelItem modelItem, String settingName )
	{
		this.settings = settings;
		this.modelItem = modelItem;
		this.settingName = settingName;
		// Starting from an empty config means a blank or unparsable setting yields a holder with
		// no properties; a parse error is only logged.
		PropertiesTypeConfig loaded = PropertiesTypeConfig.Factory.newInstance();
		try
		{
			String value = settings.getString( settingName, null );
			if( StringUtils.isNotBlank( value ) )
				loaded = PropertiesTypeConfig.Factory.parse( value );
		}
		catch( Exception e )
		{
			log.error( "Failed to read the properties of setting [" + settingName + "]", e );
		}
		config = loaded;
		for( PropertyConfig propertyConfig : config.getPropertyList() )
			properties.add( new SettingsTestProperty( propertyConfig ) );
	}

	/**
	 * Writes the whole config as XML text, replacing the setting's previous value.
	 */
	private void save()
	{
		settings.setString( settingName, config.xmlText() );
	}

	@Override
	public TestProperty addProperty( String name )
	{
		// A new property is appended to both the config and the list with an empty value. A name
		// that already exists is not rejected; lookups by name return the earliest match.
		PropertyConfig propertyConfig = config.addNewProperty();
		propertyConfig.setName( name );
		propertyConfig.setValue( "" );
		SettingsTestProperty property = new SettingsTestProperty( propertyConfig );
		properties.add( property );
		save();
		listeners.forEach( listener -> listener.propertyAdded( name ) );
		return property;
	}

	@Override
	public TestProperty removeProperty( String name )
	{
		SettingsTestProperty property = ( SettingsTestProperty )getProperty( name );
		if( property == null )
			return null;
		// The list index equals the config index because both are changed in step, so removing at
		// the same index keeps them aligned.
		int index = properties.indexOf( property );
		properties.remove( index );
		config.removeProperty( index );
		save();
		listeners.forEach( listener -> listener.propertyRemoved( name ) );
		return property;
	}

	@Override
	public boolean renameProperty( String name, String newName )
	{
		SettingsTestProperty property = ( SettingsTestProperty )getProperty( name );
		// Fails for an unknown name or a name already in use, including renaming to the same name.
		// setName on the property does the save.
		if( property == null || hasProperty( newName ) )
			return false;
		property.setName( newName );
		listeners.forEach( listener -> listener.propertyRenamed( name, newName ) );
		return true;
	}

	@Override
	public void moveProperty( String name, int targetIndex )
	{
		SettingsTestProperty property = ( SettingsTestProperty )getProperty( name );
		if( property == null || targetIndex < 0 || targetIndex >= properties.size() )
			return;
		int index = properties.indexOf( property );
		// The entry is copied before it is removed from the document, then a new entry inserted at
		// the target is filled from the copy. With three properties, moving index 0 to 2 leaves
		// two entries after the removal, so the insert at 2 appends.
		PropertyConfig moved = ( PropertyConfig )property.config.copy();
		config.removeProperty( index );
		property.config = config.insertNewProperty( targetIndex );
		property.config.set( moved );
		properties.remove( index );
		properties.add( targetIndex, property );
		save();
		listeners.forEach( listener -> listener.propertyMoved( name, index, targetIndex ) );
	}

	@Override
	public String[] getPropertyNames()
	{
		return properties.stream().map( SettingsTestProperty::getName ).toArray( String[]::new );
	}

	@Override
	public TestProperty getProperty( String name )
	{
		for( SettingsTestProperty property : properties )
		{
			if( property.getName().equals( name ) )
				return property;
		}
		return null;
	}

	@Override
	public Map<String, TestProperty> getProperties()
	{
		// The map keeps list order; with duplicate names, the later property replaces the earlier
		// one.
		Map<String, TestProperty> result = new LinkedHashMap<>();
		properties.forEach( property -> result.put( property.getName(), property ) );
		return result;
	}

	@Override
	public List<TestProperty> getPropertyList()
	{
		// Changing the returned list does not change the holder.
		return new ArrayList<>( properties );
	}

	@Override
	public TestProperty getPropertyAt( int index )
	{
		return properties.get( index );
	}

	@Override
	public int getPropertyCount()
	{
		return properties.size();
	}

	@Override
	public boolean hasProperty( String name )
	{
		return getProperty( name ) != null;
	}

	@Override
	public String getPropertyValue( String name )
	{
		TestProperty property = getProperty( name );
		return property == null ? null : property.getValue();
	}

	@Override
	public void setPropertyValue( String name, String value )
	{
		TestProperty property = getProperty( name );
		// A missing name is added first, so listeners see the addition and then a value change
		// from "" to the new value, and the setting is saved twice.
		if( property == null )
			property = addProperty( name );
		property.setValue( value );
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
		return modelItem;
	}

	@Override
	public String getPropertiesLabel()
	{
		return propertiesLabel;
	}

	private class SettingsTestProperty implements RenameableTestProperty
	{
		/**
		 * Not final, because moveProperty points it at the entry that is re-inserted.
		 */
		private PropertyConfig config;

		SettingsTestProperty( PropertyConfig config )
		{
			this.config = config;
		}

		@Override
		public String getName()
		{
			return config.getName();
		}

		@Override
		public void setName( String name )
		{
			config.setName( name );
			save();
		}

		@Override
		public String getDescription()
		{
			return config.getDescription();
		}

		@Override
		public String getValue()
		{
			return config.getValue();
		}

		@Override
		public void setValue( String value )
		{
			// The old value is read before the write so that listeners receive both values under
			// the property's current name.
			String oldValue = getValue();
			config.setValue( value );
			save();
			listeners.forEach( listener -> listener.propertyValueChanged( getName(), oldValue, value ) );
		}

		@Override
		public String getDefaultValue()
		{
			return config.getDefaultValue();
		}

		@Override
		public boolean isReadOnly()
		{
			return false;
		}

		@Override
		public QName getType()
		{
			return XmlString.type.getName();
		}

		@Override
		public String getDataType()
		{
			return "String";
		}

		@Override
		public ModelItem getModelItem()
		{
			return modelItem;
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
	}
}
