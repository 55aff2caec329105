package com.welvitro.ready.dashboard;

import com.welvitro.ready.ui.style.GlobalStyles;

import javafx.embed.swing.JFXPanel;

/**
 * Helpers for JavaFX content shown inside Swing windows.
 */
public class JavaFXUtils {

    /**
     * A Swing container for a JavaFX scene, in the panel background of the theme so nothing
     * flashes before the scene is attached.
     */
    public static JFXPanel createStyledContainer() {
        JFXPanel panel = new JFXPanel();
        panel.setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
        return panel;
    }
}
