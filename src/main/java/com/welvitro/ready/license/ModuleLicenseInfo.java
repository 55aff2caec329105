package com.welvitro.ready.license;

/**
 * A granted licence as the licence API shows it.
 */
public interface ModuleLicenseInfo {

    boolean isTrial();

    boolean isFloating();

    String getProperty(String propName, String defaultValue);
}
