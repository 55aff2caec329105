package com.eviware.soapui.impl.rest.actions.resource;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Deletes a REST resource, with its methods, requests and child resources, after the user
 * confirms. A top-level resource is removed from its service, a child resource from its parent.
 */
public class DeleteRestResourceAction extends AbstractSoapUIAction<RestResource> {

    public DeleteRestResourceAction() {
        super("Delete", "Deletes this resource");
    }

    @Override
    public void perform(RestResource resource, Object param) {
        if (resource == null) {
            return;
        }
        if (!UISupport.confirm("Delete resource [" + resource.getName() + "] and all its methods, requests"
                + " and child resources?", getName())) {
            return;
        }
        RestResource parent = resource.getParentResource();
        if (parent != null) {
            parent.deleteChildResource(resource);
        } else {
            resource.getService().deleteResource(resource);
        }
    }
}
