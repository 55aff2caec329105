package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.exception;

/**
 * A SwaggerHub request failed; the user-friendly message is what the dialogs show.
 */
public abstract class SwaggerHubException extends Exception {
    private final String userFriendlyMessage;

    protected SwaggerHubException(String message, String userFriendlyMessage) {
        super(message);
        this.userFriendlyMessage = userFriendlyMessage;
    }

    public String getUserFriendlyMessage() {
        return userFriendlyMessage;
    }
}
