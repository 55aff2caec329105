package com.welvitro.ready.ui.style.fonts;

/**
 * The fonts of the user interface on Linux.
 */
public class LinuxFontFactory extends BaseFontFactory {

    @Override
    protected String getFamily() {
        return "DejaVu Sans";
    }
}
