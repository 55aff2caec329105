package com.welvitro.ready.license.protection;

/**
 * The licensed modules as the licence API names them; each matches the constant of the same
 * name in com.welvitro.ready.license.LicensedModule.
 */
public enum LicensedModule {
    SoapUIPro,
    SoapUING,
    LoadUI,
    ServiceV,
    VirtServer,
    TestServer,
    ReadyAPIBundle
}
