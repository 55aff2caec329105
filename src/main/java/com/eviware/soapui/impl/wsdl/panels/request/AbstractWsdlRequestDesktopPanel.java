package com.eviware.soapui.impl.wsdl.panels.request;

import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.components.RequestXmlDocument;
import com.eviware.soapui.impl.support.components.ResponseXmlDocument;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersProInspectorFactory;
import com.eviware.soapui.support.editor.views.xml.raw.RawXmlEditorFactory;
import com.eviware.soapui.support.editor.views.xml.source.XmlSourceEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.ui.readydialog.support.EditorType;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;

/**
 * Editor of a SOAP request: the request message, edited as XML that is checked against the
 * request's WSDL, above the response message, with the endpoint and the run button in the toolbar.
 *
 * @param <T>  the model item the panel is opened for
 * @param <T2> the request edited
 */
public abstract class AbstractWsdlRequestDesktopPanel<T extends ModelItem, T2 extends WsdlRequest>
        extends AbstractHttpXmlRequestDesktopPanel<T, T2> {

    protected AbstractWsdlRequestDesktopPanel(T modelItem, T2 request) {
        super(modelItem, request);
        getAccessibleContext().setAccessibleDescription(getEditorType() == EditorType.TestStep
                ? "SOAP Request Test Step " + request.getName() : "SOAP Request " + request.getName());
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        return new WsdlRequestMessageEditor(new RequestXmlDocument(getRequest()));
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildResponseEditor() {
        return new WsdlResponseMessageEditor(new ResponseXmlDocument(getRequest()));
    }

    /**
     * What the panel edits: a request of an operation here, a test step in the test request
     * editor.
     */
    protected EditorType getEditorType() {
        return EditorType.ApiRequest;
    }

    /**
     * The editor of the request message: the XML and raw views and the HTTP headers inspector.
     */
    public class WsdlRequestMessageEditor extends ModelItemXmlEditor<WsdlRequest, XmlDocument> {
        protected final List<EditorView<XmlDocument>> views;

        @SuppressWarnings({"unchecked", "rawtypes"})
        public WsdlRequestMessageEditor(XmlDocument xmlDocument) {
            super(xmlDocument, getRequest());
            views = getViews();
            setEditorHeader("Request");
            addEditorView((EditorView) new XmlSourceEditorView<>(this, getModelItem(), false, "Request"));
            addEditorView((EditorView) new RawXmlEditorFactory().createRequestEditorView(this, getModelItem()));
            addInspector((EditorInspector) new HttpHeadersProInspectorFactory().createRequestInspector(this, getModelItem()));
        }

        /**
         * The components shown in the editor's toolbar; subclasses add theirs to the list.
         */
        protected List<Component> getToolbarElements() {
            List<Component> elements = new ArrayList<>();
            elements.add(Box.createHorizontalGlue());
            return elements;
        }

        /**
         * Also stops the document following the request.
         */
        @Override
        public void release() {
            super.release();
            getDocument().release();
        }
    }

    /**
     * The editor of the response message, read-only: the XML and raw views and the HTTP headers
     * inspector.
     */
    public class WsdlResponseMessageEditor extends ModelItemXmlEditor<WsdlRequest, XmlDocument> {
        protected final List<EditorView<XmlDocument>> views;

        @SuppressWarnings({"unchecked", "rawtypes"})
        public WsdlResponseMessageEditor(XmlDocument xmlDocument) {
            super(xmlDocument, getRequest());
            views = getViews();
            setEditorHeader("Response");
            addEditorView((EditorView) new XmlSourceEditorView<>(this, getModelItem(), true, "Response"));
            addEditorView((EditorView) new RawXmlEditorFactory().createResponseEditorView(this, getModelItem()));
            setEditable(false);
            addInspector((EditorInspector) new HttpHeadersProInspectorFactory().createResponseInspector(this, getModelItem()));
        }

        protected List<Component> getToolbarElements() {
            List<Component> elements = new ArrayList<>();
            elements.add(Box.createHorizontalGlue());
            return elements;
        }

        /**
         * Also stops the document following the request.
         */
        @Override
        public void release() {
            super.release();
            getDocument().release();
        }
    }
}
