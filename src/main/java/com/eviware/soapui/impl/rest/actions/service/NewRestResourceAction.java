package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds a top-level resource to a REST service. The user gives its path; the resource is named
 * after the path's last segment. A String param is offered as the path.
 */
public class NewRestResourceAction extends AbstractSoapUIAction<AbstractRestService> {

    public NewRestResourceAction() {
        super("New Resource", "Adds a new resource to this REST service");
    }

    @Override
    public void perform(AbstractRestService service, Object param) {
        String path = UISupport.prompt("Path of the new resource, for example /users/{id}", getName(),
                param instanceof String ? (String) param : "/");
        if (path == null) {
            return;
        }
        path = path.trim();
        if (!StringUtils.hasContent(path)) {
            UISupport.showErrorMessage("A resource needs a path");
            return;
        }
        RestResource resource = service.addNewResource(resourceName(path), path);
        UISupport.select(resource);
    }

    /**
     * The last non-empty segment of the path, or "Resource" for the root path.
     */
    public static String resourceName(String path) {
        String[] segments = path.split("/");
        for (int i = segments.length - 1; i >= 0; i--) {
            if (StringUtils.hasContent(segments[i])) {
                return segments[i];
            }
        }
        return "Resource";
    }
}
