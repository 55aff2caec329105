package com.eviware.soapui.model.security;

import com.eviware.soapui.config.CheckedParameterConfig;
import com.eviware.soapui.config.CheckedParametersListConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters a security scan puts its values into: each names a property of the scanned test
 * step, an optional path inside the property value, and a label. They are kept in the scan's
 * CheckedParametersList config, so they are saved with the project.
 */
public class SecurityCheckedParameterHolder
{
	private final CheckedParametersListConfig config;

	public SecurityCheckedParameterHolder( CheckedParametersListConfig config )
	{
		this.config = config;
	}

	public CheckedParametersListConfig getConfig()
	{
		return config;
	}

	public int getParameterCount()
	{
		return config.sizeOfParametersArray();
	}

	public CheckedParameterConfig getParameterAt( int index )
	{
		return config.getParametersArray( index );
	}

	public List<CheckedParameterConfig> getParameterList()
	{
		return new ArrayList<>( config.getParametersList() );
	}

	/**
	 * The parameter of the given label, or null; labels tell parameters apart in the scan results.
	 */
	public CheckedParameterConfig getParameterByLabel( String label )
	{
		for( CheckedParameterConfig parameter : config.getParametersList() )
		{
			if( label != null && label.equals( parameter.getLabel() ) )
			{
				return parameter;
			}
		}
		return null;
	}

	/**
	 * Adds a checked parameter; a label already in use is refused.
	 *
	 * @return whether the parameter was added
	 */
	public boolean addParameter( String label, String name, String xpath )
	{
		if( label == null || label.isBlank() || getParameterByLabel( label ) != null )
		{
			return false;
		}
		CheckedParameterConfig parameter = config.addNewParameters();
		parameter.setLabel( label );
		parameter.setParameterName( name );
		parameter.setXpath( xpath == null ? "" : xpath );
		parameter.setChecked( true );
		return true;
	}

	public void removeParameterAt( int index )
	{
		config.removeParameters( index );
	}
}
