/*
 * Builds the editor panel for a REST mock response test step. The panel is split in two: one side
 * holds the request (HTTP method, endpoint and raw request text), the other holds the response
 * (status code, media type and a response editor with source and raw views plus a headers
 * inspector). The split is wrapped in an inspector panel whose only added tab is the step's
 * assertions. The combo boxes and the source view write their values straight back to the step.
 * The raw views reload when the step fires "request" or "send_response" property changes, and the
 * run listener makes the response editor read-only while a run is in progress.
 */
package com.eviware.soapui.impl.wsdl.teststeps.restmockresponse;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.CompleteHttpStatus;
import com.eviware.soapui.impl.HttpStatusCodeComboBoxModel;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockResult;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.http.MediaType;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.RunListener;
import com.eviware.soapui.model.testsuite.TestRunContext;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.MediaTypeComboBoxCreator;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersProInspector;
import com.eviware.soapui.support.editor.views.xml.raw.RawXmlEditor;
import com.eviware.soapui.support.editor.views.xml.raw.RawXmlEditorFactory;
import com.eviware.soapui.support.editor.views.xml.source.XmlSourceEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.support.DefaultXmlDocument;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.http.impl.EnglishReasonPhraseCatalog;

/**
 * Acts as the step's RunListener so it can lock and unlock the response editor around each run;
 * the listener is added in the constructor and removed in release.
 */
public class RestMockResponseTestStepDesktopPanel extends ModelItemHeaderDesktopPanel<RestMockResponseTestStep> implements RunListener {

    private static final String methodLabelText = "Method:";
    private static final String methodTooltip = "Set the desired HTTP method";
    private static final String endpointLabelText = "Endpoint:";
    private static final String statusCodeLabelText = "HTTP Status Code:";
    private static final String statusCodeTooltip = "Set the desired HTTP status code";
    private static final String mediaTypeLabelText = "Content | Media type:";
    private static final String rawRequestTooltip = "Show raw request content";
    private static final String editorTitle = "Editor";
    private static final String rawResponseTooltip = "Show raw response content";
    private static final String rawTitle = "Raw";
    private static final String noResponseText = "No responses were sent";
    /**
     * labelWidth sizes the method and endpoint labels, and wideLabelWidth sizes the longer status
     * code and media type labels, so each pair of rows lines up.
     */
    private static final int labelWidth = 70;
    private static final int wideLabelWidth = 120;
    /**
     * The formatted status line is stored in the response header map under this key; for status
     * 404 the format yields "HTTP/1.1 404 Not Found", with the reason phrase taken from the
     * English catalog.
     */
    private static final String statusHeaderKey = "#status#";
    private static final String statusLineFormat = "HTTP/1.1 %s %s";

    private JInspectorPanel inspectorPanel;
    private AssertionsPanel assertionsPanel;
    private JComponentInspector<JComponent> assertionsInspector;
    private JSplitPane splitPane;
    /**
     * Assigned in buildRequestEditor; release and the assertion panel's selectError use it without
     * a null check, so the editor split must already be built when they run.
     */
    private RestMockRawRequestRepresentation rawRequestView;
    private ResponseRestMessageXmlEditor responseEditor;

    /**
     * The run listener is registered before buildDesktopPanelUI runs, so it is in place as soon as
     * the UI exists.
     */
    public RestMockResponseTestStepDesktopPanel(RestMockResponseTestStep modelItem) {
        super(modelItem);
        getModelItem().addRunListener(this);

        buildDesktopPanelUI();
    }

    /**
     * Draws a one-pixel line on the left edge only, with 8 pixels of padding above and below and
     * none at the sides.
     */
    protected Border createHeaderPanelBorder(){
        return BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 1, 0, 0, GlobalStyles.Borders.DEFAULT_COLOR),
                BorderFactory.createEmptyBorder(8, 0, 8, 0));

    }

    /**
     * Releases both raw-capable editors, which detaches their property listeners from the step,
     * and removes the run listener so later runs no longer call into a released response editor;
     * the superclass is released last.
     */
    @Override
    protected boolean release(){
        rawRequestView.release();
        responseEditor.release();
        getModelItem().removeRunListener(this);
        return super.release();
    }

    @Override
    protected MigLayout desktopPanelLayout(){
        // A single wrapping column with 16-pixel margins and four rows; only the last row grows
        // and fills the remaining height.
        return new MigLayout("wrap", "16[grow, fill]16", "16[]0[]0[]0[grow, fill]16");
    }

    @Override
    protected Border createLeftMatteBorder(){
        return BorderFactory.createEmptyBorder();
    }

    protected Component buildToolbar(){
        return null;
    }


    @Override
    protected Component buildViewContainer(){
        JPanel panel = new SBPanel(new BorderLayout());
        panel.add(buildInspectorComponent());
        return panel;
    }

    /**
     * The editor split is built first because it creates rawRequestView, which the assertion
     * panel's error handler uses. The assertions tab is then added, its icon is set from the
     * step's current assertion status, and the tab selection is cleared.
     */
    private JComponent buildInspectorComponent(){
        inspectorPanel = JInspectorPanelFactory.buildRequestInspectorPanel(buildEditorSplit(), getModelItemSimpleName());
        assertionsPanel = buildAssertionsPanel();
        // A zero minimum size means this panel never stops its surrounding container from
        // shrinking it.
        assertionsPanel.setMinimumSize(new Dimension(0,0));
        assertionsInspector = new JComponentInspector<>(assertionsPanel, "Assertions", "Assertions for this Request", true);
        inspectorPanel.addInspector(assertionsInspector);
        updateStatusIcon(getModelItem().getAssertionStatus(), assertionsInspector, inspectorPanel);
        inspectorPanel.clearTabSelection();
        return inspectorPanel.getComponent();
    }


    /**
     * Built lazily, so repeated calls return the same split pane and never rebuild or re-register
     * the editors; a resize weight of 0.5 gives both halves an equal share of any extra space.
     */
    private JSplitPane buildEditorSplit() {

        if (splitPane == null){
            splitPane = UISupport.createHorizontalSplit();
            splitPane.setResizeWeight(0.5);

            JComponent topComponent = buildRequestEditor();
            topComponent.setBorder(BorderFactory.createLineBorder(GlobalStyles.Borders.DEFAULT_COLOR));
            JComponent bottomComponent = buildResponseEditor();
            bottomComponent.setBorder(BorderFactory.createLineBorder(GlobalStyles.Borders.DEFAULT_COLOR));

            splitPane.setTopComponent(topComponent);
            splitPane.setBottomComponent(bottomComponent);
            splitPane.setDividerLocation(0.5);
        }

        return splitPane;
    }

    /**
     * Selecting an assertion error in this panel moves the keyboard focus to the raw request view.
     */
    private AssertionsPanel buildAssertionsPanel(){
        assertionsPanel = new AssertionsPanel((Assertable) getModelItem(),true,ReadyApiActions.APPLY_ASSERTION,ReadyApiActions.CONFIGURE_ASSERTION,ReadyApiActions.REMOVE_ASSERTION,ReadyApiActions.REMOVE_ASSERTIONS) {
            protected void selectError(com.eviware.soapui.model.testsuite.AssertionError error){
                rawRequestView.requestFocus();
            }
        };
        return assertionsPanel;
    }

    /**
     * The combo starts on the step's current method. The listener reads getSelectedItem rather
     * than the event's item, so both the deselect and the select events of one change store the
     * newly chosen method.
     */
    private JPanel buildMethodPanel() {
        SBLabel label = SBLabelFactory.createDefaultLabel(methodLabelText).build();
        label.setPreferredSize(new Dimension(labelWidth, 20));

        JComboBox methodCombo = SBComboBoxFactory.small()
                .items(RestRequestInterface.HttpMethod.getMethods())
                .selectedItem(getModelItem().getMethod())
                .accessibleName("RestMockResponseTestStepDesktopPanel.Method")
                .build();
        methodCombo.addItemListener((ItemEvent e) -> {
            getModelItem().setMethod((RestRequestInterface.HttpMethod) methodCombo.getSelectedItem());
        });
        methodCombo.setToolTipText(methodTooltip);

        JPanel panel = new SBPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(10, 10, 0, 10));
        panel.add(label, BorderLayout.WEST);
        panel.add(methodCombo);

        return panel;
    }

    private JPanel buildEndpointPanel() {
        SBLabel label = SBLabelFactory.createDefaultLabel(endpointLabelText).build();
        label.setPreferredSize(new Dimension(labelWidth, 20));

        String endpoint = "http://" + getModelItem().getHost();
        int port = getModelItem().getPort();
        if (port > 0) {
            endpoint += ":" + String.valueOf(port);
        }
        endpoint += "/";

        String path = getModelItem().getPath();
        // Drop a leading slash or backslash, the endpoint already ends with "/"
        if (path.startsWith("/") || path.startsWith("\\")) {
            // Only one leading separator is removed, which keeps the result from having a doubled
            // slash after the host.
            path = path.substring(1);
        }

        // This label keeps its case, so the URL is shown exactly as it was built.
        SBLabel labelVal = SBLabelFactory.createDefaultLabelNoUppercase(endpoint + path).build();

        JPanel panel = new SBPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(5, 10, 5, 10));
        panel.add(label, BorderLayout.WEST);
        panel.add(labelVal);

        return panel;
    }

    private JPanel buildStatusCodePanel() {
        SBLabel label = SBLabelFactory.createDefaultLabelNoUppercase(statusCodeLabelText).build();
        label.setPreferredSize(new Dimension(wideLabelWidth, 20));

        // The step stores a plain integer status, which is wrapped with CompleteHttpStatus to
        // select the matching combo entry; the listener unwraps the selection back to an integer
        // code when it writes it to the step.
        HttpStatusCodeComboBoxModel model = new HttpStatusCodeComboBoxModel();
        JComboBox statusCodeCombo = SBComboBoxFactory.small()
                .model(model)
                .selectedItem(CompleteHttpStatus.from(getModelItem().getResponseHttpStatus()))
                .accessibleName("RestMockResponseTestStepDesktopPanel.StatusCode")
                .build();
        statusCodeCombo.addItemListener((ItemEvent e) -> {
            getModelItem().setResponseHttpStatus(((CompleteHttpStatus) statusCodeCombo.getSelectedItem()).getStatusCode());
        });
        statusCodeCombo.setToolTipText(statusCodeTooltip);

        JPanel panel = new SBPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(10, 10, 0, 10));
        panel.add(label, BorderLayout.WEST);
        panel.add(statusCodeCombo);

        return panel;
    }

    private JPanel buildMediaTypePanel() {
        SBLabel label = SBLabelFactory.createDefaultLabelNoUppercase(mediaTypeLabelText).build();
        label.setPreferredSize(new Dimension(wideLabelWidth, 20));

        // The cast requires the step to implement MediaType, which is what the creator reads the
        // current type from. The listener stores each event's item, so after the deselect event
        // passes the old type, the select event that follows leaves the new type stored.
        SBComboBox comboBox = MediaTypeComboBoxCreator.createComboBox((MediaType) getModelItem());
        comboBox.addItemListener(
                (ItemEvent e) -> getModelItem().setMediaType(e.getItem().toString()));

        JPanel panel = new SBPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(5, 10, 0, 10));
        panel.add(label, BorderLayout.WEST);
        panel.add(comboBox);

        return panel;
    }

    /**
     * Stacks top above bottom, with bottom taking all remaining space. Calls are chained to build
     * three rows; for the request this gives ((method, endpoint), raw view), so only the innermost
     * last component stretches.
     */
    private JPanel buildLabeledPanel(JPanel top, JComponent bottom) {
        JPanel panel = new SBPanel(new BorderLayout());
        panel.add(top, BorderLayout.NORTH);
        panel.add(bottom);
        return panel;
    }

    protected JComponent buildRequestEditor() {
        // Built without an XmlEditor. The documentUpdated call loads the initial content through
        // getContent before the view is placed in the panel.
        EditorView<XmlDocument> rawRequestview = new RestMockRawRequestRepresentation(rawTitle, null, rawRequestTooltip);
        rawRequestView = (RestMockRawRequestRepresentation) rawRequestview;
        rawRequestView.documentUpdated();

        JPanel request = buildMethodPanel();
        request = buildLabeledPanel(request, buildEndpointPanel());
        request = buildLabeledPanel(request, rawRequestView.getComponent());
        return request;
    }

    protected JComponent buildResponseEditor() {
        RestMockResponseTestStep restMockTestStep = getModelItem();
        String response = restMockTestStep.getResponse();
        // A step with no stored response gets an empty document instead of a null one.
        if (response == null) {
            response = "";
        }

        XmlDocument responseDoc = new DefaultXmlDocument(response);
        // The editor's source view writes every document change back to this step, so typing in it
        // updates the stored response directly.
        responseEditor = new ResponseRestMessageXmlEditor<>(responseDoc, restMockTestStep);

        JPanel editor = buildStatusCodePanel();
        editor = buildLabeledPanel(editor, buildMediaTypePanel());
        editor = buildLabeledPanel(editor, responseEditor);
        return editor;
    }

    /**
     * Passes every event to the superclass and also refreshes the assertions tab icon whenever the
     * step's status property changes.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt){
        super.propertyChange(evt);
        if (evt.getPropertyName().equals(RestMockResponseTestStep.STATUS_PROPERTY)){
            updateStatusIcon(getModelItem().getAssertionStatus(), assertionsInspector, inspectorPanel);
        }
    }

    @Override
    public boolean onClose(boolean canShowMessageDialog){
        // The null checks let the panel close even if the inspector was never built.
        if (assertionsPanel != null){
            assertionsPanel.release();
        }
        if (inspectorPanel != null){
            inspectorPanel.release();
        }

        return super.onClose(canShowMessageDialog);
    }

    /**
     * Editing the response is disabled from the start of a run until afterRun turns it back on.
     */
    @Override
    public void beforeRun(TestRunner testRunner, TestRunContext testRunContext){
        responseEditor.setEditable(false);
    }
    @Override
    public void afterRun(TestRunner testRunner, TestRunContext testRunContext){
        responseEditor.setEditable(true);
    }

    /**
     * Shows the last response the mock sent, as headers followed by the body. It reloads only when
     * the step fires "send_response", and it passes RawXmlEditor.Mode.REQUEST as it stands.
     */
    protected class RestMockRawResponseRepresentation extends RawXmlEditor<XmlDocument> {

        public RestMockRawResponseRepresentation(String title, XmlEditor<XmlDocument> xmlEditor, String description) {
            super(title, xmlEditor, description, RawXmlEditor.Mode.REQUEST);
            ((RestMockResponseTestStep) RestMockResponseTestStepDesktopPanel.this.getModelItem()).addPropertyChangeListener("send_response", this);
        }

        public String getContent() {
            RestMockResult result = ((RestMockResponseTestStep) RestMockResponseTestStepDesktopPanel.this.getModelItem()).getRestMockResult();
            // Until a mock result exists, the view shows a fixed message instead of headers and a
            // body.
            if (result == null) {
                return noResponseText;
            }

            RestMockResponse response = (RestMockResponse) result.getMockResponse();
            
            int status = response.getResponseHttpStatus();
            StringToStringsMap headers = result.getResponseHeaders();
            // The status line is built from the mock response's status code and the English reason
            // phrase, for example "HTTP/1.1 200 OK", and is written into the same header map that
            // is handed to buildRawContent.
            headers.put(statusHeaderKey,
                String.format(statusLineFormat,
                    String.valueOf(status),
                    EnglishReasonPhraseCatalog.INSTANCE.getReason(status, Locale.ENGLISH)
                ));

            
            // The body bytes come from String.getBytes without a charset argument, so they use the
            // platform's default encoding.
            return RawXmlEditorFactory.buildRawContent(
                headers, 
                response.getResponseContent().getBytes()
            );
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Other property names are ignored, so the view reloads only when a response is sent.
            if (evt.getPropertyName().equals("send_response")) {
                documentUpdated();
            }
        }

        @Override
        public void release(){
            ((RestMockResponseTestStep) RestMockResponseTestStepDesktopPanel.this.getModelItem()).removePropertyChangeListener("send_response", this);
            // Detaches the listener added in the constructor before the base view is released.
            super.release();
        }
    }

    /**
     * Shows the step's current request headers and body; it reloads whenever the step fires a
     * "request" property change.
     */
    protected class RestMockRawRequestRepresentation extends RawXmlEditor<XmlDocument> {

        public RestMockRawRequestRepresentation(String title, XmlEditor<XmlDocument> xmlEditor, String description) {
            super(title, xmlEditor, description, RawXmlEditor.Mode.REQUEST);
            ((RestMockResponseTestStep) RestMockResponseTestStepDesktopPanel.this.getModelItem()).addPropertyChangeListener("request", this);
        }

        public String getContent() {
            RestMockResponseTestStep testStep = (RestMockResponseTestStep) RestMockResponseTestStepDesktopPanel.this.getModelItem();
            String request = testStep.getRequest();
            // A missing request is passed on as null bytes, not an empty array, so buildRawContent
            // receives the headers alone.
            byte[] requestBytes = request != null ? request.getBytes() : null;

            return RawXmlEditorFactory.buildRawContent(
                    testStep.getRequestHeaders(), requestBytes);
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals("request")) {
                documentUpdated();
            }
        }

        @Override
        public void release(){
            ((RestMockResponseTestStep) RestMockResponseTestStepDesktopPanel.this.getModelItem()).removePropertyChangeListener("request", this);
            super.release();
        }
    }

    /**
     * Holds three parts: a source view whose text is saved back as the step's response, the raw
     * response view, and a headers inspector backed by a RestMockResponseHeadersModel for the
     * step.
     */
    protected class ResponseRestMessageXmlEditor<T2 extends XmlDocument> extends ModelItemXmlEditor<RestMockResponseTestStep, T2> {

        public ResponseRestMessageXmlEditor(T2 xmlDocument, RestMockResponseTestStep restMockResponseTestStep) {
            super(xmlDocument, restMockResponseTestStep);
            addEditorView(new XmlSourceEditorView(null, getModelItem(), false, "Editor") {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    super.propertyChange(evt);
                    // Only document replacement events are copied to the step; the text is read
                    // from the input area, not from the event.
                    if (evt.getPropertyName().equals(EditorDocument.DOCUMENT_PROPERTY)) {
                        ((RestMockResponseTestStep) getModelItem()).setResponse(getInputArea().getText());
                    }
                }

                // Replaces the default property expansion popup with a get-data menu item bound to
                // this step.
                protected void addPropertyExpansionPopup() {
                    PropertyExpansionUI.addGetDataMenuItem(getInputArea(), restMockResponseTestStep);
                }
            });
            // The cast is unchecked: the raw view is typed for XmlDocument, while this editor
            // takes views of its own document type T2.
            addEditorView((EditorView<T2>) new RestMockRawResponseRepresentation(rawTitle, null, rawResponseTooltip));
            HttpHeadersInspector inspector = new HttpHeadersProInspector(new RestMockResponseHeadersModel(getModelItem()));
            inspector.setEnabled(true);
            addInspector((EditorInspector) inspector);
        }

        @Override
        public void addEditorView(EditorView<T2> view) {
            super.addEditorView(view);
        }
    }
}
