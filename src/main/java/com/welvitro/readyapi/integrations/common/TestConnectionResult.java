package com.welvitro.readyapi.integrations.common;

/**
 * Outcome of testing an account's connection, with the text shown in the notification area.
 */
public enum TestConnectionResult {
    SUCCESS("Connection successful."),
    AUTHENTICATION_FAILED("Authentication failed. Please check your credentials."),
    FAILED("Unable to connect. Please check the address and your network connection.");

    private final String message;

    TestConnectionResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
