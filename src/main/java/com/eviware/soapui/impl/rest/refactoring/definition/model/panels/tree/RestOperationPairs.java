/*
 * Keeps a one-to-one link between the old items of a REST service and the items of a new
 * definition, held in two identity maps that are always written and cleared together. Flat lists
 * of both sides, filled by storeOperations, drive every later pass. storeOperations resets all
 * state and runs the automatic match. connect and disconnect let the tree UI change links. The
 * apply methods then read those links: they overwrite linked old items, create and link items for
 * unlinked new ones, and delete old items left unlinked.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.ModelItemDiffSummary;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.RestManualRefactoringHelper;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRepresentationElement;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRequest;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * The links between the items of an existing REST service (resources, methods, requests) and the
 * items of the new definition they become. Links are first guessed by path, HTTP method and name,
 * and can then be changed by the user. After that the linked items are updated from the new
 * definition, new items are added to the service and old items without a link are removed.
 */
public class RestOperationPairs {
    /**
     * Both directions of the same link: link() writes both maps and connect/disconnect remove from
     * both. Identity maps compare items by reference, so two items that look equal still get
     * separate entries.
     */
    private final Map<ModelItem, RestRefactoringData> destinations = new IdentityHashMap<>();
    private final Map<RestRefactoringData, ModelItem> sources = new IdentityHashMap<>();
    /**
     * Each resource from service.getAllResources() is followed by its methods, and each method by
     * its requests. The list is fixed when storeOperations runs; items created later by
     * addNewResources are linked but never added here, so deleteOldSources and updateLinks do not
     * see them.
     */
    private final List<ModelItem> sourceItems = new ArrayList<>();
    /**
     * Filled in depth-first preorder by collectDestinations: a resource, then its methods and
     * their requests, then its child resources.
     */
    private final List<RestRefactoringData> destinationItems = new ArrayList<>();
    private AbstractRestService service;
    private RestRefactoringService newService;

    public RestOperationPairs(AbstractRestService service, RestRefactoringService newService) {
        storeOperations(service, newService);
    }

    /**
     * Takes in the items of both sides and links those that match.
     */
    public void storeOperations(AbstractRestService service, RestRefactoringService newService) {
        // All four collections are cleared, so calling this again drops every link made earlier,
        // including manual ones.
        this.service = service;
        this.newService = newService;
        destinations.clear();
        sources.clear();
        sourceItems.clear();
        destinationItems.clear();

        for (RestResource resource : service.getAllResources()) {
            sourceItems.add(resource);
            for (RestMethod method : resource.getRestMethodList()) {
                sourceItems.add(method);
                sourceItems.addAll(method.getRequestList());
            }
        }
        for (RestRefactoringResource resource : newService.getOperationList()) {
            collectDestinations(resource);
        }
        // Matching starts at the top-level resources on both sides; children are reached only by
        // recursion. A nested old resource can therefore match only among the children of the new
        // resource its parent matched.
        autoLink(service.getResourceList(), newService.getOperationList());
    }

    private void collectDestinations(RestRefactoringResource resource) {
        destinationItems.add(resource);
        for (RestRefactoringMethod method : resource.getRestMethodList()) {
            destinationItems.add(method);
            destinationItems.addAll(method.getRequestList());
        }
        for (RestRefactoringResource child : resource.getChildResourceList()) {
            collectDestinations(child);
        }
    }

    /**
     * For each old resource, takes the first new resource at this level that has the same
     * normalized path and is not yet linked. The sources check stops two old resources from
     * claiming the same new one. An old resource with no match is skipped together with its whole
     * subtree, which stays unlinked.
     */
    private void autoLink(List<RestResource> oldResources, List<RestRefactoringResource> newResources) {
        for (RestResource oldResource : oldResources) {
            RestRefactoringResource match = null;
            for (RestRefactoringResource newResource : newResources) {
                if (sources.get(newResource) == null && samePath(oldResource.getPath(), newResource.getPath())) {
                    match = newResource;
                    break;
                }
            }
            if (match == null) {
                continue;
            }
            link(oldResource, match);
            for (RestMethod oldMethod : oldResource.getRestMethodList()) {
                RestRefactoringMethod methodMatch = findMethod(oldMethod, match.getRestMethodList());
                if (methodMatch != null) {
                    link(oldMethod, methodMatch);
                    // Each old request takes the first free new request of the matched method with
                    // an equal name. Objects.equals also pairs two null names.
                    for (RestRequest oldRequest : oldMethod.getRequestList()) {
                        for (RestRefactoringRequest newRequest : methodMatch.getRequestList()) {
                            if (sources.get(newRequest) == null && Objects.equals(oldRequest.getName(), newRequest.getName())) {
                                link(oldRequest, newRequest);
                                break;
                            }
                        }
                    }
                }
            }
            // Recurses into the children of the pair just linked, so the matching descends one
            // level at a time.
            autoLink(oldResource.getChildResourceList(), match.getChildResourceList());
        }
    }

    /**
     * Same HTTP method and name first, then the first free method with the same HTTP method.
     */
    private RestRefactoringMethod findMethod(RestMethod oldMethod, List<RestRefactoringMethod> candidates) {
        // Only free candidates with the same HTTP method count. An exact name match wins even if
        // it comes later, and sameVerb keeps the first one seen. Example: with candidates GET
        // "list" and GET "get", an old GET "get" gets the second, and an old GET "fetch" falls
        // back to the first.
        RestRefactoringMethod sameVerb = null;
        for (RestRefactoringMethod candidate : candidates) {
            if (sources.get(candidate) != null || candidate.getMethod() != oldMethod.getMethod()) {
                continue;
            }
            if (Objects.equals(candidate.getName(), oldMethod.getName())) {
                return candidate;
            }
            if (sameVerb == null) {
                sameVerb = candidate;
            }
        }
        return sameVerb;
    }

    private static boolean samePath(String oldPath, String newPath) {
        return normalize(oldPath).equals(normalize(newPath));
    }

    /**
     * Null becomes empty. The path is trimmed and lower-cased, trailing slashes are stripped and
     * one leading slash is ensured. Example: " /Users/ " gives "/users" and "users" gives
     * "/users", while null, "" and "/" all give "/", so these match one another.
     */
    private static String normalize(String path) {
        String result = path == null ? "" : path.trim().toLowerCase(Locale.ROOT);
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result.startsWith("/") ? result : "/" + result;
    }

    /**
     * Adds the pair without removing earlier links of either item. Callers keep the mapping
     * one-to-one themselves: autoLink checks the new side is free, and connect removes old links
     * first.
     */
    private void link(ModelItem source, RestRefactoringData destination) {
        destinations.put(source, destination);
        sources.put(destination, source);
    }

    // ---- queries ----

    public RestRefactoringData getDestination(ModelItem source) {
        // Null when the old item is not linked.
        return destinations.get(source);
    }

    public ModelItem getSource(RestRefactoringData destination) {
        return sources.get(destination);
    }

    /**
     * Read-only views of the live lists, not copies.
     */
    public List<ModelItem> getSourceOperations() {
        return Collections.unmodifiableList(sourceItems);
    }

    public List<RestRefactoringData> getDestinationOperations() {
        return Collections.unmodifiableList(destinationItems);
    }

    public AbstractRestService getService() {
        return service;
    }

    public RestRefactoringService getNewService() {
        return newService;
    }

    /**
     * The tree node object as a linkable old item, or null for the service node.
     */
    public ModelItem adaptSource(Object userObject) {
        // Anything else, such as the service node, gives null, so callers can pass any tree node's
        // object.
        if (userObject instanceof RestResource || userObject instanceof RestMethod || userObject instanceof RestRequest) {
            return (ModelItem) userObject;
        }
        return null;
    }

    /**
     * The tree node object as a linkable item of the new definition, or null for the service node.
     */
    public RestRefactoringData adaptDestination(Object userObject) {
        if (userObject instanceof RestRefactoringResource || userObject instanceof RestRefactoringMethod
                || userObject instanceof RestRefactoringRequest) {
            return (RestRefactoringData) userObject;
        }
        return null;
    }

    public boolean canConnect(ModelItem source, RestRefactoringData destination) {
        // Links are only allowed between items of the same kind. The casts in
        // overwriteRemainingItems and addNewItems rely on this.
        return (source instanceof RestResource && destination instanceof RestRefactoringResource)
                || (source instanceof RestMethod && destination instanceof RestRefactoringMethod)
                || (source instanceof RestRequest && destination instanceof RestRefactoringRequest);
    }

    /**
     * Links the two items, dropping the links either had before. Items of different kinds are not
     * linked.
     */
    public boolean connect(ModelItem source, RestRefactoringData destination) {
        // Both old links are removed before linking so the mapping stays one-to-one. Example: with
        // A linked to X and B to Y, connect(A, Y) drops A-X and B-Y, then links A-Y. X and B are
        // left unlinked.
        if (source == null || destination == null || !canConnect(source, destination)) {
            return false;
        }
        RestRefactoringData oldDestination = destinations.remove(source);
        if (oldDestination != null) {
            sources.remove(oldDestination);
        }
        ModelItem oldSource = sources.remove(destination);
        if (oldSource != null) {
            destinations.remove(oldSource);
        }
        link(source, destination);
        return true;
    }

    public void disconnect(ModelItem source, RestRefactoringData destination) {
        // Acts only when this exact pair is linked (compared by reference). Any other pair, such
        // as one from a stale selection, changes nothing.
        if (source != null && destinations.get(source) == destination) {
            destinations.remove(source);
            sources.remove(destination);
        }
    }

    /**
     * The differences of each linked pair that differs, resources first, then methods, then
     * requests.
     */
    public List<ModelItemDiffSummary> updateLinks() {
        List<ModelItemDiffSummary> result = new ArrayList<>();
        // Walks sourceItems, so only pairs whose old item was collected in storeOperations are
        // summarized. Unchanged pairs are dropped by hasDiffs.
        for (ModelItem source : sourceItems) {
            RestRefactoringData destination = destinations.get(source);
            if (destination != null) {
                ModelItemDiffSummary summary = new ModelItemDiffSummary(source, destination);
                if (summary.hasDiffs()) {
                    result.add(summary);
                }
            }
        }
        // List.sort is stable, so within each rank the order of sourceItems is kept.
        result.sort((a, b) -> Integer.compare(rank(a.getOldOperation()), rank(b.getOldOperation())));
        return result;
    }

    private static int rank(ModelItem item) {
        // Any item that is neither a resource nor a method ranks with the requests.
        return item instanceof RestResource ? 0 : item instanceof RestMethod ? 1 : 2;
    }

    // ---- applying ----

    /**
     * Updates every linked old item from the item of the new definition it is linked to.
     */
    public void overwriteAllLinked(AbstractRestService service) {
        // An empty list means nothing counts as resolved by hand, so every linked pair is
        // overwritten.
        overwriteRemainingItems(service, Collections.emptyList());
    }

    /**
     * Updates the linked old items that the user did not resolve by hand (those not in
     * refactoredData) from the new definition.
     */
    public void overwriteRemainingItems(AbstractRestService service, List<RestRefactoringData> refactoredData) {
        // An identity set, matching how links compare items. Only the three refactored-item kinds
        // add their old item; any other data in the list is ignored.
        Set<ModelItem> resolved = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RestRefactoringData data : refactoredData) {
            if (data instanceof RestManualRefactoringHelper.RefactoredResource) {
                resolved.add(((RestManualRefactoringHelper.RefactoredResource) data).getOldItem());
            } else if (data instanceof RestManualRefactoringHelper.RefactoredMethod) {
                resolved.add(((RestManualRefactoringHelper.RefactoredMethod) data).getOldItem());
            } else if (data instanceof RestManualRefactoringHelper.RefactoredRequest) {
                resolved.add(((RestManualRefactoringHelper.RefactoredRequest) data).getOldItem());
            }
        }
        for (ModelItem source : new ArrayList<>(sourceItems)) {
            RestRefactoringData destination = destinations.get(source);
            // Unlinked old items and those handled by hand are left as they are.
            if (destination == null || resolved.contains(source)) {
                continue;
            }
            if (source instanceof RestResource) {
                overwriteResource((RestResource) source, (RestRefactoringResource) destination);
                // The update event always names a resource: for a method or request it is the
                // resource that owns it.
                service.fireOperationUpdated((RestResource) source);
            } else if (source instanceof RestMethod) {
                overwriteMethod((RestMethod) source, (RestRefactoringMethod) destination);
                service.fireOperationUpdated(((RestMethod) source).getResource());
            } else if (source instanceof RestRequest) {
                overwriteRequest((RestRequest) source, (RestRefactoringRequest) destination);
                service.fireOperationUpdated(((RestRequest) source).getResource());
            }
        }
    }

    private void overwriteResource(RestResource resource, RestRefactoringResource newResource) {
        // A blank new name keeps the old one and a null description keeps the old description, but
        // the path is always replaced, even with null.
        if (StringUtils.isNotBlank(newResource.getName())) {
            resource.setName(newResource.getName());
        }
        resource.setPath(newResource.getPath());
        if (newResource.getDescription() != null) {
            resource.setDescription(newResource.getDescription());
        }
        overwriteParameters(resource.getParams(), newResource.getParameterList());
    }

    private void overwriteMethod(RestMethod method, RestRefactoringMethod newMethod) {
        if (StringUtils.isNotBlank(newMethod.getName())) {
            method.setName(newMethod.getName());
        }
        if (newMethod.getMethod() != null) {
            method.setMethod(newMethod.getMethod());
        }
        if (newMethod.getDescription() != null) {
            method.setDescription(newMethod.getDescription());
        }
        overwriteParameters(method.getParams(), newMethod.getParameterList());
        // Representations are replaced outright, not merged, so the old ones and their sample
        // content are lost.
        for (RestRepresentation representation : method.getRepresentations()) {
            method.removeRepresentation(representation);
        }
        addRepresentations(method, newMethod.getRepresentations());
    }

    private void overwriteRequest(RestRequest request, RestRefactoringRequest newRequest) {
        if (StringUtils.isNotBlank(newRequest.getName())) {
            request.setName(newRequest.getName());
        }
        if (newRequest.getDescription() != null) {
            request.setDescription(newRequest.getDescription());
        }
        if (StringUtils.isNotBlank(newRequest.getMediaType())) {
            request.setMediaType(newRequest.getMediaType());
        }
        if (newRequest.getRequestContent() != null) {
            request.setRequestContent(newRequest.getRequestContent());
        }
    }

    /**
     * The holder ends up with the parameters of the new definition; the values of parameters that
     * stay are kept.
     */
    private static void overwriteParameters(RestParamsPropertyHolder holder, List<RestRefactoringParameter> newParameters) {
        // Each new parameter that already exists keeps its current value. A new one gets the
        // parameter's default as its value. applyParameter then sets the rest. Names not in the
        // new list are removed last. Example: holder {id=5, q=x} with new [id, page (default 1)]
        // ends as {id=5, page=1}.
        List<String> keep = new ArrayList<>();
        for (RestRefactoringParameter parameter : newParameters) {
            keep.add(parameter.getName());
            RestParamProperty property = holder.getProperty(parameter.getName());
            if (property == null) {
                property = holder.addProperty(parameter.getName());
                property.setValue(parameter.getDefaultValue());
            }
            applyParameter(property, parameter);
        }
        for (String name : holder.getPropertyNames()) {
            if (!keep.contains(name)) {
                holder.removeProperty(name);
            }
        }
    }

    private static void applyParameter(RestParamProperty property, RestRefactoringParameter parameter) {
        // Description, default and required are always copied, nulls included.
        property.setDescription(parameter.getDescription());
        property.setDefaultValue(parameter.getDefaultValue());
        property.setRequired(parameter.isRequired());
        // The style is upper-cased and looked up by enum constant name. A blank style, or one that
        // valueOf rejects, leaves the current style.
        if (StringUtils.isNotBlank(parameter.getStyle())) {
            try {
                property.setStyle(RestParamsPropertyHolder.ParameterStyle.valueOf(parameter.getStyle().toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException e) {
                // an unknown style keeps the old one
            }
        }
    }

    private static void addRepresentations(RestMethod method, List<RestRefactoringRepresentationElement> elements) {
        // A null list adds nothing, so after overwriteMethod the method ends with no
        // representations.
        if (elements == null) {
            return;
        }
        for (RestRefactoringRepresentationElement element : elements) {
            RestRepresentation representation = method.addNewRepresentation(element.getType());
            // The status code is set as a one-element list only when present. Media type, sample
            // and description are copied even when null.
            if (element.getStatusCode() != null) {
                representation.setStatus(new ArrayList<>(Collections.singletonList(element.getStatusCode())));
            }
            representation.setMediaType(element.getMediaType());
            representation.setSampleContent(element.getSampleContent());
            representation.setDescription(element.getDescription());
        }
    }

    /**
     * Adds the items of the new definition that nothing is linked to: a new resource under the
     * old resource its new parent is linked to (or at the top of the service), a new method under
     * the linked resource, a new request under the linked method. A new method without requests
     * gets a default request when createDefaultRequests is set.
     */
    public void addNewResources(AbstractRestService service, Boolean createDefaultRequests) {
        // A null flag counts as false.
        boolean defaultRequests = Boolean.TRUE.equals(createDefaultRequests);
        for (RestRefactoringResource resource : newService.getOperationList()) {
            addNewItems(service, null, resource, defaultRequests);
        }
    }

    private void addNewItems(AbstractRestService service, RestResource oldParent, RestRefactoringResource newResource,
                             boolean defaultRequests) {
        // A linked new resource reuses its old resource wherever that sits, and its children are
        // placed under it. An unlinked one is created under oldParent, or at the service top level
        // when oldParent is null, and is then linked so a later call won't add it again.
        RestResource target = (RestResource) sources.get(newResource);
        if (target == null) {
            target = oldParent == null ? service.addNewResource(newResource.getName(), newResource.getPath())
                    : oldParent.addNewChildResource(newResource.getName(), newResource.getPath());
            if (newResource.getDescription() != null) {
                target.setDescription(newResource.getDescription());
            }
            overwriteParameters(target.getParams(), newResource.getParameterList());
            link(target, newResource);
        }
        for (RestRefactoringMethod newMethod : newResource.getRestMethodList()) {
            RestMethod method = (RestMethod) sources.get(newMethod);
            if (method == null) {
                // A new method is created by name, and its HTTP method is set only when the
                // definition gives one.
                method = target.addNewMethod(newMethod.getName());
                if (newMethod.getMethod() != null) {
                    method.setMethod(newMethod.getMethod());
                }
                if (newMethod.getDescription() != null) {
                    method.setDescription(newMethod.getDescription());
                }
                overwriteParameters(method.getParams(), newMethod.getParameterList());
                addRepresentations(method, newMethod.getRepresentations());
                link(method, newMethod);
                // Only for a method created here whose definition lists no requests. The default
                // request is not linked to anything.
                if (defaultRequests && newMethod.getRequestList().isEmpty()) {
                    method.addNewRequest("Request 1");
                }
            }
            // Each unlinked new request is added under either the existing linked method or the
            // one just created, then filled and linked.
            for (RestRefactoringRequest newRequest : newMethod.getRequestList()) {
                if (sources.get(newRequest) == null) {
                    RestRequest request = method.addNewRequest(newRequest.getName());
                    overwriteRequest(request, newRequest);
                    link(request, newRequest);
                }
            }
        }
        // The target found or created above becomes oldParent for the children.
        for (RestRefactoringResource child : newResource.getChildResourceList()) {
            addNewItems(service, target, child, defaultRequests);
        }
    }

    /**
     * Removes the items of the service that were there before the refactoring and are linked to
     * nothing: requests, then methods, then top-level resources. A nested resource can't be
     * removed on its own; it loses its unlinked methods.
     */
    public void deleteOldSources(AbstractRestService service) {
        // Three passes in order: requests, then methods, then resources. Only items collected in
        // storeOperations are checked, so items created by addNewResources are never removed here.
        for (ModelItem item : sourceItems) {
            if (item instanceof RestRequest && destinations.get(item) == null) {
                RestRequest request = (RestRequest) item;
                request.getRestMethod().removeRequest(request);
            }
        }
        for (ModelItem item : sourceItems) {
            if (item instanceof RestMethod && destinations.get(item) == null) {
                RestMethod method = (RestMethod) item;
                method.getResource().deleteMethod(method);
            }
        }
        // The contains check skips resources that are no longer in the service's top-level list.
        for (ModelItem item : sourceItems) {
            if (item instanceof RestResource && destinations.get(item) == null
                    && ((RestResource) item).getParentResource() == null
                    && service.getResourceList().contains(item)) {
                service.deleteResource((RestResource) item);
            }
        }
    }
}
