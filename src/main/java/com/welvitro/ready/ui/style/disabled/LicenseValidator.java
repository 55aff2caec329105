package com.welvitro.ready.ui.style.disabled;

/**
 * Tells a licence-aware component whether its feature may be used, or else whether a trial can
 * be started for it.
 */
public interface LicenseValidator {

    boolean isValid();

    boolean isTrialAvailable();
}
