/*
 * Adapts the generic virtual-service generator to REST services. The operations offered are the
 * interface's resources minus any webhooks, and the options dialog is built from the annotated
 * RestForm interface. The project's REST mock-service methods supply the count and create each new
 * service. Each resource is labelled by its HTTP methods followed by its full path.
 */
package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AField.AFieldType;
import com.eviware.x.form.support.AForm;
import com.welvitro.ready.core.utils.MachineResourceService;

import java.util.List;

public class RestMockServiceGenerator
        extends AbstractMockServiceGenerator<AbstractRestService, RestResource> {
    public RestMockServiceGenerator(MachineResourceService machineResourceService) {
        super(machineResourceService);
    }

    protected List<RestResource> getAllOperations(AbstractRestService iface) {
        // Webhook resources are filtered out, so they never appear in the list; Stream.toList
        // returns an unmodifiable list.
        return iface.getAllResources().stream().filter(r -> !r.isWebhook()).toList();
    }

    protected Class<?> getDialogClass() {
        return RestForm.class;
    }

    protected int getMockServiceCount(WsdlProject project) {
        return project.getRestMockServiceCount();
    }

    protected MockService addNewMockService(WsdlProject project, String mockServiceName) {
        return project.addNewRestMockService(mockServiceName);
    }

    /**
     * Same string as the name and value of RestForm.RESOURCES.
     */
    protected String getOperationsFormName() {
        return "Resources";
    }

    /**
     * Joins the resource's method names with single spaces, then appends a space and the full
     * path. For example, POST and PUT on a resource whose getFullPath(false) is /users gives "POST
     * PUT /users".
     */
    protected String getOperationDisplayName(RestResource operation) {
        StringBuilder sb = new StringBuilder();
        for (RestMethod restMethod : operation.getRestMethodList()) {
            // The length check puts a space only between methods, never before the first one.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(restMethod.getMethod());
        }
        // A resource with no methods is shown as GET rather than as a bare path.
        if (sb.length() == 0) {
            sb.append("GET");
        }
        sb.append(' ').append(operation.getFullPath(false));

        return sb.toString();
    }

    @AForm(name = "Generate REST Virtual Service", description = "Set options for the generated virtual service", helpUrl = "/servicev/create/generate-virt.html")
    private interface RestForm {
        @AField(name = "Resources", description = "The Resources for which to Generate VirtActions", type = AFieldType.MULTILIST)
        public final static String RESOURCES = "Resources";

        @AField(name = "Action", description = "Action", type = AFieldType.RADIOGROUP)
        public final static String ACTION = "Action";

        @AField(name = "Virtual Service", description = "Virtual Service", type = AFieldType.ENUMERATION)
        public final static String MOCKSERVICE = "Virtual Service";

        @AField(name = "Name", description = "Name", type = AFieldType.STRING)
        public final static String NAME = "Name";

        @AField(name = "Path", description = "The URL path to mount on", type = AFieldType.STRING)
        public final static String PATH = "Path";

        @AField(name = "Port", description = "The endpoint port to listen on", type = AFieldType.STRING)
        public final static String PORT = "Port";

        @AField(name = "Add Endpoint", description = "Add the virtual service to the Service Endpoints", type = AFieldType.BOOLEAN)
        public final static String ADD_ENDPOINT = "Add Endpoint";
    }
}
