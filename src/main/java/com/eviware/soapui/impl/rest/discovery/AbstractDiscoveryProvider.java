/*
 * Builds the shared pieces of a discovery provider: a message bundle and an actions panel with an
 * optional info label and a secondary button bound to the subclass's save action. Subclasses
 * supply the project, discovery item, proxy and browser panels, filter item and transaction view.
 * The panel helper calls getSaveDiscoveredRequestsAction while building, so that action must be
 * ready by then.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryFilterItemBase;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryTransactionView;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class AbstractDiscoveryProvider {

    /**
     * Messages are looked up against DiscoveryProvider.class rather than this class.
     */
    protected static final MessageSupport messages = MessageSupport.getMessages(DiscoveryProvider.class);

    protected JPanel internalMakeActionsPanel(JLabel infoLabel, String buttonText) {
        // Eight-pixel insets; the push gap sends the second component to the right edge.
        JPanel panel = new SBPanel(new MigLayout("", "8[]push[]8", "8[]8"));

        // With no label the button takes the first cell and sits on the left.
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

    public abstract WsdlProjectPro getProject();

    public abstract AbstractDiscoveryItem getDiscoveryItem();

    public abstract Component getProxyActionsPanel();

    public abstract Component getBrowserActionsPanel();

    public abstract DiscoveryFilterItemBase getFilterItem(Runnable callback);

    public abstract DiscoveryTransactionView getDiscoveryTransactionView();
}
