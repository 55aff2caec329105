/*
 * Builds a lazily created panel with the parameters table, a media type selector and a body
 * editor, and keeps the body and the editor's document in step both ways. Edits in the text area
 * go through contentEdited into the document as a DocumentContent carrying the request's current
 * media type. Property changes come back through propertyChange: a media type change updates the
 * selector and the syntax highlighting, a method change enables or disables the body, and a
 * document change replaces the editor's text. The updatingContent flag stops each direction from
 * echoing into the other, and release removes the request listeners the constructor added.
 */
package com.eviware.soapui.impl.support.http;

import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.panels.resource.RestParamsTable;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.support.MediaTypeComboBoxCreator;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.ui.support.MediaTypesChangeListener;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;

/**
 * The "HTTP Content" view of an HTTP request editor: the request's parameters in a table, its
 * media type, and its body in a text editor. The body can only be edited for methods that send
 * one (POST, PUT, PATCH, DELETE); text typed here goes into the editor's request document, and
 * changes of the document or the media type made elsewhere are shown here.
 */
public class HttpRequestContentView extends AbstractXmlEditorView<XmlDocument> implements MediaTypesChangeListener {

    public static final String VIEW_ID = "HTTP Content";

    private final HttpRequestInterface<?> httpRequest;
    protected JPanel mainPanel;
    protected RSyntaxTextArea contentEditor;
    protected SBComboBox<String> mediaTypeCombo;
    private RestParamsTable paramsTable;
    /**
     * True while this view itself writes to the document or to the text area, so the change that
     * write causes is ignored instead of being written back.
     */
    private boolean updatingContent;

    public HttpRequestContentView(AbstractHttpXmlRequestDesktopPanel<?, ?>.HttpRequestMessageEditor editor,
                                  HttpRequestInterface<?> httpRequest) {
        super("Request", editor, VIEW_ID);
        this.httpRequest = httpRequest;
        setDocument(editor.getDocument());
        // Media type and method changes reach propertyChange; document changes are handled there
        // too.
        httpRequest.addPropertyChangeListener(AbstractHttpRequestInterface.MEDIA_TYPE, this);
        httpRequest.addPropertyChangeListener("method", this);
    }

    public HttpRequestInterface<?> getHttpRequest() {
        return httpRequest;
    }

    @Override
    public JComponent getComponent() {
        // Built on the first call only; later calls return the same panel.
        if (mainPanel == null) {
            buildComponent();
        }
        return mainPanel;
    }

    /**
     * Builds the parameters table above the media type selector and the body editor.
     */
    protected void buildComponent() {
        paramsTable = new RestParamsTable(httpRequest.getParams());

        // The editor starts with the document's raw content, or empty text when there is none.
        contentEditor = new RSyntaxTextArea(contentOf(getDocument()));
        // Must follow the editor's creation, as updateSyntaxStyle sets its style.
        updateSyntaxStyle();
        // Every insert, removal or attribute change pushes the whole text to the document.
        contentEditor.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                contentEdited();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                contentEdited();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                contentEdited();
            }
        });

        mediaTypeCombo = MediaTypeComboBoxCreator.createTableComboBox(httpRequest);
        JPanel mediaTypePanel = new SBPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        mediaTypePanel.add(new JLabel("Media type:"));
        mediaTypePanel.add(mediaTypeCombo);

        JPanel contentPanel = new SBPanel(new BorderLayout());
        contentPanel.add(mediaTypePanel, BorderLayout.NORTH);
        contentPanel.add(new RTextScrollPane(contentEditor), BorderLayout.CENTER);

        JSplitPane splitPane = UISupport.createVerticalSplit(paramsTable, contentPanel);
        // The parameters table gets 30% of any extra height when the split pane is resized.
        splitPane.setResizeWeight(0.3);

        mainPanel = new SBPanel(new BorderLayout());
        mainPanel.add(splitPane, BorderLayout.CENTER);
        // Called last because it touches both the editor and the combo, which exist only from here
        // on.
        updateBodyEnabled();
    }

    public RestParamsTable getParamsTable() {
        // Asking for the table builds the whole view, main panel included.
        if (paramsTable == null) {
            buildComponent();
        }
        return paramsTable;
    }

    /**
     * Whether the request's method sends a body.
     */
    public boolean hasRequestBody() {
        HttpMethod method = httpRequest.getMethod();
        // GET, HEAD and any other method give false, which disables the body editor and the media
        // type selector.
        return method == HttpMethod.POST || method == HttpMethod.PUT || method == HttpMethod.PATCH
                || method == HttpMethod.DELETE;
    }

    private void contentEdited() {
        // Returns when the change comes from this view's own setText in propertyChange, or when
        // there is no document to write to.
        if (updatingContent || getDocument() == null) {
            return;
        }
        updatingContent = true;
        try {
            // The whole text is sent on each change: typing one character into a 100-character
            // body writes all 101 characters.
            getDocument().setDocumentContent(new DocumentContent(httpRequest.getMediaType(), contentEditor.getText()));
        } finally {
            updatingContent = false;
        }
    }

    private void updateBodyEnabled() {
        // Before the view is built there is nothing to enable; buildComponent calls this once the
        // editor and the combo exist.
        if (contentEditor != null) {
            contentEditor.setEnabled(hasRequestBody());
            mediaTypeCombo.setEnabled(hasRequestBody());
        }
    }

    private void updateSyntaxStyle() {
        // Matched by substring on the lower-cased type, in order: "application/vnd.api+json" gives
        // JSON, "application/xhtml+xml" gives XML because xml is checked before html, and null
        // gives no highlighting.
        String mediaType = httpRequest.getMediaType() == null ? "" : httpRequest.getMediaType().toLowerCase();
        if (mediaType.contains("json")) {
            contentEditor.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JSON);
        } else if (mediaType.contains("xml")) {
            contentEditor.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_XML);
        } else if (mediaType.contains("html")) {
            contentEditor.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_HTML);
        } else {
            contentEditor.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_NONE);
        }
    }

    private static String contentOf(XmlDocument document) {
        if (document == null) {
            return "";
        }
        DocumentContent content = document.getDocumentContent(EditorDocument.Format.RAW);
        // Null content or a null string both give empty text, so the editor never receives null.
        return content == null || content.getContentAsString() == null ? "" : content.getContentAsString();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        if (AbstractHttpRequestInterface.MEDIA_TYPE.equals(name)) {
            if (mediaTypeCombo != null) {
                // The selection changes only when it differs; a null new value leaves it as it is
                // while the highlighting below still follows.
                if (evt.getNewValue() != null && !evt.getNewValue().equals(mediaTypeCombo.getSelectedItem())) {
                    mediaTypeCombo.setSelectedItem(evt.getNewValue());
                }
                updateSyntaxStyle();
            }
        } else if ("method".equals(name)) {
            updateBodyEnabled();
        } else if (EditorDocument.DOCUMENT_PROPERTY.equals(name) && contentEditor != null && !updatingContent) {
            String text = contentOf(getDocument());
            // Leaves the editor untouched when the text already matches, so the document listener
            // does not fire for nothing.
            if (!text.equals(contentEditor.getText())) {
                // With the flag set, the DocumentListener's call to contentEdited returns without
                // writing the text back.
                updatingContent = true;
                try {
                    contentEditor.setText(text);
                } finally {
                    updatingContent = false;
                }
            }
        }
        // Every event, handled here or not, is passed on to the superclass as well.
        super.propertyChange(evt);
    }

    /**
     * The list of offered media types changed in the preferences: the selector is refilled and
     * keeps the request's media type.
     */
    @Override
    public void onMediaTypeListChanged() {
        if (mediaTypeCombo != null) {
            // The refilled selector keeps the request's media type selected.
            MediaTypeComboBoxCreator.updateMediaTypes(mediaTypeCombo, httpRequest.getMediaType());
        }
    }

    @Override
    public void setEditable(boolean enabled) {
        // Only the body editor is affected, and only once it has been built.
        if (contentEditor != null) {
            contentEditor.setEditable(enabled);
        }
    }

    @Override
    public boolean saveDocument(boolean silent) {
        // Writes the editor's current text into the document before saving, then always reports
        // success.
        contentEdited();
        return true;
    }

    @Override
    public void release() {
        // The same two listeners the constructor added; after this the view receives no more
        // request changes.
        httpRequest.removePropertyChangeListener(AbstractHttpRequestInterface.MEDIA_TYPE, this);
        httpRequest.removePropertyChangeListener("method", this);
        if (paramsTable != null) {
            paramsTable.release();
        }
        super.release();
    }
}
