package com.welvitro.ready.ui.style.disabled;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * The title of a feature that needs a licence. Without a valid licence it is shown disabled, and
 * where a trial is available a click on it starts the trial.
 */
public class LicensedLabel extends JLabel {

    public LicensedLabel(String title, Runnable startTrialTask, LicenseValidator licenseValidator) {
        super(title);
        boolean valid = licenseValidator.isValid();
        setEnabled(valid);
        if (!valid && licenseValidator.isTrialAvailable()) {
            setToolTipText("Click to start a free trial");
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    startTrialTask.run();
                }
            });
        }
    }
}
