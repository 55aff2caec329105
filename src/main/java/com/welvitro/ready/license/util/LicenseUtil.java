package com.welvitro.ready.license.util;

import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.module.ModuleLicenseType;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.slm.LicenseManagerService;
import com.welvitro.ready.license.slm.ModuleLicenseInfo;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;
import com.welvitro.ready.license.ui.action.StartTrialAction;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Licence questions of the user interface: what a module runs with, whether a trial can be
 * started, and getting a licence.
 */
public final class LicenseUtil {

    private static final Logger log = LoggerFactory.getLogger(LicenseUtil.class);
    static final String EMPLOYEE_PROPERTY = "employee";

    private LicenseUtil() {
    }

    public static boolean nameMatchesModule(String licensedModuleName, LicensedModule module) {
        return module != null && module.name().equals(licensedModuleName);
    }

    public static boolean trialLicenseExists(LicenseManagerService licenseManagerService) {
        ModuleLicenseInfo info = licenseManagerService.getLicenseInfo();
        return info != null && info.isTrial();
    }

    /**
     * A trial can be started when the module has no valid licence and had no trial.
     */
    public static boolean isTrialActivationAvailable(LicensedModule module) {
        LicenseManagerService manager = StaticLicenseFacade.getLicenseManager(module);
        return !manager.isLicenseValid() && !trialLicenseExists(manager);
    }

    public static ModuleLicenseType getModuleLicenseType(com.welvitro.ready.license.api.LicenseManagerService licenseManagerService) {
        if (!licenseManagerService.isLicenseValid()) {
            return ModuleLicenseType.BASE;
        }
        return licenseManagerService.getLicenseInfo().isTrial() ? ModuleLicenseType.TRIAL : ModuleLicenseType.PRO;
    }

    public static String fixedOrFloating(com.welvitro.ready.license.api.LicenseManagerService licenseManagerService) {
        com.welvitro.ready.license.ModuleLicenseInfo info = licenseManagerService.getLicenseInfo();
        return info != null && info.isFloating() ? "floating" : "fixed";
    }

    /**
     * Starts a trial when one is available, else offers to get a licence.
     */
    public static void tryToGetLicense(LicensedModule module, String source) {
        log.info("Licence for {} asked for from {}", module.name(), source);
        if (isTrialActivationAvailable(module)) {
            new StartTrialAction().perform(null, new StartTrialAction.Parameters(List.of(module)));
        } else {
            EnterMissingLicenseAction.promptForLicenseIfNotPresent(module);
        }
    }

    public static void acquirePro(LicensedModule module, String source) {
        log.info("Full licence for {} asked for from {}", module.name(), source);
        EnterMissingLicenseAction.promptForLicenseIfNotPresent(module);
    }

    /**
     * Whether a valid licence is held by the maker's staff (the server marks such licences).
     */
    public static boolean hasLicenseWithSBemail() {
        return hasEmployeeLicense(true);
    }

    /**
     * Whether any licence the server granted, valid or not, is held by the maker's staff.
     */
    public static boolean hasActivationWithSBemail() {
        return hasEmployeeLicense(false);
    }

    private static boolean hasEmployeeLicense(boolean validOnly) {
        for (LicenseManagerService manager : LicenseManagerServiceFactory.getInstance().getLicenseManagers()) {
            ModuleLicenseInfo info = manager.getLicenseInfo();
            if (info != null && (!validOnly || manager.isLicenseValid())
                    && Boolean.parseBoolean(info.getProperty(EMPLOYEE_PROPERTY, "false"))) {
                return true;
            }
        }
        return false;
    }
}
