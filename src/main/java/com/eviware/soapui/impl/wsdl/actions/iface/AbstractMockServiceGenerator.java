/*
 * generateMockService drives the whole flow, and subclasses supply only the pieces that differ by
 * API kind. It puts the operations' display names into the operations field and preselects them
 * all. It then fills the shared fields by their common names, shows the dialog, and maps the
 * chosen names back to operations by their index in the list. It reuses the named existing service
 * or creates one through addNewMockService, and for an HTTP service it also sets path and port.
 * Finally it adds each chosen operation through addOperation, can add the service's local endpoint
 * to the API, and selects the service.
 */
package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.form.support.ADialogBuilder;
import com.welvitro.ready.core.utils.MachineResourceService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Generates a virtual service from an API: a dialog offers the operations of the API, and the
 * chosen ones are virtualized in a new virtual service or in an existing one of the project.
 * Subclasses give the operations, the dialog and the kind of virtual service.
 */
@SuppressWarnings("rawtypes")
public abstract class AbstractMockServiceGenerator<IfaceType extends Interface, OperationType extends ModelItem> {
    /**
     * Both strings are also compared with the Action field's value after the dialog closes, so the
     * options and that check must use the same text.
     */
    public static final String CREATE_NEW_OPTION = "Create new virtual service";
    public static final String ADD_TO_EXISTING_OPTION = "Add to existing virtual service";

    /**
     * The names of the fields that the dialogs of all generators have.
     */
    protected static final String ACTION_FIELD = "Action";
    protected static final String MOCK_SERVICE_FIELD = "Virtual Service";
    protected static final String NAME_FIELD = "Name";
    protected static final String PATH_FIELD = "Path";
    protected static final String PORT_FIELD = "Port";
    protected static final String ADD_ENDPOINT_FIELD = "Add Endpoint";

    protected final MachineResourceService machineResourceService;

    protected AbstractMockServiceGenerator(MachineResourceService machineResourceService) {
        this.machineResourceService = machineResourceService;
    }

    /**
     * The order of this list matters: the index of each operation ties it to its display name,
     * both when the dialog is filled and when the choice is read back.
     */
    protected abstract List<OperationType> getAllOperations(IfaceType iface);

    protected abstract Class<?> getDialogClass();

    /**
     * Used only to decide whether the add-to-existing option is offered; zero means only creating
     * a new service is possible.
     */
    protected abstract int getMockServiceCount(WsdlProject project);

    /**
     * Called only when no existing service was picked; if the result is an
     * AbstractHttpMockService, its path and port are then set from the dialog.
     */
    protected abstract MockService addNewMockService(WsdlProject project, String mockServiceName);

    /**
     * The name of the dialog field that lists the operations.
     */
    protected abstract String getOperationsFormName();

    /**
     * Selection is matched by this name, so operations that share a display name are always chosen
     * together.
     */
    protected abstract String getOperationDisplayName(OperationType operation);

    /**
     * Shows the dialog and virtualizes the chosen operations; returns the virtual service, or
     * null when the dialog was cancelled or nothing was chosen.
     */
    public MockService generateMockService(IfaceType iface, boolean canAddToExistingVirt, @Nullable String suggestedVirtName) {
        WsdlProject project = (WsdlProject) iface.getProject();
        List<OperationType> operations = getAllOperations(iface);
        // An API without operations gets an error and no dialog at all.
        if (operations.isEmpty()) {
            UISupport.showErrorMessage("[" + iface.getName() + "] has no operations to virtualize");
            return null;
        }

        XFormDialog dialog = ADialogBuilder.buildDialog(getDialogClass());
        String[] operationNames = new String[operations.size()];
        for (int i = 0; i < operationNames.length; i++) {
            operationNames[i] = getOperationDisplayName(operations.get(i));
        }
        XFormOptionsField operationsField = (XFormOptionsField) dialog.getFormField(getOperationsFormName());
        operationsField.setOptions(operationNames);
        // All operations start out selected, so confirming the dialog at once virtualizes every
        // one.
        operationsField.setSelectedOptions(operationNames);

        List<? extends MockService> existing = getExistingMockServices(project, iface);
        // Offering the option needs both the caller's permission and at least one service counted
        // by the subclass.
        boolean addToExistingPossible = canAddToExistingVirt && getMockServiceCount(project) > 0;
        dialog.setOptions(ACTION_FIELD, addToExistingPossible ? new String[] { CREATE_NEW_OPTION, ADD_TO_EXISTING_OPTION }
                : new String[] { CREATE_NEW_OPTION });
        dialog.setValue(ACTION_FIELD, CREATE_NEW_OPTION);
        dialog.setOptions(MOCK_SERVICE_FIELD, namesOf(existing));
        // For example, with a service "Orders Virtual Service" already present, the suggested name
        // becomes "Orders Virtual Service 2".
        dialog.setValue(NAME_FIELD, uniqueName(existing,
                StringUtils.isNullOrEmpty(suggestedVirtName) ? iface.getName() + " Virtual Service" : suggestedVirtName));
        dialog.setValue(PATH_FIELD, "/");
        dialog.setIntValue(PORT_FIELD, AbstractHttpMockService.DEFAULT_PORT);
        dialog.setBooleanValue(ADD_ENDPOINT_FIELD, true);

        // A false result from show means the dialog was cancelled, and nothing is created.
        if (!dialog.show()) {
            return null;
        }

        List<OperationType> chosen = new ArrayList<OperationType>();
        // The set makes lookups fast, and walking operationNames by index keeps the chosen
        // operations in their original order.
        Set<Object> selected = new HashSet<Object>(List.of(operationsField.getSelectedOptions()));
        for (int i = 0; i < operationNames.length; i++) {
            if (selected.contains(operationNames[i])) {
                chosen.add(operations.get(i));
            }
        }
        if (chosen.isEmpty()) {
            UISupport.showErrorMessage("No operations were chosen to virtualize");
            return null;
        }

        MockService mockService = null;
        // If the named service is not found, mockService stays null and a new service is created
        // instead; if names repeat, the last match wins.
        if (ADD_TO_EXISTING_OPTION.equals(dialog.getValue(ACTION_FIELD))) {
            String name = dialog.getValue(MOCK_SERVICE_FIELD);
            for (MockService service : existing) {
                if (service.getName().equals(name)) {
                    mockService = service;
                }
            }
        }
        if (mockService == null) {
            mockService = addNewMockService(project, dialog.getValue(NAME_FIELD));
            if (mockService instanceof AbstractHttpMockService<?, ?> httpMockService) {
                String path = dialog.getValue(PATH_FIELD);
                // The path always starts with a slash: "api" becomes "/api", and an empty or null
                // value becomes "/".
                httpMockService.setPath(StringUtils.isNullOrEmpty(path) ? "/" : path.startsWith("/") ? path : "/" + path);
                httpMockService.setPort(dialog.getIntValue(PORT_FIELD, AbstractHttpMockService.DEFAULT_PORT));
            }
        }

        // addOperation skips operations the service already virtualizes, so adding to an existing
        // service does not duplicate them.
        for (OperationType operation : chosen) {
            addOperation(mockService, operation);
        }

        if (dialog.getBooleanValue(ADD_ENDPOINT_FIELD)) {
            iface.addEndpoint(mockService.getLocalEndpoint());
        }
        UISupport.select(mockService);
        return mockService;
    }

    /**
     * The virtual services of the project of the kind this generator makes.
     */
    protected List<? extends MockService> getExistingMockServices(WsdlProject project, IfaceType iface) {
        // A WSDL interface uses the project's SOAP virtual services; any other interface uses its
        // REST virtual services.
        return iface instanceof WsdlInterface ? project.getMockServiceList()
                : project.getRestMockServiceList();
    }

    /**
     * Virtualizes the operation in the service, unless the service already does: a SOAP operation
     * gets a virtual operation with a response built from its definition, a REST resource an
     * action with an empty response for each of its methods.
     */
    protected void addOperation(MockService mockService, OperationType operation) {
        // Any other pairing of service and operation types adds nothing and gives no message.
        if (mockService instanceof WsdlMockService wsdlMockService && operation instanceof WsdlOperation wsdlOperation) {
            if (wsdlMockService.getMockOperation(wsdlOperation) == null) {
                wsdlMockService.addNewMockOperation(wsdlOperation);
            }
        } else if (mockService instanceof RestMockService restMockService && operation instanceof RestResource resource) {
            String path = resource.getFullPath(false);
            List<RestMethod> methods = resource.getRestMethodList();
            // A resource without methods still gets one GET action on its path.
            if (methods.isEmpty()) {
                addRestAction(restMockService, HttpMethod.GET, path);
            }
            for (RestMethod method : methods) {
                addRestAction(restMockService, method.getMethod(), path);
            }
        }
    }

    private static void addRestAction(RestMockService mockService, HttpMethod method,
            String path) {
        // An action already present for the same method and resource path is kept, and no second
        // one is made.
        for (RestMockAction action : mockService.getMockOperationList()) {
            if (action.getMethod() == method && path.equals(action.getResourcePath())) {
                return;
            }
        }
        RestMockAction action = mockService.addEmptyMockAction(method, path);
        // Each new action starts with one response named "Response 1".
        action.addNewMockResponse("Response 1");
    }

    /**
     * The names keep the order of the services, so the dialog's options follow the project's list.
     */
    private static String[] namesOf(List<? extends MockService> services) {
        String[] names = new String[services.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = services.get(i).getName();
        }
        return names;
    }

    /**
     * The first clash gives the name a suffix of 2, and the number then rises until the name is
     * free: "X" and "X 2" taken gives "X 3".
     */
    private static String uniqueName(List<? extends MockService> services, String name) {
        Set<String> names = new HashSet<String>(List.of(namesOf(services)));
        String unique = name;
        int n = 2;
        while (names.contains(unique)) {
            unique = name + " " + n++;
        }
        return unique;
    }
}
