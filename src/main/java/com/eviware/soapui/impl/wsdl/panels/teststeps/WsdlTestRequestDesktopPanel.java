/*
 * Wraps the request and response editors that the superclass init lays out in an inspector panel
 * that has an assertions tab, then makes that inspector the panel's content. init has to call the
 * superclass first, because getContent returns the editor layout only after super.init has built
 * it. release frees the assertions and inspector panels, skipping either one when it is null,
 * before it hands over to the superclass release.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.panels.request.AbstractWsdlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.ui.readydialog.support.EditorType;

import javax.swing.JComponent;

/**
 * The editor of a SOAP request test step: the request and response editors, and the assertions of
 * the request in an inspector below them.
 */
public class WsdlTestRequestDesktopPanel extends AbstractWsdlRequestDesktopPanel<ModelItem, WsdlTestRequest> {

    private final WsdlTestRequestStep testStep;
    private AssertionsPanel assertionsPanel;
    protected JInspectorPanel inspectorPanel;
    protected JComponentInspector<?> assertionInspector;

    public WsdlTestRequestDesktopPanel(WsdlTestRequestStep testStep) {
        this(testStep, testStep);
    }

    /**
     * The model item is the one the panel is opened for: the step itself, or an item that shows
     * the step inside it.
     */
    public WsdlTestRequestDesktopPanel(WsdlTestRequestStep testStep, ModelItem modelItem) {
        super(modelItem, testStep.getTestRequest());
        this.testStep = testStep;
    }

    public WsdlTestRequestStep getTestStep() {
        return testStep;
    }

    public AssertionsPanel getAssertionsPanel() {
        return assertionsPanel;
    }

    @Override
    protected void init(WsdlTestRequest request) {
        super.init(request);
        // getContent still holds the editors that super.init laid out. setContent below replaces
        // them with the inspector that contains them.
        inspectorPanel = JInspectorPanelFactory.buildRequestInspectorPanel((JComponent) getContent(), "SOAP Request");
        // Subclasses can override buildAssertionsPanel to supply a different panel for the same
        // request.
        assertionsPanel = buildAssertionsPanel(request);
        assertionInspector = new JComponentInspector<>(assertionsPanel, "Assertions",
                "Assertions for this Request", true);
        inspectorPanel.addInspector(assertionInspector);
        setContent(inspectorPanel.getComponent());
    }

    protected AssertionsPanel buildAssertionsPanel(Assertable assertable) {
        return new RequestAssertionsPanel(assertable);
    }

    @Override
    protected EditorType getEditorType() {
        // Marks this editor as a test step editor instead of a plain request editor.
        return EditorType.TestStep;
    }

    @Override
    protected boolean release() {
        if (assertionsPanel != null) {
            assertionsPanel.release();
        }
        if (inspectorPanel != null) {
            inspectorPanel.release();
        }
        return super.release();
    }
}
