package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.GraphQLRequestConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;

/**
 * Base of the steps that send a GraphQL request (GraphQLTestRequest) and assert its response: the
 * step that sends a request of a GraphQL operation of the project (GraphQLTestRequestTestStepWithSchema)
 * and the older step whose request names no operation (GraphQLTestRequestTestStep). Each subclass
 * says where its config keeps the request's config and builds the request; this class holds the
 * request, gives it the step's properties and follows a replaced config.
 */
public abstract class AbstractGraphQLTestRequestStep extends AbstractTestRequestStep<GraphQLTestRequest>
        implements GraphQLTestRequestStepInterface {

    private GraphQLTestRequest testRequest;

    protected AbstractGraphQLTestRequestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, forLoadTest);
    }

    /**
     * Reads the step's config, as the subclass keeps it, and returns the config of the step's
     * request in it; called when the step is built and when its config was replaced by a copy (the
     * step was moved or copied).
     */
    protected abstract GraphQLRequestConfig readRequestConfig(TestStepConfig config);

    public GraphQLTestRequest getTestRequest() {
        return testRequest;
    }

    /**
     * Makes the request the step's request. The first one gets the step's properties; a later one
     * (the step was linked to another operation) takes over the step's listening from the old one,
     * which is released.
     */
    protected void setTestRequest(GraphQLTestRequest newRequest) {
        GraphQLTestRequest oldRequest = testRequest;
        testRequest = newRequest;
        if (oldRequest == null) {
            initTestRequestProperties();
        } else {
            oldRequest.removePropertyChangeListener(this);
            newRequest.addPropertyChangeListener(this);
            oldRequest.release();
        }
    }

    @Override
    public void resetConfigOnMove(TestStepConfig config) {
        super.resetConfigOnMove(config);
        GraphQLRequestConfig requestConfig = readRequestConfig(config);
        if (testRequest != null) {
            testRequest.setConfig(requestConfig);
            testRequest.getAssertionsSupport().refresh();
        }
    }

    protected TestRequestStepResult createResult() {
        return new TestRequestStepResult(this);
    }

    public String getAssertableContentAsXml() {
        return testRequest == null ? null : testRequest.getAssertableContentAsXml();
    }

    /**
     * The assertions of the step check the response of its request.
     */
    public TestAssertionRegistry.AssertableType getAssertableType() {
        return TestAssertionRegistry.AssertableType.RESPONSE;
    }

    /**
     * The step's request as the HTTP request it is sent as; public for the step's editor.
     */
    @Override
    public GraphQLTestRequest getHttpRequest() {
        return testRequest;
    }
}
