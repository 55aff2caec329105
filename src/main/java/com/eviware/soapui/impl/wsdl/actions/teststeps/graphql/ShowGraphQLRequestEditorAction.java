package com.eviware.soapui.impl.wsdl.actions.teststeps.graphql;

import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.wsdl.teststeps.GraphQLTestRequestTestStepWithSchema;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Opens the editor of the API request a GraphQL test step calls: the first request of the step's
 * operation, or the operation itself when it has no request.
 */
public class ShowGraphQLRequestEditorAction extends AbstractSoapUIAction<GraphQLTestRequestTestStepWithSchema> {
    public static final String SOAPUI_ACTION_ID = "ShowGraphQLRequestEditorAction";

    public ShowGraphQLRequestEditorAction() {
        super(SOAPUI_ACTION_ID, "API Request", "Opens the API request this test step calls");
    }

    @Override
    public void perform(GraphQLTestRequestTestStepWithSchema testStep, Object param) {
        GraphQLOperation operation = testStep.getOperation();
        if (operation == null) {
            UISupport.showErrorMessage("The GraphQL operation of test step [" + testStep.getName()
                    + "] is missing; link the step to an operation first");
            return;
        }
        if (operation.getRequestCount() > 0) {
            UISupport.selectAndShow(operation.getRequestAt(0));
        } else {
            UISupport.selectAndShow(operation);
        }
    }
}
