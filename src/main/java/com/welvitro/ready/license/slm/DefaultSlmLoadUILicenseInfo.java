/*
 * Wraps a granted licence, or none, for performance testing, reading the limits from the licence's
 * properties and passing every other question through to it. The licence is settled once in the
 * constructor; each method then checks it for null and falls back to the no-licence answer of
 * false, null or the given default.
 */
package com.welvitro.ready.license.slm;

import com.welvitro.ready.license.LicenseType;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.state.LicenseState;

import java.util.Date;

/**
 * The performance testing limits read from a granted licence's properties. Without a licence the
 * state is asked once more; with none there, the limits are those of no licence: no time or user
 * limit and 20 raw data points.
 */
public class DefaultSlmLoadUILicenseInfo implements LoadUILicenseInfo {

    static final long NO_LICENSE_RAW_DATA_LIMIT = 20L;

    private final ModuleLicenseInfo license;
    private final LicensedModule module;

    public DefaultSlmLoadUILicenseInfo(ModuleLicenseInfo license, LicensedModule module, LicenseState licenseState) {
        // A null licence argument leads to one lookup in the state, without a refresh; if that is
        // null too, the instance stays without a licence.
        this.license = license != null ? license : licenseState.getLicense(module, false);
        this.module = module;
    }

    private long limit(String property, long noLicenseValue) {
        // With a licence, a missing property reads as "-1", meaning no limit; the no-licence value
        // applies only when there is no licence at all, so getRawDataLimit gives 20 without a
        // licence but -1 for a licence lacking rawDataLimit. A non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        return license == null ? noLicenseValue : Long.parseLong(license.getProperty(property, "-1"));
    }

    @Override
    public long getTimeLimit() {
        return limit("timeLimit", -1L);
    }

    @Override
    public long getVuLimit() {
        return limit("maxVUs", -1L);
    }

    @Override
    public long getRawDataLimit() {
        return limit("rawDataLimit", NO_LICENSE_RAW_DATA_LIMIT);
    }

    @Override
    public String getRawDataLimitMessage() {
        long rawDataLimit = getRawDataLimit();
        // A negative limit gives no message; without a licence, for example, the limit 20 gives
        // "Your licence keeps at most 20 raw data points."
        return rawDataLimit < 0 ? null : "Your licence keeps at most " + rawDataLimit + " raw data points.";
    }

    @Override
    public LicensedModule getLicensedModule() {
        return module;
    }

    @Override
    public LicenseType getType() {
        return license == null ? null : license.getType();
    }

    @Override
    public boolean isTrial() {
        return license != null && license.isTrial();
    }

    @Override
    public boolean isProfessional() {
        return license != null && license.isProfessional();
    }

    @Override
    public boolean isExpired() {
        return license != null && license.isExpired();
    }

    @Override
    public boolean isFloating() {
        return license != null && license.isFloating();
    }

    @Override
    public Date getExpirationDate() {
        return license == null ? null : license.getExpirationDate();
    }

    @Override
    public String getEmail() {
        return license == null ? null : license.getEmail();
    }

    @Override
    public String getProperty(String propName, String defaultValue) {
        return license == null ? defaultValue : license.getProperty(propName, defaultValue);
    }
}
