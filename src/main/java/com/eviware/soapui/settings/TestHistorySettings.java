/*
 * Holds one boolean key, "TestHistorySettings@history_disabled", which its Setting annotation
 * describes for the preferences page.
 */
package com.eviware.soapui.settings;

import com.eviware.soapui.settings.Setting.SettingType;

/**
 * Keys of the test run history settings.
 */
public interface TestHistorySettings
{
	@Setting( name = "Disable test history", description = "Do not record test runs in the history", type = SettingType.BOOLEAN )
	String HISTORY_DISABLED = TestHistorySettings.class.getSimpleName() + "@history_disabled";
}
