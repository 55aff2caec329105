/*
 * Defines string keys for application settings. Constants marked with @Setting also carry the
 * label, description, value type and, for enumerations, the allowed choices shown for that
 * setting. Most keys are the declaring class's simple name plus "@" and a suffix; others are plain
 * strings. The VIEW_NAME constants are not keys themselves but supply the enumeration choices.
 */
package com.eviware.soapui;

import com.eviware.soapui.settings.Setting;
import com.eviware.soapui.settings.WsdlSettings;

@SuppressWarnings( "UnusedDeclaration" ) public interface SoapUIProSettings
{
	public static final String VIEW_NAME_XML = "XML";

	public static final String VIEW_NAME_RAW = "Raw";

	public static final String VIEW_NAME_JSON = "JSON Response";

	public static final String VIEW_NAME_HTML = "HTML Response";

	public static final String VIEW_NAME_OUTLINE = "Outline";

	public static final String VIEW_NAME_FORM = "Form";

	public static final String VIEW_NAME_OVERVIEW = "Overview";

	public static final String VIEW_NAME_REQUEST = "Request";

	/**
	 * Kept as the String "true" rather than a boolean because annotation attributes such as
	 * defaultValue must be compile-time constants of the declared type.
	 */
	public static final String ENABLE_ALLURE_DATA_COLLECTOR_DEFAULT = "true";

	/**
	 * Resolves to "SoapUIProSettings@default_request_editor"; because it is built with
	 * getSimpleName() when the class initialises, it is not a compile-time constant and cannot
	 * appear in annotations or switch labels.
	 */
	@Setting( name = "Default SOAP request editor", description = "sets the default-request/virt-response editor view", type = Setting.SettingType.ENUMERATION, values = {
			VIEW_NAME_XML, VIEW_NAME_RAW, VIEW_NAME_OUTLINE, VIEW_NAME_FORM } )
	public static final String DEFAULT_REQUEST_EDITOR = SoapUIProSettings.class.getSimpleName() + "@default_request_editor";

	/**
	 * Same four-choice shape as the SOAP editor list, but with Request in place of XML as the
	 * first choice.
	 */
	@Setting( name = "Default REST request editor", description = "sets the default-request/virt-response editor view", type = Setting.SettingType.ENUMERATION, values = {
			VIEW_NAME_REQUEST, VIEW_NAME_RAW, VIEW_NAME_OUTLINE, VIEW_NAME_FORM } )
	public static final String DEFAULT_REST_REQUEST_EDITOR = SoapUIProSettings.class.getSimpleName() + "@default_rest_request_editor";

	/**
	 * Offers six choices, including the JSON and HTML views that the request editor lists leave
	 * out.
	 */
	@Setting( name = "Default response editor", description = "sets the default-response/last-virt-request editor view", type = Setting.SettingType.ENUMERATION, values = {
			VIEW_NAME_XML, VIEW_NAME_JSON, VIEW_NAME_HTML, VIEW_NAME_RAW, VIEW_NAME_OUTLINE, VIEW_NAME_OVERVIEW } )
	public static final String DEFAULT_RESPONSE_EDITOR = SoapUIProSettings.class.getSimpleName() + "@default_response_editor";

	/**
	 * Typed INT, so the value is read as a character count, for example 5000 meaning messages
	 * longer than 5000 characters.
	 */
	@Setting( name = "Outline and Overview editors limit, Characters", description = "maximum size of messages for Outline and Overview Editors", type = Setting.SettingType.INT )
	public static final String OUTLINE_EDITOR_LIMIT = SoapUIProSettings.class.getSimpleName() + "@outline_editor_limit";

	@Setting( name = "Form editor limit, Characters", description = "maximum size of messages for Form Editor", type = Setting.SettingType.INT )
	public static final String FORM_EDITOR_LIMIT = SoapUIProSettings.class.getSimpleName() + "@form_editor_limit";

	@Setting( name = "Table inspector columns", description = "maximum number of columns to display in Table Inspector", type = Setting.SettingType.INT )
	public static final String TABLE_INSPECTOR_COLUMN_LIMIT = SoapUIProSettings.class.getSimpleName() + "@table_inspector_column_limit";

	/**
	 * Unlike the prefixed keys, this key is the plain text "Script Library", so renaming the class
	 * leaves it unchanged.
	 */
	@Setting( name = "Script library", description = "Path to folder containing groovy object scripts that should be globally available", type = Setting.SettingType.FOLDER )
	public static final String SCRIPT_LIBRARY = "Script Library";

	@Setting( name = "Custom Java libraries (requires restart)", description = "The list of JARs and directories containing JARs that will be included in the classpath", type = Setting.SettingType.FILEFOLDERLIST )
	public static final String CUSTOM_JAVA_LIBRARIES = "Custom Java libraries";

	@Setting( name = "Complete error logs", description = "Logs complete messages to reports on errors", type = Setting.SettingType.BOOLEAN )
	public static final String COMPLETE_MESSAGE_LOGS = SoapUIProSettings.class.getSimpleName() + "@complete_error_logs";

	public static final String COMPLETE_MESSAGE_LOGS_BACKWARD_COMPATIBILITY = "Complete Error Logs";

	public static final String CODE_TEMPLATES = "CodeTemplates";

	public static final String CLOSE_DISCOVERY_WINDOW_AFTER_GENERATION = "CloseDiscoveryWindowAfterGeneration";

	@Setting( name = "Custom report library  (requires restart)", description = "Path to a folder containing custom jasper templates/reports", type = Setting.SettingType.FOLDER )
	public static final String JRCODE_TEMPLATES = "JRCodeTemplates";

	/**
	 * Setting key for the next auto-update check
	 */
	public static final String NEXT_AUTO_UPDATE_CHECK = "NextAU";

	@Setting( name = "Allure Reports", description = "Enable collecting data for Allure reports", type = Setting.SettingType.BOOLEAN, defaultValue = ENABLE_ALLURE_DATA_COLLECTOR_DEFAULT )
	public static final String ENABLE_ALLURE_DATA_COLLECTOR = "Enable Allure Reports";

	/**
	 * Uses the WsdlSettings prefix, so the key is "WsdlSettings@cache-wsdls" and falls under that
	 * class's namespace even though it is declared here.
	 */
	@Setting( name = "Cache WSDLs and WADLs", description = "Caches and associates WSDLs and WADLs locally for offline access and improved performance", type = Setting.SettingType.BOOLEAN )
	public static final String CACHE_WSDLS_AND_WADLS = WsdlSettings.class.getSimpleName() + "@cache-wsdls";
}
