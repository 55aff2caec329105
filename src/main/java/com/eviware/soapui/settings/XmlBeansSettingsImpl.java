/*
 * Stores each setting as a text value in a settings config element, found by a linear scan over
 * its setting list, and builds the boolean and long getters and setters on the string ones. Each
 * write does its lookup, removal or update under the object's lock. It then notifies listeners
 * outside the lock, and only when the stored text actually changed. Replacing the whole config
 * with setConfig tells listeners to reload instead of reporting each value.
 */
package com.eviware.soapui.settings;

import com.eviware.soapui.config.SettingConfig;
import com.eviware.soapui.config.SettingsConfig;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.settings.SettingsListener;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Settings kept in a settings config element: one setting element per id, holding its value as
 * text. Listeners are told of every change.
 */
public class XmlBeansSettingsImpl implements Settings
{
	/**
	 * Copy-on-write list, so listeners can be added or removed while a notification loop runs over
	 * its snapshot, and the loops need no lock.
	 */
	private final List<SettingsListener> listeners = new CopyOnWriteArrayList<>();
	private SettingsConfig config;

	public XmlBeansSettingsImpl( SettingsConfig config )
	{
		this.config = config;
	}

	public SettingsConfig getConfig()
	{
		return config;
	}

	/**
	 * Takes the values of another config, as after reading the settings file again.
	 */
	public void setConfig( SettingsConfig config )
	{
		this.config = config;
		for( SettingsListener listener : listeners )
		{
			listener.settingsReloaded();
		}
	}

	/**
	 * Linear search that returns the first element with the id, so a later duplicate id is never
	 * read; it shares the object's lock with the update block of setString.
	 */
	private synchronized SettingConfig find( String id )
	{
		for( SettingConfig setting : config.getSettingList() )
		{
			if( id.equals( setting.getId() ) )
			{
				return setting;
			}
		}
		return null;
	}

	@Override
	public String getString( String id, String defaultValue )
	{
		SettingConfig setting = find( id );
		return setting == null ? defaultValue : setting.getStringValue();
	}

	@Override
	public boolean getBoolean( String id )
	{
		return getBoolean( id, false );
	}

	@Override
	public boolean getBoolean( String id, boolean defaultValue )
	{
		String value = getString( id, null );
		// Stored text other than "true" in any case reads as false, not as the default.
		return value == null ? defaultValue : Boolean.parseBoolean( value );
	}

	@Override
	public long getLong( String id, long defaultValue )
	{
		String value = getString( id, null );
		try
		{
			// Trimmed before parsing, so " 42 " gives 42, while text such as "abc" gives the
			// default.
			return value == null ? defaultValue : Long.parseLong( value.trim() );
		}
		catch( NumberFormatException e )
		{
			return defaultValue;
		}
	}

	@Override
	public boolean isSet( String id )
	{
		return find( id ) != null;
	}

	@Override
	public void setString( String id, String value )
	{
		String oldValue;
		synchronized( this )
		{
			SettingConfig setting = find( id );
			oldValue = setting == null ? null : setting.getStringValue();
			// A null value removes the setting, so isSet turns false and the getters return their
			// defaults.
			if( value == null )
			{
				if( setting != null )
				{
					config.getSettingList().remove( setting );
				}
			}
			else
			{
				if( setting == null )
				{
					setting = config.addNewSetting();
					setting.setId( id );
				}
				setting.setStringValue( value );
			}
		}
		// Listeners run after the lock is released. Setting "5" over "5" fires nothing, while
		// removing a stored "5" fires with value null and old value "5".
		if( !Objects.equals( oldValue, value ) )
		{
			for( SettingsListener listener : listeners )
			{
				listener.settingChanged( id, value, oldValue );
			}
		}
	}

	@Override
	public void setBoolean( String id, boolean value )
	{
		setString( id, Boolean.toString( value ) );
	}

	@Override
	public void setLong( String id, long value )
	{
		setString( id, Long.toString( value ) );
	}

	public void clearSetting( String id )
	{
		setString( id, null );
	}

	@Override
	public void addSettingsListener( SettingsListener listener )
	{
		listeners.add( listener );
	}

	@Override
	public void removeSettingsListener( SettingsListener listener )
	{
		listeners.remove( listener );
	}
}
