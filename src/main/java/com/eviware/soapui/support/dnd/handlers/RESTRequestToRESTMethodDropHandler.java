/*
 * Adds a request to another method and fills it with a copy of the dragged request's
 * configuration; a move then removes the original from its method.
 */
package com.eviware.soapui.support.dnd.handlers;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.dnd.ModelItemDropHandler;

import java.awt.dnd.DnDConstants;

/**
 * Copies a REST request into another method, or moves it there. The copy gets a new id.
 */
public class RESTRequestToRESTMethodDropHandler implements ModelItemDropHandler<RestRequest, RestMethod> {

    @Override
    public boolean canHandle(ModelItem source, ModelItem target) {
        return source instanceof RestRequest && target instanceof RestMethod;
    }

    @Override
    public boolean canDrop(RestRequest request, RestMethod method, int dropAction) {
        // A drop onto the request's own method is refused for both actions.
        return request.getRestMethod() != method;
    }

    @Override
    public void drop(RestRequest request, RestMethod method, int dropAction) {
        RestRequest copy = method.addNewRequest(request.getName());
        copy.getConfig().set(request.getConfig().copy());
        // The copied configuration carries the source's id, so it is unset to keep the two
        // requests from sharing one.
        copy.getConfig().unsetId();
        if (dropAction == DnDConstants.ACTION_MOVE) {
            request.getRestMethod().removeRequest(request);
        }
    }
}
