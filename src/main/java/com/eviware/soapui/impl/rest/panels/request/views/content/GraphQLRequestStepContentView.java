package com.eviware.soapui.impl.rest.panels.request.views.content;

import com.eviware.soapui.impl.graphql.GraphQLRequestInterface;
import com.eviware.soapui.impl.graphql.panels.request.AbstractGraphQLRequestDesktopPanel;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * The content view of the request of a GraphQL test step: query and variables as in the API
 * request editor, with the property expansion popup of the test step, so the properties of its
 * test case and earlier steps can be inserted.
 */
public class GraphQLRequestStepContentView extends BaseGraphQLRequestContentView {

    public GraphQLRequestStepContentView(AbstractGraphQLRequestDesktopPanel<?, ?>.GraphQLRequestMessageEditor editor,
                                         GraphQLRequestInterface<?> gqlRequest) {
        super(editor, gqlRequest);
    }

    @Override
    protected void addPropertyExpansionPopup(RSyntaxTextArea area) {
        // The request's model item is its test step.
        PropertyExpansionPopupListener.enable(area, graphQLRequest.getModelItem());
    }
}
