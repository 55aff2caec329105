/*
 * Caches one module's licence and decides when licence events go out. getLicenseInfo asks the
 * server only until some answer has been recorded. refreshLicense and requestTrialLicense always
 * ask again, and every answer is stored through the synchronized update.
 */
package com.welvitro.ready.license.slm;

import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.events.LicenseLostMessage;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;

/**
 * The licence of one module, got from the licence server through the client. The server is
 * asked on first use and on refresh; a change is posted on the event bus.
 */
public class SlmLicenseManagerService implements LicenseManagerService {

    private final LicensedModule module;
    private final SlmLicenseClient client;
    private volatile ModuleLicenseInfo licenseInfo;
    private volatile boolean asked;

    public SlmLicenseManagerService(LicensedModule module, SlmLicenseClient client) {
        this.module = module;
        this.client = client;
    }

    @Override
    public LicensedModule getLicensedModule() {
        return module;
    }

    @Override
    public boolean isLicenseValid() {
        ModuleLicenseInfo info = getLicenseInfo();
        return info != null && !info.isExpired();
    }

    @Override
    public ModuleLicenseInfo getLicenseInfo() {
        // The first recorded answer sets asked even when it is null, so a refused licence stays
        // null until refreshLicense or requestTrialLicense is called.
        if (!asked) {
            refreshLicense();
        }
        return licenseInfo;
    }

    @Override
    public boolean refreshLicense() {
        return update(client.requestLicense(module, false));
    }

    @Override
    public boolean requestTrialLicense() {
        return update(client.requestLicense(module, true));
    }

    /**
     * Compares validity before and after the swap. A valid new licence always posts
     * LicenseUpdatedMessage, even if one was already valid. A valid licence replaced by null or an
     * expired one posts LicenseLostMessage, and going from invalid to invalid posts nothing.
     */
    private synchronized boolean update(ModuleLicenseInfo newInfo) {
        boolean wasValid = licenseInfo != null && !licenseInfo.isExpired();
        licenseInfo = newInfo;
        asked = true;
        boolean valid = newInfo != null && !newInfo.isExpired();
        if (valid) {
            EventBus.getEventBus().post(new LicenseUpdatedMessage(module.name()));
        } else if (wasValid) {
            EventBus.getEventBus().post(new LicenseLostMessage(module.name()));
        }
        return valid;
    }
}
