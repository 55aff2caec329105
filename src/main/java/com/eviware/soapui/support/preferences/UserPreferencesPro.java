package com.eviware.soapui.support.preferences;

/**
 * The user's licence choices: where the licence comes from and the licence server, as the
 * licence wizard stored them. Reading them grants nothing.
 */
public class UserPreferencesPro extends UserPreferences {
    private static final String LICENSE_SOURCE = "license.source";
    private static final String FLOATING_LICENSE_SERVER_URL = "license.floating.server.url";
    private static final String INSTALLATION_TYPE_PREFIX = "installation.type.";
    private static final String NO_LICENSE = "NO_LICENSE";

    /**
     * The name of the licence source; "NO_LICENSE" until one has been chosen.
     */
    public String getLicenseSource() {
        return preferences.get(LICENSE_SOURCE, NO_LICENSE);
    }

    public String getFloatingLicenseServerUrl() {
        return preferences.get(FLOATING_LICENSE_SERVER_URL, null);
    }

    /**
     * The installation type stored for the product (a licence type ordinal), or -1 when none is.
     */
    public int getInstallationType(String product) {
        return preferences.getInt(INSTALLATION_TYPE_PREFIX + product, -1);
    }
}
