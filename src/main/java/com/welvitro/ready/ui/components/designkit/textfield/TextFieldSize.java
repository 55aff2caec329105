/*
 * Gives three text field sizes, each with a style bundle read from UIManager under its own key
 * prefix. Each constant builds its SizeConfig once, when the enum is loaded, so look-and-feel
 * changes after that point are not picked up.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public enum TextFieldSize implements TextFieldSizeable{
    SMALL("textField.small."),
    NORMAL("textField.medium."),
    LARGE("textField.large.");

    private final String prefix;

    private final SizeConfig sizeConfig;

    TextFieldSize(String prefix) {
        this.prefix = prefix;
        // Runs in the constructor, so prefix must be assigned first; createSizeConfig reads it.
        this.sizeConfig = createSizeConfig();
    }

    @Override
    public SizeConfig getSizeStyleConfig(){
        return sizeConfig;
    }

    /**
     * Text colors are shared by all sizes, while the font, padding and height come from the
     * prefix; for example, NORMAL reads textField.medium.font. UIManager.getInt gives 0 when the
     * height key holds no Integer.
     */
    private SizeConfig createSizeConfig(){
        return new SizeConfig(
            UIManager.getColor("textField.text.color"),
            UIManager.getColor("textField.text.placeholderColor"),
            UIManager.getFont(prefix + "font"),
            new EmptyBorder(UIManager.getInsets(prefix + "padding")),
            UIManager.getInt(prefix + "height")
        );
    }
}
