package com.welvitro.ready.license.slm;

/**
 * The performance testing licence with its limits; -1 means no limit.
 */
public interface LoadUILicenseInfo extends ModuleLicenseInfo {

    long getTimeLimit();

    long getVuLimit();

    long getRawDataLimit();

    String getRawDataLimitMessage();
}
