/*
 * Copies a REST service into a new refactoring model with the same tree: one model item per
 * resource, method and request, child resources nested under their parents, plus the service's
 * endpoints.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;

/**
 * Builds the refactoring model of a REST service: its resources with their child resources,
 * methods, parameters, representations and requests.
 */
public final class RestRefactoringHelper {

    private RestRefactoringHelper() {
    }

    /**
     * Each top-level resource is added to the model service before loadResource fills it, as
     * loadResource requires.
     */
    public static RestRefactoringService loadRestRefactorServer(AbstractRestService service) {
        RestRefactoringService refactoringService = new RestRefactoringService(service);
        refactoringService.setEndpoints(service.getEndpoints());
        for (RestResource resource : service.getResourceList()) {
            RestRefactoringResource refactoringResource = new RestRefactoringResource(resource);
            refactoringService.add(refactoringResource);
            loadResource(resource, refactoringResource);
        }
        return refactoringService;
    }

    /**
     * Fills a resource already placed in the model (so that its children get its service).
     */
    private static void loadResource(RestResource resource, RestRefactoringResource refactoringResource) {
        for (RestMethod method : resource.getRestMethodList()) {
            RestRefactoringMethod refactoringMethod = new RestRefactoringMethod(method);
            // The method is attached to its resource before its requests are added.
            refactoringResource.add(refactoringMethod);
            for (RestRequest request : method.getRequestList()) {
                refactoringMethod.add(new RestRefactoringRequest(request));
            }
        }
        for (RestResource child : resource.getChildResourceList()) {
            RestRefactoringResource refactoringChild = new RestRefactoringResource(child);
            // Same order one level down: attach the child, then recurse, to any depth.
            refactoringResource.add(refactoringChild);
            loadResource(child, refactoringChild);
        }
    }
}
