package com.eviware.soapui.impl.jwt;

import com.eviware.soapui.config.JwtConfigurationConfig;

/**
 * The JWT settings of an OAuth 2.0 profile (signing key, algorithm, header and payload claims).
 * Edits go to a temporary copy of the stored config until the entry is switched to the stored one.
 */
public interface JwtEntry {

    /**
     * The config in use: the temporary copy, or the stored config when the temporary one is off.
     */
    JwtConfigurationConfig getConfig();

    void setUseTempConfig(boolean useTempConfig);
}
