/*
 * Base class for discovery providers that builds a small action bar: an optional info label and a
 * secondary button whose action each subclass supplies.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class AbstractDiscoveryProvider {

    protected static final MessageSupport messages = MessageSupport.getMessages(DiscoveryProvider.class);

    protected JPanel internalMakeActionsPanel(JLabel infoLabel, String buttonText) {
        // Two columns with 8-pixel edges and a push gap between them, so the label sits left and
        // the button right; with a null infoLabel the button takes the first column.
        JPanel panel = new SBPanel(new MigLayout("", "8[]push[]8", "8[]8"));

        if (infoLabel != null) {
            panel.add(infoLabel);
        }

        SBButton saveAsTrafficCaptureButton = SBButtonBuilder.createSecondaryButton()
                .setAction(getSaveDiscoveredRequestsAction())
                .setText(buttonText)
                .build();

        panel.add(saveAsTrafficCaptureButton);

        return panel;
    }

    protected abstract Action getSaveDiscoveredRequestsAction();
}
