/*
 * Declares two integer setting keys, each made from this interface's simple name, "@" and a
 * suffix, so both keys share one prefix; the annotations give their labels.
 */
package com.eviware.soapui.settings;

import com.eviware.soapui.settings.Setting.SettingType;

public interface WebhookSettings
{
	@Setting( name = "Webhook server port", description = "Server port description", type = SettingType.INT )
	String WEBHOOK_SERVER_PORT = WebhookSettings.class.getSimpleName() + "@server-port";

	/**
	 * The value is read as seconds, and the label states 600 as the largest allowed value.
	 */
	@Setting( name = "Webhook timeout in s. Max 600s.", description = "timeout in s. Max 600s.", type = SettingType.INT )
	String WEBHOOK_TIMEOUT = WebhookSettings.class.getSimpleName() + "@timeout";
}
