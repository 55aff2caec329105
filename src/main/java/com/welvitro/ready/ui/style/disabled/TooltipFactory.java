package com.welvitro.ready.ui.style.disabled;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * Makes the tooltip of a control whose feature is not licensed: it tells that a trial can be
 * started and is shown under the control. For licensed controls it makes none, so the control
 * shows its ordinary tooltip.
 */
public class TooltipFactory {
    private static final String START_TRIAL_TEXT = "Start a free trial to use this feature.";

    private final LicenseValidator licenseValidator;
    private final boolean needShowStartTrialTooltip;
    private final Runnable tooltipCallback;

    public TooltipFactory(LicenseValidator licenseValidator, boolean needShowStartTrialTooltip, Runnable tooltipCallback) {
        this.licenseValidator = licenseValidator;
        this.needShowStartTrialTooltip = needShowStartTrialTooltip;
        this.tooltipCallback = tooltipCallback;
    }

    private boolean showsTrialTooltip() {
        return needShowStartTrialTooltip && licenseValidator != null && !licenseValidator.isValid()
                && licenseValidator.isTrialAvailable();
    }

    /**
     * Under the control for the trial tooltip; null leaves the location to Swing.
     */
    public Point getToolTipLocation(MouseEvent event) {
        if (!showsTrialTooltip()) {
            return null;
        }
        return new Point(0, event.getComponent().getHeight());
    }

    /**
     * The trial tooltip, named after the control's action; null leaves the tooltip to Swing.
     * The callback runs each time the trial tooltip is made.
     */
    public JToolTip createToolTip(String toolTipText, Action action, JComponent component) {
        if (!showsTrialTooltip()) {
            return null;
        }
        JToolTip toolTip = new JToolTip();
        toolTip.setComponent(component);
        String name = action != null && action.getValue(Action.NAME) != null ? action.getValue(Action.NAME).toString() : toolTipText;
        toolTip.setTipText("<html><b>" + name + "</b><br>" + START_TRIAL_TEXT + "</html>");
        if (tooltipCallback != null) {
            tooltipCallback.run();
        }
        return toolTip;
    }
}
