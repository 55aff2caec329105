/*
 * Callers set the options through the setters, then call updateDefinition per service. That call
 * finds the virts first, copies the service description and merges endpoints, then walks the
 * definition's resource tree recursively: each level matches existing items, updates them or
 * creates new ones, and, depending on the options, deletes the unmatched. Every method created or
 * deleted along the way is recorded as a MethodKey in addedMethods or deletedMethods, and
 * updateVirts uses those two lists at the end to remove or add mock actions. The lists are cleared
 * at the start of each call, so they describe only the latest update.
 */
package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRepresentationElement;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRequest;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder.ParameterStyle;
import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Brings a REST service in line with a new definition without asking: resources are matched by
 * path, methods by HTTP method, parameters by name. Matched items take the definition's
 * descriptions, parameter settings and representations, items only the definition has are added,
 * and items only the service has ("custom" ones) are deleted when the options say so. The
 * service's endpoints and the REST virts that mock the service can be updated too.
 */
public class UpdateDefinitionManager {

    /**
     * Fixed for the manager's life; each updateDefinition call applies it to the given service.
     */
    private final RestRefactoringService newDefinition;
    /**
     * The delete options default to false, so by default nothing is removed; this one applies to
     * top-level and child resources alike.
     */
    private boolean deleteCustomResources;
    private boolean deleteCustomMethods;
    private boolean deleteCustomParameters;
    private boolean deleteCustomMethodsFromVirt;
    /**
     * The only option on by default; endpoints are only ever added here, never removed.
     */
    private boolean updateEndpoints = true;
    /**
     * When on, each found virt gets an empty mock action for every added method it does not
     * already answer.
     */
    private boolean addNewMethodsToVirts;

    /**
     * Full paths of the methods added and deleted by the last update, as "METHOD path".
     */
    private final List<MethodKey> addedMethods = new ArrayList<>();
    /**
     * Entries are MethodKey objects, so lookups compare the verb and the normalized path.
     */
    private final List<MethodKey> deletedMethods = new ArrayList<>();

    public UpdateDefinitionManager(RestRefactoringService newDefinition) {
        // A null definition fails here with a NullPointerException naming it, not later during the
        // update.
        this.newDefinition = Objects.requireNonNull(newDefinition, "newDefinition");
    }

    public void setDeleteCustomResources(boolean deleteCustomResources) {
        this.deleteCustomResources = deleteCustomResources;
    }

    public void setDeleteCustomMethods(boolean deleteCustomMethods) {
        this.deleteCustomMethods = deleteCustomMethods;
    }

    public void setDeleteCustomParameters(boolean deleteCustomParameters) {
        this.deleteCustomParameters = deleteCustomParameters;
    }

    public void setDeleteCustomMethodsFromVirt(boolean deleteCustomMethodsFromVirt) {
        this.deleteCustomMethodsFromVirt = deleteCustomMethodsFromVirt;
    }

    public void setUpdateEndpoints(boolean updateEndpoints) {
        this.updateEndpoints = updateEndpoints;
    }

    public void setAddNewMethodsToVirts(boolean addNewMethodsToVirts) {
        this.addNewMethodsToVirts = addNewMethodsToVirts;
    }

    /**
     * Updates the service; the virts of its project that mock it are found before anything
     * changes.
     */
    public void updateDefinition(AbstractRestService service) throws Exception {
        addedMethods.clear();
        deletedMethods.clear();
        // Must run before any change: once custom resources are deleted their paths are gone from
        // the service, and a virt that mocks only those paths would no longer be found, so its
        // actions for deleted methods could not be removed.
        List<RestMockService> virts = findVirtsOf(service);

        // A blank description in the definition keeps the service's own one.
        if (StringUtils.isNotBlank(newDefinition.getDescription())) {
            service.setDescription(newDefinition.getDescription());
        }
        if (updateEndpoints && newDefinition.getEndpoints() != null) {
            // Seeded with the current endpoints so only new, non-blank ones are added, each once.
            // Example: service [a], definition [a, b, b, " "] gives a single addEndpoint call, for
            // b.
            Set<String> known = new LinkedHashSet<>(Arrays.asList(service.getEndpoints()));
            for (String endpoint : newDefinition.getEndpoints()) {
                if (StringUtils.isNotBlank(endpoint) && known.add(endpoint)) {
                    service.addEndpoint(endpoint);
                }
            }
        }

        List<RestResource> matched = new ArrayList<>();
        for (RestRefactoringResource newResource : newDefinition.getOperationList()) {
            // Looked up in the current list each time, so a resource created earlier in this loop
            // is matched, not duplicated, when the definition lists the same normalized path
            // again.
            RestResource resource = findResource(service.getResourceList(), newResource.getPath());
            if (resource == null) {
                resource = service.addNewResource(resourceName(newResource), newResource.getPath());
                // A new resource is filled without matching or deleting, since it has no custom
                // items.
                fillNewResource(resource, newResource);
            } else {
                updateResource(resource, newResource);
            }
            // Matched and created resources both count as wanted, so only resources the definition
            // does not mention can be deleted below.
            matched.add(resource);
        }
        if (deleteCustomResources) {
            for (RestResource resource : service.getResourceList()) {
                if (!matched.contains(resource)) {
                    // Keys are collected first, while the resource and its children still hold
                    // their methods.
                    collectMethods(resource, deletedMethods);
                    service.deleteResource(resource);
                }
            }
        }

        // Runs last, when addedMethods and deletedMethods hold every change of the update.
        updateVirts(virts);
    }

    /* resources */

    private void updateResource(RestResource resource, RestRefactoringResource newResource) {
        if (StringUtils.isNotBlank(newResource.getDescription())) {
            resource.setDescription(newResource.getDescription());
        }
        // Resource parameters follow the same deleteCustomParameters option as method parameters.
        updateParameters(resource.getParams(), newResource.getParameterList(), deleteCustomParameters);

        List<RestMethod> matchedMethods = new ArrayList<>();
        for (RestRefactoringMethod newMethod : newResource.getRestMethodList()) {
            // Each matched or created method is kept in matchedMethods; the rest are the custom
            // ones deleted below when the option is on.
            RestMethod method = findMethod(resource, newMethod);
            if (method == null) {
                method = addMethod(resource, newMethod);
            } else {
                updateMethod(method, newMethod);
            }
            matchedMethods.add(method);
        }
        if (deleteCustomMethods) {
            for (RestMethod method : resource.getRestMethodList()) {
                if (!matchedMethods.contains(method)) {
                    // Recorded with the resource's full path so the key can be compared with virt
                    // actions.
                    deletedMethods.add(new MethodKey(method.getMethod(), resource.getFullPath()));
                    resource.deleteMethod(method);
                }
            }
        }

        List<RestResource> matchedChildren = new ArrayList<>();
        for (RestRefactoringResource newChild : newResource.getChildResourceList()) {
            // Children are matched only among this resource's own children, by path.
            RestResource child = findResource(resource.getChildResourceList(), newChild.getPath());
            if (child == null) {
                child = resource.addNewChildResource(resourceName(newChild), newChild.getPath());
                fillNewResource(child, newChild);
            } else {
                updateResource(child, newChild);
            }
            matchedChildren.add(child);
        }
        if (deleteCustomResources) {
            for (RestResource child : resource.getChildResourceList()) {
                if (!matchedChildren.contains(child)) {
                    collectMethods(child, deletedMethods);
                    resource.deleteChildResource(child);
                }
            }
        }
        // Fired once per updated resource, after its parameters, methods and children have
        // changed.
        resource.getService().fireOperationUpdated(resource);
    }

    private void fillNewResource(RestResource resource, RestRefactoringResource newResource) {
        if (StringUtils.isNotBlank(newResource.getDescription())) {
            resource.setDescription(newResource.getDescription());
        }
        // Parameters are only added or set here, never deleted.
        updateParameters(resource.getParams(), newResource.getParameterList(), false);
        for (RestRefactoringMethod newMethod : newResource.getRestMethodList()) {
            // Each method goes through addMethod, so it is recorded in addedMethods.
            addMethod(resource, newMethod);
        }
        for (RestRefactoringResource newChild : newResource.getChildResourceList()) {
            RestResource child = resource.addNewChildResource(resourceName(newChild), newChild.getPath());
            fillNewResource(child, newChild);
        }
    }

    private static RestResource findResource(List<RestResource> resources, String path) {
        // Returns the first match by normalized path, or null; for example "/users//" in the
        // service matches "users" in the definition.
        String wanted = normalizePath(path);
        for (RestResource resource : resources) {
            if (normalizePath(resource.getPath()).equals(wanted)) {
                return resource;
            }
        }
        return null;
    }

    private static String resourceName(RestRefactoringResource resource) {
        if (StringUtils.isNotBlank(resource.getName())) {
            return resource.getName();
        }
        // Without a name, the last path segment is used: "/pets/{id}/" normalizes to "/pets/{id}"
        // and gives "{id}"; a blank or "/" path gives "/" because the slash is the last character.
        String path = normalizePath(resource.getPath());
        int slash = path.lastIndexOf('/');
        return slash >= 0 && slash < path.length() - 1 ? path.substring(slash + 1) : path;
    }

    /**
     * "/pets/" and "pets" stand for the same path.
     */
    private static String normalizePath(String path) {
        // A null path becomes "", which ends as "/".
        String normalized = StringUtils.defaultString(path).trim();
        // Trailing slashes are removed but a lone "/" is kept; slashes inside the path are not
        // touched.
        while (normalized.endsWith("/") && normalized.length() > 1) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized.startsWith("/") ? normalized : "/" + normalized;
    }

    private static void collectMethods(RestResource resource, List<MethodKey> into) {
        // Depth first: a resource's own methods, then those of its children, each with its full
        // path.
        for (RestMethod method : resource.getRestMethodList()) {
            into.add(new MethodKey(method.getMethod(), resource.getFullPath()));
        }
        for (RestResource child : resource.getChildResourceList()) {
            collectMethods(child, into);
        }
    }

    /* methods */

    private static RestMethod findMethod(RestResource resource, RestRefactoringMethod newMethod) {
        // Same verb and same name wins at once; otherwise the first method with the same verb is
        // used, and null means the verb is new for this resource. Example: existing GET "list" and
        // GET "get"; definition GET "get" returns the second, GET "find" the first.
        RestMethod byVerb = null;
        for (RestMethod method : resource.getRestMethodList()) {
            if (method.getMethod() == newMethod.getMethod()) {
                if (Objects.equals(method.getName(), newMethod.getName())) {
                    return method;
                }
                if (byVerb == null) {
                    byVerb = method;
                }
            }
        }
        return byVerb;
    }

    private RestMethod addMethod(RestResource resource, RestRefactoringMethod newMethod) {
        // Without a name in the definition, the method is named after the resource and the verb,
        // such as "pets GET".
        String name = StringUtils.isNotBlank(newMethod.getName()) ? newMethod.getName()
                : resource.getName() + " " + newMethod.getMethod();
        RestMethod method = resource.addNewMethod(name);
        // With no verb in the definition, the verb given by addNewMethod stays.
        if (newMethod.getMethod() != null) {
            method.setMethod(newMethod.getMethod());
        }
        if (StringUtils.isNotBlank(newMethod.getDescription())) {
            method.setDescription(newMethod.getDescription());
        }
        updateParameters(method.getParams(), newMethod.getParameterList(), false);
        // Any representations the new method already has are replaced by the definition's.
        replaceRepresentations(method, newMethod.getRepresentations());
        for (RestRefactoringRequest newRequest : newMethod.getRequestList()) {
            // A request without a name is called "Request 1"; media type, content and description
            // are copied only when not blank.
            RestRequest request = method.addNewRequest(StringUtils.isNotBlank(newRequest.getName()) ? newRequest.getName() : "Request 1");
            if (StringUtils.isNotBlank(newRequest.getMediaType())) {
                request.setMediaType(newRequest.getMediaType());
            }
            if (StringUtils.isNotBlank(newRequest.getRequestContent())) {
                request.setRequestContent(newRequest.getRequestContent());
            }
            if (StringUtils.isNotBlank(newRequest.getDescription())) {
                request.setDescription(newRequest.getDescription());
            }
        }
        // Recorded after setMethod so the key carries the final verb.
        addedMethods.add(new MethodKey(method.getMethod(), resource.getFullPath()));
        return method;
    }

    private void updateMethod(RestMethod method, RestRefactoringMethod newMethod) {
        if (StringUtils.isNotBlank(newMethod.getDescription())) {
            method.setDescription(newMethod.getDescription());
        }
        updateParameters(method.getParams(), newMethod.getParameterList(), deleteCustomParameters);
        // An empty representation list keeps the method's own representations; a matched method's
        // name and verb are never changed.
        if (!newMethod.getRepresentations().isEmpty()) {
            replaceRepresentations(method, newMethod.getRepresentations());
        }
    }

    private static void replaceRepresentations(RestMethod method, List<RestRefactoringRepresentationElement> representations) {
        // Representations are rebuilt from scratch, not merged.
        for (RestRepresentation representation : method.getRepresentations()) {
            method.removeRepresentation(representation);
        }
        for (RestRefactoringRepresentationElement element : representations) {
            RestRepresentation representation = method.addNewRepresentation(element.getType());
            // A status code becomes a one-element status list; without one, the status stays as
            // addNewRepresentation set it.
            if (StringUtils.isNotBlank(element.getStatusCode())) {
                List<String> status = new ArrayList<>();
                status.add(element.getStatusCode());
                representation.setStatus(status);
            }
            // Media type, sample content and description are copied even when null or blank.
            representation.setMediaType(element.getMediaType());
            representation.setSampleContent(element.getSampleContent());
            representation.setDescription(element.getDescription());
        }
    }

    /* parameters */

    /**
     * The definition's parameters are added or updated (style, required, description and
     * default value; a value the user set stays); the others are removed when deleteCustom is on.
     */
    private static void updateParameters(RestParamsPropertyHolder holder, List<RestRefactoringParameter> newParameters,
                                         boolean deleteCustom) {
        Set<String> names = new LinkedHashSet<>();
        for (RestRefactoringParameter newParameter : newParameters) {
            // Nameless parameters are skipped and never enter names.
            if (StringUtils.isBlank(newParameter.getName())) {
                continue;
            }
            names.add(newParameter.getName());
            RestParamProperty parameter = holder.getProperty(newParameter.getName());
            // Looked up by name, so a definition parameter updates the existing one of that name
            // instead of adding another.
            boolean added = parameter == null;
            if (added) {
                parameter = holder.addProperty(newParameter.getName());
            }
            // A blank or unknown style leaves the parameter's style as it was.
            ParameterStyle style = parameterStyle(newParameter.getStyle());
            if (style != null) {
                parameter.setStyle(style);
            }
            // Required and the default value are always overwritten, even with false or null; the
            // description only when not null, so an empty one still replaces it.
            parameter.setRequired(newParameter.isRequired());
            if (newParameter.getDescription() != null) {
                parameter.setDescription(newParameter.getDescription());
            }
            parameter.setDefaultValue(newParameter.getDefaultValue());
            // Example: an existing "limit" with value 50 and definition default 10 ends with
            // default 10 and value 50; a newly added "limit" gets value 10.
            if (added && newParameter.getDefaultValue() != null) {
                parameter.setValue(newParameter.getDefaultValue());
            }
        }
        if (deleteCustom) {
            // Names are gathered first and removed afterwards, so the holder's list is not changed
            // while it is iterated.
            List<String> custom = new ArrayList<>();
            for (TestProperty property : holder.getPropertyList()) {
                if (!names.contains(property.getName())) {
                    custom.add(property.getName());
                }
            }
            for (String name : custom) {
                holder.removeProperty(name);
            }
        }
    }

    private static ParameterStyle parameterStyle(String style) {
        if (StringUtils.isBlank(style)) {
            return null;
        }
        try {
            // Case-insensitive, so "query" maps to QUERY; Locale.ROOT keeps the upper-casing
            // independent of the default locale. Names with no matching constant give null.
            return ParameterStyle.valueOf(style.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /* virts */

    /**
     * The REST virts of the service's project that answer at least one of its method paths.
     */
    private static List<RestMockService> findVirtsOf(AbstractRestService service) {
        Set<String> paths = new LinkedHashSet<>();
        // Full paths of all the service's resources, normalized like the action paths so "/pets"
        // and "/pets/" match.
        for (RestResource resource : service.getAllResources()) {
            paths.add(normalizePath(resource.getFullPath()));
        }
        List<RestMockService> virts = new ArrayList<>();
        for (RestMockService virt : service.getProject().getRestMockServiceList()) {
            for (RestMockAction action : virt.getMockOperationList()) {
                // One matching action is enough; break stops there so each virt is listed once.
                // Actions without a path are ignored.
                if (action.getResourcePath() != null && paths.contains(normalizePath(action.getResourcePath()))) {
                    virts.add(virt);
                    break;
                }
            }
        }
        return virts;
    }

    private void updateVirts(List<RestMockService> virts) {
        for (RestMockService virt : virts) {
            // Removal runs before addition, and only actions whose verb and normalized path equal
            // a deleted method are removed.
            if (deleteCustomMethodsFromVirt) {
                for (RestMockAction action : virt.getMockOperationList()) {
                    if (action.getResourcePath() != null
                            && deletedMethods.contains(new MethodKey(action.getMethod(), action.getResourcePath()))) {
                        virt.removeMockOperation(action);
                    }
                }
            }
            if (addNewMethodsToVirts) {
                for (MethodKey added : addedMethods) {
                    // An action is added only when the virt has none with the same verb and
                    // normalized path, so no action is duplicated.
                    if (!answers(virt, added)) {
                        virt.addEmptyMockAction(added.method, added.path);
                    }
                }
            }
        }
    }

    private static boolean answers(RestMockService virt, MethodKey method) {
        for (RestMockAction action : virt.getMockOperationList()) {
            if (action.getResourcePath() != null && method.equals(new MethodKey(action.getMethod(), action.getResourcePath()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * An HTTP method on a full resource path.
     */
    private static final class MethodKey {
        private final HttpMethod method;
        private final String path;

        private MethodKey(HttpMethod method, String path) {
            this.method = method;
            this.path = path;
        }

        @Override
        public boolean equals(Object o) {
            // Paths are normalized on each comparison, so keys for "/pets" and "/pets/" are equal;
            // verbs compare by identity, so two null verbs are equal too.
            return o instanceof MethodKey other && method == other.method
                    && normalizePath(path).equals(normalizePath(other.path));
        }

        @Override
        public int hashCode() {
            // Hashes the normalized path, as equals compares it, so equal keys always hash alike.
            return Objects.hash(method, normalizePath(path));
        }
    }
}
