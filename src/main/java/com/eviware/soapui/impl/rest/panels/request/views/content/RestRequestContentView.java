package com.eviware.soapui.impl.rest.panels.request.views.content;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.support.http.HttpRequestContentView;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;

/**
 * The "HTTP Content" view of a REST request: its parameters, media type and body. The body
 * can only be edited when the request's method sends one.
 */
public class RestRequestContentView extends HttpRequestContentView {

    private final RestRequestInterface restRequest;

    public RestRequestContentView(AbstractHttpXmlRequestDesktopPanel<?, ?>.HttpRequestMessageEditor editor,
                                  RestRequestInterface restRequest) {
        super(editor, restRequest);
        this.restRequest = restRequest;
    }

    public RestRequestInterface getRestRequest() {
        return restRequest;
    }
}
