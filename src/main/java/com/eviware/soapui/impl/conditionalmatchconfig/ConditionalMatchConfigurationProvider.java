/*
 * Gives Guice-managed callers a single provider that builds a new configuration from the current
 * application settings on every call.
 */
package com.eviware.soapui.impl.conditionalmatchconfig;

import com.google.inject.Singleton;

@Singleton
public class ConditionalMatchConfigurationProvider {

    public ConditionalMatchConfiguration provideConditionalMatchConfiguration() {
        return ConditionalMatchConfiguration.createFromApplicationSettings();
    }
}
