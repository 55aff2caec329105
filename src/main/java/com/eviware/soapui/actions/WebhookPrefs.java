/*
 * Builds the webhook preferences page and moves two settings, the server port and the step timeout
 * in seconds, between a lazily created two-field form, a string map keyed by the field labels, and
 * the application Settings. setFormValues reads Settings through getValues into the form, and
 * getFormValues reads the form back and writes it through storeValues. Both paths run the timeout
 * through the same range check, so timeouts this class shows or writes stay within 0 to 600. The
 * port is passed through unchecked.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.WebhookSettings;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WebhookPrefs implements GroupedPreferences
{
	/**
	 * Serves both as the visible field label and as the key in the value map; the Settings key is
	 * the separate WebhookSettings constant.
	 */
	private final String WEBHOOK_SERVER_PORT = "Server port";
	public static final String WEBHOOK_SERVER_PORT_DEFAULT = "8001";

	private final String WEBHOOK_TIMEOUT = "Webhook step timeout in s. Max 600s.";
	public static final String WEBHOOK_TIMEOUT_DEFAULT_VALUE = "10";
	private final Integer WEBHOOK_TIMEOUT_MAX_VALUE = 600;
	private static final Logger log = LogManager.getLogger(WebhookPrefs.class);

	private ListStyleForm webhookForm;
	private final String title;
	private final String group;

	public WebhookPrefs(String title, String group ) {
		this.title = title;
		this.group = group;
	}

	@Override
	public SimpleForm getForm()
	{
		// Built once and then reused; getFormValues and setFormValues use this field directly, so
		// they need getForm to have run first.
		if (webhookForm == null) {
			webhookForm = new ListStyleForm();
			webhookForm.appendTextField(WEBHOOK_SERVER_PORT, WEBHOOK_SERVER_PORT);
			webhookForm.appendTextField(WEBHOOK_TIMEOUT, WEBHOOK_TIMEOUT);
		}

		return webhookForm;
	}

	@Override
	public void getFormValues( Settings settings )
	{
		StringToStringMap formValues = new StringToStringMap();
		webhookForm.getValues( formValues );
		storeValues( formValues, settings );
	}

	@Override
	public String getTitle()
	{
		return this.title;
	}

	@Override
	public String getGroup()
	{
		return this.group;
	}

	@Override
	public StringToStringMap getValues( Settings settings )
	{
		StringToStringMap values = new StringToStringMap();
		values.put(WEBHOOK_SERVER_PORT , settings.getString(WebhookSettings.WEBHOOK_SERVER_PORT, WEBHOOK_SERVER_PORT_DEFAULT));

		String webhookTimeout = settings.getString(WebhookSettings.WEBHOOK_TIMEOUT, WEBHOOK_TIMEOUT_DEFAULT_VALUE);

		// A non-numeric stored timeout, e.g. "ten", falls back to the default "10" for display
		// instead of failing.
		try {
			String validatedWebhookTimeoutValue = getValidatedWebhookTimeoutValue(webhookTimeout);
			values.put(WEBHOOK_TIMEOUT , validatedWebhookTimeoutValue);
		} catch (NumberFormatException e) {
			log.warn("Incorrect value provided {}. Only numbers allowed. Using default value of {} seconds instead.", webhookTimeout, WEBHOOK_TIMEOUT_DEFAULT_VALUE);
			values.put(WEBHOOK_TIMEOUT , WEBHOOK_TIMEOUT_DEFAULT_VALUE);
		}

		return values;
	}

	/**
	 * Returns the input string unchanged when it parses to 0..600, so "010" stays "010". Above 600
	 * it returns "600" (e.g. "750"), and below 0 it returns the default "10" (e.g. "-5"). Text
	 * that Integer.parseInt rejects, including text with surrounding spaces, throws
	 * NumberFormatException for the caller to handle.
	 */
	private String getValidatedWebhookTimeoutValue(String webhookTimeout) throws NumberFormatException {
		int webhookTimeoutInt = Integer.parseInt(webhookTimeout);
		if(webhookTimeoutInt > WEBHOOK_TIMEOUT_MAX_VALUE) {
			log.warn("Invalid webhook timeout value was given: {}. Valid values are in the interval 0 - 600. Using the max value of 600 seconds instead.", webhookTimeout);
			webhookTimeout = WEBHOOK_TIMEOUT_MAX_VALUE.toString();
		} else if (webhookTimeoutInt < 0){
			log.warn("Invalid webhook timeout value was given: {}. Valid values are in the interval 0 - 600. Using the default value of {} seconds instead.", webhookTimeout, WEBHOOK_TIMEOUT_DEFAULT_VALUE);
			webhookTimeout = WEBHOOK_TIMEOUT_DEFAULT_VALUE;
		}
		return webhookTimeout;
	}

	@Override
	public void setFormValues( Settings settings )
	{
		webhookForm.setValues( getValues( settings ) );
	}

	@Override
	public void storeValues( StringToStringMap values, Settings settings )
	{
		// The port is stored as given, with no numeric or range check.
		String portValue = values.getOrDefault(WEBHOOK_SERVER_PORT, WEBHOOK_SERVER_PORT_DEFAULT);
		settings.setString( WebhookSettings.WEBHOOK_SERVER_PORT, portValue );
		log.info("Setting Webhook port value to: {}", portValue);

		String webhookTimeout = values.get(WEBHOOK_TIMEOUT, WEBHOOK_TIMEOUT_DEFAULT_VALUE);
		// Unlike getValues, a non-numeric timeout here skips the write, so the previous setting is
		// kept.
		try {
			String validatedWebhookTimeoutValue = getValidatedWebhookTimeoutValue(webhookTimeout);
			log.info("Setting Webhook timeout value to: {}", validatedWebhookTimeoutValue);
			settings.setString( WebhookSettings.WEBHOOK_TIMEOUT, validatedWebhookTimeoutValue );
		} catch (NumberFormatException e){
			log.warn("Incorrect value provided {}. Only numbers allowed. Keeping the existing value.", webhookTimeout);
		}
	}
}
