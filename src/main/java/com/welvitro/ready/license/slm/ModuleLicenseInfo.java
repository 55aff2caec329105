package com.welvitro.ready.license.slm;

import com.welvitro.ready.license.LicenseType;
import com.welvitro.ready.license.LicensedModule;

import java.util.Date;

/**
 * The licence of one module as the licence server granted it.
 */
public interface ModuleLicenseInfo {

    LicensedModule getLicensedModule();

    LicenseType getType();

    boolean isTrial();

    boolean isProfessional();

    boolean isExpired();

    boolean isFloating();

    Date getExpirationDate();

    String getEmail();

    String getProperty(String propName, String defaultValue);
}
