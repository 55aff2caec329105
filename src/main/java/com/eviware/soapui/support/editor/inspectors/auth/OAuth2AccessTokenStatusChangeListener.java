package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;

import javax.annotation.Nonnull;

/**
 * Told when the access token or ID token status of its OAuth 2 profile changes.
 */
public interface OAuth2AccessTokenStatusChangeListener {

    void onAccessTokenStatusChanged(@Nonnull AccessTokenStatusConfig.Enum status);

    void onIdTokenStatusChanged(@Nonnull AccessTokenStatusConfig.Enum status);

    /**
     * The profile whose statuses are followed.
     */
    @Nonnull
    AuthEntries.OAuth20AuthEntry getProfile();
}
