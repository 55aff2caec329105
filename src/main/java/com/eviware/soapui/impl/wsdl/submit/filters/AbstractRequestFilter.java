package com.eviware.soapui.impl.wsdl.submit.filters;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.submit.RequestFilter;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.SubmitContext;

/**
 * Base of the request filters: filterRequest and afterRequest hand the request on to the method of
 * its kind, so a filter overrides only the kinds it works on. Every HTTP-based request goes to
 * filterAbstractHttpRequest first; then a SOAP request goes to filterWsdlRequest, a REST request
 * to filterRestRequest and any other HTTP request to filterHttpRequest. The methods of a kind a
 * filter does not override leave the request as it is.
 */
public abstract class AbstractRequestFilter implements RequestFilter {

    @Override
    public void filterRequest(SubmitContext context, Request request) {
        if (request instanceof AbstractHttpRequest<?> abstractHttpRequest) {
            filterAbstractHttpRequest(context, abstractHttpRequest);
        }
        if (request instanceof WsdlRequest wsdlRequest) {
            filterWsdlRequest(context, wsdlRequest);
        } else if (request instanceof RestRequestInterface restRequest) {
            filterRestRequest(context, restRequest);
        } else if (request instanceof HttpRequestInterface<?> httpRequest) {
            filterHttpRequest(context, httpRequest);
        }
    }

    @Override
    public void afterRequest(SubmitContext context, Request request) {
        if (request instanceof AbstractHttpRequest<?> abstractHttpRequest) {
            afterAbstractHttpRequest(context, abstractHttpRequest);
        }
        if (request instanceof WsdlRequest wsdlRequest) {
            afterWsdlRequest(context, wsdlRequest);
        } else if (request instanceof RestRequestInterface restRequest) {
            afterRestRequest(context, restRequest);
        } else if (request instanceof HttpRequestInterface<?> httpRequest) {
            afterHttpRequest(context, httpRequest);
        }
    }

    public void filterAbstractHttpRequest(SubmitContext context, AbstractHttpRequest<?> request) {
    }

    public void afterAbstractHttpRequest(SubmitContext context, AbstractHttpRequest<?> request) {
    }

    public void filterWsdlRequest(SubmitContext context, WsdlRequest request) {
    }

    public void afterWsdlRequest(SubmitContext context, WsdlRequest request) {
    }

    public void filterRestRequest(SubmitContext context, RestRequestInterface request) {
    }

    public void afterRestRequest(SubmitContext context, RestRequestInterface request) {
    }

    public void filterHttpRequest(SubmitContext context, HttpRequestInterface<?> request) {
    }

    public void afterHttpRequest(SubmitContext context, HttpRequestInterface<?> request) {
    }
}
