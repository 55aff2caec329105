package com.eviware.soapui.impl.support;

import com.welvitro.ready.core.ApplicationEnvironment;

/**
 * The hints a request editor may show; each one can be turned off by the user, which is kept in
 * the settings under its id.
 */
public enum ProFeatureHint {
    TEST_CASE_WHEN_SERIES_OF_REQUESTS(ProFeatureHint.class.getName() + "@seriesOfRequests",
            "You have sent a series of requests. Add them to a test case to run them together."),
    TEST_CASE_WHEN_DIFFERENT_PARAMETERS(ProFeatureHint.class.getName() + "@differentParameters",
            "You have sent this request with different values. Add it to a test case to run it again with them.");

    private final String settingId;
    private final String message;

    ProFeatureHint(String settingId, String message) {
        this.settingId = settingId;
        this.message = message;
    }

    public String getSettingId() {
        return settingId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A hint is shown until the user turns it off.
     */
    public boolean isEnabled() {
        return ApplicationEnvironment.getSettings().getBoolean(settingId, true);
    }
}
