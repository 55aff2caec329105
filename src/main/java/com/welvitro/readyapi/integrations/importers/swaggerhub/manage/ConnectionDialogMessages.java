/*
 * User-facing strings of the connection dialog. FIELD_IS_EMPTY_ERROR is a format pattern whose %s
 * receives a field's component name; the URL and username fields take their names from
 * ON_PREM_URL_FIELD and USER_NAME_FIELD.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.manage;

public interface ConnectionDialogMessages {
    String TITLE = "Connect to Swagger";
    String SELECT_CREDENTIALS_TYPE = "Enter your Swagger credentials:";
    String LOGIN_TO_SWAGGER_HUB = "Log in to Swagger";
    String USE_ON_PREM_URL = "Use on-prem URL";
    String USER_NAME_FIELD = "Username";
    String API_KEY_FIELD = "API Key";
    String ON_PREM_URL_FIELD = "On-prem URL";
    String FIELD_IS_EMPTY_ERROR = "The %s field is empty";
    String GET_API_KEY_LINK = "Get API Key";
    String OPEN_API_KEY_PAGE_ERROR = "Failed to open the Swagger API Key settings page";
    String CONNECT_BUTTON = "Connect";
}
