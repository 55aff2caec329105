package com.eviware.soapui.impl.multiconfiguration.panels.assertions;

import com.eviware.soapui.impl.multiconfiguration.AbstractMultiConfigurationTestRequest;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;

/**
 * The request that the assertion panels and dialogs work on for an API Connection step: its
 * content and endpoint are the step's, and assertions imported into it land in the step's
 * assertions. It is not sent on its own; the step sends when it runs.
 */
public class MultiConfigurationRequestDummy extends AbstractMultiConfigurationTestRequest {

    private final ProMultiConfigurationTestStep testStep;
    private final AssertionsSupport assertionsSupport;

    public MultiConfigurationRequestDummy(ProMultiConfigurationTestStep testStep, AssertionsSupport assertionsSupport) {
        super(testStep);
        this.testStep = testStep;
        this.assertionsSupport = assertionsSupport;
    }

    @Override
    public String getRequestContent() {
        return testStep.getMessageContent();
    }

    @Override
    public void setEndpoint(String endpoint) {
        testStep.setEndpoint(endpoint);
    }

    @Override
    public String getEndpoint() {
        return testStep.getEndpoint();
    }

    @Override
    public String getAssertableMetadata() {
        return testStep.getAssertableMetadata();
    }

    @Override
    public Submit submit(SubmitContext submitContext, boolean async) throws SubmitException {
        throw new SubmitException("The request of API Connection step [" + testStep.getName()
                + "] is sent by running the step");
    }

    /**
     * The step keeps the messages it received, not a Response: there is none here.
     */
    @Override
    public Response getResponse() {
        return null;
    }

    /**
     * Copies the source assertion into the step under the new name; with overwrite, an assertion
     * of that name is replaced. The source always stays where it is, so createCopy changes nothing.
     */
    @Override
    public WsdlMessageAssertion importAssertion(WsdlMessageAssertion source, boolean overwrite, boolean createCopy,
                                                String newName) {
        String name = newName == null ? source.getName() : newName;
        WsdlMessageAssertion existing = assertionsSupport.getAssertionByName(name);
        if (existing != null && overwrite) {
            testStep.removeAssertion(existing);
        }
        return assertionsSupport.cloneAssertion(source, name);
    }
}
