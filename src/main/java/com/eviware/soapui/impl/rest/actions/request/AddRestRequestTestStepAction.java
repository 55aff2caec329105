package com.eviware.soapui.impl.rest.actions.request;

import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.model.ModelItem;

/**
 * Adds a REST request test step to a test case, or after a test step.
 */
public class AddRestRequestTestStepAction extends AbstractAddRequestTestStepAction {

    public static final String TEST_STEP_TYPE = "restrequest";

    public AddRestRequestTestStepAction(ModelItem modelItem, WsdlTestStepFactory.Source source) {
        super(modelItem, source, TEST_STEP_TYPE, "REST Request");
    }
}
