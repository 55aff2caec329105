package com.eviware.soapui.impl.wsdl.panels.mockoperation;

import com.eviware.soapui.impl.support.AbstractMockRequest;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.views.xml.source.XmlSourceEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.support.DefaultXmlDocument;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JSplitPane;

/**
 * Editor of a response of a SOAP virtual operation: the response content, edited as XML that is
 * checked against the operation's WSDL, and, where the subclass wants it, the last request the
 * virtual service received beside it. Subclasses call init once their own fields are set.
 *
 * @param <T> the mock response edited
 */
public abstract class AbstractWsdlMockResponseDesktopPanel<T extends WsdlMockResponse>
        extends ModelItemHeaderDesktopPanel<T> {

    private MockResponseMessageEditor responseEditor;
    private ModelItemXmlEditor<?, ?> requestEditor;

    protected AbstractWsdlMockResponseDesktopPanel(T mockResponse) {
        super(mockResponse);
    }

    /**
     * Builds the editors and the panel around them, and follows renames of the response.
     */
    protected void init(T mockResponse) {
        responseEditor = buildResponseEditor();
        if (hasRequestEditor()) {
            requestEditor = buildRequestEditor();
        }
        buildDesktopPanelUI();
        mockResponse.addPropertyChangeListener(this);
    }

    public T getMockResponse() {
        return getModelItem();
    }

    public MockResponseMessageEditor getResponseEditor() {
        return responseEditor;
    }

    /**
     * Whether the last request received is shown beside the response.
     */
    public boolean hasRequestEditor() {
        return true;
    }

    /**
     * The page of the online help about this editor.
     */
    public String getHelpUrl() {
        return "/servicev/reference/soap-response-properties.html";
    }

    protected MockResponseMessageEditor buildResponseEditor() {
        return new WsdlMockResponseMessageEditor(new MockResponseXmlDocument(getMockResponse()));
    }

    /**
     * A read-only editor of the last request the virtual service received for this response;
     * "Refresh" reads it again.
     */
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        return new LastMockRequestEditor(getMockResponse());
    }

    @Override
    protected Component buildToolbar() {
        JXToolBar toolbar = UISupport.createToolbar();
        if (requestEditor instanceof LastMockRequestEditor lastRequestEditor) {
            toolbar.addFixed(new JButton(new AbstractAction("Refresh Request") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    lastRequestEditor.refresh();
                }
            }));
        }
        toolbar.addGlue();
        toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction(getHelpUrl())));
        return toolbar;
    }

    @Override
    protected Component buildViewContainer() {
        if (requestEditor == null) {
            return responseEditor;
        }
        JSplitPane splitPane = UISupport.createHorizontalSplit(requestEditor, responseEditor);
        splitPane.setResizeWeight(0.5);
        SBPanel panel = new SBPanel(new BorderLayout());
        panel.add(splitPane, BorderLayout.CENTER);
        return panel;
    }

    @Override
    protected boolean release() {
        getMockResponse().removePropertyChangeListener(this);
        if (responseEditor != null) {
            responseEditor.release();
        }
        if (requestEditor != null) {
            requestEditor.release();
        }
        return super.release();
    }

    /**
     * The editor of the content of a mock response, with the XML view.
     */
    public class MockResponseMessageEditor extends ModelItemXmlEditor<WsdlMockResponse, XmlDocument> {

        @SuppressWarnings({"unchecked", "rawtypes"})
        public MockResponseMessageEditor(XmlDocument xmlDocument) {
            super(xmlDocument, getMockResponse());
            addEditorView((EditorView) new XmlSourceEditorView<>(this, getMockResponse(), false, "Response"));
        }

        /**
         * Also stops the document following the mock response.
         */
        @Override
        public void release() {
            super.release();
            getDocument().release();
        }
    }

    /**
     * The editor of a SOAP mock response, headed "Response".
     */
    public class WsdlMockResponseMessageEditor extends MockResponseMessageEditor {

        public WsdlMockResponseMessageEditor(XmlDocument xmlDocument) {
            super(xmlDocument);
            setEditorHeader("Response");
        }
    }

    /**
     * The content of the last request received, read-only.
     */
    private static class LastMockRequestEditor extends ModelItemXmlEditor<WsdlMockResponse, XmlDocument> {

        @SuppressWarnings({"unchecked", "rawtypes"})
        LastMockRequestEditor(WsdlMockResponse mockResponse) {
            super(new DefaultXmlDocument(lastRequestContent(mockResponse)), mockResponse);
            setEditorHeader("Last Request");
            addEditorView((EditorView) new XmlSourceEditorView<>(this, mockResponse, true, "Request"));
            setEditable(false);
        }

        void refresh() {
            getDocument().setDocumentContent(new DocumentContent(null, lastRequestContent(getModelItem())));
        }

        private static String lastRequestContent(WsdlMockResponse mockResponse) {
            MockResult<?, ?> result = mockResponse.getMockResult();
            MockRequest request = result == null ? null : result.getMockRequest();
            if (request instanceof AbstractMockRequest abstractRequest && abstractRequest.getRequestContent() != null) {
                return abstractRequest.getRequestContent();
            }
            return "";
        }
    }
}
