/*
 * Base Swing editor for a GraphQL request. init builds a toolbar (method and endpoint in a two-row
 * grid, then the run and extra buttons), a vertical split with the request editor over the
 * response editor, and an optional footer, then registers the panel as submit and property-change
 * listener on the request; release removes both listeners. The method cell holds a GET/POST combo
 * box when needShowMethodComboBox agrees, which by default means the request is a query, and a
 * fixed POST label otherwise. Submit callbacks switch the run button between Send and Cancel and
 * log each finished submit once, on the event thread; endpoint property changes refresh the
 * endpoints model. The assertion and log helpers build the inspectors that test step editors wrap
 * around the editors.
 */
package com.eviware.soapui.impl.graphql.panels.request;

import com.eviware.soapui.config.GraphQLBaseRequestConfig;
import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.GraphQLRequestInterface;
import com.eviware.soapui.impl.graphql.utils.GraphQLUtils;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.panels.request.views.content.BaseGraphQLRequestContentView;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlSubmitContext;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.IncorrectEndpointException;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.MissedEndpointException;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.auth.AuthInspectorFactory;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersProInspectorFactory;
import com.eviware.soapui.support.editor.views.xml.raw.RawXmlEditorFactory;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.support.DefaultXmlDocument;
import com.eviware.soapui.support.log.JLogList;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;
import com.welvitro.ready.util.ScreenHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Also listens to the edited request, so the same instance receives its submit callbacks and its
 * property changes.
 */
public abstract class AbstractGraphQLRequestDesktopPanel<T extends ModelItem, T2 extends GraphQLRequestInterface<? extends GraphQLBaseRequestConfig>>
        extends AbstractHttpXmlRequestDesktopPanel<T, T2> implements SubmitListener, PropertyChangeListener {

    /**
     * The only choices in the method combo box, in this order; requests that get no combo box are
     * shown as POST.
     */
    protected static final RestRequestInterface.HttpMethod[] graphQLMethods = {RestRequestInterface.HttpMethod.GET,
            RestRequestInterface.HttpMethod.POST};

    private static final MessageSupport messages = MessageSupport.getMessages(AbstractGraphQLRequestDesktopPanel.class);

    /**
     * Scaled to the screen and used as the minimum size of the fixed POST label.
     */
    protected static final Dimension METHOD_FIELD_MIN_SIZE = ScreenHelper.getScaledDimension(60, 16);

    /**
     * Stays null when the POST label is shown instead of the combo box.
     */
    private SBComboBox<RestRequestInterface.HttpMethod> methodComboBox;

    public AbstractGraphQLRequestDesktopPanel(T modelItem, T2 requestInterface) {
        super(modelItem, requestInterface);
    }

    /**
     * Precondition: getRequest() must be a GraphQLRequest, because it is cast here before
     * GraphQLUtils.isQuery decides.
     */
    protected boolean needShowMethodComboBox() {
        return GraphQLUtils.isQuery((GraphQLRequest) getRequest());
    }

    @Override
    protected void addEndpointPanel(JPanel toolbar) {
        JPanel endpointPanel = buildEndpointPanel();
        // On Mac the endpoint panel's layout is replaced by one growing, filling column, with 3px
        // before and 2px after it, and 3px above and below the row.
        if (UISupport.isMac()) {
            endpointPanel.setLayout(new MigLayout("", "3[grow,fill]2", "3[]3"));
        }
        // Without an endpointComponent neither the label nor the panel is added, and column 1 of
        // the grid stays empty.
        if (endpointComponent != null) {
            SBLabel label = SBLabelFactory.createDefaultLabel("Endpoint").build();
            label.setForeground(LABEL_COLOR);
            toolbar.add(label, "cell 1 0");
            toolbar.add(endpointPanel, "cell 1 1");
        }
    }

    protected void addMethodPanel(JPanel toolbar) {
        SBLabel methodLable = SBLabelFactory.createDefaultLabel("Method").build();
        methodLable.setForeground(LABEL_COLOR);
        toolbar.add(methodLable, "cell 0 0");

        // Row 0 of column 0 always holds the "Method" label; row 1 holds either the combo box or
        // the fixed POST label.
        if (needShowMethodComboBox()) {
            // The combo starts on the request's current method, and each selection is written
            // straight back to the request through setMethod, with no separate apply step.
            methodComboBox = SBComboBoxFactory.medium().items(graphQLMethods)
                    .selectedItem(getRequest().getMethod())
                    .accessibleName("MethodComboBox")
                    .actionListener(e -> getRequest().setMethod((RestRequestInterface.HttpMethod) ((SBComboBox) e.getSource()).getSelectedItem()))
                    .build();

            // Keeps the combo's own minimum height but raises its minimum width to 100 pixels, a
            // value that is not scaled.
            methodComboBox.setMinimumSize(
                    new Dimension(100, methodComboBox.getMinimumSize().height));

            JComponent component = methodComboBox;
            // On Mac the combo gets a rounded border and goes inside a panel that fixes its width
            // at 65; that wrapper, not the combo, is placed in the grid.
            if (UISupport.isMac()) {
                methodComboBox.setBorder(new RoundedCornerBorder(GlobalStyles.Borders.ENABLED_COLOR,
                        GlobalStyles.defaultBorderArc()));
                JPanel methodPanel = new SBPanel(new MigLayout("", "4[]0", "2[]4"));
                methodPanel.add(methodComboBox, "w 65!");
                component = methodPanel;
            }
            toolbar.add(component, "cell 0 1");
        } else {
            // The compound border draws the rounded outline first and then adds 8px of left
            // padding inside it for the text.
            SBLabel postMethodLabel = SBLabelFactory.createDefaultLabel(RestRequestInterface.HttpMethod.POST.name()).build();
            postMethodLabel.setBorder(new CompoundBorder(
                    new RoundedCornerBorder(GlobalStyles.Borders.ENABLED_COLOR, GlobalStyles.defaultBorderArc()),
                    BorderFactory.createEmptyBorder(0, 8, 0, 0)
            ));
            postMethodLabel.setMinimumSize(METHOD_FIELD_MIN_SIZE);

            toolbar.add(postMethodLabel, "cell 0 1");
        }
    }

    @Override
    protected Submit doSubmit(boolean async) throws Request.SubmitException, MissedEndpointException, IncorrectEndpointException {
        // A new WsdlSubmitContext is built for the model item on every send; the listeners
        // registered in init follow the submit's progress.
        return getRequest().submit(new WsdlSubmitContext(getModelItem()), true);
    }

    /**
     * Hook for the first view of the request editor; GraphQLRequestDesktopPanel overrides it to
     * use its own content view.
     */
    protected EditorView getRequestEditorView(GraphQLRequestMessageEditor requestEditor, GraphQLRequestInterface requestInterface) {
        return new BaseGraphQLRequestContentView(requestEditor, requestInterface);
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        GraphQLRequestMessageEditor requestEditor = new GraphQLRequestMessageEditor(getRequest());

        // Views are added in order: the content view first, then the raw view.
        requestEditor.addEditorView(getRequestEditorView(requestEditor, getRequest()));
        requestEditor.addEditorView((new RawXmlEditorFactory()).createRequestEditorView(requestEditor, getRequest()));

        AuthInspectorFactory authInspectorFactory = new AuthInspectorFactory();
        HttpHeadersProInspectorFactory headersInspectorFactory = new HttpHeadersProInspectorFactory();

        // The factories' results are cast to EditorInspector for addInspector; the auth inspector
        // is added before the headers inspector.
        requestEditor.addInspector((EditorInspector) authInspectorFactory.createRequestInspector(requestEditor, getRequest()));
        requestEditor.addInspector((EditorInspector) headersInspectorFactory.createRequestInspector(requestEditor, getRequest()));

        return requestEditor;
    }


    @Override
    protected ModelItemXmlEditor<?, ?> buildResponseEditor() {
        return new GraphQLResponseMessageEditor(getRequest());
    }

    /**
     * Request-side editor that starts with a new, empty DefaultXmlDocument and shows "Request" as
     * its header.
     */
    public class GraphQLRequestMessageEditor extends ModelItemXmlEditor<GraphQLRequestInterface, XmlDocument> {
        public GraphQLRequestMessageEditor(GraphQLRequestInterface modelItem) {
            super(new DefaultXmlDocument(), modelItem);

            setEditorHeader("Request");
        }
    }

    /**
     * Response-side editor that reuses HttpResponseMessageEditor without changes.
     */
    public class GraphQLResponseMessageEditor extends HttpResponseMessageEditor {
        public GraphQLResponseMessageEditor(GraphQLRequestInterface modelItem) {
            super(modelItem);
        }
    }

    /**
     * Returns null when the fixed POST label was built instead of the combo box, or before
     * addMethodPanel has run.
     */
    protected JComboBox getMethodComboBox() {
        return methodComboBox;
    }

    /* BUILDING THE PANEL: the toolbar above the content, and the footer */

    private static final Logger log = LogManager.getLogger(AbstractGraphQLRequestDesktopPanel.class);

    /*
     * Set while the superclass constructor builds the panel (init) or later, so they have no
     * initializers, which would run afterwards and clear them.
     */
    private Submit lastLoggedSubmit;
    /**
     * Protected and never assigned in this class, so it stays null unless a subclass sets it.
     */
    protected JComponentInspector<?> logInspector;

    /**
     * The toolbar (buildNorthPanel) above the content (buildContent), and the footer; the panel
     * then follows the submits and the property changes of its request.
     */
    @Override
    protected void init(T2 request) {
        // Order matters: the endpoints model is set before the toolbar is built, and both editors
        // must exist before buildContent reads the requestEditor and responseEditor fields to
        // build the split pane.
        setEndpointsModel(request);
        requestEditor = buildRequestEditor();
        responseEditor = buildResponseEditor();

        add(buildNorthPanel(), BorderLayout.NORTH);

        // buildContent gives a JComponent, and the only setContent this class sees takes a
        // Component: the content fills the panel, whatever setContent(JComponent) a subclass
        // declares for placing a view into its own inspector panel.
        setContent(buildContent());
        JComponent footer = buildFooter();
        if (footer != null) {
            add(footer, BorderLayout.SOUTH);
        }

        // The listeners are added only after the whole UI exists, so callbacks that touch the run
        // button or the endpoints model find them already built.
        request.addSubmitListener(this);
        request.addPropertyChangeListener(this);
    }

    /**
     * What stands above the content: the toolbar.
     */
    protected Component buildNorthPanel() {
        return buildToolbar();
    }

    /**
     * The request's own parts of a toolbar laid out as a grid (labels in row 0, fields in row 1):
     * the method in column 0, the endpoint in column 1.
     */
    protected void addToolbarComponents(JPanel toolbar) {
        addMethodPanel(toolbar);
        addEndpointPanel(toolbar);
    }

    /**
     * The extra buttons go in the toolbar's next cell, after the run button in its row (the GraphQL
     * toolbars have a row of labels above the fields, or none).
     */
    @Override
    protected void insertButtons(JPanel toolbar) {
        toolbar.add(createButtonsPanel());
    }

    /**
     * The request editor above the response editor.
     */
    protected JComponent buildContent() {
        JSplitPane splitPane = UISupport.createVerticalSplit(requestEditor, responseEditor);
        // A weight of 0.5 gives the request and response editors equal shares of any extra height
        // when the panel grows.
        splitPane.setResizeWeight(0.5);
        return splitPane;
    }

    /**
     * The page of the online help about this editor, or null for none; editors with a help button
     * open it.
     */
    protected String getHelpUrl() {
        return null;
    }

    @Override
    protected boolean release() {
        // Skips the listener removal when there is no request, but the superclass release still
        // runs, and its result is returned.
        if (getRequest() != null) {
            getRequest().removeSubmitListener(this);
            getRequest().removePropertyChangeListener(this);
        }
        return super.release();
    }

    /* ASSERTIONS AND LOG, the parts test step editors wrap the editors in */

    protected AssertionsPanel buildAssertionsPanel(Assertable assertable) {
        return new RequestAssertionsPanel(assertable);
    }

    protected JComponentInspector<JComponent> buildAssertionsInspector(AssertionsPanel assertionsPanel, Assertable assertable) {
        // The count is read when the inspector is built, so three assertions give the tab title
        // "Assertions (3)".
        return new JComponentInspector<JComponent>(assertionsPanel, "Assertions (" + assertable.getAssertionCount() + ")",
                "Assertions for this request", true);
    }

    /**
     * Shows the assertion status as the icon of the inspector's tab.
     */
    protected void updateStatusIcon(Assertable.AssertionStatus status, JComponentInspector<?> inspector,
                                    JInspectorPanel inspectorPanel) {
        // Does nothing without an inspector or a status; a null inspector panel only skips the
        // repaint.
        if (inspector == null || status == null) {
            return;
        }
        String icon = switch (status) {
            case VALID -> "/valid_assertion.svg";
            case FAILED -> "/failed_assertion.svg";
            case WARNINGS -> "/warning_assertion.svg";
            // Any status other than the three named ones gets the unknown icon.
            default -> "/unknown_assertion.svg";
        };
        inspector.setIcon(UISupport.createImageIcon(icon));
        if (inspectorPanel != null) {
            // Repaints the inspector panel's whole component so that its tab shows the new icon.
            inspectorPanel.getComponent().repaint();
        }
    }

    protected JLogList buildLogPanel() {
        return new JLogList("Request Log");
    }

    protected JComponentInspector<JComponent> buildLogInspector(JLogList logList) {
        return new JComponentInspector<JComponent>(logList, "Request Log", "Log of requests", true);
    }

    /* SUBMITS */

    /**
     * The run button sends the request when nothing runs, and cancels the running submit
     * otherwise.
     */
    protected void setRunButtonState(boolean canRun) {
        JButton runButton = getRunButton();
        // Only the text and tooltip change here; this touches Swing, which is why the callers
        // below queue it with invokeLater.
        runButton.setText(canRun ? "Send" : "Cancel");
        runButton.setToolTipText(canRun ? "Submits this request to the specified endpoint URL" : "Cancels the running request");
    }

    @Override
    public boolean beforeSubmit(Submit submit, SubmitContext context) {
        // Submits of other requests are skipped by an identity check; returning true lets the
        // submit go ahead in every case.
        if (submit.getRequest() == getRequest()) {
            SwingUtilities.invokeLater(() -> setRunButtonState(false));
        }
        return true;
    }

    /**
     * Logs the outcome of each finished submit of the request once, and makes the run button send
     * again.
     */
    @Override
    public void afterSubmit(Submit submit, SubmitContext context) {
        // Identity checks: a submit of another request, or the same Submit reported a second time,
        // is skipped, so each submit is logged only once.
        if (submit.getRequest() != getRequest() || submit == lastLoggedSubmit) {
            return;
        }
        lastLoggedSubmit = submit;

        String message;
        String details = null;
        Response response = submit.getResponse();
        // Three outcomes: canceled; error or no response, where the message ends with the
        // exception's message if there is one; otherwise success, for example "Got response for
        // [Query1] in 120ms (512 bytes)", with the response body as the details.
        if (submit.getStatus() == Submit.Status.CANCELED) {
            message = "Request [" + getRequest().getName() + "] was canceled";
        } else if (submit.getStatus() == Submit.Status.ERROR || response == null) {
            Exception error = submit.getError();
            message = "Error getting response for [" + getRequest().getName() + "]"
                    + (error == null ? "" : ": " + error.getMessage());
        } else {
            message = "Got response for [" + getRequest().getName() + "] in " + response.getTimeTaken() + "ms ("
                    + response.getContentLength() + " bytes)";
            details = response.getContentAsString();
        }

        // The message is built on the calling thread; effectively final copies carry it into the
        // lambda, and only the button reset and the logging are queued to the event thread.
        String logMessage = message;
        String logDetails = details;
        SwingUtilities.invokeLater(() -> {
            setRunButtonState(true);
            logMessages(logMessage, logDetails);
        });
    }

    /**
     * Records the outcome of a submit; editors with a log list add it there too.
     */
    protected void logMessages(String message, String details) {
        // The message is logged at info and the body at debug; details is null for canceled and
        // failed submits, so nothing is logged at debug for them.
        log.info(message);
        if (details != null) {
            log.debug(details);
        }
    }

    /**
     * An endpoint set on the request elsewhere (a property transfer, another editor) is shown by
     * the endpoint combo box.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Reacts only to the endpoint property, and only once endpointsModel exists; the refresh
        // is queued to the event thread.
        if (Request.ENDPOINT_PROPERTY.equals(evt.getPropertyName()) && endpointsModel != null) {
            SwingUtilities.invokeLater(endpointsModel::refresh);
        }
    }
}
