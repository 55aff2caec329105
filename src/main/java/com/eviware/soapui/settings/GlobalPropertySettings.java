package com.eviware.soapui.settings;

/**
 * Names the settings group of the global properties: its simple name prefixes their setting keys,
 * as in "GlobalPropertySettings@properties".
 */
public interface GlobalPropertySettings
{
}
