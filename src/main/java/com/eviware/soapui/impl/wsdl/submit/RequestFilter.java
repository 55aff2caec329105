package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.SubmitContext;

/**
 * A step of preparing a request for sending: filterRequest runs before the request goes out and
 * may change it (or the HTTP method kept in the context as "httpMethod"); afterRequest runs once
 * the request is done and undoes what filterRequest left on the request.
 */
public interface RequestFilter {
    void filterRequest(SubmitContext context, Request request);

    void afterRequest(SubmitContext context, Request request);
}
