/*
 * Answers every licence question by reading the Properties object it was given at the moment of
 * the call, without parsing it up front. getType decides isTrial and isProfessional, and
 * getExpirationDate decides isExpired.
 */
package com.welvitro.ready.license.slm;

import com.welvitro.ready.license.LicenseType;
import com.welvitro.ready.license.LicensedModule;

import java.util.Date;
import java.util.Properties;

/**
 * A licence as the licence server granted it: the properties of its answer ("type", "expires"
 * in epoch milliseconds, "floating", "email" and the module's limits).
 */
public class SlmModuleLicenseInfo implements ModuleLicenseInfo {

    private final LicensedModule module;
    private final Properties properties;

    public SlmModuleLicenseInfo(LicensedModule module, Properties properties) {
        this.module = module;
        this.properties = properties;
    }

    @Override
    public LicensedModule getLicensedModule() {
        return module;
    }

    @Override
    public LicenseType getType() {
        // A missing "type" counts as PRO; a value that names no LicenseType constant makes valueOf
        // throw IllegalArgumentException.
        return LicenseType.valueOf(properties.getProperty("type", LicenseType.PRO.name()));
    }

    @Override
    public boolean isTrial() {
        return getType() == LicenseType.TRIAL;
    }

    @Override
    public boolean isProfessional() {
        return getType() == LicenseType.PRO;
    }

    @Override
    public boolean isExpired() {
        Date expirationDate = getExpirationDate();
        // Without "expires" the licence never expires; an "expires" of 0 is the epoch, so such a
        // licence counts as expired.
        return expirationDate != null && expirationDate.before(new Date());
    }

    @Override
    public boolean isFloating() {
        return Boolean.parseBoolean(properties.getProperty("floating"));
    }

    @Override
    public Date getExpirationDate() {
        String expires = properties.getProperty("expires");
        // A non-numeric "expires" makes parseLong throw NumberFormatException.
        return expires == null ? null : new Date(Long.parseLong(expires));
    }

    @Override
    public String getEmail() {
        return properties.getProperty("email");
    }

    @Override
    public String getProperty(String propName, String defaultValue) {
        return properties.getProperty(propName, defaultValue);
    }
}
