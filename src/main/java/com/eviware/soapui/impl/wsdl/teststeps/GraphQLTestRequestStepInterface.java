package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.graphql.GraphQLTestRequestInterface;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestStep;

/**
 * A test step that sends a GraphQL request and asserts its responses, as its editor sees it.
 */
public interface GraphQLTestRequestStepInterface extends TestStep {

    /**
     * The step's request, or null while it could not be built (its operation is missing).
     */
    GraphQLTestRequestInterface<?> getTestRequest();

    /**
     * The step's request as the HTTP request it is sent as.
     */
    AbstractHttpRequest<?> getHttpRequest();

    WsdlTestCase getTestCase();

    int getAssertionCount();
}
