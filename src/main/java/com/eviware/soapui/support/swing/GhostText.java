package com.eviware.soapui.support.swing;

import com.formdev.flatlaf.FlatClientProperties;

import javax.swing.text.JTextComponent;

/**
 * Shows a hint in an empty text component; the hint is painted by the look and feel and is
 * never part of the text.
 */
public class GhostText {
    private final JTextComponent textComponent;

    public GhostText(JTextComponent textComponent, String hint) {
        this.textComponent = textComponent;
        textComponent.putClientProperty(FlatClientProperties.PLACEHOLDER_TEXT, hint);
    }

    /**
     * Takes the hint off the component.
     */
    public void delete() {
        textComponent.putClientProperty(FlatClientProperties.PLACEHOLDER_TEXT, null);
    }
}
