package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds a gRPC method in the project for a gRPC step whose method is gone, asking the user to
 * choose.
 */
public class GrpcTestStepConverter {

    private static final String PROMPT_FORMAT = "Select a new gRPC method to place test step \"%s\" in.";
    private static final String MISSING_OPERATION_TITLE = "Missing gRPC Method for Test Step";
    private static final String DELETE_CHOICE = "<Delete test step>";

    /**
     * The unary methods of the project's gRPC services, labelled "service > method", in project
     * order.
     */
    private static Map<String, GrpcMethod> collectMethods(GrpcStep step) {
        Map<String, GrpcMethod> methods = new LinkedHashMap<>();
        for (Interface<?> iface : step.getTestCase().getTestSuite().getProject().getInterfaceList()) {
            if (iface instanceof GrpcService service) {
                for (GrpcMethod method : service.getOperationList()) {
                    if (method.isUnidirectional()) {
                        methods.put(service.getName() + " > " + method.getName(), method);
                    }
                }
            }
        }
        return methods;
    }

    /**
     * The method the user chose, or null when the step is to be deleted or the choice canceled.
     */
    public static GrpcMethod resolveOperation(GrpcStep step) {
        Map<String, GrpcMethod> methods = collectMethods(step);
        methods.put(DELETE_CHOICE, null);
        String selected = (String) UISupport.prompt(String.format(PROMPT_FORMAT, step.getName()), MISSING_OPERATION_TITLE,
                methods.keySet().toArray());
        return selected == null ? null : methods.get(selected);
    }
}
