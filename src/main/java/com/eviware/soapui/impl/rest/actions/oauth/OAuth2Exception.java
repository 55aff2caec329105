package com.eviware.soapui.impl.rest.actions.oauth;

/**
 * Checked failure of an OAuth 2 token request; it wraps the Oltu, URL and I/O exceptions that the
 * request can raise.
 */
public class OAuth2Exception extends Exception {

    public OAuth2Exception(Exception cause) {
        super(cause);
    }

    public OAuth2Exception(String message) {
        super(message);
    }
}
