/*
 * The base flow for quick-start actions: record analytics once, show a quick-start chooser, then
 * open the wizard for the chosen option. Subclasses supply the analytics call, the chooser dialog
 * and the wizard for a given option name. If the wizard asks to go back to its first step, the
 * chooser is shown again.
 */
package com.welvitro.ready.ui.actions.file;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.QuickStartDialog;
import com.welvitro.ready.ui.WizardDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class AbstractQuickStartAction extends AbstractAction {

    /**
     * Subclasses use these as the preferred wizard content size.
     */
    protected static final int PREFERRED_CONTENT_WIDTH = 960;
    protected static final int PREFERRED_CONTENT_HEIGHT = 900;

    public AbstractQuickStartAction(String caption, String iconPath) {
        super(caption);
        putValue(SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(iconPath)));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        sendAnalytics();
        WizardDialog dlg;
        boolean showWizard = true;
        while (showWizard) {
            // A new chooser is built on every pass, so no earlier selection carries over.
            QuickStartDialog quickStartDialog = getQuickStartDialog();
            UISupport.showDialog(quickStartDialog);
            String wizardType = quickStartDialog.getSelectedOption();
            if (wizardType == null) {
                // Exit dialog... We don't proceed to the next wizard page
                break;
            }
            dlg = getWizardDialog(wizardType);
            UISupport.showDialog(dlg);
            showWizard = dlg.isFirstStepRequested();
        }
    }

    protected abstract void sendAnalytics();

    protected abstract QuickStartDialog getQuickStartDialog();

    public abstract WizardDialog getWizardDialog(String wizardType);
}
