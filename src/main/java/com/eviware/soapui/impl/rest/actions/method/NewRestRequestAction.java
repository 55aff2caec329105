package com.eviware.soapui.impl.rest.actions.method;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds a request to a REST method under a name the user gives (proposed as the next free
 * "Request n"), and selects it.
 */
public class NewRestRequestAction extends AbstractSoapUIAction<RestMethod> {

    public NewRestRequestAction() {
        super("New Request", "Adds a new request to this method");
    }

    @Override
    public void perform(RestMethod method, Object param) {
        String proposed = param instanceof String && StringUtils.hasContent((String) param) ? (String) param
                : nextRequestName(method);
        String name = UISupport.prompt("Name of the new request", getName(), proposed);
        if (name == null) {
            return;
        }
        name = name.trim();
        if (!StringUtils.hasContent(name)) {
            UISupport.showErrorMessage("A request needs a name");
            return;
        }
        if (method.getRequestByName(name) != null) {
            UISupport.showErrorMessage("The method already has a request named [" + name + "]");
            return;
        }
        RestRequest request = method.addNewRequest(name);
        UISupport.select(request);
    }

    private static String nextRequestName(RestMethod method) {
        int number = method.getRequestCount() + 1;
        while (method.getRequestByName("Request " + number) != null) {
            number++;
        }
        return "Request " + number;
    }
}
