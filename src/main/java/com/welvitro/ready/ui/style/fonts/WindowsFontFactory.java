package com.welvitro.ready.ui.style.fonts;

/**
 * The fonts of the user interface on Windows.
 */
public class WindowsFontFactory extends BaseFontFactory {

    @Override
    protected String getFamily() {
        return "Segoe UI";
    }
}
