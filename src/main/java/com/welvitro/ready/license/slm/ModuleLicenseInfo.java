package com.welvitro.ready.license.slm;

import com.welvitro.ready.license.LicenseType;
import com.welvitro.ready.license.LicensedModule;

import java.util.Date;

/**
 * The licence of one module as the licence server granted it.
 */
public interface ModuleLicenseInfo extends com.welvitro.ready.license.ModuleLicenseInfo {

    LicensedModule getLicensedModule();

    LicenseType getType();

    boolean isProfessional();

    boolean isExpired();

    Date getExpirationDate();

    String getEmail();
}
