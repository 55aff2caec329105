/*
 * Lists two badge sizes, extra small and medium, each holding a dot-terminated prefix string.
 */
package com.welvitro.ready.ui.components.designkit.badge;

public enum BadgeSize {

    EXTRA_SMALL("Badge.xsmall."),
    MEDIUM("Badge.medium.");

    private final String prefix;

    BadgeSize(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}
