/*
 * Lists the two badge outlines, pill and box, each holding a dot-terminated prefix string.
 */
package com.welvitro.ready.ui.components.designkit.badge;

public enum BadgeShape {

    BOX("Badge.box."),
    PILL("Badge.pill.");

    private final String prefix;

    BadgeShape(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}
