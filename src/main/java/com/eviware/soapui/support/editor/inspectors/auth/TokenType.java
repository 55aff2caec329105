package com.eviware.soapui.support.editor.inspectors.auth;

/**
 * The OAuth token a form row or script works on: the access token or the OpenID Connect ID token.
 */
public enum TokenType {
    ACCESS, ID
}
