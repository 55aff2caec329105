package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.GraphQLTestRequestConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.GraphQLTestRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.UISupport;

/**
 * Factory for the GraphQL request steps without a schema link (GraphQLTestRequestTestStep): a
 * step sends its query to the endpoint in its config, with the HTTP method in its config. The type
 * is kept so that projects holding such steps load them; new GraphQL steps call an operation of a
 * GraphQL API (the query and mutation steps), so this type is not offered where steps are added.
 */
public class GraphQLTestRequestTestStepFactory extends WsdlTestStepFactory {
    public static final String GRAPHQL_REQUEST_TYPE = "graphqltestrequest";
    public static final String ICON_NAME = "/graphql_request.svg";

    public GraphQLTestRequestTestStepFactory() {
        super(GRAPHQL_REQUEST_TYPE, "GraphQL Request", "Sends a GraphQL query to an endpoint and validates its response",
                ICON_NAME, 9);
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new GraphQLTestRequestTestStep(testCase, config, forLoadTest);
    }

    /**
     * The config of a step that sends a request, with no query yet, to the endpoint with the
     * method.
     */
    public static TestStepConfig createConfig(String endpoint, HttpMethod method, String stepName) {
        GraphQLTestRequestConfig requestConfig = GraphQLTestRequestConfig.Factory.newInstance();
        requestConfig.setName(stepName);
        requestConfig.setEndpoint(endpoint);
        requestConfig.setMethod(method.name());
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(GRAPHQL_REQUEST_TYPE);
        config.setName(stepName);
        config.setConfig(requestConfig);
        return config;
    }

    /**
     * Asks for the URL of the GraphQL endpoint to send a POST request to.
     */
    public TestStepConfig createNewTestStep(WsdlTestCase testCase, String name) {
        String endpoint = UISupport.prompt("Enter the URL of the GraphQL endpoint", "New GraphQL Request", "http://");
        return endpoint == null ? null : createConfig(endpoint.trim(), HttpMethod.POST, name);
    }

    /**
     * The step type is deprecated: the menus that list the step types to add leave it out.
     */
    public boolean canCreate() {
        return false;
    }
}
