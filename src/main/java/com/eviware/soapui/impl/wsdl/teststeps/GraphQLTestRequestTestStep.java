package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.GraphQLRequestConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

/**
 * The GraphQL request step of the kind kept before GraphQL APIs were part of projects: it has no
 * link to a schema. Its config (a GraphQLTestRequest in the schema) is its request itself: the
 * query and variables, the endpoint, the HTTP method, the credentials and the assertions. The
 * request names no GraphQL operation; it is sent to the endpoint and with the method of that
 * config. Projects holding such steps load, run and edit them; new GraphQL steps call an operation
 * of a GraphQL API (GraphQLTestRequestTestStepWithSchema).
 */
public class GraphQLTestRequestTestStep extends AbstractGraphQLTestRequestStep {

    public GraphQLTestRequestTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, forLoadTest);
        if (config.getConfig() == null) {
            config.addNewConfig();
        }
        setTestRequest(new GraphQLTestRequest(null, readRequestConfig(config), this, forLoadTest));
    }

    /**
     * The step's config has the content of a GraphQL request (a GraphQL base request with a method
     * attribute, as GraphQLRequest has), so the request works on it as the GraphQLRequestConfig that
     * GraphQL requests take.
     */
    @Override
    protected GraphQLRequestConfig readRequestConfig(TestStepConfig config) {
        return (GraphQLRequestConfig) config.getConfig().changeType(GraphQLRequestConfig.type);
    }
}
