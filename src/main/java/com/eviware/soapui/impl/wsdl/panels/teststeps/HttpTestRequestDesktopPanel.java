/*
 * Builds the editor of an HTTP test request step. It takes the request and response content that
 * the base panel builds, wraps it in an inspector panel and adds an Assertions inspector over the
 * request's assertions. The request editor gets an extra HTTP content view. Release frees the
 * assertions and inspector panels before handing over to the base panel.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.http.HttpRequestContentView;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.editor.EditorView;

import javax.swing.JComponent;

/**
 * The editor of an HTTP request test step: the request editor with the "HTTP Content" view
 * (parameters, media type and body), the response editor, and the assertions of the request in
 * an inspector below them.
 */
public class HttpTestRequestDesktopPanel extends AbstractHttpXmlRequestDesktopPanel<HttpTestRequestStep, HttpTestRequest> {

    /**
     * Set in init and null until then, which release checks for.
     */
    private AssertionsPanel assertionsPanel;
    protected JInspectorPanel inspectorPanel;
    protected JComponentInspector<?> assertionInspector;

    public HttpTestRequestDesktopPanel(HttpTestRequestStep testStep) {
        super(testStep, testStep.getTestRequest());
    }

    public AssertionsPanel getAssertionsPanel() {
        return assertionsPanel;
    }

    @Override
    protected void init(HttpTestRequest request) {
        // The base init must run first: it builds the content that getContent returns here, which
        // the inspector panel then wraps and setContent replaces with the wrapped component.
        super.init(request);
        inspectorPanel = JInspectorPanelFactory.buildRequestInspectorPanel((JComponent) getContent(), "HTTP Request");
        assertionsPanel = buildAssertionsPanel(request);
        assertionInspector = new JComponentInspector<>(assertionsPanel, "Assertions",
                "Assertions for this Request", true);
        inspectorPanel.addInspector(assertionInspector);
        setContent(inspectorPanel.getComponent());
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        HttpRequestMessageEditor editor = new HttpRequestMessageEditor(getRequest());
        // The raw EditorView cast lets the content view be added whatever its generic types, which
        // is why unchecked and rawtypes warnings are suppressed.
        editor.addEditorView((EditorView) new HttpRequestContentView(editor, getRequest()));
        return editor;
    }

    /**
     * Subclasses can override this to supply a different assertions panel; init passes the request
     * in as the Assertable.
     */
    protected AssertionsPanel buildAssertionsPanel(Assertable assertable) {
        return new RequestAssertionsPanel(assertable);
    }

    @Override
    protected boolean release() {
        // Both panels stay null if init never ran, so each is checked before its release; the base
        // panel's result is returned as is.
        if (assertionsPanel != null) {
            assertionsPanel.release();
        }
        if (inspectorPanel != null) {
            inspectorPanel.release();
        }
        return super.release();
    }
}
