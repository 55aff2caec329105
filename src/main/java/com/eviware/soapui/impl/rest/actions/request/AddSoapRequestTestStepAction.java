package com.eviware.soapui.impl.rest.actions.request;

import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.model.ModelItem;

/**
 * Adds a SOAP request test step to a test case, or after a test step.
 */
public class AddSoapRequestTestStepAction extends AbstractAddRequestTestStepAction {

    public static final String TEST_STEP_TYPE = "request";

    public AddSoapRequestTestStepAction(ModelItem modelItem, WsdlTestStepFactory.Source source) {
        super(modelItem, source, TEST_STEP_TYPE, "SOAP Request");
    }
}
