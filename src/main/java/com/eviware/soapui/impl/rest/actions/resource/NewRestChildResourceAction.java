package com.eviware.soapui.impl.rest.actions.resource;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.actions.service.NewRestResourceAction;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds a child resource under a REST resource. The user gives its path relative to the parent;
 * the resource is named after the path's last segment.
 */
public class NewRestChildResourceAction extends AbstractSoapUIAction<RestResource> {

    public NewRestChildResourceAction() {
        super("New Child Resource", "Adds a new child resource to this resource");
    }

    @Override
    public void perform(RestResource parent, Object param) {
        String path = UISupport.prompt("Path of the new child resource under " + parent.getFullPath(), getName(),
                param instanceof String ? (String) param : "");
        if (path == null) {
            return;
        }
        path = path.trim();
        if (!StringUtils.hasContent(path)) {
            UISupport.showErrorMessage("A resource needs a path");
            return;
        }
        RestResource resource = parent.addNewChildResource(NewRestResourceAction.resourceName(path), path);
        UISupport.select(resource);
    }
}
