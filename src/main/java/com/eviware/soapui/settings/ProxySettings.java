/*
 * Defines proxy setting keys such as "ProxySettings@host". Each is built from the interface's
 * simple name, so renaming the interface changes every key string.
 */
package com.eviware.soapui.settings;

import com.eviware.soapui.settings.Setting.SettingType;

/**
 * Keys of the proxy settings.
 */
public interface ProxySettings
{
	@Setting( name = "Enable proxy", description = "Send requests through a proxy", type = SettingType.BOOLEAN )
	String ENABLE_PROXY = ProxySettings.class.getSimpleName() + "@enableProxy";

	@Setting( name = "Automatic proxy", description = "Detect the system's proxy", type = SettingType.BOOLEAN )
	String AUTO_PROXY = ProxySettings.class.getSimpleName() + "@autoProxy";

	@Setting( name = "Host", description = "Proxy host", type = SettingType.STRING )
	String HOST = ProxySettings.class.getSimpleName() + "@host";

	/**
	 * Typed INT, so its editor takes a whole number.
	 */
	@Setting( name = "Port", description = "Proxy port", type = SettingType.INT )
	String PORT = ProxySettings.class.getSimpleName() + "@port";

	@Setting( name = "Username", description = "Proxy user name", type = SettingType.STRING )
	String USERNAME = ProxySettings.class.getSimpleName() + "@username";

	/**
	 * The PASSWORD type marks this value for a password editor; no proxy key here gives a default
	 * value.
	 */
	@Setting( name = "Password", description = "Proxy password", type = SettingType.PASSWORD )
	String PASSWORD = ProxySettings.class.getSimpleName() + "@password";
}
