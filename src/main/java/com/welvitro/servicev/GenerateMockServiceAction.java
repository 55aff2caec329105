/*
 * Action on an API interface that generates a virtual service from it, choosing the REST or SOAP
 * generator by the interface's runtime type. perform always allows adding to an existing virtual
 * service and passes no suggested name; generateMockService can be called directly with other
 * choices. The MachineResourceService given to the constructor is passed to each generator
 * created.
 */
package com.welvitro.servicev;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.actions.iface.RestMockServiceGenerator;
import com.eviware.soapui.impl.wsdl.actions.iface.SoapMockServiceGenerator;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.utils.MachineResourceService;

import javax.annotation.Nullable;

/**
 * Action to generate mock service from interface
 */

@ActionConfiguration(targetType = Interface.class)
public class GenerateMockServiceAction extends AbstractSoapUIAction<Interface> {

    public static final String SOAP_UI_ACTION_ID = "GenerateMockServiceAction";

    private final MachineResourceService machineResourceService;

    public GenerateMockServiceAction() {
        this(new MachineResourceService());
    }

    /**
     * Takes the service as a parameter so one can be supplied instead of the default made by the
     * no-argument constructor.
     */
    public GenerateMockServiceAction(MachineResourceService machineResourceService) {
        super("Generate Virtual Service", " button. Generates a virtual service from API");
        this.machineResourceService = machineResourceService;
    }

    @Override
    public void perform(Interface target, Object o) {
        generateMockService(target, true, null);
    }

    public void generateMockService(Interface target, boolean canAddToExisingVirt,
                                    @Nullable String suggestedVirtName) {
        // REST is checked before WSDL; any other Interface type raises
        // UnsupportedOperationException naming its simple class name.
        if (target instanceof AbstractRestService) {
            // A new generator is built per call, so no generator state carries over between
            // invocations.
            var restMockServiceGenerator = new RestMockServiceGenerator(machineResourceService);
            restMockServiceGenerator.generateMockService((AbstractRestService) target,
                    canAddToExisingVirt, suggestedVirtName);
        } else if (target instanceof WsdlInterface) {
            var soapMockServiceGenerator = new SoapMockServiceGenerator(machineResourceService);
            soapMockServiceGenerator.generateMockService((WsdlInterface) target,
                    canAddToExisingVirt, suggestedVirtName);
        } else {
            throw new UnsupportedOperationException("The interface " + target.getClass().getSimpleName() + " is not supported for virtual service generation");
        }
    }
}
