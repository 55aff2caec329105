/*
 * Static entry points that return preconfigured SBTagBuilder instances. Callers can still change
 * any value before calling build().
 */
package com.welvitro.ready.ui.components.designkit.tags;

import java.awt.Color;

import javax.swing.UIManager;

public class SBTagFactory {

    /**
     * Resolved from UIManager once, at class load, so later look-and-feel changes do not reach
     * these constants.
     */
    private static final Color PRO_LICENSE_BACKGROUND_COLOR = UIManager.getColor("Tag.proLicense.background");
    private static final Color PRO_LICENSE_FOREGROUND_COLOR = UIManager.getColor("Tag.proLicense.foreground");
    private static final String PRO_TEXT = "PRO";
    
    /**
     * Only the text is set, so build() fills both colours from the builder's defaults.
     */
    public static SBTagBuilder createDefaultTag(final String text) {
        return new SBTagBuilder()
                .text(text);
    }

    public static SBTagBuilder createProLicenseTag() {
        return new SBTagBuilder()
                .text(PRO_TEXT)
                .backgroundColor(PRO_LICENSE_BACKGROUND_COLOR)
                .foregroundColor(PRO_LICENSE_FOREGROUND_COLOR);
    }
    
}
