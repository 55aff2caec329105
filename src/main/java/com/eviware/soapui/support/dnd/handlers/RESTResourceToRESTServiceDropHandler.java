package com.eviware.soapui.support.dnd.handlers;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.dnd.ModelItemDropHandler;

import java.awt.dnd.DnDConstants;

/**
 * Copies a REST resource, with its methods and child resources, to the top level of a service.
 * A top-level resource can also be moved to another service.
 */
public class RESTResourceToRESTServiceDropHandler implements ModelItemDropHandler<RestResource, AbstractRestService> {

    @Override
    public boolean canHandle(ModelItem source, ModelItem target) {
        return source instanceof RestResource && target instanceof AbstractRestService;
    }

    @Override
    public boolean canDrop(RestResource resource, AbstractRestService service, int dropAction) {
        if (dropAction == DnDConstants.ACTION_MOVE) {
            return resource.getParentResource() == null && resource.getService() != service;
        }
        return true;
    }

    @Override
    public void drop(RestResource resource, AbstractRestService service, int dropAction) {
        RestResourceCopier.copyContent(resource, service.addNewResource(resource.getName(), resource.getPath()));
        if (dropAction == DnDConstants.ACTION_MOVE) {
            resource.getService().deleteResource(resource);
        }
    }
}
