package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

/**
 * A GraphQL request step that sends a mutation of a GraphQL service of the project.
 */
public class GraphQLMutationTestStep extends GraphQLTestRequestTestStepWithSchema {
    public GraphQLMutationTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, forLoadTest);
    }
}
