package com.welvitro.ready.core;

import com.eviware.soapui.model.settings.Settings;

/**
 * Writes application settings and saves them at once, for dialogs built by the injector.
 */
public class SettingsService {

    public void setString(String id, String value) {
        Settings settings = ApplicationEnvironment.getSettings();
        settings.setString(id, value);
        ApplicationEnvironment.saveSettings();
    }
}
