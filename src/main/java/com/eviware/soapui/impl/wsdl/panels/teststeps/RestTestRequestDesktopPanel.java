package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.rest.panels.request.views.content.RestRequestContentView;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.EditorView;

import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The editor of a REST request test step: the request and response editors of its test request,
 * with the assertions of the request in an inspector below them. While the request is sent the
 * run button cancels it, and the assertions tab shows the status the run left.
 */
public class RestTestRequestDesktopPanel extends AbstractHttpXmlRequestDesktopPanel<ModelItem, AbstractHttpRequestInterface<?>>
        implements SubmitListener {

    private final RestTestRequestStep testStep;
    private AssertionsPanel assertionsPanel;
    protected JInspectorPanel inspectorPanel;
    protected JComponentInspector<?> assertionInspector;

    public RestTestRequestDesktopPanel(RestTestRequestStep testStep) {
        this(testStep, testStep);
    }

    /**
     * @param modelItem the model item the panel is shown for; the step itself, or an item that
     *                  stands for it
     */
    public RestTestRequestDesktopPanel(RestTestRequestStep testStep, ModelItem modelItem) {
        super(modelItem, testStep.getTestRequest());
        this.testStep = testStep;
    }

    public RestTestRequestStep getTestStep() {
        return testStep;
    }

    public AssertionsPanel getAssertionsPanel() {
        return assertionsPanel;
    }

    /**
     * Builds the request and response editors, then puts the assertions of the test request
     * below them.
     */
    @Override
    protected void init(AbstractHttpRequestInterface<?> request) {
        super.init(request);
        setContent(buildContent());
        if (request != null) {
            request.addSubmitListener(this);
        }
    }

    /**
     * The content of the panel: the request and response editors that init laid out, inside an
     * inspector panel with the assertions of the test request when the request has assertions.
     */
    protected JComponent buildContent() {
        JComponent editors = (JComponent) getContent();
        AbstractHttpRequestInterface<?> request = getRequest();
        if (!(request instanceof Assertable)) {
            return editors;
        }
        inspectorPanel = JInspectorPanelFactory.buildRequestInspectorPanel(editors, "REST Request");
        assertionsPanel = buildAssertionsPanel((Assertable) request);
        assertionInspector = new JComponentInspector<>(assertionsPanel, "Assertions",
                "Assertions for this Request", true);
        inspectorPanel.addInspector(assertionInspector);
        updateAssertionStatusIcon();
        return inspectorPanel.getComponent();
    }

    /**
     * While the request is sent, the run button cancels it.
     */
    @Override
    public boolean beforeSubmit(Submit submit, SubmitContext context) {
        SwingUtilities.invokeLater(() -> setRunButtonText("Cancel"));
        return true;
    }

    /**
     * Once the request is done, the run button sends again and the assertions tab shows the
     * status the run left.
     */
    @Override
    public void afterSubmit(Submit submit, SubmitContext context) {
        SwingUtilities.invokeLater(() -> {
            setRunButtonText("Send");
            updateAssertionStatusIcon();
        });
    }

    private void setRunButtonText(String text) {
        JButton runButton = getRunButton();
        if (runButton != null) {
            runButton.setText(text);
        }
    }

    private void updateAssertionStatusIcon() {
        if (assertionInspector == null || !(getRequest() instanceof Assertable assertable)) {
            return;
        }
        String icon = switch (assertable.getAssertionStatus()) {
            case VALID -> "/valid_assertion.svg";
            case FAILED -> "/failed_assertion.svg";
            case WARNINGS -> "/warning_assertion.svg";
            default -> "/unknown_assertion.svg";
        };
        assertionInspector.setIcon(UISupport.createImageIcon(icon));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        HttpRequestMessageEditor editor = new HttpRequestMessageEditor(getRequest());
        if (getRequest() instanceof RestTestRequest) {
            editor.addEditorView((EditorView) new RestRequestContentView(editor, (RestTestRequest) getRequest()));
        }
        return editor;
    }

    protected AssertionsPanel buildAssertionsPanel(Assertable assertable) {
        return new RequestAssertionsPanel(assertable);
    }

    @Override
    protected boolean release() {
        if (getRequest() != null) {
            getRequest().removeSubmitListener(this);
        }
        if (assertionsPanel != null) {
            assertionsPanel.release();
        }
        if (inspectorPanel != null) {
            inspectorPanel.release();
        }
        return super.release();
    }
}
