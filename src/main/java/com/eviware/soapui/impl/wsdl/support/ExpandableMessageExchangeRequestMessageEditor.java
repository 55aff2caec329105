/*
 * Request-side message exchange editor that puts the sized input tabs into one expandable
 * inspector named "Message", titled "Request Message", and shows that inspector's component inside
 * a scroll pane without a border.
 */
package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.components.ExpandablePanelInspector;
import com.eviware.soapui.support.components.JComponentInspector;

public class ExpandableMessageExchangeRequestMessageEditor extends MessageExchangeRequestMessageEditor {
    public ExpandableMessageExchangeRequestMessageEditor(MessageExchange messageExchange) {
        super(messageExchange);
    }

    @Override
    protected CommonJScrollPane buildContentPanel() {
        CommonJScrollPane scrollPane = new CommonJScrollPane(getInspectorPanel().getComponent());
        // With the border cleared, the scroll pane draws no extra frame around the expandable
        // panel.
        scrollPane.setBorder(null);
        return scrollPane;
    }

    @Override
    protected ExpandablePanelInspector buildInspector() {
        ExpandablePanelInspector panelInspector = new ExpandablePanelInspector();
        panelInspector.addInspector(new JComponentInspector<>(getSizedInputTabs(), "Message", "Request Message", true));
        return panelInspector;
    }
}
