package com.welvitro.soapui.ui.components.scrollpane;

/**
 * Names shared by the custom buttons of the design kit.
 */
public class CustomButtonFactory {
    /**
     * The accessible name a button gets before it is given a text or a tooltip of its own.
     */
    public static final String TEXT = "Button";
}
