/*
 * Declares the keys under which Zephyr connection settings are stored. Each key is the interface's
 * simple name followed by "@" and a suffix, and carries a label, description and type for the
 * settings UI. The three credential entries use the PASSWORD type, the others STRING.
 */
package com.eviware.soapui.plugins.zephyr.cloud.rest;

import com.eviware.soapui.settings.Setting;

public interface ZephyrSettings {
	/**
	 * Example: this key evaluates to "ZephyrSettings@jira_cloud_url", and the other keys follow
	 * the same pattern with their own suffixes.
	 */
	@Setting(name = "JIRA Cloud URL", description = "JIRA Cloud IP address or hostname", type = Setting.SettingType.STRING)
	static final String JIRA_CLOUD_URL = ZephyrSettings.class.getSimpleName() + "@jira_cloud_url";

	@Setting(name = "Zephyr Base URL", description = "Zephyr Base URL", type = Setting.SettingType.STRING)
	static final String ZEPHYR_BASE_URL = ZephyrSettings.class.getSimpleName() + "@zephyr_base_url";

	@Setting(name = "User Name", description = "JIRA Cloud User Name", type = Setting.SettingType.STRING)
	static final String USER_NAME = ZephyrSettings.class.getSimpleName() + "@user_name";

	@Setting(name = "Password", description = "JIRA Cloud Password", type = Setting.SettingType.PASSWORD)
	static final String PASSWORD = ZephyrSettings.class.getSimpleName() + "@password";

	@Setting(name = "Access Key", description = "Zephyr for JIRA Cloud Access Key", type = Setting.SettingType.PASSWORD)
	static final String ACCESS_KEY = ZephyrSettings.class.getSimpleName() + "@access_key";

	@Setting(name = "Secret Key", description = "Zephyr for JIRA Cloud Secret Key", type = Setting.SettingType.PASSWORD)
	static final String SECRET_KEY = ZephyrSettings.class.getSimpleName() + "@secret_key";

}
