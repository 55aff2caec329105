/*
 * Carries an AsyncAPI parser error, built either from a plain message or from a JavaScript error
 * object whose message, type and detail properties are read.
 */
package com.welvitro.readyapi.js;

public class AsyncApiParserException extends Exception {
    private final String type;
    private final String detail;

    public AsyncApiParserException(JsWrapper error) {
        this((String) error.getJsProperty("message"), (String) error.getJsProperty("type"), (String) error.getJsProperty("detail"));
    }

    public AsyncApiParserException(String message) {
        this(message, null, null);
    }

    private AsyncApiParserException(String message, String rawType, String detail) {
        super(message);
        this.detail = detail;
        // Only the text after the last slash is kept, so "a/b/c" becomes "c"; a null type or one
        // without a slash is kept as is.
        if (rawType != null && rawType.contains("/")) {
            type = rawType.substring(rawType.lastIndexOf("/") + 1);
        } else {
            type = rawType;
        }
    }

    public String getType() {
        return type;
    }

    public String getDetailedMessage() {
        if (detail != null) {
            return getMessage() + "\n" + detail;
        } else {
            return getMessage();
        }
    }
}
