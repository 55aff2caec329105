/*
 * Copies a REST method into a resource other than its own, under the same name, and on a move then
 * deletes it from its old resource.
 */
package com.eviware.soapui.support.dnd.handlers;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.dnd.ModelItemDropHandler;

import java.awt.dnd.DnDConstants;

/**
 * Copies a REST method into another resource, or moves it there.
 */
public class RESTMethodToRESTResourceDropHandler implements ModelItemDropHandler<RestMethod, RestResource> {

    @Override
    public boolean canHandle(ModelItem source, ModelItem target) {
        return source instanceof RestMethod && target instanceof RestResource;
    }

    @Override
    public boolean canDrop(RestMethod method, RestResource resource, int dropAction) {
        // Refuses only a drop onto the resource the method already belongs to; copy and move are
        // judged alike.
        return method.getResource() != resource;
    }

    @Override
    public void drop(RestMethod method, RestResource resource, int dropAction) {
        resource.cloneMethod(method, method.getName());
        // Deleting after cloning keeps the source in place while it is copied.
        if (dropAction == DnDConstants.ACTION_MOVE) {
            method.getResource().deleteMethod(method);
        }
    }
}
