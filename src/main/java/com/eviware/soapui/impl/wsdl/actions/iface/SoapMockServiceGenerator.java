/*
 * Fits the SOAP pieces into the base generator's dialog flow. Operations come straight from the
 * WSDL interface, in its order and under their own names. The project's SOAP virtual services
 * decide whether adding to an existing one is offered, and new services are created with the
 * project's addNewMockService. The dialog layout is the SoapForm interface below.
 */
package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AField.AFieldType;
import com.eviware.x.form.support.AForm;
import com.welvitro.ready.core.utils.MachineResourceService;

import java.util.List;

/**
 * Generates a virtual service from a WSDL interface, offering its operations to virtualize.
 */
public class SoapMockServiceGenerator extends AbstractMockServiceGenerator<WsdlInterface, WsdlOperation> {
    public SoapMockServiceGenerator(MachineResourceService machineResourceService) {
        super(machineResourceService);
    }

    @Override
    protected List<WsdlOperation> getAllOperations(WsdlInterface iface) {
        // The order of this list becomes the order of the options in the dialog.
        return iface.getOperationList();
    }

    @Override
    protected Class<?> getDialogClass() {
        return SoapForm.class;
    }

    @Override
    protected int getMockServiceCount(WsdlProject project) {
        // A count above zero is what lets the dialog offer adding to an existing SOAP virtual
        // service.
        return project.getMockServiceCount();
    }

    @Override
    protected MockService addNewMockService(WsdlProject project, String mockServiceName) {
        // Path and port are not set here; the base class sets them afterwards when the result is
        // an HTTP virtual service.
        return project.addNewMockService(mockServiceName);
    }

    @Override
    protected String getOperationsFormName() {
        // Only this field name comes from the subclass; the base class reads the other fields by
        // its own constants, which match the names below.
        return SoapForm.OPERATIONS;
    }

    @Override
    protected String getOperationDisplayName(WsdlOperation operation) {
        // Plain operation names are shown, so two operations with the same name would always be
        // selected together.
        return operation.getName();
    }

    /**
     * Each constant must equal its field's name, since form values are read by that name.
     */
    @AForm(name = "Generate SOAP Virtual Service", description = "Set options for the generated virtual service", helpUrl = "/servicev/create/generate-virt.html")
    private interface SoapForm {
        @AField(name = "Operations", description = "The Operations for which to Generate Virtual Operations", type = AFieldType.MULTILIST)
        public final static String OPERATIONS = "Operations";

        /**
         * The base class sets its options to one or both action choices, depending on whether
         * adding to an existing service is possible.
         */
        @AField(name = "Action", description = "Action", type = AFieldType.RADIOGROUP)
        public final static String ACTION = "Action";

        /**
         * Filled by the base class with the names of the project's existing SOAP virtual services.
         */
        @AField(name = "Virtual Service", description = "Virtual Service", type = AFieldType.ENUMERATION)
        public final static String MOCKSERVICE = "Virtual Service";

        @AField(name = "Name", description = "Name", type = AFieldType.STRING)
        public final static String NAME = "Name";

        @AField(name = "Path", description = "The URL path to mount on", type = AFieldType.STRING)
        public final static String PATH = "Path";

        /**
         * Declared as a text field, though the base class reads it with getIntValue and its
         * default port.
         */
        @AField(name = "Port", description = "The endpoint port to listen on", type = AFieldType.STRING)
        public final static String PORT = "Port";

        /**
         * The base class ticks this by default, so the API gets the new endpoint unless the user
         * clears it.
         */
        @AField(name = "Add Endpoint", description = "Add the virtual service to the Service Endpoints", type = AFieldType.BOOLEAN)
        public final static String ADD_ENDPOINT = "Add Endpoint";
    }
}
