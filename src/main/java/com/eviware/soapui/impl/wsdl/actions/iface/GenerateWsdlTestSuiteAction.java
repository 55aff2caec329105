package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.config.RequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.config.WsdlRequestConfig;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Generates a test suite for a WSDL interface: one test case per operation, each holding a SOAP
 * request step for that operation. The step's request is a copy of the operation's first
 * request, or a new one built from the schema when the operation has none.
 */
public class GenerateWsdlTestSuiteAction extends AbstractSoapUIAction<WsdlInterface> {

    public static final String REQUEST_STEP_TYPE = "request";

    public GenerateWsdlTestSuiteAction() {
        super("Generate TestSuite", "Generates a test suite with a test case for each operation of this interface");
    }

    @Override
    public void perform(WsdlInterface iface, Object param) {
        WsdlTestSuite testSuite = generateTestSuite(iface, false);
        if (testSuite != null) {
            UISupport.selectAndShow(testSuite);
        }
    }

    /**
     * @param atCreation true while the interface is being created: the default suite name is
     *                   used without asking
     * @return the new suite, or null when the user canceled
     */
    public WsdlTestSuite generateTestSuite(WsdlInterface iface, boolean atCreation) {
        WsdlProject project = iface.getProject();
        String name = iface.getName() + " TestSuite";
        if (!atCreation) {
            name = UISupport.prompt("Name of the new test suite", getName(), name);
            if (!StringUtils.hasContent(name)) {
                return null;
            }
        }

        WsdlTestSuite testSuite = project.addNewTestSuite(uniqueTestSuiteName(project, name));
        for (WsdlOperation operation : iface.getOperationList()) {
            WsdlTestCase testCase = testSuite.addNewTestCase(operation.getName() + " TestCase");
            testCase.addTestStep(createRequestStepConfig(operation, operation.getName()));
        }
        return testSuite;
    }

    static String uniqueTestSuiteName(WsdlProject project, String name) {
        String unique = name;
        for (int count = 2; project.getTestSuiteByName(unique) != null; count++) {
            unique = name + " " + count;
        }
        return unique;
    }

    /**
     * The config of a SOAP request step calling the operation.
     */
    public static TestStepConfig createRequestStepConfig(WsdlOperation operation, String stepName) {
        RequestStepConfig requestStepConfig = RequestStepConfig.Factory.newInstance();
        requestStepConfig.setInterface(operation.getInterface().getName());
        requestStepConfig.setOperation(operation.getName());

        WsdlRequestConfig requestConfig = requestStepConfig.addNewRequest();
        if (operation.getRequestCount() > 0) {
            requestConfig.set(operation.getRequestAt(0).getConfig().copy());
        } else {
            requestConfig.addNewRequest().setStringValue(operation.createRequest(true));
        }
        requestConfig.setName(stepName);

        TestStepConfig testStepConfig = TestStepConfig.Factory.newInstance();
        testStepConfig.setType(REQUEST_STEP_TYPE);
        testStepConfig.setName(stepName);
        testStepConfig.setConfig(requestStepConfig);
        return testStepConfig;
    }
}
