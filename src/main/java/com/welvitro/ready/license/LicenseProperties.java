package com.welvitro.ready.license;

/**
 * Reads the limits a licence carries.
 */
public final class LicenseProperties {

    static final String MAX_VIRTUAL_USERS = "maxVUs";

    private LicenseProperties() {
    }

    /**
     * The most virtual users a performance testing licence allows; -1 for no limit.
     */
    public static int getLoadUIMaxVirtualUserCount(ModuleLicenseInfo info) {
        return Integer.parseInt(info.getProperty(MAX_VIRTUAL_USERS, "-1"));
    }
}
