/*
 * Serves licence state to injected code by forwarding to the shared LicenseManagerServiceFactory,
 * so it sees the same per-module managers as static callers.
 */
package com.welvitro.ready.license;

import com.google.inject.Singleton;
import com.welvitro.ready.license.slm.LicenseManagerService;
import com.welvitro.ready.license.slm.ModuleLicenseInfo;
import com.welvitro.ready.license.state.LicenseState;

import java.util.List;

/**
 * The licence state that the injector hands out: the licence managers of the modules.
 */
@Singleton
public class LicenseStateManager implements LicenseState {

    public LicenseManagerService getForModule(LicensedModule module) {
        return LicenseManagerServiceFactory.getInstance().getLicenseManager(module);
    }

    @Override
    public ModuleLicenseInfo getLicense(LicensedModule module, boolean refresh) {
        LicenseManagerService manager = getForModule(module);
        // With refresh set, the server is asked again before the info is read; without it the
        // manager's current info is returned, which is null when nothing was granted.
        if (refresh) {
            manager.refreshLicense();
        }
        return manager.getLicenseInfo();
    }

    @Override
    public List<LicenseManagerService> getLicenseManagers() {
        return LicenseManagerServiceFactory.getInstance().getLicenseManagers();
    }
}
