/*
 * Specialises the schema-based GraphQL step factory for query operations. Passing the QUERY group
 * type makes the base class's operation lookup and selection prompt offer only operations from
 * query groups. Both config-building overrides let the base class build the config and then set
 * the query type on it. canAddTestStepToTestCase runs the base check for a GraphQL service first,
 * and then adds its own check that the project has queries.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.GraphQLOperationGroupEnumConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.GraphQLQueryTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

/**
 * Factory for GraphQL query test steps. Every creation path sets the query type on the config, so
 * the step loads as a query step.
 */
public class GraphQLQueryTestStepFactory extends GraphQLTestRequestTestStepWithSchemaFactory {
    /**
     * The step's name, description and error text are all looked up by key from these messages.
     */
    private final static MessageSupport messages = MessageSupport.getMessages(GraphQLQueryTestStepFactory.class);
    public static final String GRAPHQL_QUERY_TYPE = "graphqltestqueryrequest";
    public static final String ICON_NAME = "/gql-query-default.svg";

    public GraphQLQueryTestStepFactory() {
        // The QUERY group type becomes the base class's operationType. The base class compares it
        // without regard to case with each group's type, so mutation groups are skipped.
        super(GRAPHQL_QUERY_TYPE, messages.get("GraphQLQueryTestStepFactory.TestStep.Name"),
                messages.get("GraphQLQueryTestStepFactory.TestStep.Description"), ICON_NAME,
                GraphQLOperationGroupEnumConfig.QUERY.toString(), 7);
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new GraphQLQueryTestStep(testCase, config, forLoadTest);
    }

    @Override
    public TestStepConfig createNewTestStep(GraphQLOperation operation, String name) {
        // The base class fills in the request: POST, the service's first endpoint, and the
        // operation's default document as the query.
        TestStepConfig config = super.createNewTestStep(operation, name);
        config.setType(GRAPHQL_QUERY_TYPE);
        return config;
    }

    @Override
    public TestStepConfig createConfig(GraphQLRequest request, String name) {
        // The base class copies the request's config, renames the copy and clears its id before
        // this method sets the type.
        TestStepConfig config = super.createConfig(request, name);
        config.setType(GRAPHQL_QUERY_TYPE);
        return config;
    }

    /**
     * Adding is allowed as soon as any GraphQL service in the project has at least one query.
     */
    @Override
    public boolean canAddTestStepToTestCase(WsdlTestCase testCase) {
        // When the project has no GraphQL service, the base check has already shown its own error,
        // so the no-operation message below never follows it.
        if (!super.canAddTestStepToTestCase(testCase)) {
            return false;
        }
        // Only the queries group is counted. For example, a service with 0 queries and 2 mutations
        // fails the check.
        for (Interface i : testCase.getTestSuite().getProject().getInterfaceList()) {
            if (i instanceof GraphQLService && ((GraphQLService) i).getQueriesGroup().getOperationCount() > 0) {
                return true;
            }
        }
        // This is reached only when GraphQL services exist but none of them has a query.
        UISupport.showErrorMessage(messages.get("GraphQLQueryTestStepFactory.TestStep.Error.NoOperation"));
        return false;
    }
}
