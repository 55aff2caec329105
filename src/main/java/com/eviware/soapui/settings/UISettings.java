/*
 * Defines user interface setting keys as the interface's simple name, "@" and a suffix, so
 * NATIVE_LAF is "UISettings@native-laf". The keys up to DISABLE_ANALYTICS carry a Setting
 * annotation with a label and an editor type. The rest carry none, so nothing here describes them
 * for the preferences page.
 */
package com.eviware.soapui.settings;

import com.eviware.soapui.settings.Setting.SettingType;

/**
 * Keys of the user interface settings.
 */
public interface UISettings
{
	/**
	 * Its description says a change takes effect only after a restart.
	 */
	@Setting( name = "Native look and feel", description = "Use the system's look and feel (requires restart)", type = SettingType.BOOLEAN )
	String NATIVE_LAF = UISettings.class.getSimpleName() + "@native-laf";

	/**
	 * A STRING key with no listed values, so the theme is entered as text rather than picked from
	 * choices.
	 */
	@Setting( name = "Theme", description = "The color theme of the user interface", type = SettingType.STRING )
	String THEME = UISettings.class.getSimpleName() + "@theme";

	/**
	 * The three ordering keys are separate booleans, so services, requests and REST resources are
	 * ordered each on its own.
	 */
	@Setting( name = "Order services", description = "Order services alphabetically in the navigator", type = SettingType.BOOLEAN )
	String ORDER_SERVICES = UISettings.class.getSimpleName() + "@order-services";

	@Setting( name = "Order requests", description = "Order requests alphabetically in the navigator", type = SettingType.BOOLEAN )
	String ORDER_REQUESTS = UISettings.class.getSimpleName() + "@order-requests";

	@Setting( name = "Order resources", description = "Order REST resources alphabetically in the navigator", type = SettingType.BOOLEAN )
	String ORDER_REST_RESOURCES = UISettings.class.getSimpleName() + "@order-rest-resources";

	@Setting( name = "Show descriptions", description = "Show descriptions of items in the editors", type = SettingType.BOOLEAN )
	String SHOW_DESCRIPTIONS = UISettings.class.getSimpleName() + "@show_descriptions";

	@Setting( name = "Start with request tabs", description = "Open request editors with tabs", type = SettingType.BOOLEAN )
	String START_WITH_REQUEST_TABS = UISettings.class.getSimpleName() + "@start_with_request_tabs";

	@Setting( name = "Line break", description = "Normalize line breaks when saving project files", type = SettingType.BOOLEAN )
	String LINEBREAK = UISettings.class.getSimpleName() + "@linebreak";

	@Setting( name = "Disable analytics", description = "Do not collect usage statistics", type = SettingType.BOOLEAN )
	String DISABLE_ANALYTICS = UISettings.class.getSimpleName() + "@disable_analytics";

	/**
	 * Unannotated keys. Their suffixes use underscores while some annotated keys above use
	 * hyphens, so each string must match exactly wherever it is read.
	 */
	String SHOW_GROOVY_STEP_HINT = UISettings.class.getSimpleName() + "@show_groovy_step_hint";
	String SHOW_STEP_ASSERTIONS_HINT = UISettings.class.getSimpleName() + "@show_step_assertions_hint";
	String DONTSHOW_DATASOURCE = UISettings.class.getSimpleName() + "@dontshow_datasource";
	String CONFIGURE_DATASOURCE_VALUE = UISettings.class.getSimpleName() + "@configure_datasource_value";
	String DONT_SHOW_PROJECT_IMPORT_DIALOG_OPTION = UISettings.class.getSimpleName() + "@dont_show_project_import_dialog";
	String DONT_SHOW_PRO_FEATURES_INFORMATION = UISettings.class.getSimpleName() + "@dont_show_pro_features_information";
	/**
	 * The data dialog's width and height are kept under two separate keys.
	 */
	String GET_DATA_DIALOG_WIDTH = UISettings.class.getSimpleName() + "@get_data_dialog_width";
	String GET_DATA_DIALOG_HEIGHT = UISettings.class.getSimpleName() + "@get_data_dialog_height";

	/**
	 * These keys share the loadui_ suffix prefix and, like the ones above, have no Setting
	 * annotation.
	 */
	String LOADUI_MAX_THREADS_PROPERTY = UISettings.class.getSimpleName() + "@loadui_max_threads";
	String LOADUI_MAX_THREAD_QUEUE_PROPERTY = UISettings.class.getSimpleName() + "@loadui_max_thread_queue";
	String LOADUI_STATISTIC_RESULTS_PATH_PROPERTY = UISettings.class.getSimpleName() + "@loadui_statistic_results_path";
	String LOADUI_STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY = UISettings.class.getSimpleName() + "@loadui_statistic_number_of_autosaves";
	String LOADUI_WARN_ABOUT_OLD_STATISTICS_NAMES = UISettings.class.getSimpleName() + "@loadui_warn_about_old_statistics_names";
}
