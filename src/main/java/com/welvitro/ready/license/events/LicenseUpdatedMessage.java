package com.welvitro.ready.license.events;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Tells that the licence of a module was got or renewed.
 */
public class LicenseUpdatedMessage implements ReadyApiMessage {

    private final String licensedModuleName;

    public LicenseUpdatedMessage(String licensedModuleName) {
        this.licensedModuleName = licensedModuleName;
    }

    public String getLicensedModuleName() {
        return licensedModuleName;
    }
}
