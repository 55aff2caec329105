/*
 * Declares one boolean setting key, built from this interface's simple name plus a suffix, with
 * its label and description in the annotation.
 */
package com.eviware.soapui.settings;

import com.eviware.soapui.settings.Setting.SettingType;

public interface VersionUpdateSettings
{
	@Setting( name = "Check for new versions", description = "Automatically check for new versions of ReadyAPI"
		, type = SettingType.BOOLEAN )
	String AUTO_CHECK_VERSION_UPDATE = VersionUpdateSettings.class.getSimpleName() + "@auto-check-version-update";
}
