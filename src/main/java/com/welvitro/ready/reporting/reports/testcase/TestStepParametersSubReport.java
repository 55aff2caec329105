/*
 * Gathers one report row for each executed test step during a run of a test case and gives those
 * rows to Jasper as a bean data source. A listener registered in the constructor clears the rows
 * before each run and appends a row after every step, so the data source holds only the latest
 * run. Each row lists the step's description plus settings that depend on its type, such as an
 * endpoint, a delay or a connection string. Rows are built through TestStepParametersWrapper,
 * which drops blank values, and release empties the list.
 */
package com.welvitro.ready.reporting.reports.testcase;

import com.eviware.soapui.impl.rpc.XmlRpcTestStepRequest;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.ProJdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDelayTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.util.ModelItemIconFactoryPro;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.support.MessageSupport;

import java.util.LinkedList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class TestStepParametersSubReport extends AbstractExportableJasperSubReport<TestCase> {

    private static final MessageSupport messages = MessageSupport.getMessages(TestStepParametersSubReport.class);

    /**
     * These are message keys that give the localized parameter labels. The endpoint key is shared
     * by HTTP, REST, WSDL and XML-RPC steps, so all of them list their endpoint under the same
     * label.
     */
    protected static final String PROPERTY_NAME_DESCRIPTION_ID = "TestStepParametersSubReport.property_name.description";
    protected static final String PROPERTY_NAME_ENDPOINT_ID = "TestStepParametersSubReport.property_name.endpoint";
    protected static final String PROPERTY_NAME_DELAY_ID = "TestStepParametersSubReport.property_name.delay";
    protected static final String PROPERTY_NAME_CONNECTION_STRING_ID = "TestStepParametersSubReport.property_name.connection_string";

    /**
     * These are the rows for the current run, in the order the steps ran. The listener writes them
     * and buildDataSource reads them; they are emptied on each new run and on release.
     */
    private List<TestStepParametersWrapper> parameterWrappers = new LinkedList<>();

    public TestStepParametersSubReport(TestCase tc) {
        super(tc, "TestCaseTestStepParameters", false);
        // The listener is attached once, so every run of tc after construction feeds
        // parameterWrappers.
        tc.addTestRunListener(new TestRunListener());
    }

    private class TestRunListener extends TestRunListenerAdapter {
        @Override
        public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
            // Without this clear, rows from earlier runs would stay and repeated runs would stack
            // up in one report.
            parameterWrappers.clear();
        }

        @Override
        public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {

            TestStep currentStep = runContext.getCurrentStep();
            // A row is labelled with the icon path of the step's class and the step's name. The
            // description is added first and is left out when blank.
            TestStepParametersWrapper parameterWrapper = new TestStepParametersWrapper(
                    ModelItemIconFactoryPro.getIconPath(currentStep.getClass()),
                    currentStep.getName());

            parameterWrapper.addParameter(messages.get(PROPERTY_NAME_DESCRIPTION_ID), currentStep.getDescription());

            // Each helper checks one step type and adds its setting only on a match. Their boolean
            // results are ignored, so a step that is an instance of more than one checked type
            // gets one entry per match.
            addDelayParameter(currentStep, parameterWrapper);
            addHttpEndpointParameter(currentStep, parameterWrapper);
            addConnectionStringParameter(currentStep, parameterWrapper);
            addRestEndpointParameter(currentStep, parameterWrapper);
            addWsdlEndpointParameter(currentStep, parameterWrapper);
            addXmlRpcEndpointParameter(currentStep, parameterWrapper);

            parameterWrappers.add(parameterWrapper);
        }
    }

    private boolean addDelayParameter(TestStep currentStep, TestStepParametersWrapper parameterWrapper) {
        if (currentStep instanceof WsdlDelayTestStep wsdlDelayTestStep) {
            // String.valueOf turns the delay into text, for example 500 becomes "500". That value
            // is never blank, so the delay is always listed when the label is not blank.
            parameterWrapper.addParameter(messages.get(PROPERTY_NAME_DELAY_ID), String.valueOf(wsdlDelayTestStep.getDelay()));
            return true;
        }
        return false;
    }

    private boolean addHttpEndpointParameter(TestStep currentStep, TestStepParametersWrapper parameterWrapper) {
        if (currentStep instanceof HttpTestRequestStep httpTestRequestStep) {
            // Property expansion resolves expressions in the endpoint against the step before it
            // is listed. An endpoint that expands to blank is left out by addParameter.
            parameterWrapper.addParameter(messages.get(PROPERTY_NAME_ENDPOINT_ID),
                    PropertyExpander.expandProperties(currentStep, httpTestRequestStep.getTestRequest().getEndpoint()));
            return true;
        }
        return false;
    }

    private boolean addConnectionStringParameter(TestStep currentStep, TestStepParametersWrapper parameterWrapper) {
        if (currentStep instanceof ProJdbcRequestTestStep proJdbcRequestTestStep) {
            parameterWrapper.addParameter(messages.get(PROPERTY_NAME_CONNECTION_STRING_ID),
                    PropertyExpander.expandProperties(currentStep, proJdbcRequestTestStep.getConnectionString()));
            return true;
        }
        return false;
    }

    private boolean addRestEndpointParameter(TestStep currentStep, TestStepParametersWrapper parameterWrapper) {
        if (currentStep instanceof RestTestRequestStep restTestRequestStep) {
            parameterWrapper.addParameter(messages.get(PROPERTY_NAME_ENDPOINT_ID),
                    PropertyExpander.expandProperties(currentStep, restTestRequestStep.getTestRequest().getEndpoint()));
            return true;
        }
        return false;
    }

    private boolean addWsdlEndpointParameter(TestStep currentStep, TestStepParametersWrapper parameterWrapper) {
        if (currentStep instanceof WsdlTestRequestStep wsdlTestRequestStep) {
            parameterWrapper.addParameter(messages.get(PROPERTY_NAME_ENDPOINT_ID),
                    PropertyExpander.expandProperties(currentStep, wsdlTestRequestStep.getTestRequest().getEndpoint()));
            return true;
        }
        return false;
    }

    private boolean addXmlRpcEndpointParameter(TestStep currentStep, TestStepParametersWrapper parameterWrapper) {
        if (currentStep instanceof XmlRpcTestStepRequest xmlRpcTestStepRequest) {
            parameterWrapper.addParameter(messages.get(PROPERTY_NAME_ENDPOINT_ID),
                    PropertyExpander.expandProperties(currentStep, xmlRpcTestStepRequest.getTestRequest().getEndpoint()));
            return true;
        }
        return false;
    }


    @Override
    public JRDataSource buildDataSource(TestCase tc) {

        new ModelItemIconFactoryPro();

        // The source is built from the rows the listener collected. The tc argument is not read
        // here.
        return new ExportableJRBeanCollectionDataSource<>(parameterWrappers, TestStepParametersWrapper.class,
                getNameInReport(), "parameters");
    }

    @Override
    public void release() {
        // The base content and the collected rows are both cleared before the base release runs.
        super.clear();
        parameterWrappers.clear();
        super.release();
    }
}
