package com.welvitro.ready.ui.style;

import com.welvitro.ready.ui.style.gradient.GradientLabel;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Creates the gradient items of the selector lists of desktop panels.
 */
public class GlobalDesktopPanelStyles {

    public static GradientLabel gradientElementLabel(String text) {
        GradientLabel label = new GradientLabel(text);
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        return label;
    }

    /**
     * An item of a feature that needs a licence: shown greyed, and a click starts the trial.
     */
    public static GradientLabel disabledProGradientElementLabel(String text, Runnable activateTrialCallback) {
        GradientLabel label = new GradientLabel(text);
        label.getLabel().setToolTipText("Start a trial to use " + text);
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                activateTrialCallback.run();
            }
        });
        return label;
    }
}
