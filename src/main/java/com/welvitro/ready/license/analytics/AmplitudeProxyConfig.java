/*
 * Builds a fixed snapshot for usage statistics: create walks each licence manager once, records
 * each module's licence kind under its constant name, and pairs that map with the user id. Later
 * licence changes do not alter an instance, so a new one must be created to see them.
 */
package com.welvitro.ready.license.analytics;

import com.welvitro.ready.core.UniqueUserIdentifier;
import com.welvitro.ready.license.LicenseStateManager;
import com.welvitro.ready.license.ModuleLicenseType;
import com.welvitro.ready.license.slm.LicenseManagerService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the usage statistics may know of the user: the user id and, per module, what the module
 * runs with (no licence, trial or full licence).
 */
public final class AmplitudeProxyConfig {

    private final String userId;
    private final Map<String, String> userProperties;

    private AmplitudeProxyConfig(String userId, Map<String, String> userProperties) {
        this.userId = userId;
        this.userProperties = userProperties;
    }

    public static AmplitudeProxyConfig create(UniqueUserIdentifier userIdentifier, LicenseStateManager licenseStateManager) {
        Map<String, String> properties = new LinkedHashMap<>();
        for (LicenseManagerService manager : licenseStateManager.getLicenseManagers()) {
            // An invalid licence counts as BASE, and only a valid one is split by isTrial; for
            // example, a valid trial for LoadUI yields the entry "LoadUI" -> "TRIAL".
            ModuleLicenseType type = !manager.isLicenseValid() ? ModuleLicenseType.BASE
                    : manager.getLicenseInfo().isTrial() ? ModuleLicenseType.TRIAL : ModuleLicenseType.PRO;
            properties.put(manager.getLicensedModule().name(), type.name());
        }
        return new AmplitudeProxyConfig(userIdentifier.getId(), properties);
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, String> getUserProperties() {
        return userProperties;
    }
}
