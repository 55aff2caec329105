package com.welvitro.servicev;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.actions.iface.SoapMockServiceGenerator;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.utils.MachineResourceService;

/**
 * Generates a virtual service from a WSDL interface, from the button in the navigator's flyout of
 * the interface. The parameter tells whether the operations may be added to an existing virtual
 * service.
 */
public class GenerateSoapMockServiceNavigatorFlyoutAction extends AbstractSoapUIAction<WsdlInterface> {
    public static final String SOAPUI_ACTION_ID = "GenerateSoapMockServiceNavigatorFlyoutAction";

    public GenerateSoapMockServiceNavigatorFlyoutAction() {
        super(SOAPUI_ACTION_ID, "Generate Virtual Service", "Generates a virtual service from this WSDL interface");
    }

    @Override
    public void perform(WsdlInterface wsdlInterface, Object param) {
        new SoapMockServiceGenerator(new MachineResourceService()).generateMockService(wsdlInterface,
                Boolean.TRUE.equals(param), null);
    }
}
