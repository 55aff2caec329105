package com.welvitro.ready.ui.style;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Small panels shared by several views.
 */
public class PanelUtils {

    /**
     * A panel with the message in its middle, shown where there is nothing else to show.
     */
    public static JComponent createEmptyMessage(String message) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
        JLabel label = new JLabel(message, SwingConstants.CENTER);
        label.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
        panel.add(label, BorderLayout.CENTER);
        return panel;
    }
}
