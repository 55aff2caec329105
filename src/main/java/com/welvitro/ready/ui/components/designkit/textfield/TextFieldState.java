/*
 * Lists the visual states of a text field. Each state pairs a UIManager key prefix with a hint
 * icon resource and icon color, and builds its StyleConfig once, in the constructor, when the enum
 * is loaded. The first four states share the info icon and color; ERROR and SUCCESS have their own
 * icons. The border color, icon and background color are fixed from then on, and getStyle returns
 * that single shared instance.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

import com.eviware.soapui.support.UISupport;
import com.formdev.flatlaf.extras.FlatSVGIcon;

import java.awt.Color;

import javax.swing.UIManager;

public enum TextFieldState {
    DEFAULT("textField.def.", "/hint_info.svg", UIManager.getColor("textField.hintIcon.info.color")),
    HOVER("textField.hover.", "/hint_info.svg", UIManager.getColor("textField.hintIcon.info.color")),
    ACTIVE("textField.active.", "/hint_info.svg", UIManager.getColor("textField.hintIcon.info.color")),
    DISABLED("textField.disabled.", "/hint_info.svg", UIManager.getColor("textField.hintIcon.info.color")),

    ERROR("textField.error.", "/hint_error.svg", UIManager.getColor("textField.hintIcon.error.color")),
    SUCCESS("textField.success.", "/hint_success.svg", UIManager.getColor("textField.hintIcon.success.color"));

    public final String prefix;
    public final String iconName;
    public final Color iconColor;

    private final StyleConfig styleConfig;

    public record StyleConfig(LineAbovePaddingBorder border, FlatSVGIcon hintIcon, Color backgroundColor) {
    }

    TextFieldState(String prefix, String iconName, Color iconColor) {
        this.prefix = prefix;
        this.iconName = iconName;
        this.iconColor = iconColor;
        // Called last, because createStyle reads prefix, iconName and iconColor.
        this.styleConfig = createStyle();
    }

    public StyleConfig getStyle() {
        return styleConfig;
    }

    private StyleConfig createStyle() {
        Color borderColor = UIManager.getColor(prefix + "borderColor");
        LineAbovePaddingBorder border = createBorder(borderColor);
        FlatSVGIcon icon = UISupport.createFlatSvgIcon(iconName, 1D, 16, 16)
                .setColorFilter(new FlatSVGIcon.ColorFilter(color -> iconColor));
        return new StyleConfig(border, icon, UIManager.getColor(prefix + "backgroundColor"));
    }

    private LineAbovePaddingBorder createBorder(Color color) {
        return new LineAbovePaddingBorder(color, 15, 4);
    }

}
