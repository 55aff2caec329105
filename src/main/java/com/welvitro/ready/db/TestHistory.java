package com.welvitro.ready.db;

import com.eviware.soapui.settings.TestHistorySettings;
import com.welvitro.ready.core.ApplicationEnvironment;

/**
 * Whether runs are stored in the test history, as the user set it in the preferences.
 */
public class TestHistory {

    public static boolean isDisabled() {
        return ApplicationEnvironment.getSettings().getBoolean(TestHistorySettings.HISTORY_DISABLED);
    }

    public static boolean isEnabled() {
        return !isDisabled();
    }
}
