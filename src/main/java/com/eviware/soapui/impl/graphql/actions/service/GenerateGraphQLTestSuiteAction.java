package com.eviware.soapui.impl.graphql.actions.service;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLOperationGroup;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.GraphQLMutationTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.GraphQLQueryTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.GraphQLTestRequestTestStepWithSchemaFactory;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Generates a test suite for a GraphQL service: one test case per operation group (queries,
 * mutations) that has operations, with a GraphQL step for each of its operations. A step's request
 * is a copy of the operation's first request, or a new one with the operation's default document
 * when the operation has none.
 */
public class GenerateGraphQLTestSuiteAction extends AbstractSoapUIAction<GraphQLService> {

    public GenerateGraphQLTestSuiteAction() {
        super("Generate TestSuite", "Generates a test suite with a test case for the queries and the mutations of this service");
    }

    @Override
    public void perform(GraphQLService service, Object param) {
        WsdlTestSuite testSuite = generateTestSuite(service, false);
        if (testSuite != null) {
            UISupport.selectAndShow(testSuite);
        }
    }

    /**
     * @param atCreation true while the service is being created: the default suite name is used
     *                   without asking
     * @return the new suite, or null when the user canceled
     */
    public WsdlTestSuite generateTestSuite(GraphQLService service, boolean atCreation) {
        WsdlProject project = service.getProject();
        String name = service.getName() + " TestSuite";
        if (!atCreation) {
            name = UISupport.prompt("Name of the new test suite", getName(), name);
            if (!StringUtils.hasContent(name)) {
                return null;
            }
        }

        String uniqueName = name;
        for (int count = 2; project.getTestSuiteByName(uniqueName) != null; count++) {
            uniqueName = name + " " + count;
        }

        WsdlTestSuite testSuite = project.addNewTestSuite(uniqueName);
        GraphQLQueryTestStepFactory queryFactory = new GraphQLQueryTestStepFactory();
        GraphQLMutationTestStepFactory mutationFactory = new GraphQLMutationTestStepFactory();
        for (GraphQLOperationGroup group : service.getOperationList()) {
            if (group.getOperationCount() == 0) {
                continue;
            }
            WsdlTestCase testCase = testSuite.addNewTestCase(group.getName() + " TestCase");
            for (GraphQLOperation operation : group.getOperationList()) {
                GraphQLTestRequestTestStepWithSchemaFactory factory = operation.isMutation() ? mutationFactory : queryFactory;
                testCase.addTestStep(createStepConfig(factory, operation));
            }
        }
        return testSuite;
    }

    private static TestStepConfig createStepConfig(GraphQLTestRequestTestStepWithSchemaFactory factory,
                                                   GraphQLOperation operation) {
        return operation.getRequestCount() > 0 ? factory.createConfig(operation.getRequestAt(0), operation.getName())
                : factory.createNewTestStep(operation, operation.getName());
    }
}
