package com.eviware.soapui.model.support;

import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.EncryptableTestProperty;
import com.eviware.soapui.model.testsuite.TestProperty;

import org.apache.commons.lang3.StringUtils;

/**
 * Helpers for test property values that must not be shown.
 */
public class TestPropertyUtils
{
	private static final String MASK = "******";

	public static boolean isPasswordProperty( String name )
	{
		return name != null && name.toLowerCase().contains( "password" );
	}

	/**
	 * Replaces the values of the project's encrypted properties in a text with a mask.
	 */
	public static String maskEncryptedPropertiesValue( Project project, String text )
	{
		if( text == null || project == null )
			return text;
		for( TestProperty property : project.getPropertyList() )
		{
			if( property instanceof EncryptableTestProperty encryptable && encryptable.isEncrypted()
					&& StringUtils.isNotEmpty( property.getValue() ) )
				text = text.replace( property.getValue(), MASK );
		}
		return text;
	}
}
