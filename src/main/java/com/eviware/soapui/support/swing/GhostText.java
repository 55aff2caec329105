package com.eviware.soapui.support.swing;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

/**
 * Shows a hint in grey in an empty text component that has no focus.
 */
public class GhostText implements FocusListener {
    private final JTextComponent textComponent;
    private final String hint;
    private final Color foreground;
    private boolean showingHint;

    public GhostText(JTextComponent textComponent, String hint) {
        this.textComponent = textComponent;
        this.hint = hint;
        this.foreground = textComponent.getForeground();
        textComponent.addFocusListener(this);
        focusLost(null);
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (showingHint) {
            showingHint = false;
            textComponent.setText("");
            textComponent.setForeground(foreground);
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (textComponent.getText().isEmpty()) {
            textComponent.setForeground(Color.GRAY);
            textComponent.setText(hint);
            showingHint = true;
        }
    }

    /**
     * Takes the hint out of the component for good.
     */
    public void delete() {
        textComponent.removeFocusListener(this);
        focusGained(null);
    }
}
