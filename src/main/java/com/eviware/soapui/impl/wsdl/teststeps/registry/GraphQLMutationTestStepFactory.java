/*
 * Registers the GraphQL mutation test step type on top of the schema-aware GraphQL request factory
 * and passes the mutation operation group to it. New configs built from a name, an operation or a
 * request are all given the mutation type. A creation source, when one is given, is recorded as an
 * analytics event. canAddTestStepToTestCase allows a step only when the parent's own check passes
 * and the project has a GraphQL service with at least one mutation.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.GraphQLOperationGroupEnumConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.GraphQLMutationTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.editor.testcase.AddGraphQLMutationFromToolbar;
import com.welvitro.analytics.impl.events.mainmenu.testcase.AddGraphQLMutationFromTestCaseMainMenu;
import com.welvitro.analytics.impl.events.navigator.graphql.AddGraphQLMutationStepFromNavigator;

public class GraphQLMutationTestStepFactory extends GraphQLTestRequestTestStepWithSchemaFactory {
    private final static MessageSupport messages = MessageSupport.getMessages(GraphQLMutationTestStepFactory.class);
    public static final String GRAPHQL_MUTATION_TYPE = "graphqltestmutationrequest";
    public static final String ICON_NAME = "/gql-mutation-default.svg";

    public GraphQLMutationTestStepFactory() {
        super(GRAPHQL_MUTATION_TYPE, messages.get("GraphQLMutationTestStepFactory.TestStep.Name"),
                messages.get("GraphQLMutationTestStepFactory.TestStep.Description"), ICON_NAME,
                GraphQLOperationGroupEnumConfig.MUTATION.toString(), 8);
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new GraphQLMutationTestStep(testCase, config, forLoadTest);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase owner, String name, WsdlTestStepFactory.Source source) {
        // Builds the config through the name-only overload first, then records which part of the
        // UI started the creation; a null source skips tracking, and a source not listed below
        // records nothing.
        TestStepConfig config = createNewTestStep(owner, name);
        if (source == null) {
            return config;
        }
        switch (source) {
            case NAVIGATOR:
                Analytics.getAnalyticsManager().trackEvent(new AddGraphQLMutationStepFromNavigator());
                break;
            case MAIN_MENU:
                Analytics.getAnalyticsManager().trackEvent(new AddGraphQLMutationFromTestCaseMainMenu());
                break;
            case TOOLBAR:
                Analytics.getAnalyticsManager().trackEvent(new AddGraphQLMutationFromToolbar());
                break;
        }
        return config;
    }

    @Override
    public TestStepConfig createNewTestStep(GraphQLOperation operation, String name) {
        // The parent builds the config from the operation, and the type is then overwritten so
        // that the saved config carries the mutation type whatever type the parent set.
        TestStepConfig config = super.createNewTestStep(operation, name);
        config.setType(GRAPHQL_MUTATION_TYPE);
        return config;
    }

    @Override
    public TestStepConfig createConfig(GraphQLRequest request, String name) {
        // The same retagging as above, for configs built from an existing request.
        TestStepConfig config = super.createConfig(request, name);
        config.setType(GRAPHQL_MUTATION_TYPE);
        return config;
    }

    @Override
    public boolean canAddTestStepToTestCase(WsdlTestCase testCase) {
        if (!super.canAddTestStepToTestCase(testCase)) {
            return false;
        }

        // Stops at the first GraphQL service that has a mutation: services with 0 and then 2
        // mutations return true at the second one, while services that all have 0 fall through to
        // the error below.
        for (Interface i : testCase.getTestSuite().getProject().getInterfaceList()) {
            if (i instanceof GraphQLService) {
                if (((GraphQLService) i).getMutationsGroup().getOperationCount() > 0) {
                    return true;
                }
            }
        }

        // Reached when the project has no GraphQL service with a mutation; the user sees an error
        // and false is returned.
        UISupport.showErrorMessage(messages.get("GraphQLMutationTestStepFactory.TestStep.Error.NoOperation"));
        return false;
    }
}
