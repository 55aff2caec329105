/*
 * Unchecked exception raised when the user declines a definition version change.
 */
package com.welvitro.swagger;

public class UpdateApiCanceledException extends RuntimeException {

    public UpdateApiCanceledException(String message) {
        super(message);
    }
}
