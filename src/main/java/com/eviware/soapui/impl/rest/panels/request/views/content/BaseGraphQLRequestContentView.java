package com.eviware.soapui.impl.rest.panels.request.views.content;

import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLRequestInterface;
import com.eviware.soapui.impl.graphql.panels.request.AbstractGraphQLRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.autocompletion.GraphQLCompletionProvider;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.actions.GraphQLCodeCompletionAction;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

/**
 * The content view of a GraphQL request editor: the query above its variables (a JSON object),
 * each in a text editor. What is typed is written into the request at once; changes of the request
 * made elsewhere are shown here. The query editor offers code completion from the schema of the
 * request's service and the property expansion popup.
 */
public class BaseGraphQLRequestContentView extends AbstractXmlEditorView<XmlDocument> {
    private static final Logger log = LogManager.getLogger(BaseGraphQLRequestContentView.class);

    public static final String VIEW_ID = "GraphQL";

    protected final GraphQLRequestInterface<?> graphQLRequest;
    protected JPanel mainPanel;
    /**
     * The query editor.
     */
    protected RSyntaxTextArea contentEditor;
    protected RSyntaxTextArea variablesEditor;
    protected JSplitPane splitter;
    /**
     * Validation errors of the query (each shown as its text), for views that list them; their
     * pane is shown under the editors when a view has made one.
     */
    protected DefaultListModel<Object> errorListModel;
    protected JScrollPane errorScrollPane;

    private GraphQLCodeCompletionAction completionAction;
    private boolean updating;

    public BaseGraphQLRequestContentView(AbstractGraphQLRequestDesktopPanel<?, ?>.GraphQLRequestMessageEditor editor,
                                         GraphQLRequestInterface<?> graphQLRequest) {
        super("Request", editor, VIEW_ID);
        this.graphQLRequest = graphQLRequest;
        setDocument(editor.getDocument());
        graphQLRequest.addPropertyChangeListener(Request.REQUEST_PROPERTY, this);
    }

    public GraphQLRequestInterface<?> getGraphQLRequest() {
        return graphQLRequest;
    }

    @Override
    public JComponent getComponent() {
        if (mainPanel == null) {
            buildComponent();
        }
        return mainPanel;
    }

    /**
     * The query above the variables, with the error pane (if any) below them.
     */
    protected void buildComponent() {
        mainPanel = new SBPanel(new BorderLayout());
        splitter = UISupport.createVerticalSplit(buildQueryPanel(), buildVariablesPanel());
        splitter.setResizeWeight(0.7d);
        mainPanel.add(splitter, BorderLayout.CENTER);
        if (errorScrollPane != null) {
            mainPanel.add(errorScrollPane, BorderLayout.SOUTH);
        }
    }

    protected JComponent buildQueryPanel() {
        contentEditor = new RSyntaxTextArea(graphQLRequest.getQuery());
        contentEditor.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_NONE);
        contentEditor.getAccessibleContext().setAccessibleName("GraphQL Query");
        contentEditor.getDocument().addDocumentListener(new EditListener());
        addPropertyExpansionPopup(contentEditor);
        applyCodeCompletion();
        return titled("Query", contentEditor);
    }

    protected JComponent buildVariablesPanel() {
        variablesEditor = new RSyntaxTextArea(graphQLRequest.getVariables());
        variablesEditor.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JSON);
        variablesEditor.getAccessibleContext().setAccessibleName("GraphQL Variables");
        variablesEditor.getDocument().addDocumentListener(new EditListener());
        addPropertyExpansionPopup(variablesEditor);
        return titled("Variables", variablesEditor);
    }

    private static JComponent titled(String title, RSyntaxTextArea editor) {
        JPanel panel = new SBPanel(new BorderLayout());
        panel.add(new JLabel(title), BorderLayout.NORTH);
        panel.add(new RTextScrollPane(editor), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Adds Ctrl+Space completion of the fields and arguments of the schema of the request's
     * operation to the query editor and its popup menu.
     */
    protected void applyCodeCompletion() {
        if (graphQLRequest.getOperation() instanceof GraphQLOperation operation) {
            completionAction = new GraphQLCodeCompletionAction();
            completionAction.initialize(contentEditor, new GraphQLCompletionProvider(operation));
            contentEditor.getPopupMenu().add(completionAction);
        }
    }

    protected void removeCodeCompletion() {
        if (completionAction != null) {
            completionAction.release();
            // The popup menu item of the action goes with it.
            for (Component component : contentEditor.getPopupMenu().getComponents()) {
                if (component instanceof AbstractButton button && button.getAction() == completionAction) {
                    contentEditor.getPopupMenu().remove(component);
                }
            }
            completionAction = null;
        }
    }

    protected void addPropertyExpansionPopup(RSyntaxTextArea area) {
        PropertyExpansionPopupListener.enable(area, graphQLRequest);
    }

    /**
     * Writes the editors into the request. Variables that are not a JSON object are left out
     * (the request keeps its former ones) until they are.
     */
    private boolean writeToRequest(boolean silent) {
        if (contentEditor == null) {
            return true;
        }
        updating = true;
        try {
            graphQLRequest.setQuery(contentEditor.getText());
            try {
                graphQLRequest.setVariables(variablesEditor.getText());
            } catch (RuntimeException e) {
                if (!silent) {
                    UISupport.showErrorMessage("The variables must be a JSON object: " + e.getMessage());
                }
                log.debug("Variables not written while they are no JSON object", e);
                return false;
            }
            return true;
        } finally {
            updating = false;
        }
    }

    /**
     * Shows the request's query and variables when they were changed elsewhere.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (Request.REQUEST_PROPERTY.equals(evt.getPropertyName()) && !updating && contentEditor != null) {
            updating = true;
            try {
                setTextIfChanged(contentEditor, graphQLRequest.getQuery());
                setTextIfChanged(variablesEditor, graphQLRequest.getVariables());
            } finally {
                updating = false;
            }
        }
        super.propertyChange(evt);
    }

    private static void setTextIfChanged(RSyntaxTextArea editor, String text) {
        if (!text.equals(editor.getText())) {
            editor.setText(text);
        }
    }

    @Override
    public void setEditable(boolean enabled) {
        if (contentEditor != null) {
            contentEditor.setEditable(enabled);
            variablesEditor.setEditable(enabled);
        }
    }

    @Override
    public boolean saveDocument(boolean silent) {
        return writeToRequest(silent);
    }

    @Override
    public void release() {
        graphQLRequest.removePropertyChangeListener(Request.REQUEST_PROPERTY, this);
        if (contentEditor != null) {
            removeCodeCompletion();
        }
        super.release();
    }

    private class EditListener implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            edited();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            edited();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            edited();
        }

        private void edited() {
            if (!updating) {
                writeToRequest(true);
            }
        }
    }
}
