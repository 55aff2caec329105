package com.eviware.soapui.impl.graphql.actions.request;

import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.wsdl.actions.support.AbstractAddToTestCaseAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.GraphQLMutationTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.GraphQLQueryTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.GraphQLTestRequestTestStepWithSchemaFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepRegistry;
import com.eviware.soapui.support.UISupport;

/**
 * Adds a copy of a GraphQL request (query, variables and settings) as a GraphQL query or mutation
 * test step, after the type of its operation, of a test case the user picks.
 */
public class AddGraphQLRequestToTestCaseAction extends AbstractAddToTestCaseAction<GraphQLRequest> {

    public static final String SOAPUI_ACTION_ID = "AddGraphQLRequestToTestCaseAction";

    public AddGraphQLRequestToTestCaseAction() {
        super("Add to Test Case", "Adds this GraphQL request to a test case");
    }

    @Override
    public void perform(GraphQLRequest request, Object param) {
        WsdlTestCase testCase = getTargetTestCase(request.getProject());
        if (testCase == null) {
            return;
        }
        WsdlTestStep testStep = addRequest(testCase, request, -1);
        if (testStep != null) {
            UISupport.select(testStep);
        }
    }

    /**
     * Inserts a step sending a copy of the request at position (appended when position is -1 or
     * out of range), named after the request, made unique within the test case. Returns the new
     * step, or null when the test case refuses it.
     */
    public WsdlTestStep addRequest(WsdlTestCase testCase, GraphQLRequest request, int position) {
        String type = request.getOperation().isMutation() ? GraphQLMutationTestStepFactory.GRAPHQL_MUTATION_TYPE
                : GraphQLQueryTestStepFactory.GRAPHQL_QUERY_TYPE;
        GraphQLTestRequestTestStepWithSchemaFactory factory =
                WsdlTestStepRegistry.getInstance().getFactory(type) instanceof GraphQLTestRequestTestStepWithSchemaFactory registered
                        ? registered
                        : request.getOperation().isMutation() ? new GraphQLMutationTestStepFactory() : new GraphQLQueryTestStepFactory();
        String stepName = request.getName();
        for (int i = 2; testCase.getTestStepByName(stepName) != null; i++) {
            stepName = request.getName() + " " + i;
        }
        return testCase.insertTestStep(factory.createConfig(request, stepName), position);
    }
}
