package com.welvitro.ready.ui.components.designkit.radiobuttons;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * Sizes for radio buttons.
 *
 * <p>This enum defines the available sizes for radio buttons:
 * XS, S, and M. Each size has its own set of
 * default properties (primarily icons) that are loaded from the current theme.</p>
 *
 * <p>The enum also provides methods to create style configurations for each size.</p>
 */
public enum RadioButtonSize {

    /**
     * Extra small size.
     */
    XS("RadioButton.xs."),

    /**
     * Small size.
     */
    S("RadioButton.s."),

    /**
     * Medium size.
     */
    M("RadioButton.m.");

    /**
     * Prefix of this size's UIDefaults keys. For example, XS reads "RadioButton.xs.font" and
     * "RadioButton.xs.iconTextGap".
     */
    private final String prefix;
    
    /**
     * Creates a new size with the specified property prefix.
     *
     * @param prefix The prefix for this size's default properties
     */
    RadioButtonSize(final String prefix) {
        this.prefix = prefix;
    }

    /**
     * Creates a style configuration for this size.
     *
     * <p>This method creates a default style configuration for this size.</p>
     *
     * @return The style configuration for this size
     */
    public SizeConfig getSizeStyleConfig() {
        // Builds a new config on every call from the Look and Feel active at that moment. A
        // missing iconTextGap key gives 0 from UIManager.getInt. A missing font or color key gives
        // null. The font color key is the same for every size.
        return new SizeConfig(
                UIManager.getFont(prefix + "font"),
                pathPrefix() + "-default.svg",
                pathPrefix() + "-hover.svg",
                pathPrefix() + "-default-checked.svg",
                pathPrefix() + "-hover-checked.svg",
                pathPrefix() + "-disabled-checked.svg",
                pathPrefix() + "-error.svg",
                pathPrefix() + "-error-checked.svg",
                UIManager.getInt(prefix + "iconTextGap"),
                UIManager.getColor("RadioButton.default.fontColor")
        );
    }

    private String pathPrefix() {
        // Icon paths come from the constant name, not from prefix. For example, S gives
        // "/radio-s", so its hover icon is "/radio-s-hover.svg". Renaming a constant changes every
        // resource path.
        return "/radio-" + this.toString().toLowerCase();
    }

    /**
     * Configuration for a radio button size.
     *
     * @param font                The font to use for the text
     * @param defaultIcon         The path to the default icon
     * @param hoverIcon           The path to the hover icon
     * @param defaultCheckedIcon  The path to the default checked icon
     * @param hoverCheckedIcon    The path to the hover checked icon
     * @param disabledCheckedIcon The path to the disabled checked icon
     * @param errorIcon           The path to the error icon
     * @param errorCheckedIcon    The path to the error checked icon
     * @param iconTextGap         The gap between the icon and text
     * @param defaultFontColor    The default font color
     */
    public record SizeConfig(
            Font font,
            String defaultIcon,
            String hoverIcon,
            String defaultCheckedIcon,
            String hoverCheckedIcon,
            String disabledCheckedIcon,
            String errorIcon,
            String errorCheckedIcon,
            int iconTextGap,
            Color defaultFontColor
    ) {
    }
}
