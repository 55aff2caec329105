/*
 * The constructor works out all differences at once, so the summary describes the two items only
 * as they were at that moment. compare picks a branch from the runtime types of both items. A
 * mismatched pair, such as a resource against a refactoring method, is compared by name only.
 * Strings count as equal when both are null or empty, but the raw values are what gets stored.
 * Parameters are matched by name over the union of both sides' names.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRequest;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * The differences between an existing REST model item (resource, method or request) and the item
 * of the new definition it was linked to. Only attributes that differ are kept, each as a pair of
 * old and new value under its attribute key; parameters are kept under PARAMETER_PREFIX + name with
 * the old and new parameter names (null on the side where the parameter is missing).
 */
public class ModelItemDiffSummary {
    public static final String NAME = "Name";
    public static final String PATH = "Path";
    public static final String METHOD = "Method";
    public static final String DESCRIPTION = "Description";
    public static final String MEDIA_TYPE = "MediaType";
    public static final String REQUEST_CONTENT = "RequestContent";
    public static final String PARAMETER_PREFIX = "Parameter:";

    private final ModelItem oldOperation;
    private final RestRefactoringData newOperation;
    /**
     * An example of an entry is "Path" with ("/users", "/v2/users"). Old "" against new null gives
     * no entry, and old "" against new "x" is kept as ("", "x").
     */
    private final HashMap<String, Pair<String, String>> pairDiffs = new HashMap<>();

    public ModelItemDiffSummary(ModelItem oldOperation, RestRefactoringData newOperation) {
        this.oldOperation = oldOperation;
        this.newOperation = newOperation;
        compare();
    }

    public ModelItem getOldOperation() {
        return oldOperation;
    }

    public RestRefactoringData getNewOperation() {
        return newOperation;
    }

    /**
     * This is the live map, not a copy, so a caller that changes it changes what hasDiffs reports.
     */
    public HashMap<String, Pair<String, String>> getPairDiffs() {
        return pairDiffs;
    }

    public boolean hasDiffs() {
        return !pairDiffs.isEmpty();
    }

    /**
     * The keys of the parameter entries, in no particular order.
     */
    public static List<String> getParameterKeys(HashMap<String, Pair<String, String>> diffs) {
        List<String> result = new ArrayList<>();
        for (String key : diffs.keySet()) {
            if (key.startsWith(PARAMETER_PREFIX)) {
                result.add(key);
            }
        }
        return result;
    }

    private void compare() {
        // The name is compared for every pair of items, whatever their types.
        addDiff(NAME, oldOperation.getName(), newOperation.getName());
        if (oldOperation instanceof RestResource && newOperation instanceof RestRefactoringResource) {
            RestResource resource = (RestResource) oldOperation;
            RestRefactoringResource newResource = (RestRefactoringResource) newOperation;
            addDiff(PATH, resource.getPath(), newResource.getPath());
            compareParameters(resource.getParams(), newResource.getParameterList());
        } else if (oldOperation instanceof RestMethod && newOperation instanceof RestRefactoringMethod) {
            RestMethod method = (RestMethod) oldOperation;
            RestRefactoringMethod newMethod = (RestRefactoringMethod) newOperation;
            // HTTP methods are compared by enum name, so the stored values are strings such as
            // "GET". A missing method stays null.
            addDiff(METHOD, method.getMethod() == null ? null : method.getMethod().name(),
                    newMethod.getMethod() == null ? null : newMethod.getMethod().name());
            compareParameters(method.getParams(), newMethod.getParameterList());
        } else if (oldOperation instanceof RestRequest && newOperation instanceof RestRefactoringRequest) {
            RestRequest request = (RestRequest) oldOperation;
            RestRefactoringRequest newRequest = (RestRefactoringRequest) newOperation;
            addDiff(DESCRIPTION, request.getDescription(), newRequest.getDescription());
            addDiff(MEDIA_TYPE, request.getMediaType(), newRequest.getMediaType());
            addDiff(REQUEST_CONTENT, request.getRequestContent(), newRequest.getRequestContent());
        }
    }

    /**
     * A parameter on one side only gives a pair with null on the other side; a parameter on both
     * sides is listed only when one of its attributes differs.
     */
    private void compareParameters(RestParamsPropertyHolder oldParams, List<RestRefactoringParameter> newParams) {
        // Each name appears once even when both sides have it; old names come first.
        Set<String> names = new LinkedHashSet<>();
        if (oldParams != null) {
            for (String name : oldParams.getPropertyNames()) {
                names.add(name);
            }
        }
        if (newParams != null) {
            for (RestRefactoringParameter p : newParams) {
                names.add(p.getName());
            }
        }
        for (String name : names) {
            // The lookup is by name on both sides. A parameter renamed from "a" to "b" gives two
            // entries: "Parameter:a" with ("a", null) and "Parameter:b" with (null, "b").
            com.eviware.soapui.impl.rest.support.RestParamProperty oldParam = oldParams == null ? null : oldParams.getProperty(name);
            RestRefactoringParameter newParam = findParameter(newParams, name);
            if (oldParam == null || newParam == null || parameterDiffers(oldParam, newParam)) {
                // The pair holds only the parameter names. Users of the summary look the parameter
                // objects up again by these names.
                pairDiffs.put(PARAMETER_PREFIX + name, new Pair<>(oldParam == null ? null : oldParam.getName(),
                        newParam == null ? null : newParam.getName()));
            }
        }
    }

    /**
     * Returns the first parameter whose name equals the given one; a null name matches a parameter
     * with a null name. Returns null for a null list or when nothing matches.
     */
    static RestRefactoringParameter findParameter(List<RestRefactoringParameter> params, String name) {
        if (params != null) {
            for (RestRefactoringParameter p : params) {
                if (Objects.equals(p.getName(), name)) {
                    return p;
                }
            }
        }
        return null;
    }

    private static boolean parameterDiffers(com.eviware.soapui.impl.rest.support.RestParamProperty oldParam, RestRefactoringParameter newParam) {
        // Only description (with empty treated as null), style (the old enum's name against the
        // new string) and the required flag count here. A parameter that differs only in value,
        // type or options is not listed.
        return !Objects.equals(emptyToNull(oldParam.getDescription()), emptyToNull(newParam.getDescription()))
                || !Objects.equals(oldParam.getStyle() == null ? null : oldParam.getStyle().name(), newParam.getStyle())
                || oldParam.getRequired() != newParam.isRequired();
    }

    private void addDiff(String key, String oldValue, String newValue) {
        // For example, old null against new "" adds nothing, and old "a" against new "b" adds
        // ("a", "b").
        if (!Objects.equals(emptyToNull(oldValue), emptyToNull(newValue))) {
            pairDiffs.put(key, new Pair<>(oldValue, newValue));
        }
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
