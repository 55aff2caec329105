/*
 * Opens the conditional-match discovery view for a REST mock action in a modal dialog sized to a
 * fraction of the main frame.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch;

import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.wsdl.actions.project.DesktopPanelModalDialog;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.recordFromTrafficEditor.ConditionalMatchDiscoveryViewLauncher;
import com.eviware.soapui.support.UISupport;

import java.awt.Dimension;

import javax.swing.JDialog;

public class ConditionalMatchDiscoveryViewLauncherImpl implements ConditionalMatchDiscoveryViewLauncher {
    private static final double DIALOG_SCALE = 0.8;

    @Override
    public void showConditionalMatchDiscoveryView(RestMockAction restMockAction) {
        ConditionalMatchDiscoveryProvider provider = new ConditionalMatchDiscoveryProvider(restMockAction);
        ConditionalMatchDiscoveryView conditionalMatchDiscoveryView = new ConditionalMatchDiscoveryView(provider);
        JDialog dialog = new DesktopPanelModalDialog(conditionalMatchDiscoveryView);
        // Handing the dialog to the view lets the view's onClose hide it later.
        conditionalMatchDiscoveryView.setContainingView(dialog);
        dialog.setPreferredSize(scaleDimension(UISupport.getMainFrame().getSize()));
        UISupport.showDialog(dialog);
    }

    /**
     * Scales both sides by DIALOG_SCALE and truncates to int; for example, a 1600x1001 frame gives
     * 1280x800.
     */
    private Dimension scaleDimension(Dimension size) {
        return new Dimension((int) (size.width * DIALOG_SCALE), (int) (size.height * DIALOG_SCALE));
    }
}
