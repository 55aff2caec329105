package com.eviware.soapui.support.dnd.handlers;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;

/**
 * Copies the methods and child resources of a resource into a new resource.
 */
class RestResourceCopier {

    static void copyContent(RestResource from, RestResource to) {
        for (RestMethod method : from.getRestMethodList()) {
            to.cloneMethod(method, method.getName());
        }
        for (RestResource child : from.getChildResourceList()) {
            copyContent(child, to.addNewChildResource(child.getName(), child.getPath()));
        }
    }

    /**
     * True when the resource is the other one or lies below it.
     */
    static boolean isSelfOrDescendant(RestResource resource, RestResource other) {
        for (RestResource current = resource; current != null; current = current.getParentResource()) {
            if (current == other) {
                return true;
            }
        }
        return false;
    }
}
