package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;

import javax.annotation.Nonnull;

/**
 * Told when the access token or token secret status of its OAuth 1.0 profile changes.
 */
public interface OAuth1TokenStatusChangeListener {

    void onAccessTokenStatusChanged(@Nonnull AccessTokenStatusConfig.Enum status);

    void onTokenSecretStatusChanged(@Nonnull AccessTokenStatusConfig.Enum status);

    AuthEntries.OAuth10AuthEntry getProfile();
}
