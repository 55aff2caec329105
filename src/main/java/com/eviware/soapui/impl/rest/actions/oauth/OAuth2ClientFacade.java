package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Retrieves, refreshes and applies the tokens of an OAuth 2 profile.
 */
public interface OAuth2ClientFacade {

    /**
     * Runs the profile's flow and stores the retrieved token in the profile.
     */
    void requestAccessToken(AuthEntries.OAuth20AuthEntry profile, boolean modalMode) throws OAuth2Exception;

    /**
     * As above; in console mode no browser or dialog may be shown.
     */
    void requestAccessToken(AuthEntries.OAuth20AuthEntry profile, boolean modalMode, boolean consoleMode) throws OAuth2Exception;

    /**
     * Exchanges the profile's refresh token for a new access token.
     */
    void refreshAccessToken(AuthEntries.OAuth20AuthEntry profile) throws Exception;

    /**
     * Adds the profile's access token to the outgoing request, where the profile says it goes.
     */
    void applyAccessToken(DefaultPropertyExpansionContext defaultPropertyExpansionContext, AuthEntries.OAuth20AuthEntry profile,
                          HttpRequestBase request, String requestContent);
}
