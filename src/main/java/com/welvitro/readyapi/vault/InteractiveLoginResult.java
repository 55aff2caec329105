package com.welvitro.readyapi.vault;

/**
 * What an interactive sign-in produced: a token pasted by the user, or the authorization code of
 * the sign-in callback.
 */
public sealed interface InteractiveLoginResult {

    record Token(String token) implements InteractiveLoginResult { }

    record AuthorizationCode(String code) implements InteractiveLoginResult { }
}
