package com.welvitro.ready.license.ui.wizard.install;

/**
 * Where the licence comes from; stored in the user preferences by its constant name.
 */
public enum LicenseSource {
    ONLINE,
    SERVER,
    FILE,
    NO_LICENSE
}
