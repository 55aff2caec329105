/*
 * Desktop panel for a standalone XML-RPC request that adds an "add to test case" button to the
 * inherited buttons panel and keeps that button's enabled state in step with the panel.
 */
package com.eviware.soapui.impl.rpc.panels;

import com.eviware.soapui.impl.rpc.XmlRpcRequest;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;

public class XmlRpcRequestNodeDesktopPanel extends XmlRpcAbstractRequestDesktopPanel<XmlRpcRequest, XmlRpcRequest> implements SubmitListener {
    private JButton addToTestCaseButton;

    public XmlRpcRequestNodeDesktopPanel(XmlRpcRequest request) {
        super(request, request);
    }

    @Override
    protected void init(XmlRpcRequest request) {
        // The button is built before super.init so the field already exists if base initialization
        // builds the buttons panel or toggles the enabled state, since both use it.
        addToTestCaseButton = SBButtonBuilder.createSecondaryButton()
                .setAction(SwingActionDelegate.createDelegate("XmlRpcRequestNodeAddToTestCaseAction", getRequest(), null))
                .build();
        super.init(request);
    }

    @Override
    protected String getHelpUrl() {
        return "/projects/ui/xml-rpc.html";
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        addToTestCaseButton.setEnabled(enabled);
    }


    @Override
    protected JPanel createButtonsPanel() {
        JPanel buttonsPanel = super.createButtonsPanel();
        buttonsPanel.add(addToTestCaseButton);
        return buttonsPanel;
    }
}
