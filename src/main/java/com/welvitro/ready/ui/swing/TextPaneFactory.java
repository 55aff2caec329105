package com.welvitro.ready.ui.swing;

import com.welvitro.ready.ui.swing.style.TextPaneStyle;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;

/**
 * Makes the text panes of the design kit.
 */
public class TextPaneFactory {

    /**
     * A plain text pane in the simple text colours of the theme.
     */
    public static JTextPane createSimple() {
        JTextPane textPane = new JTextPane();
        textPane.setBackground(TextPaneStyle.SIMPLE_BACKGROUND_COLOR);
        textPane.setForeground(TextPaneStyle.SIMPLE_FOREGROUND_COLOR);
        textPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        return textPane;
    }
}
