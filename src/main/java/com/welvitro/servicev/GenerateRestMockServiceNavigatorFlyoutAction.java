package com.welvitro.servicev;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.wsdl.actions.iface.RestMockServiceGenerator;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.utils.MachineResourceService;

/**
 * Generates a virtual service from a REST service, from the button in the navigator's flyout of
 * the service. The parameter tells whether the resources may be added to an existing virtual
 * service.
 */
public class GenerateRestMockServiceNavigatorFlyoutAction extends AbstractSoapUIAction<AbstractRestService> {
    public static final String SOAPUI_ACTION_ID = "GenerateRestMockServiceNavigatorFlyoutAction";

    public GenerateRestMockServiceNavigatorFlyoutAction() {
        super(SOAPUI_ACTION_ID, "Generate Virtual Service", "Generates a virtual service from this REST service");
    }

    @Override
    public void perform(AbstractRestService restService, Object param) {
        new RestMockServiceGenerator(new MachineResourceService()).generateMockService(restService,
                Boolean.TRUE.equals(param), null);
    }
}
