/*
 * Builds the sasl.jaas.config property for SASL PLAIN authentication from a stored username and
 * password; no login callback handler is involved, so both callback accessors return null.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.authentication;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;

import org.apache.kafka.common.security.plain.PlainLoginModule;

public class BasicSaslJaasConfig implements SaslJaasConfig {
    private AuthEntries.BasicAuthEntry authEntry;

    public BasicSaslJaasConfig(AuthEntries.BasicAuthEntry authEntry) {
        this.authEntry = authEntry;
    }

    @Override
    public String getName() {
        return "sasl.jaas.config";
    }

    @Override
    public String getValue() {
        // Without an auth entry the property value is the empty string rather than a partial JAAS
        // line.
        if (authEntry == null) {
            return "";
        }
        return PlainLoginModule.class.getName() + " required username=\"" + authEntry.getUsername() + "\" password=\"" + authEntry.getPassword() + "\";";
    }

    @Override
    public String getSaslLoginCallbackClassName() {
        return null;
    }

    @Override
    public String getSaslLoginCallbackClassValue() {
        return null;
    }

    @Override
    public String toString() {
        return getValue();
    }
}
