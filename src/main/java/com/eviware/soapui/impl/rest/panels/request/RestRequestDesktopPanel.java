package com.eviware.soapui.impl.rest.panels.request;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.panels.request.views.content.RestRequestContentView;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.support.editor.EditorView;

/**
 * The editor of a REST request: the endpoint toolbar and run button, the request editor with the
 * "HTTP Content" view (parameters, media type and body) and the response editor.
 */
public class RestRequestDesktopPanel extends AbstractHttpXmlRequestDesktopPanel<RestRequest, RestRequestInterface> {

    public RestRequestDesktopPanel(RestRequest request) {
        super(request, request);
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        return new RestRequestMessageEditor(getRequest());
    }

    /**
     * The request editor of a REST request; its first view is the REST "HTTP Content" view.
     */
    public class RestRequestMessageEditor extends HttpRequestMessageEditor {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public RestRequestMessageEditor(RestRequestInterface request) {
            super(request);
            addEditorView((EditorView) new RestRequestContentView(this, request));
        }
    }
}
