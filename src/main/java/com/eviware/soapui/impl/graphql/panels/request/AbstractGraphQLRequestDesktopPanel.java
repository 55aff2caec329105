/*
 * Supplies the shared Swing panel for editing and sending GraphQL requests: a toolbar with a
 * method cell and an endpoint cell, a request editor with a content view, a raw view and auth and
 * header inspectors, and a response editor. Subclasses build the toolbar by calling addMethodPanel
 * and addEndpointPanel, which put a label in row 0 and a control in row 1 of columns 0 and 1.
 * Whether the method can be edited depends on whether the request is a query; any other request
 * gets a fixed POST label instead. When the combo box is built, it writes each selection straight
 * back to the request.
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
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.support.IncorrectEndpointException;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.MissedEndpointException;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.auth.AuthInspectorFactory;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersProInspectorFactory;
import com.eviware.soapui.support.editor.views.xml.raw.RawXmlEditorFactory;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.support.DefaultXmlDocument;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;
import com.welvitro.ready.util.ScreenHelper;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

/**
 * T is the model item shown in the panel and T2 is the GraphQL request it edits; the constructor
 * passes both to the parent panel.
 */
public abstract class AbstractGraphQLRequestDesktopPanel<T extends ModelItem, T2 extends GraphQLRequestInterface<? extends GraphQLBaseRequestConfig>>
        extends AbstractHttpXmlRequestDesktopPanel<T, T2> {

    /**
     * The combo box offers only these two methods, in this order, so a query request can switch
     * between GET and POST and nothing else.
     */
    protected static final RestRequestInterface.HttpMethod[] graphQLMethods = {RestRequestInterface.HttpMethod.GET,
            RestRequestInterface.HttpMethod.POST};

    private static final MessageSupport messages = MessageSupport.getMessages(AbstractGraphQLRequestDesktopPanel.class);

    /**
     * Minimum size given to the read-only POST label that replaces the combo box; it is protected
     * so subclasses can size their own method fields to match.
     */
    protected static final Dimension METHOD_FIELD_MIN_SIZE = ScreenHelper.getScaledDimension(60, 16);

    /**
     * Stays null when needShowMethodComboBox returned false at the moment addMethodPanel ran, so
     * getMethodComboBox can return null.
     */
    private SBComboBox<RestRequestInterface.HttpMethod> methodComboBox;

    public AbstractGraphQLRequestDesktopPanel(T modelItem, T2 requestInterface) {
        super(modelItem, requestInterface);
    }

    /**
     * The answer comes from the request's current content through GraphQLUtils.isQuery; the cast
     * requires getRequest to return a GraphQLRequest, otherwise a ClassCastException is thrown.
     */
    protected boolean needShowMethodComboBox() {
        return GraphQLUtils.isQuery((GraphQLRequest) getRequest());
    }

    @Override
    protected void addEndpointPanel(JPanel toolbar) {
        // The endpoint panel is always built, but it is added to the toolbar only when
        // endpointComponent is set.
        JPanel endpointPanel = buildEndpointPanel();
        if (UISupport.isMac()) {
            // On macOS the panel gets tighter MigLayout insets (3 left and top, 2 right, 3 bottom)
            // around a single column that grows and fills.
            endpointPanel.setLayout(new MigLayout("", "3[grow,fill]2", "3[]3"));
        }
        if (endpointComponent != null) {
            SBLabel label = SBLabelFactory.createDefaultLabel("Endpoint").build();
            label.setForeground(LABEL_COLOR);
            // Column 1 holds the endpoint, with its label in row 0 and the panel in row 1, next to
            // the method cell in column 0.
            toolbar.add(label, "cell 1 0");
            toolbar.add(endpointPanel, "cell 1 1");
        }
    }

    protected void addMethodPanel(JPanel toolbar) {
        SBLabel methodLable = SBLabelFactory.createDefaultLabel("Method").build();
        methodLable.setForeground(LABEL_COLOR);
        toolbar.add(methodLable, "cell 0 0");

        // This check runs only while the toolbar is built, so this method does not pick up a later
        // change between query and mutation.
        if (needShowMethodComboBox()) {
            // The combo box starts on the request's current method, and its listener writes every
            // new choice back to the request, so the request model holds the selected method, not
            // the panel.
            methodComboBox = SBComboBoxFactory.medium().items(graphQLMethods)
                    .selectedItem(getRequest().getMethod())
                    .accessibleName("MethodComboBox")
                    .actionListener(e -> getRequest().setMethod((RestRequestInterface.HttpMethod) ((SBComboBox) e.getSource()).getSelectedItem()))
                    .build();

            // The preferred height is kept, but the minimum width is forced to 100 pixels so the
            // combo box cannot shrink below that when the toolbar narrows.
            methodComboBox.setMinimumSize(
                    new Dimension(100, methodComboBox.getMinimumSize().height));

            JComponent component = methodComboBox;
            // On macOS the combo box gets a rounded border and is wrapped in a padded panel with a
            // fixed width of 65 pixels; on other platforms it goes into the toolbar directly.
            if (UISupport.isMac()) {
                methodComboBox.setBorder(new RoundedCornerBorder(GlobalStyles.Borders.ENABLED_COLOR,
                        GlobalStyles.defaultBorderArc()));
                JPanel methodPanel = new SBPanel(new MigLayout("", "4[]0", "2[]4"));
                methodPanel.add(methodComboBox, "w 65!");
                component = methodPanel;
            }
            toolbar.add(component, "cell 0 1");
        } else {
            // A non-query request shows a read-only POST label with a rounded border and 8 pixels
            // of left padding, placed in the same cell the combo box would use.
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
        // The request is submitted with a new submit context built around the panel's model item.
        return getRequest().submit(new WsdlSubmitContext(getModelItem()), true);
    }

    /**
     * Hook that supplies the first view of the request editor; GraphQLRequestDesktopPanel
     * overrides it to return its own content view.
     */
    protected EditorView getRequestEditorView(GraphQLRequestMessageEditor requestEditor, GraphQLRequestInterface requestInterface) {
        return new BaseGraphQLRequestContentView(requestEditor, requestInterface);
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        // Views and inspectors are added in a fixed order: the content view first, then the raw
        // XML view, then the auth inspector, then the headers inspector.
        GraphQLRequestMessageEditor requestEditor = new GraphQLRequestMessageEditor(getRequest());

        requestEditor.addEditorView(getRequestEditorView(requestEditor, getRequest()));
        requestEditor.addEditorView((new RawXmlEditorFactory()).createRequestEditorView(requestEditor, getRequest()));

        AuthInspectorFactory authInspectorFactory = new AuthInspectorFactory();
        HttpHeadersProInspectorFactory headersInspectorFactory = new HttpHeadersProInspectorFactory();

        requestEditor.addInspector((EditorInspector) authInspectorFactory.createRequestInspector(requestEditor, getRequest()));
        requestEditor.addInspector((EditorInspector) headersInspectorFactory.createRequestInspector(requestEditor, getRequest()));

        return requestEditor;
    }


    @Override
    protected ModelItemXmlEditor<?, ?> buildResponseEditor() {
        return new GraphQLResponseMessageEditor(getRequest());
    }

    public class GraphQLRequestMessageEditor extends ModelItemXmlEditor<GraphQLRequestInterface, XmlDocument> {
        public GraphQLRequestMessageEditor(GraphQLRequestInterface modelItem) {
            super(new DefaultXmlDocument(), modelItem);

            setEditorHeader("Request");
        }
    }

    /**
     * Adds nothing to HttpResponseMessageEditor; it only gives buildResponseEditor a
     * GraphQL-specific editor type to return.
     */
    public class GraphQLResponseMessageEditor extends HttpResponseMessageEditor {
        public GraphQLResponseMessageEditor(GraphQLRequestInterface modelItem) {
            super(modelItem);
        }
    }

    /**
     * Returns null if addMethodPanel has not run yet, or if it chose the fixed POST label.
     */
    protected JComboBox getMethodComboBox() {
        return methodComboBox;
    }
}
