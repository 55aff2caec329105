package com.welvitro.ready.license.state;

import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.slm.LicenseManagerService;
import com.welvitro.ready.license.slm.ModuleLicenseInfo;

import java.util.List;

/**
 * The licences of all modules.
 */
public interface LicenseState {

    /**
     * The granted licence of the module, asking the server again first when refresh is set; null
     * when there is none.
     */
    ModuleLicenseInfo getLicense(LicensedModule module, boolean refresh);

    List<LicenseManagerService> getLicenseManagers();
}
