/*
 * Opens the text component's current text as a URL through SoapUITools on a single left click.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.SoapUITools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.JTextComponent;

/**
 * Opens the URL a text component shows when it is clicked.
 */
public class HyperlinkLabelMouseAdapter extends MouseAdapter {
    private final JTextComponent textComponent;

    public HyperlinkLabelMouseAdapter(JTextComponent textComponent) {
        this.textComponent = textComponent;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A double click's second event has a count of 2, so the URL opens only once.
        if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
            SoapUITools.openURL(textComponent.getText());
        }
    }
}
