/*
 * Lists the two password-visibility states and loads a 16x16 SVG icon for each when the enum
 * initialises.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

import com.eviware.soapui.support.UISupport;
import com.formdev.flatlaf.extras.FlatSVGIcon;

public enum PasswordFieldVisibility {
    VISIBLE("/eye-password-hide.svg"),
    HIDDEN("/eye-password-show.svg"),
    ;

    private final String iconPath;
    private final FlatSVGIcon icon;

    PasswordFieldVisibility(String iconPath) {
        this.iconPath = iconPath;
        // Loaded once per constant, so every field shares the same icon instance for a state.
        this.icon = UISupport.createFlatSvgIcon(iconPath, 1.0,16,16);
    }

    public FlatSVGIcon getIcon() {
        return icon;
    }
}
