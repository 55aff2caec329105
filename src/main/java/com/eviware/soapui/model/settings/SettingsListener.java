package com.eviware.soapui.model.settings;

/**
 * Told when a setting changes or when all settings were read again.
 */
public interface SettingsListener {

    void settingChanged(String name, String newValue, String oldValue);

    void settingsReloaded();
}
