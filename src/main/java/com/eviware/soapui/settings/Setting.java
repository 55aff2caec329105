package com.eviware.soapui.settings;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a setting key constant for the preferences pages: its label, tooltip, editor type,
 * choices and default value.
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.FIELD )
public @interface Setting
{
	String name();

	String description();

	SettingType type() default SettingType.STRING;

	String[] values() default {};

	String defaultValue() default "";

	/**
	 * The setting opens a group: the settings after it belong to it on the preferences page.
	 */
	boolean isGroupStater() default false;

	enum SettingType
	{
		STRING, INT, BOOLEAN, PASSWORD, ENUMERATION, FOLDER, FILE, FILEFOLDERLIST, STRINGLIST
	}
}
