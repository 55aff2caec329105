/*
 * Error texts logged when saving or reading stored SwaggerHub credentials fails.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.auth;

public interface SwaggerHubCredentialsMessages {
	
	String SAVE_SETTINGS_ERROR = "Failed to save Swagger credentials.";
	String READ_SETTINGS_ERROR = "Failed to read Swagger credentials.";
}
