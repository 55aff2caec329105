package com.welvitro.ready.license;

/**
 * What a module runs with: no licence (BASE), a trial or a full licence.
 */
public enum ModuleLicenseType {
    BASE,
    TRIAL,
    PRO
}
