package com.welvitro.readyapi.vault;

/**
 * Where vault settings apply: runs with the desktop user interface, or headless command-line
 * runs, which cannot use interactive sign-in.
 */
public enum VaultMode {
    GUI,
    HEADLESS
}
