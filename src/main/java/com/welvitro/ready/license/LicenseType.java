package com.welvitro.ready.license;

/**
 * The kind of a licence. The installer stores the ordinal, so the order is fixed.
 */
public enum LicenseType {
    PRO,
    TRIAL
}
