package com.eviware.soapui.actions;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;

/**
 * A page of the preferences dialog: a form whose values are read from and written to settings.
 */
public interface Prefs {

    String getTitle();

    SimpleForm getForm();

    /**
     * Fills the form from the settings.
     */
    void setFormValues(Settings settings);

    /**
     * Writes the form's values to the settings.
     */
    void getFormValues(Settings settings);

    StringToStringMap getValues(Settings settings);

    void storeValues(StringToStringMap values, Settings settings);

    /**
     * Whether the last storeValues changed a setting that takes effect only after the program is
     * restarted.
     */
    default boolean isProductRestartRequired() {
        return false;
    }
}
