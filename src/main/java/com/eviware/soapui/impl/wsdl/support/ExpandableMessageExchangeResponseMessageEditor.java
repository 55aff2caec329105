/*
 * Response-side message exchange editor that puts the sized input tabs into one expandable
 * "Message" inspector, titled "Response Message", and shows it in a scroll pane without a border.
 * When the exchange has no response, the constructor removes that inspector again.
 */
package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.components.ExpandablePanelInspector;
import com.eviware.soapui.support.components.JComponentInspector;

public class ExpandableMessageExchangeResponseMessageEditor extends MessageExchangeResponseMessageEditor {
    public ExpandableMessageExchangeResponseMessageEditor(MessageExchange messageExchange) {
        super(messageExchange);
        // This applies only when an exchange exists and has no response; a null exchange keeps the
        // "Message" inspector. The inspector added by buildInspector is then removed, so no empty
        // response view appears.
        if (getModelItem().getMessageExchange() != null && !getModelItem().getMessageExchange().hasResponse()) {
            ExpandablePanelInspector inspector = (ExpandablePanelInspector) getInspectorPanel();
            // The inspector panel may not have been built, so the cast result is checked before it
            // is used.
            if (inspector != null) {
                inspector.removeInspector(inspector.getInspector("Message"));
            }
        }
    }

    @Override
    protected CommonJScrollPane buildContentPanel() {
        CommonJScrollPane scrollPane = new CommonJScrollPane(getInspectorPanel().getComponent());
        scrollPane.setBorder(null);
        return scrollPane;
    }

    @Override
    protected ExpandablePanelInspector buildInspector() {
        ExpandablePanelInspector panelInspector = new ExpandablePanelInspector();
        panelInspector.addInspector(new JComponentInspector<>(getSizedInputTabs(), "Message", "Response Message", true));
        return panelInspector;
    }
}
