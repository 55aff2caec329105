package com.welvitro.ready.ui.style.fonts;

/**
 * The fonts of the user interface on Mac.
 */
public class MacFontFactory extends BaseFontFactory {

    @Override
    protected String getFamily() {
        return "Helvetica Neue";
    }
}
