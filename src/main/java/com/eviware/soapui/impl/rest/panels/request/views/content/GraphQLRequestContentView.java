/*
 * Builds the GraphQL request editor view: a toolbar with a Validate button above a vertical split
 * whose top holds the query and variables editors and whose bottom is an error list that is shown
 * only when validation finds problems. Validation reads the request's query, schema type registry
 * and bound operation name, wraps each GraphQL validation error as a list entry, and moves the
 * split divider to show or hide the list. Code completion is attached to the content editor's
 * popup menu, and removeCodeCompletion releases the action that applyCodeCompletion created, so it
 * expects that call to have run first. A successful validation shows a confirmation and saves the
 * document.
 */
package com.eviware.soapui.impl.rest.panels.request.views.content;

import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLRequestInterface;
import com.eviware.soapui.impl.graphql.panels.request.AbstractGraphQLRequestDesktopPanel;
import com.eviware.soapui.impl.graphql.utils.GraphQLUtils;
import com.eviware.soapui.impl.graphql.validation.GraphQLValidationUtils;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.autocompletion.GraphQLCompletionProvider;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.actions.GraphQLCodeCompletionAction;
import com.eviware.soapui.support.editor.views.xml.form2.ComponentValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.rest.GraphQLParticleValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.support.GraphQLQueryComponentValidationError;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.swing.splitpane.ReadyApiSplitPane;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import graphql.schema.idl.TypeDefinitionRegistry;
import graphql.validation.ValidationError;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class GraphQLRequestContentView extends BaseGraphQLRequestContentView {
    private GraphQLCodeCompletionAction completionAction;

    public GraphQLRequestContentView(AbstractGraphQLRequestDesktopPanel.GraphQLRequestMessageEditor editor,
                                     GraphQLRequestInterface gqlri) {
        super(editor, gqlri);

        // The error list model is refilled by validate on each run, and the scroll pane starts
        // hidden until some errors exist.
        errorListModel = new DefaultListModel<>();
        JList list = new JList<>(errorListModel);
        errorScrollPane = new CommonJScrollPane(list);
        errorScrollPane.setVisible(false);
    }

    @Override
    protected void buildComponent() {
        mainPanel = new SBPanel(new BorderLayout());

        JPanel contentPanel = new SBPanel(new BorderLayout());
        // Query editor goes on top and variables below, and a resize weight of 0.5 shares extra
        // space equally between them.
        JComponent splitter = UISupport.createVerticalSplit(buildQueryPanel(), buildVariablesPanel());
        ((JSplitPane) splitter).setResizeWeight(0.5d);
        contentPanel.add(splitter);

        mainPanel.add(buildToolbar(), BorderLayout.NORTH);

        // The outer split puts the form content above the error list; the divider starts at 300
        // pixels and validate later moves it by proportion.
        this.splitter = new ReadyApiSplitPane(JSplitPane.VERTICAL_SPLIT);
        this.splitter.setOneTouchExpandable(true);
        this.splitter.setTopComponent(contentPanel);
        this.splitter.setBottomComponent(errorScrollPane);
        this.splitter.setDividerLocation(300);
        this.splitter.setBorder(null);
        mainPanel.add(this.splitter, BorderLayout.CENTER);
    }

    @Override
    protected void applyCodeCompletion() {
        // The completion provider is built from the request's current operation, cast to
        // GraphQLOperation.
        GraphQLCompletionProvider codeCompletionProvider = new GraphQLCompletionProvider(
                (GraphQLOperation) graphQLRequest.getOperation());
        JPopupMenu popupMenu = contentEditor.getPopupMenu();
        completionAction = new GraphQLCodeCompletionAction();
        completionAction.initialize(contentEditor, codeCompletionProvider);
        popupMenu.add(completionAction);
    }

    @Override
    protected void removeCodeCompletion () {
        // Releases the action created in applyCodeCompletion.
        completionAction.release();
    }

    /**
     * Returns false without checking anything while the outer split has not been built. Otherwise
     * it refills the error list: with errors, the pane is shown and the divider is set to 80% of
     * the height; with none, the divider goes to the bottom (1.0) and the pane is hidden. Returns
     * true only when no errors were collected.
     */
    protected boolean validate() {
        if (splitter == null) {
            return false;
        }
        List<ComponentValidationError> errors = new ArrayList<>();
        collectValidationErrors(errors);

        errorListModel.clear();

        if (errors.size() != 0) {
            for (ComponentValidationError error : errors) {
                errorListModel.addElement(error);
            }
            errorScrollPane.setVisible(true);
            splitter.setDividerLocation(0.8d);
        } else {
            splitter.setDividerLocation(1.0d);
            errorScrollPane.setVisible(false);
        }

        return errors.isEmpty();
    }

    /**
     * Appends query validation errors to the given list. A blank query, a null type registry, a
     * null operation or a blank binding operation name each return true and leave the list
     * untouched. validate ignores this return value and checks the list instead.
     */
    private boolean collectValidationErrors(List<ComponentValidationError> errors) {
        String query = graphQLRequest.getQuery();
        if (StringUtils.isBlank(graphQLRequest.getQuery())) {
            return true;
        }

        TypeDefinitionRegistry tdr = GraphQLUtils.getTypeDefinitionRegistry(graphQLRequest);
        if (tdr == null) {
            return true;
        }
        GraphQLOperation operation = (GraphQLOperation) graphQLRequest.getOperation();
        if (operation == null || StringUtils.isBlank(operation.getBindingOperationName())) {
            return true;
        }

        List<ValidationError> validationErrors =
                GraphQLValidationUtils.validateQuery(tdr, query, operation.getBindingOperationName());
        for (ValidationError error : validationErrors) {
            // Each GraphQL error is wrapped twice, with a null first argument, so it fits the same
            // list type as other component validation errors.
            errors.add(new GraphQLQueryComponentValidationError(new GraphQLParticleValidationError(null, error)));
        }

        return (validationErrors.size() == 0);
    }

    @Override
    protected void addPropertyExpansionPopup(RSyntaxTextArea area) {
        PropertyExpansionPopupListener.enable(area, graphQLRequest);
    }

    private JComponent buildToolbar() {
        // The column constraint "push[]0" pushes the single button to the right edge, and the row
        // constraint gives no top gap and a 2-pixel bottom gap.
        JPanel toolbarPanel = new SBPanel(new MigLayout("", "push[]0", "0[]2"));
        toolbarPanel.add(SBButtonBuilder.createSecondaryButton().setAction(new ValidateRequestAction()).build());
        return toolbarPanel;
    }

    public class ValidateRequestAction extends AbstractAction {
        public ValidateRequestAction() {
            putValue(SHORT_DESCRIPTION, "Validates the current form values");
            putValue(NAME, "Validate");
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            // The document is saved only after a successful validation; a failed one leaves the
            // error list visible and saves nothing.
            if (validate()) {
                UISupport.showInfoMessage("Validation OK");
                saveDocument(false);
            }
        }
    }
}
