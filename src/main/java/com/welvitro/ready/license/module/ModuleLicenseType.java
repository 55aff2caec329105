package com.welvitro.ready.license.module;

/**
 * What a module runs with, as the licence API names it: no licence, a trial or a full licence.
 */
public enum ModuleLicenseType {
    BASE,
    TRIAL,
    PRO
}
