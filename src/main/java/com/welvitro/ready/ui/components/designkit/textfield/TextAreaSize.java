/*
 * Lists the text area size variants. Each one builds its SizeConfig once from UIManager keys
 * formed from its prefix, while the placeholder color and the fallback text color come from shared
 * keys.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Provides common textarea styling sizes.
 */
public enum TextAreaSize implements TextFieldSizeable {
    COMMON("textArea.common."),
    B2("textArea.b2.");

    private final String prefix;
    private final SizeConfig sizeConfig;

    TextAreaSize(String prefix) {
        this.prefix = prefix;
        // Resolved in the enum constructor when the class first loads, so later look-and-feel
        // changes are not picked up.
        sizeConfig = createSizeConfig();
    }

    @Override
    public SizeConfig getSizeStyleConfig() {
        return sizeConfig;
    }

    private SizeConfig createSizeConfig() {
        return new SizeConfig(
                getTextColor(),
                UIManager.getColor("textArea.text.placeholderColor"),
                UIManager.getFont(this.prefix + "font"),
                new EmptyBorder(UIManager.getInsets(this.prefix + "padding")),
                UIManager.getInt(this.prefix + "height")
        );
    }

    private Color getTextColor() {
        Color color = UIManager.getColor(this.prefix + "color");
        // Falls back to the shared textArea.text.color key when the size-specific color is
        // missing.
        if (color != null) {
            return color;
        }
        return UIManager.getColor("textArea.text.color");
    }
}
