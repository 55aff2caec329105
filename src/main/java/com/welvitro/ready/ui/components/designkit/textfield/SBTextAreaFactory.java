/*
 * Static starting points for text areas, both fixed to the COMMON size.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

public class SBTextAreaFactory {

    public static SBTextAreaBuilder createTextArea() {
        return new SBTextAreaBuilder()
                .textAreaSize(TextAreaSize.COMMON);
    }

    /**
     * Setter order does not matter here, because each setter only stores its value.
     */
    public static SBTextAreaBuilder createTextAreaWithText(String text) {
        return new SBTextAreaBuilder()
                .text(text)
                .textAreaSize(TextAreaSize.COMMON);
    }
}
