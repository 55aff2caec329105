package com.welvitro.ready.core.exception;

/**
 * A checked failure of an application operation, with a message for the user.
 */
public class ReadyApiException extends Exception {

    public ReadyApiException(String message) {
        super(message);
    }

    public ReadyApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
