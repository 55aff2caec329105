package com.eviware.soapui.support.svg;

/**
 * The states an icon has its own image for; the image file name ends with the state name, as in
 * "checkbox_default.svg" and "checkbox_hovered.svg".
 */
public enum SVGIconState {
    DEFAULT, HOVERED, DISABLED;

    String getSuffix() {
        return "_" + name().toLowerCase();
    }
}
