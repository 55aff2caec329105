/*
 * Narrows the navigator tree's project filter to REST items. acceptsProjectItem accepts an item
 * only when ModelSupport.isOneOf finds it to be a RestService, RestResource, RestMethod or
 * RestRequest. The rest of the filtering, for the given project, stays with the base class.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.ui.ApisNavigatorTree;

/**
 * Shows the REST services of a project with their resources, methods and requests.
 */
public class RestModelItemFilter extends ApisNavigatorTree.ProjectModelFilter {
    public RestModelItemFilter(Project project) {
        super(project);
    }

    @Override
    protected boolean acceptsProjectItem(ModelItem modelItem) {
        return ModelSupport.isOneOf(modelItem, RestService.class, RestResource.class, RestMethod.class, RestRequest.class);
    }
}
