package com.welvitro.ready.license.events;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Tells that a module no longer has a valid licence.
 */
public class LicenseLostMessage implements ReadyApiMessage {

    private final String licensedModuleName;

    public LicenseLostMessage(String licensedModuleName) {
        this.licensedModuleName = licensedModuleName;
    }

    public String getLicensedModuleName() {
        return licensedModuleName;
    }
}
