package com.eviware.soapui.settings;

/**
 * Contains settings for how to display context information in debug mode.
 */
public interface DebugContextFilterSettings
{
	public static final String TITLE = "Debug Context Filter";

	/**
	 * Default list holds one regular expression, com.eviware., wrapped in a config entry element.
	 */
	@Setting( name = "Filter context", description = "Regular expressions that filter context in debug mode", type = Setting.SettingType.STRINGLIST, defaultValue = "<con:entry xmlns:con=\"http://eviware.com/soapui/config\">com.eviware.</con:entry>" )
	public static final String DEBUG_CONTEXT_FILTER = GlobalPropertySettings.class.getSimpleName() + "@"
			+ "debug_context_filter";
}
