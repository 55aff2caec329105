/*
 * Supplies the Kafka properties for SASL OAUTHBEARER login: a JAAS line naming the bearer login
 * module with no options, plus the callback handler property that points Kafka at
 * OauthAuthenticateLoginCallbackHandler.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.authentication;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.multiconfiguration.kafka.oauth2.OauthAuthenticateLoginCallbackHandler;

import org.apache.kafka.common.security.oauthbearer.OAuthBearerLoginModule;

public class OAuth2SaslJaasConfig implements SaslJaasConfig {
    private AuthEntries.OAuth20AuthEntry authEntry;

    public OAuth2SaslJaasConfig(AuthEntries.OAuth20AuthEntry authEntry) {
        this.authEntry = authEntry;
    }

    @Override
    public String getName() {
        return "sasl.jaas.config";
    }

    @Override
    public String getValue() {
        // The login module gets no options here; everything token-related is left to the callback
        // handler returned below.
        return OAuthBearerLoginModule.class.getName() + " required ;";
    }

    @Override
    public String getSaslLoginCallbackClassName() {
        return "sasl.login.callback.handler.class";
    }

    @Override
    public String getSaslLoginCallbackClassValue() {
        return OauthAuthenticateLoginCallbackHandler.class.getName();
    }

    @Override
    public String toString() {
        return getValue();
    }
}
