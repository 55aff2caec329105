package com.eviware.soapui.impl.rest.actions.method;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds a request to a REST method. The user names it (numbered after the existing requests by
 * default); it is sent to the first endpoint of the method's service and is then selected and
 * opened.
 */
public class NewRestRequestAction extends AbstractSoapUIAction<RestMethod> {

    public static final String SOAPUI_ACTION_ID = "NewRestRequestAction";

    public NewRestRequestAction() {
        super(SOAPUI_ACTION_ID, "New Request", "Creates a new request for this method");
    }

    /**
     * A String param is used as the name without asking.
     */
    @Override
    public void perform(RestMethod method, Object param) {
        String name = param instanceof String ? (String) param : UISupport.prompt("Specify name of request",
                "New Request", "Request " + (method.getRequestCount() + 1));
        if (name == null || name.trim().isEmpty()) {
            return;
        }

        RestRequest request = method.addNewRequest(name.trim());
        String[] endpoints = method.getInterface().getEndpoints();
        if (endpoints.length > 0) {
            request.setEndpoint(endpoints[0]);
        }

        UISupport.select(request);
        UISupport.showDesktopPanel(request);
    }
}
