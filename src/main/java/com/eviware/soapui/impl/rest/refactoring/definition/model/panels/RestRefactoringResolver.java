/*
 * Writes edits collected as refactoring data back onto live REST resources, methods and requests.
 * refactor dispatches each entry by its runtime type to a per-kind routine, and ignores entries of
 * any other type. Each routine overwrites only the fields that were supplied, merges parameters
 * through refactorParameters where the kind has them, and then calls fireOperationUpdated on the
 * owning service so listeners see the change. Entries are applied in list order, so a later entry
 * for the same item overrides an earlier one.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRepresentationElement;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class RestRefactoringResolver {

    /**
     * The list must not be null; an empty list does nothing.
     */
    public static void refactor(List<RestRefactoringData> refactoredData) {
        for (RestRefactoringData data : refactoredData) {
            if (data instanceof RestManualRefactoringHelper.RefactoredResource) {
                refactorResource((RestManualRefactoringHelper.RefactoredResource) data);
            } else if (data instanceof RestManualRefactoringHelper.RefactoredMethod) {
                refactorMethod((RestManualRefactoringHelper.RefactoredMethod) data);
            } else if (data instanceof RestManualRefactoringHelper.RefactoredRequest) {
                refactorRequest((RestManualRefactoringHelper.RefactoredRequest) data);
            }
        }
    }

    private static void refactorResource(RestManualRefactoringHelper.RefactoredResource refactoredData) {
        RestResource oldItem = (RestResource) refactoredData.getOldItem();
        // A blank name keeps the existing name. The path is checked only for null, so an empty
        // path string is still written.
        if (StringUtils.isNotBlank(refactoredData.getName())) {
            oldItem.setName(refactoredData.getName());
        }
        if (refactoredData.getPath() != null) {
            oldItem.setPath(refactoredData.getPath());
        }
        refactorParameters(refactoredData.getParameterList(), oldItem.getParams());
        oldItem.getService().fireOperationUpdated(oldItem);
    }

    private static void refactorMethod(RestManualRefactoringHelper.RefactoredMethod refactoredData) {
        RestMethod oldItem = (RestMethod) refactoredData.getOldItem();
        if (StringUtils.isNotBlank(refactoredData.getName())) {
            oldItem.setName(refactoredData.getName());
        }
        if (refactoredData.getMethod() != null) {
            oldItem.setMethod(refactoredData.getMethod());
        }

        // Representations are replaced wholesale only when the new list has entries; a null or
        // empty list leaves the existing ones untouched.
        if (CollectionUtils.isNotEmpty(refactoredData.getRepresentations())) {
            for (RestRepresentation rep : oldItem.getRepresentations()) {
                oldItem.removeRepresentation(rep);
            }
            // The raw double cast lets the list be read as representation elements; an element of
            // another type fails with ClassCastException when it is used.
            for (RestRefactoringRepresentationElement element : (List<RestRefactoringRepresentationElement>) (List) refactoredData.getRepresentations()) {
                RestRepresentation rep = oldItem.addNewRepresentation(element.getType());
                // The single status code is wrapped in a one-element list, because a
                // representation stores a list of statuses.
                rep.setStatus(Lists.newArrayList(element.getStatusCode()));
                rep.setMediaType(element.getMediaType());
                rep.setSampleContent(element.getSampleContent());
                rep.setDescription(element.getDescription());
            }
        }
        refactorParameters(refactoredData.getParameterList(), oldItem.getParams());
        // The update event is fired for the parent resource, not for the method itself.
        oldItem.getResource().getService().fireOperationUpdated(oldItem.getResource());
    }

    /**
     * Only non-blank values are copied, so this path cannot clear a description, media type or
     * content to empty.
     */
    private static void refactorRequest(RestManualRefactoringHelper.RefactoredRequest refactoredData) {
        RestRequest oldItem = (RestRequest) refactoredData.getOldItem();
        if (StringUtils.isNotBlank(refactoredData.getName())) {
            oldItem.setName(refactoredData.getName());
        }
        if (StringUtils.isNotBlank(refactoredData.getDescription())) {
            oldItem.setDescription(refactoredData.getDescription());
        }
        if (StringUtils.isNotBlank(refactoredData.getMediaType())) {
            oldItem.setMediaType(refactoredData.getMediaType());
        }
        if (StringUtils.isNotBlank(refactoredData.getRequestContent())) {
            oldItem.setRequestContent(refactoredData.getRequestContent());
        }
        oldItem.getResource().getService().fireOperationUpdated(oldItem.getResource());
    }

    /**
     * Every entry must be a RefactoredParameter, or the cast fails. A null linked parameter means
     * the old one is removed by its old name, which requires an old parameter. A null old
     * parameter means a new one is added under the entry's name.
     */
    private static void refactorParameters(List<RestRefactoringParameter> refactoredData, RestParamsPropertyHolder oldHolder) {
        for (RestRefactoringParameter param : refactoredData) {
            RestManualRefactoringHelper.RefactoredParameter refactoredParameter = (RestManualRefactoringHelper.RefactoredParameter) param;
            RestParamProperty oldParameter = refactoredParameter.getOldParameter();
            if (refactoredParameter.getLinkedParam() == null) {
                oldHolder.removeProperty(oldParameter.getName());
                continue;
            }
            if (oldParameter == null) {
                oldParameter = oldHolder.addProperty(param.getName());
            }

            // The rename happens only when the name actually differs, which avoids a redundant
            // setName.
            if (StringUtils.isNotBlank(refactoredParameter.getName()) && !refactoredParameter.getName().equals(oldParameter.getName())) {
                oldParameter.setName(refactoredParameter.getName());
            }
            if (StringUtils.isNotBlank(refactoredParameter.getDescription())) {
                oldParameter.setDescription(refactoredParameter.getDescription());
            }
            if (StringUtils.isNotBlank(refactoredParameter.getStyle())) {
                // The style text is upper-cased before valueOf, so "query" becomes QUERY; an
                // unknown style name throws IllegalArgumentException.
                oldParameter.setStyle(RestParamsPropertyHolder.ParameterStyle.valueOf(refactoredParameter.getStyle().toUpperCase()));
            }
            // XOR is true only when the flags differ: true^false sets required, while true^true
            // leaves it alone.
            if (refactoredParameter.isRequired() ^ oldParameter.getRequired()) {
                oldParameter.setRequired(refactoredParameter.isRequired());
            }
            // The default value is always written, even when it is null or blank.
            oldParameter.setValue(refactoredParameter.getDefaultValue());
        }
    }
}
