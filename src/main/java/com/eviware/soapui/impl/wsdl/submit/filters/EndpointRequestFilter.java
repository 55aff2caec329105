/*
 * Turns a request's endpoint into the URI of the outgoing Apache HTTP method kept in the submit
 * context under "httpMethod". The endpoint is property-expanded, parsed with the request's
 * encoded-URL setting, stored in the context as "requestUri" and then set on the method. An
 * endpoint whose host contains an underscore is also kept as "originalEndpoint".
 */
package com.eviware.soapui.impl.wsdl.submit.filters;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.settings.HttpSettings;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.Logging;

import java.net.URI;

import org.apache.http.client.methods.HttpRequestBase;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EndpointRequestFilter extends AbstractRequestFilter {

    private static final Logger LOG = LoggerFactory.getLogger(EndpointRequestFilter.class);

    @Override
    public void filterAbstractHttpRequest(SubmitContext context, AbstractHttpRequest<?> request) {
        HttpRequestBase httpMethod = (HttpRequestBase) context.getProperty("httpMethod");

        String endpointString = request.getEndpoint();
        endpointString = PropertyExpander.expandProperties(context, endpointString);

        try {
            if (StringUtils.hasContent(endpointString)) {
                // The expanded string is saved here, not the parsed URI.
                if (hostContainsUnderscore(endpointString)) {
                    context.setProperty("originalEndpoint", endpointString);
                }

                URI uri = HttpUtils.parseUri(endpointString,
                        request.getSettings().getBoolean(HttpSettings.ENCODED_URLS));

                // A null parse result leaves both the method's URI and "requestUri" unchanged.
                if (uri == null) {
                    LOG.warn("Invalid endpoint URI, translated to null: " + endpointString);
                    return;
                }

                context.setProperty("requestUri", uri);

                httpMethod.setURI(HttpUtils.createUri(uri));
            } else {
                LOG.warn("Endpoint URI has no content: " + endpointString);
            }
        } catch (Exception e) {
            // Any exception, including one from parsing or from a missing "httpMethod" property,
            // is only logged and not rethrown.
            Logging.logError(e);
        }
    }

    /**
     * A host that cannot be extracted counts as having no underscore, so this check never throws
     * IllegalArgumentException.
     */
    private boolean hostContainsUnderscore(String endpointString) {
        try {
            return HttpUtils.extractHost(endpointString).contains("_");
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }
}
