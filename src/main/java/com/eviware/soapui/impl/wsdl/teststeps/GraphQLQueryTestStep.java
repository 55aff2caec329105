package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

/**
 * A GraphQL request step that sends a query of a GraphQL service of the project.
 */
public class GraphQLQueryTestStep extends GraphQLTestRequestTestStepWithSchema {
    public GraphQLQueryTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, forLoadTest);
    }
}
