/*
 * Adds a child resource with the dragged resource's name and path below the target and copies the
 * dragged resource's methods and child resources into it, recursively; on a move the source is
 * then deleted from its service.
 */
package com.eviware.soapui.support.dnd.handlers;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.dnd.ModelItemDropHandler;

import java.awt.dnd.DnDConstants;

/**
 * Copies a REST resource, with its methods and child resources, below another resource. A
 * top-level resource can also be moved there.
 */
public class RESTResourceToRESTResourceDropHandler implements ModelItemDropHandler<RestResource, RestResource> {

    @Override
    public boolean canHandle(ModelItem source, ModelItem target) {
        return source instanceof RestResource && target instanceof RestResource;
    }

    @Override
    public boolean canDrop(RestResource resource, RestResource target, int dropAction) {
        // Walks up from the target: dropping /a onto /a/b finds /a among the ancestors of b and is
        // refused, as is a drop onto the resource itself.
        if (RestResourceCopier.isSelfOrDescendant(target, resource)) {
            return false;
        }
        return dropAction != DnDConstants.ACTION_MOVE || resource.getParentResource() == null;
    }

    @Override
    public void drop(RestResource resource, RestResource target, int dropAction) {
        RestResourceCopier.copyContent(resource, target.addNewChildResource(resource.getName(), resource.getPath()));
        if (dropAction == DnDConstants.ACTION_MOVE) {
            resource.getService().deleteResource(resource);
        }
    }
}
