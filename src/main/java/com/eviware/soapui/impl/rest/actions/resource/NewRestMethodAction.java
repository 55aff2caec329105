/*
 * Adds an HTTP method to a REST resource after the user picks a verb from a fixed list. A String
 * param is preselected in that list. The new method is named after the resource and the verb, made
 * unique among the resource's methods. It is given that verb and a first request named "Request
 * 1", and is then selected.
 */
package com.eviware.soapui.impl.rest.actions.resource;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds a method to a REST resource: the user picks the HTTP method, and the new method gets a
 * first request of the same name.
 */
public class NewRestMethodAction extends AbstractSoapUIAction<RestResource> {

    /**
     * Each entry must be the name of an HttpMethod constant, because HttpMethod.valueOf converts
     * the choice and throws IllegalArgumentException for any other name.
     */
    static final String[] HTTP_METHODS = {"GET", "POST", "PUT", "PATCH", "DELETE", "HEAD", "OPTIONS", "TRACE"};

    public NewRestMethodAction() {
        super("New Method", "Adds a new method to this resource");
    }

    @Override
    public void perform(RestResource resource, Object param) {
        Object choice = UISupport.prompt("HTTP method of the new method", getName(), HTTP_METHODS,
                param instanceof String ? (String) param : HTTP_METHODS[0]);
        // A null choice means the dialog was canceled, and nothing is added.
        if (choice == null || !StringUtils.hasContent(choice.toString())) {
            return;
        }
        String httpMethod = choice.toString();
        String name = uniqueName(resource, resource.getName() + " " + httpMethod);

        RestMethod method = resource.addNewMethod(name);
        method.setMethod(HttpMethod.valueOf(httpMethod));
        method.addNewRequest("Request 1");
        UISupport.select(method);
    }

    /**
     * Example: if "Users GET" and "Users GET 2" exist, the first pass hits "Users GET" and tries
     * "Users GET 2". The second pass hits that and tries "Users GET 3", and the third pass finds
     * no match and returns it. Each rename restarts the scan, because a method earlier in the list
     * may already hold the new name.
     */
    private static String uniqueName(RestResource resource, String name) {
        String unique = name;
        int count = 2;
        boolean taken = true;
        while (taken) {
            taken = false;
            for (RestMethod existing : resource.getRestMethodList()) {
                if (existing.getName().equals(unique)) {
                    taken = true;
                    unique = name + " " + count++;
                    break;
                }
            }
        }
        return unique;
    }
}
