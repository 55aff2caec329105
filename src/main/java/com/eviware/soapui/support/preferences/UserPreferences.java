package com.eviware.soapui.support.preferences;

import java.util.prefs.Preferences;

/**
 * Preferences of the user, kept by the Java preferences store outside any project or settings
 * file, so they outlive a reinstall.
 */
public class UserPreferences {
    private static final String NODE = "com/eviware/soapui";
    private static final String MODULE_ENABLED_PREFIX = "module.enabled.";

    protected final Preferences preferences;

    public UserPreferences() {
        preferences = Preferences.userRoot().node(NODE);
    }

    /**
     * Modules are enabled until the user disables them.
     */
    public boolean isModuleEnabled(String moduleId) {
        return preferences.getBoolean(MODULE_ENABLED_PREFIX + moduleId, true);
    }

    public void enableModule(String moduleId) {
        preferences.putBoolean(MODULE_ENABLED_PREFIX + moduleId, true);
    }
}
