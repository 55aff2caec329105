package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.config.RestRequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Generates a test suite for a REST service: one test case per resource that has methods, with a
 * REST request step for each of its methods. A step's request is a copy of the method's first
 * request, or a new empty one when the method has none.
 */
public class GenerateRestTestSuiteAction extends AbstractSoapUIAction<AbstractRestService> {

    public static final String REST_REQUEST_STEP_TYPE = "restrequest";

    public GenerateRestTestSuiteAction() {
        super("Generate TestSuite", "Generates a test suite with a test case for each resource of this service");
    }

    @Override
    public void perform(AbstractRestService service, Object param) {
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
    public WsdlTestSuite generateTestSuite(AbstractRestService service, boolean atCreation) {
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
        for (RestResource resource : service.getAllResources()) {
            if (resource.getRestMethodCount() == 0) {
                continue;
            }
            WsdlTestCase testCase = testSuite.addNewTestCase(resource.getName() + " TestCase");
            for (RestMethod method : resource.getRestMethodList()) {
                testCase.addTestStep(createRestRequestStepConfig(method, method.getName()));
            }
        }
        return testSuite;
    }

    /**
     * The config of a REST request step calling the method.
     */
    public static TestStepConfig createRestRequestStepConfig(RestMethod method, String stepName) {
        RestResource resource = method.getResource();
        RestRequestStepConfig requestStepConfig = RestRequestStepConfig.Factory.newInstance();
        requestStepConfig.setService(resource.getService().getName());
        requestStepConfig.setResourcePath(resource.getFullPath());
        requestStepConfig.setMethodName(method.getName());

        RestRequestConfig requestConfig = requestStepConfig.addNewRestRequest();
        if (method.getRequestCount() > 0) {
            requestConfig.set(method.getRequestAt(0).getConfig().copy());
        }
        requestConfig.setName(stepName);

        TestStepConfig testStepConfig = TestStepConfig.Factory.newInstance();
        testStepConfig.setType(REST_REQUEST_STEP_TYPE);
        testStepConfig.setName(stepName);
        testStepConfig.setConfig(requestStepConfig);
        return testStepConfig;
    }
}
