package com.eviware.soapui.model.settings;

/**
 * Named settings of the application or of a model item. An id has the form
 * "SettingsClass@name"; getters return the given default for an id that is not set.
 */
public interface Settings {

    String getString(String id, String defaultValue);

    boolean getBoolean(String id);

    boolean getBoolean(String id, boolean defaultValue);

    long getLong(String id, long defaultValue);

    boolean isSet(String id);

    void setString(String id, String value);

    void setBoolean(String id, boolean value);

    void setLong(String id, long value);

    void addSettingsListener(SettingsListener listener);

    void removeSettingsListener(SettingsListener listener);
}
