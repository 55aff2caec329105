/*
 * Builds the editor panel of an HTTP request: the constructor stores the request and then calls
 * init, which creates the endpoints model, both message editors, the toolbar, the split pane and
 * the footer, in that order. Because init runs inside this constructor, a subclass's overrides of
 * the build methods run before that subclass's own constructor body. The run button's action calls
 * onSubmit, which either cancels the running submit or calls doSubmit to check the endpoint and
 * send the request asynchronously. The request document reads and writes the request's content,
 * while the response document listens for response changes and updates itself on the event thread.
 * release frees both editors, and that also removes the response document's listener.
 */
package com.eviware.soapui.impl.support.panels;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.ServiceTools;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlSubmitContext;
import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.support.IncorrectEndpointException;
import com.eviware.soapui.support.MissedEndpointException;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersProInspectorFactory;
import com.eviware.soapui.support.editor.views.xml.raw.RawXmlEditorFactory;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.support.DefaultXmlDocument;
import com.eviware.soapui.support.editor.xml.support.ModelItemXmlDocument;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.multiconfig.ApiConnectionEvent;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.miginfocom.swing.MigLayout;

/**
 * Editor of an HTTP request whose messages are shown as text documents: a toolbar with the run
 * button and the endpoint, the request editor above (or beside) the response editor, and a footer.
 * The request document writes its edits into the request; the response document follows the
 * request's response.
 */
public abstract class AbstractHttpXmlRequestDesktopPanel<T extends ModelItem, T2 extends AbstractHttpRequestInterface<?>>
        extends AbstractHttpRequestDesktopPanel<T> {
    private static final Logger log = LogManager.getLogger(AbstractHttpXmlRequestDesktopPanel.class);

    protected static final Color LABEL_COLOR = GlobalStyles.getDefaultFontColor();

    private final T2 request;
    protected ModelItemXmlEditor<?, ?> requestEditor;
    protected ModelItemXmlEditor<?, ?> responseEditor;
    protected JComponent endpointComponent;
    protected EndpointsComboBoxModelPro endpointsModel;
    private JButton runButton;
    private Action runAction;
    private Submit submit;

    protected AbstractHttpXmlRequestDesktopPanel(T modelItem, T2 request) {
        super(modelItem);
        // This must come before init, because buildRequestEditor, buildResponseEditor and the
        // endpoint combo box all read this field.
        this.request = request;
        init(request);
    }

    /**
     * Builds the panel: toolbar, the request and response editors in a split pane, and the footer.
     */
    protected void init(T2 request) {
        // The model has to exist before buildToolbar runs, because buildEndpointComponent hands it
        // to the combo box.
        setEndpointsModel(request);
        requestEditor = buildRequestEditor();
        responseEditor = buildResponseEditor();

        add(buildToolbar(), BorderLayout.NORTH);
        JSplitPane splitPane = UISupport.createVerticalSplit(requestEditor, responseEditor);
        // A weight of 0.5 splits any extra height equally between the request and the response
        // editors.
        splitPane.setResizeWeight(0.5);
        setContent(splitPane);
        JComponent footer = buildFooter();
        // A subclass whose buildFooter returns null leaves the south area empty.
        if (footer != null) {
            add(footer, BorderLayout.SOUTH);
        }
    }

    public T2 getRequest() {
        return request;
    }

    public ModelItemXmlEditor<?, ?> getRequestEditor() {
        return requestEditor;
    }

    public ModelItemXmlEditor<?, ?> getResponseEditor() {
        return responseEditor;
    }

    /**
     * The submit running now or run last, or null before the first run.
     */
    public Submit getSubmit() {
        return submit;
    }

    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        return new HttpRequestMessageEditor(request);
    }

    protected ModelItemXmlEditor<?, ?> buildResponseEditor() {
        return new HttpResponseMessageEditor(request);
    }

    public void setEndpointsModel(T2 request) {
        endpointsModel = new EndpointsComboBoxModelPro(request);
    }

    /**
     * The toolbar: the endpoint, then the run button, then the extra buttons.
     */
    protected Component buildToolbar() {
        // Column 0 grows to take the free width, columns 1 and 2 keep their preferred width with 5
        // px gaps, and every toolbar item goes into row 1, below an empty row 0 and a 4 px gap.
        JPanel toolbar = new SBPanel(new MigLayout("", "0[fill, grow]5[]5[]0", "0[]4[grow,fill]0"));
        addEndpointPanel(toolbar);
        toolbar.add(getRunButton(), "cell 1 1");
        insertButtons(toolbar);
        return toolbar;
    }

    protected void addEndpointPanel(JPanel toolbar) {
        JPanel endpointPanel = buildEndpointPanel();
        toolbar.add(endpointPanel, "cell 0 1");
    }

    /**
     * A panel holding the endpoint component, which is built on first use.
     */
    protected JPanel buildEndpointPanel() {
        // The component is built once and kept, so a second call wraps the same component in a new
        // panel, and Swing then moves it out of the panel it was in.
        if (endpointComponent == null) {
            endpointComponent = buildEndpointComponent();
        }
        JPanel panel = new SBPanel(new BorderLayout());
        panel.add(endpointComponent, BorderLayout.CENTER);
        return panel;
    }

    /**
     * An editable combo box of the request's endpoints; a typed or chosen endpoint is set on the
     * request.
     */
    protected JComponent buildEndpointComponent() {
        JComboBox<String> comboBox = new JComboBox<>(endpointsModel);
        comboBox.setEditable(true);
        comboBox.getAccessibleContext().setAccessibleName("EndpointComboBox");
        comboBox.addActionListener(e -> {
            Object endpoint = comboBox.getSelectedItem();
            // The check writes only a changed value, so an action event for the endpoint the
            // request already has does not call setEndpoint again.
            if (endpoint != null && !endpoint.toString().equals(request.getEndpoint())) {
                request.setEndpoint(endpoint.toString());
            }
        });
        return comboBox;
    }

    /**
     * With an environment active the endpoint comes from the environment, so the combo box can't
     * be edited; with the default environment it can.
     */
    protected void enableEndpointCombo(JComboBox comboBox, WsdlProjectPro project) {
        // A null project counts as the default environment, so the combo box stays enabled and
        // editable.
        boolean defaultEnvironment = project == null
                || EnvironmentUtils.isDefaultEnvironment(project.getActiveEnvironmentName());
        comboBox.setEnabled(defaultEnvironment);
        comboBox.setEditable(defaultEnvironment);
    }

    /**
     * Adds the panel of extra buttons at the end of the toolbar.
     */
    protected void insertButtons(JPanel toolbar) {
        toolbar.add(createButtonsPanel(), "cell 2 1");
    }

    protected JPanel createButtonsPanel() {
        return new SBPanel(new MigLayout("", "0[]0", "0[grow, fill]0"));
    }

    protected JButton getRunButton() {
        if (runButton == null) {
            // getRunAction is public and can be overridden; if an override returns null, the
            // button gets a disabled Send action, so it still shows but can't be pressed.
            runButton = new JButton(getRunActionOrDisabled());
            runButton.getAccessibleContext().setAccessibleName("Send");
        }
        return runButton;
    }

    private Action getRunActionOrDisabled() {
        Action action = getRunAction();
        if (action == null) {
            action = new SubmitAction();
            action.setEnabled(false);
        }
        return action;
    }

    /**
     * The action that sends the request.
     */
    public Action getRunAction() {
        if (runAction == null) {
            // One instance is kept, so the run button and every other caller of getRunAction share
            // the same action and its enabled state.
            runAction = new SubmitAction();
        }
        return runAction;
    }

    protected Submit doSubmit(boolean async) throws Request.SubmitException, MissedEndpointException, IncorrectEndpointException {
        // isBlank covers null, empty and whitespace-only endpoints, which raise
        // MissedEndpointException before any submit is tried.
        if (StringUtils.isBlank(request.getEndpoint())) {
            throw new MissedEndpointException("Missing endpoint for request [" + request.getName() + "]");
        }
        // The submit context is built from the panel's model item, which may be a different object
        // from the request.
        return request.submit(new WsdlSubmitContext(getModelItem()), async);
    }

    protected JComponent buildFooter() {
        JPanel footer = new SBPanel(new BorderLayout());
        footer.setBorder(buildFooterBorder());
        return footer;
    }

    protected Border buildFooterBorder() {
        // The result is a 1 px line along the top edge only, inside which sit 4 px of padding at
        // the top and bottom and 8 px at the left and right.
        return BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 0, 0, 0, GlobalStyles.Borders.DEFAULT_COLOR),
                BorderFactory.createEmptyBorder(4, 8, 4, 8));
    }

    protected boolean isEnvironmentSelected() {
        return EnvironmentUtils.isEnvironmentSelected(request);
    }

    /**
     * Whether the request's auth profile differs from the one of the active environment's service.
     */
    protected boolean isCustomAuthSettings() {
        // Only an AbstractHttpRequest carries an auth profile holder, so any other kind of
        // request, or any request with no environment selected, counts as not custom.
        if (!isEnvironmentSelected() || !(request instanceof AbstractHttpRequest<?> httpRequest)) {
            return false;
        }
        Service service = EnvironmentUtils.getActiveEnvironmentService(request);
        String requestProfile = httpRequest.getAuthProfileHolder().getAuthProfile();
        // A missing service gives false, and StringUtils.equals treats two nulls as equal, so a
        // null profile on both sides is not custom.
        return service != null && !StringUtils.equals(requestProfile, service.getEndpoint().getConfig().getAuthProfile());
    }

    /**
     * Reports that the request connects to an API, from the given place in the program.
     */
    protected void sendApiConnectionEvent(String source) {
        try {
            // The "TestRequest" suffix must be removed before "Request": a class named
            // RestTestRequest becomes "Rest", while removing "Request" first would leave
            // "RestTest"; a class named RestRequest also gives "Rest".
            String protocol = request.getClass().getSimpleName().replace("TestRequest", "").replace("Request", "");
            // With no operation, the name is empty and a null interface is passed to
            // getDefinitionType.
            String operation = request.getOperation() == null ? "" : request.getOperation().getName();
            Analytics.getAnalyticsManager().trackEvent(new ApiConnectionEvent(protocol, operation,
                    source, isEnvironmentSelected(), isCustomAuthSettings(), false, false,
                    ServiceTools.getDefinitionType(request.getOperation() == null ? null : request.getOperation().getInterface())));
        } catch (RuntimeException e) {
            // A runtime failure while reporting is only logged at debug level, so the caller of
            // sendApiConnectionEvent goes on as normal.
            log.debug("Failed to report the API connection", e);
        }
    }

    @Override
    protected boolean release() {
        // init can be overridden, so either editor may never have been built; each is released
        // only when present.
        if (requestEditor != null) {
            requestEditor.release();
        }
        if (responseEditor != null) {
            responseEditor.release();
        }
        return super.release();
    }

    private class SubmitAction extends AbstractAction {
        SubmitAction() {
            super("Send");
            putValue(Action.SHORT_DESCRIPTION, "Submits this request to the specified endpoint URL");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            onSubmit();
        }
    }

    /**
     * What the run button does: cancels the running submit, or sends the request when none runs;
     * a request that can't be sent is reported to the user.
     */
    protected void onSubmit() {
        // Pressing the button while a submit is RUNNING cancels that submit instead of sending the
        // request again; the finished submit stays in the field until the next send.
        if (submit != null && submit.getStatus() == Submit.Status.RUNNING) {
            submit.cancel();
            return;
        }
        try {
            // With async set to true, the call returns while the request is still running, and the
            // stored submit lets the next press cancel it.
            submit = doSubmit(true);
        } catch (MissedEndpointException ex) {
            UISupport.showErrorMessage("Specify an endpoint to send the request to");
        } catch (IncorrectEndpointException ex) {
            UISupport.showErrorMessage("The endpoint [" + request.getEndpoint() + "] is not valid");
        } catch (Request.SubmitException ex) {
            UISupport.showErrorMessage(ex);
        }
    }

    /**
     * The request's content as a document: edits are written into the request, and a change of
     * the request's content made elsewhere is shown.
     */
    public class HttpRequestDocument extends ModelItemXmlDocument {
        private final AbstractHttpRequestInterface<?> modelItem;

        public HttpRequestDocument(AbstractHttpRequestInterface<?> modelItem) {
            super(modelItem, Request.REQUEST_PROPERTY, modelItem.getRequestContent());
            this.modelItem = modelItem;
        }

        public AbstractHttpRequestInterface<?> getRequest() {
            return modelItem;
        }

        @Override
        protected String getContent() {
            return modelItem.getRequestContent();
        }

        @Override
        protected void setContent(String content) {
            modelItem.setRequestContent(content);
        }
    }

    /**
     * The request's last response as a document; it follows each new response.
     */
    public class HttpResponseDocument extends DefaultXmlDocument implements PropertyChangeListener {
        private final AbstractHttpRequestInterface<?> modelItem;

        public HttpResponseDocument(AbstractHttpRequestInterface<?> modelItem) {
            // The starting content is the response the request holds now, or "" when it has none.
            super(contentOf(modelItem.getResponse()));
            this.modelItem = modelItem;
            // The request keeps a reference to this document until release removes the listener,
            // so each document must be released.
            modelItem.addPropertyChangeListener(Request.RESPONSE_PROPERTY, this);
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The new value may be null when the response is cleared; the document then gets a
            // null content type and empty content.
            Response response = (Response) evt.getNewValue();
            // invokeLater makes the Swing document update on the event thread, whichever thread
            // fires the change.
            SwingUtilities.invokeLater(() -> setDocumentContent(new DocumentContent(
                    response == null ? null : response.getContentType(), contentOf(response))));
        }

        @Override
        public void release() {
            modelItem.removePropertyChangeListener(Request.RESPONSE_PROPERTY, this);
            super.release();
        }
    }

    private static String contentOf(Response response) {
        // defaultString turns null content into "", so the documents never receive null text.
        return response == null ? "" : StringUtils.defaultString(response.getContentAsString());
    }

    /**
     * The editor of the request message: the raw view and the HTTP headers inspector.
     */
    public class HttpRequestMessageEditor extends ModelItemXmlEditor<AbstractHttpRequestInterface<?>, XmlDocument> {
        protected final List<EditorView<XmlDocument>> views;

        @SuppressWarnings({"unchecked", "rawtypes"})
        public HttpRequestMessageEditor(AbstractHttpRequestInterface<?> modelItem) {
            // The document created here is the one getRequestDocument later casts back to
            // HttpRequestDocument.
            super(new HttpRequestDocument(modelItem), modelItem);
            views = getViews();
            setEditorHeader("Request");
            addEditorView((EditorView) new RawXmlEditorFactory().createRequestEditorView(this, modelItem));
            createMissingInspectors();
        }

        /**
         * Adds the inspectors every request editor has, where a subclass has not added them.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        protected void createMissingInspectors() {
            // The check by id means the headers inspector is added at most once per editor, even
            // if this method is called again.
            if (getInspector(HttpHeadersProInspectorFactory.INSPECTOR_ID) == null) {
                addInspector((EditorInspector) new HttpHeadersProInspectorFactory().createRequestInspector(this, getModelItem()));
            }
        }

        /**
         * The components shown in the editor's toolbar.
         */
        protected List<Component> getToolbarElements() {
            List<Component> elements = new ArrayList<>();
            // The list starts with horizontal glue, and anything an override appends comes after
            // it.
            elements.add(Box.createHorizontalGlue());
            return elements;
        }

        public HttpRequestDocument getRequestDocument() {
            return (HttpRequestDocument) getDocument();
        }
    }

    /**
     * The editor of the response message: the raw view and the HTTP headers inspector.
     */
    public class HttpResponseMessageEditor extends ModelItemXmlEditor<AbstractHttpRequestInterface<?>, XmlDocument> {
        protected final List<EditorView<XmlDocument>> views;

        public HttpResponseMessageEditor(AbstractHttpRequestInterface<?> modelItem) {
            // Delegates to the two-argument constructor, passing the enclosing panel.
            this(AbstractHttpXmlRequestDesktopPanel.this, modelItem);
        }

        /**
         * For editors that name the panel they belong to.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public HttpResponseMessageEditor(AbstractHttpXmlRequestDesktopPanel<?, ?> panel, AbstractHttpRequestInterface<?> modelItem) {
            super(new HttpResponseDocument(modelItem), modelItem);
            views = getViews();
            setEditorHeader("Response");
            addEditorView((EditorView) new RawXmlEditorFactory().createResponseEditorView(this, modelItem));
            // The response editor is read-only; its content changes only through the response
            // document's listener.
            setEditable(false);
            createMissingInspectors();
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        protected void createMissingInspectors() {
            if (getInspector(HttpHeadersProInspectorFactory.INSPECTOR_ID) == null) {
                // The same check by id as in the request editor, but it creates the response
                // variant of the headers inspector.
                addInspector((EditorInspector) new HttpHeadersProInspectorFactory().createResponseInspector(this, getModelItem()));
            }
        }

        protected List<Component> getToolbarElements() {
            List<Component> elements = new ArrayList<>();
            elements.add(Box.createHorizontalGlue());
            return elements;
        }
    }
}
