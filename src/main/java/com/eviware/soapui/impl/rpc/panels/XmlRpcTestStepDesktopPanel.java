/*
 * Desktop panel for an XML-RPC request test step. It wraps the inherited request content in an
 * inspector panel with an extra Assertions inspector. That inspector's status icon is refreshed
 * from the test request's assertion status when the content is built, after each submit while the
 * panel is open, and on each status property change. An add-assertion button is created during
 * toolbar building and placed in the buttons panel. setEnabled uses that button and the assertions
 * panel, so both build steps must have run before the enabled state is toggled.
 */
package com.eviware.soapui.impl.rpc.panels;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rpc.XmlRpcRequest;
import com.eviware.soapui.impl.rpc.XmlRpcTestRequest;
import com.eviware.soapui.impl.rpc.XmlRpcTestStepRequest;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.actions.AddAssertionAction;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.IncorrectEndpointException;
import com.eviware.soapui.support.MissedEndpointException;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class XmlRpcTestStepDesktopPanel extends XmlRpcAbstractRequestDesktopPanel<XmlRpcTestStepRequest, XmlRpcRequest> {
    private JInspectorPanel inspectorPanel;
    private AssertionsPanel assertionsPanel;
    private JComponentInspector<?> assertionInspector;

    private JButton addAssertionButton;

    public XmlRpcTestStepDesktopPanel(XmlRpcTestStepRequest modelItem) {
        // The step's test request is cast to XmlRpcTestRequest and becomes the request the base
        // panel edits.
        super(modelItem, (XmlRpcTestRequest) modelItem.getTestRequest());
    }

    @Override
    protected JComponent buildFooter() {
        return null;
    }

    @Override
    protected Border createHeaderPanelBorder() {
        // Draws a one-pixel line on the left edge, with 8 pixels of padding above and below.
        final Border outsideBorder = BorderFactory.createMatteBorder(0, 1, 0, 0, GlobalStyles.Borders.DEFAULT_COLOR);
        final Border insideBorder = BorderFactory.createEmptyBorder(8, 0, 8, 0);
        return BorderFactory.createCompoundBorder(outsideBorder, insideBorder);
    }

    @Override
    protected MigLayout desktopPanelLayout() {
        // Lays out a single wrapping column with 16-pixel margins on each side. The first three
        // rows take their preferred height with no gaps between them, the fourth grows to fill the
        // rest, and there are 16 pixels at top and bottom.
        return new MigLayout("wrap", "16[grow, fill]16", "16[]0[]0[]0[grow, fill]16");
    }

    @Override
    protected JComponent buildContent() {
        JComponent component = super.buildContent();
        inspectorPanel = JInspectorPanelFactory.buildRequestInspectorPanel(component, getModelItemSimpleName());

        assertionsPanel = buildAssertionsPanel(getModelItem());
        // A zero minimum size lets the layout shrink the assertions panel fully instead of its
        // contents holding it open.
        assertionsPanel.setMinimumSize(new Dimension(0, 0));
        assertionInspector = buildAssertionsInspector(assertionsPanel, getModelItem());

        inspectorPanel.addInspector(assertionInspector);

        inspectorPanel.setCurrentInspector("Assertions");
        updateStatusIcon(getModelItem().getTestRequest().getAssertionStatus(), assertionInspector, inspectorPanel);
        inspectorPanel.clearTabSelection();

        return inspectorPanel.getComponent();
    }

    @Override
    protected Component buildToolbar() {
        // The button is created before super.buildToolbar so the field is already set if anything
        // the base toolbar building triggers, such as createButtonsPanel, uses it.
        addAssertionButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new AddAssertionAction((Assertable) getRequest(), null, false))
                .build();

        return super.buildToolbar();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        addAssertionButton.setEnabled(enabled);
        assertionsPanel.setEnabled(enabled);
    }

    @Override
    protected String getHelpUrl() {
        return "/soapui/steps/xml-rpc-request.html";
    }

    @Override
    protected Submit doSubmit(boolean runFromToolbar) throws Request.SubmitException, MissedEndpointException, IncorrectEndpointException {
        // Analytics are recorded only for runs not started from the toolbar; the submit itself
        // goes ahead either way.
        if (!runFromToolbar) {
            Analytics.trackAction(ReadyApiActions.RUN_TEST_STEP, "Type", "XML-RPC", "RunTestStepType", "XML-RPC");
        }

        return super.doSubmit(runFromToolbar);
    }

    @Override
    public void afterSubmit(Submit submit, SubmitContext context) {
        super.afterSubmit(submit, context);
        if (!isHasClosed()) {
            updateStatusIcon(getModelItem().getTestRequest().getAssertionStatus(), assertionInspector, inspectorPanel);
        }
    }


    @Override
    protected JPanel createButtonsPanel() {
        JPanel buttonsPanel = super.createButtonsPanel();
        buttonsPanel.add(addAssertionButton);
        return buttonsPanel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);

        if (evt.getPropertyName().equals(WsdlTestRequest.STATUS_PROPERTY)) {
            updateStatusIcon(getModelItem().getTestRequest().getAssertionStatus(), assertionInspector, inspectorPanel);
        }
    }

    @Override
    public void setContent(JComponent content) {
        // Content goes inside the inspector panel rather than the desktop panel itself, so it
        // stays within the tabbed layout built in buildContent.
        inspectorPanel.setContentComponent(content);
    }

    @Override
    public void removeContent(JComponent content) {
        // The argument is ignored; whatever content is currently shown is cleared.
        inspectorPanel.setContentComponent(null);
    }
}
