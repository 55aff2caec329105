/*
 * User-facing strings for the SwaggerHub search panel: radio labels, the login button title, the
 * name of the preferences tab opened after a rejected API key, and messages for table, key,
 * definition-list and loading failures.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.component;

public class SwaggerHubSearchFilterComponentMessages {
    /**
     * Passed to the preferences action as the name of the tab to open.
     */
    public static final String ADD_API_TAB_NAME = "Swagger";
    public static final String ILLEGAL_COLUMN_INDEX_ARGUMENT = "Unable to reach the value in the Swagger table.";
    public static final String CANNOT_RETRIEVE_API_KEY = "Unable to retrieve the API key. Please check your credentials.";
    public static final String CANNOT_GET_DEFINITIONS_LIST = "Unable to get a list of definitions from Swagger.";
    public static final String ILLEGAL_INDEX_ARGUMENT = "Unable to get the column of the Swagger table by its index";
    public static final String PROGRESS_DIALOG_TITLE = "Loading Definitions";
    public static final String PROGRESS_BAR_MESSAGE = "Loading Definitions…";
    public static final String MY_API_RADIO_LABEL = "My API";
    public static final String PUBLIC_API_RADIO_LABEL = "Public API";
    public static final String LOGIN_TO_SH_BUTTON_TITLE = "Log In to Swagger";
}
