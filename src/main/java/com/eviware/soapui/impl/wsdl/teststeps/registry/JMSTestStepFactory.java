/*
 * Creates JMS request test steps by reusing the SOAP or REST request step factories.
 * createNewTestStep picks one of those factories from the kinds of interface in the project and
 * lets it build a request configuration. It then asks the user for a JMS endpoint and writes it
 * into that configuration, which is wrapped in a new step configuration typed JMS_STEP_ID;
 * buildTestStep turns such configurations into JMSTestStep objects. Cancelling a prompt or ending
 * with no endpoint returns null, so no step is created.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.RequestStepConfig;
import com.eviware.soapui.config.RestRequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.support.JMSEndpointFilter;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.JMSTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.xmlbeans.XmlObject;

public class JMSTestStepFactory extends WsdlTestStepFactory {

    /**
     * Also written as the type of every configuration that createNewTestStep returns.
     */
    public static final String JMS_STEP_ID = "JMS";
    public static final MessageSupport messages = MessageSupport.getMessages(JMSTestStepFactory.class);

    public JMSTestStepFactory() {
        super(JMS_STEP_ID, "JMS Request", "Submits a JMS request and validates its response", "/jms_test_step.svg", 6);
    }

    @Override
    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new JMSTestStep(testCase, config, forLoadTest);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase testCase, String name) {
        XmlObject requestConfig = null;

        Project project = testCase.getTestSuite().getProject();

        // Null when the project has neither a WSDL interface nor a REST service, or when the user
        // cancels the SOAP/REST choice.
        WsdlTestStepFactory factory = getTestStepFactory(project);
        if (factory == null) {
            return null;
        }

        TestStepConfig wsdlTestStepConfig = factory.createNewTestStep(testCase, name);
        if (wsdlTestStepConfig == null) {
            return null;
        }

        // The delegated factory's request configuration is reused as is. Its endpoint is changed
        // in place and the object is then moved into the JMS step configuration.
        requestConfig = wsdlTestStepConfig.getConfig();
        if (requestConfig instanceof RequestStepConfig wsdlConfig) {

            // The interface name stored in the request locates the project interface whose
            // endpoints are offered. If no interface matches, or no endpoint is chosen, the whole
            // creation aborts.
            String endpoint = getEndpoint(project, wsdlConfig.getInterface());
            if (StringUtils.isNullOrEmpty(endpoint)) {
                return null;
            }

            wsdlConfig.getRequest().setEndpoint(endpoint);
        } else if (requestConfig instanceof RestRequestStepConfig restConfig) {
            // REST requests name their service rather than an interface, but the lookup by name
            // works the same way.
            String endpoint = getEndpoint(project, restConfig.getService());
            if (StringUtils.isNullOrEmpty(endpoint)) {
                return null;
            }

            restConfig.getRestRequest().setEndpoint(endpoint);
        }

        TestStepConfig testStepConfig = TestStepConfig.Factory.newInstance();
        testStepConfig.setType(JMS_STEP_ID);
        testStepConfig.setName(name);
        if (requestConfig != null) {
            testStepConfig.setConfig(requestConfig);
        }

        return testStepConfig;
    }

    private WsdlTestStepFactory getTestStepFactory(Project project) {
        WsdlTestStepFactory factory = null;

        // Keyed by kind, so several interfaces of one kind collapse into one entry and the map
        // holds at most two. For example, three WSDL interfaces and one REST service give two
        // entries and a prompt.
        Map<String, WsdlTestStepFactory> factories = new HashMap<>();

        for (int c = 0; c < project.getInterfaceCount(); c++) {
            Interface iface = project.getInterfaceAt(c);

            if (iface instanceof WsdlInterface) {
                WsdlTestRequestStepFactory soapFactory = new WsdlTestRequestStepFactory();
                // SOAP-specific default assertions are turned off for the delegated SOAP factory.
                soapFactory.setNeedSoapAssertionByDefault(false);
                factories.put("SOAP", soapFactory);
            } else if (iface instanceof AbstractRestService) {
                factories.put("REST", new RestRequestStepFactory());
            }
        }

        if (factories.size() > 1) {
            Object op = UISupport.prompt(
                    messages.get("JMSTestStepFactory.InterfaceDialog.Message"),
                    messages.get("JMSTestStepFactory.Dialog.Title"), factories.keySet().toArray());

            if (op == null) {
                return null;
            }

            // The prompt returns one of the key strings it was given, so the map lookup finds the
            // chosen factory.
            factory = factories.get(op);
        } else if (factories.size() > 0) {
            // With exactly one kind present, that factory is used without asking.
            factory = factories.values().iterator().next();
        }

        return factory;
    }

    private String getEndpoint(Project project, String ifaceName) {
        for (int c = 0; c < project.getInterfaceCount(); c++) {
            Interface iface = project.getInterfaceAt(c);
            // The first interface with an equal name wins.
            if (iface.getName().equals(ifaceName)) {
                return showSelectCreateEndpointDialog(iface);
            }
        }
        return null;
    }

    private String showSelectCreateEndpointDialog(Interface iface) {
        String newEndpoint = null;
        String[] jmsEndpoints = new JMSEndpointFilter().filter(iface.getEndpoints());
        // Starts at 1, the index of the "New" button, so with no existing JMS endpoints the code
        // goes straight to adding one.
        int selectOption = 1;
        // only show select dialog if existing endpoints exist
        if (jmsEndpoints.length > 0) {
            String[] buttons = new String[]{messages.get("JMSTestStepFactory.EndpointDialog.Existing"),
                    messages.get("JMSTestStepFactory.EndpointDialog.New")};
            // Returns 0 for "Existing", 1 for "New" and -1 when the dialog is closed; only 1 leads
            // to adding an endpoint.
            selectOption = JOptionPane.showOptionDialog(null,
                    messages.get("JMSTestStepFactory.EndpointDialog.Message"),
                    messages.get("JMSTestStepFactory.Dialog.Title"), JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[0]);
        }

        if (1 == selectOption) {
            newEndpoint = addJmsEndpoint(iface);
        }

        // use existing if no new endpoint was added, e.g. the user chose existing or closed the dialog
        if (newEndpoint == null && jmsEndpoints.length > 0) {
            // A cancelled selection returns null, which createNewTestStep treats as an abort.
            return (String) UISupport.prompt(messages.get("JMSTestStepFactory.EndpointDialog.Select"),
                    messages.get("JMSTestStepFactory.Dialog.Title"), jmsEndpoints);
        }

        return newEndpoint;
    }

    /**
     * Protected, so subclasses can override it. The returned value goes straight back through
     * getEndpoint, and only a null return lets the existing-endpoint prompt run.
     */
    protected String addJmsEndpoint(Interface iface) {
        return "";
    }

    @Override
    public boolean canCreate() {
        return true;
    }

    @Override
    public boolean canAddTestStepToTestCase(WsdlTestCase testCase) {
        // Returns at the first WSDL interface with an operation, or the first REST service with a
        // resource that has a method.
        for (Interface iface : testCase.getTestSuite().getProject().getInterfaceList()) {
            if (iface instanceof WsdlInterface && iface.getOperationCount() > 0) {
                return true;
            } else if (iface instanceof AbstractRestService) {
                for (RestResource resource : ((AbstractRestService)iface).getAllResources()) {
                    if (resource.getRestMethodCount() > 0) return true;
                }
            }
        }

        // Shown only after every interface has been checked and none qualifies.
        UISupport.showErrorMessage(messages.get("JMSTestStepFactory.EmptyProject"));
        return false;
    }

}
