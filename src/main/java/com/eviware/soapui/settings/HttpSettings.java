/*
 * Defines HTTP setting keys. Each is the interface's simple name, "@" and a suffix, and its
 * Setting annotation gives the label, editor type and default value for the preferences page.
 */
package com.eviware.soapui.settings;

import com.eviware.soapui.settings.Setting.SettingType;

/**
 * Keys of the HTTP settings.
 */
public interface HttpSettings
{
	/**
	 * Only this key and the socket timeout give a default value.
	 */
	@Setting( name = "Response compression", description = "Accept compressed responses from hosts", type = SettingType.BOOLEAN, defaultValue = "true" )
	String RESPONSE_COMPRESSION = HttpSettings.class.getSimpleName() + "@response-compression";

	@Setting( name = "Disable response decompression", description = "Disable decompression of compressed responses", type = SettingType.BOOLEAN )
	String DISABLE_RESPONSE_DECOMPRESSION = HttpSettings.class.getSimpleName() + "@disable_response_decompression";

	@Setting( name = "Pre-encoded endpoints", description = "URLs are already encoded and are sent as they are", type = SettingType.BOOLEAN )
	String ENCODED_URLS = HttpSettings.class.getSimpleName() + "@encoded_urls";

	@Setting( name = "Include request time", description = "Include the time to send the request in time taken", type = SettingType.BOOLEAN )
	String INCLUDE_REQUEST_IN_TIME_TAKEN = HttpSettings.class.getSimpleName() + "@include_request_in_time_taken";

	/**
	 * The default of 60000 milliseconds is one minute.
	 */
	@Setting( name = "Socket timeout", description = "Socket timeout in milliseconds", type = SettingType.INT, defaultValue = "60000" )
	String SOCKET_TIMEOUT = HttpSettings.class.getSimpleName() + "@socket_timeout";
}
