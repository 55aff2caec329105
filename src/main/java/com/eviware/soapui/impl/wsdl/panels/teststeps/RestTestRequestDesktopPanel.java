package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.rest.panels.request.views.content.RestRequestContentView;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.editor.EditorView;

import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;

import javax.swing.JComponent;

/**
 * The editor of a REST request test step: the request and response editors of its test request,
 * with the assertions of the request in an inspector below them.
 */
public class RestTestRequestDesktopPanel extends AbstractHttpXmlRequestDesktopPanel<ModelItem, AbstractHttpRequestInterface<?>> {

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
        if (request instanceof Assertable) {
            inspectorPanel = JInspectorPanelFactory.buildRequestInspectorPanel((JComponent) getContent(), "REST Request");
            assertionsPanel = buildAssertionsPanel((Assertable) request);
            assertionInspector = new JComponentInspector<>(assertionsPanel, "Assertions",
                    "Assertions for this Request", true);
            inspectorPanel.addInspector(assertionInspector);
            setContent(inspectorPanel.getComponent());
        }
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
        if (assertionsPanel != null) {
            assertionsPanel.release();
        }
        if (inspectorPanel != null) {
            inspectorPanel.release();
        }
        return super.release();
    }
}
