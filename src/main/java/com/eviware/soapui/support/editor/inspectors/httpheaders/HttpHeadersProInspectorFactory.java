/*
 * Supplies headers inspectors for HTTP requests, one for the request side and one for the response
 * side, each the same inspector class over a different model. Both factory methods accept only
 * AbstractHttpRequestInterface items and return null otherwise, which tells the caller the editor
 * gets no such inspector. RequestHeadersModel reads and writes the request's headers and relays
 * changes of its requestHeaders property. ResponseHeadersModel only reads, and refreshes whenever
 * the request's response property changes.
 */
package com.eviware.soapui.support.editor.inspectors.httpheaders;

import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.registry.RequestInspectorFactory;
import com.eviware.soapui.support.editor.registry.ResponseInspectorFactory;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * Creates the headers inspectors of HTTP requests: the request's own headers, editable, and the
 * headers of its last response, read-only.
 */
public class HttpHeadersProInspectorFactory implements RequestInspectorFactory, ResponseInspectorFactory {
    /**
     * Reuses the id of HttpHeadersInspector, so this factory is looked up under the same inspector
     * id.
     */
    public static final String INSPECTOR_ID = HttpHeadersInspector.INSPECTOR_ID;

    public String getInspectorId() {
        return INSPECTOR_ID;
    }

    public EditorInspector<?> createRequestInspector(Editor<?> requestEditor, ModelItem modelItem) {
        // The pattern match binds the cast request; any other model item, and null, falls through
        // to return null.
        if (modelItem instanceof AbstractHttpRequestInterface<?> request) {
            return new HttpHeadersProInspector(new RequestHeadersModel(request));
        }
        return null;
    }

    public EditorInspector<?> createResponseInspector(Editor<?> responseEditor, ModelItem modelItem) {
        if (modelItem instanceof AbstractHttpRequestInterface<?> request) {
            return new HttpHeadersProInspector(new ResponseHeadersModel(request));
        }
        return null;
    }

    public static class RequestHeadersModel extends HttpHeadersInspectorModel.AbstractHeadersModel<AbstractHttpRequestInterface<?>> {
        public RequestHeadersModel(AbstractHttpRequestInterface<?> request) {
            // The inspector refreshes only on events the request fires under this exact name.
            super(false, request, "requestHeaders");
        }

        public StringToStringsMap getHeaders() {
            return getModelItem().getRequestHeaders();
        }

        public void setHeaders(StringToStringsMap headers) {
            getModelItem().setRequestHeaders(headers);
        }
    }

    /**
     * The headers of the request's last response; none before a response came.
     */
    public static class ResponseHeadersModel extends HttpHeadersInspectorModel.AbstractHeadersModel<AbstractHttpRequestInterface<?>> {
        public ResponseHeadersModel(AbstractHttpRequestInterface<?> request) {
            // Listening to the response property means each new response makes listeners re-read
            // the headers.
            super(true, request, Request.RESPONSE_PROPERTY);
        }

        public StringToStringsMap getHeaders() {
            Response response = getModelItem().getResponse();
            // A new empty map is returned on each call before any response, never null, so callers
            // can iterate without a null check.
            return response == null ? new StringToStringsMap() : response.getResponseHeaders();
        }

        /**
         * A received response is not changed; the model is read-only, so the inspector offers no
         * edits that would come here.
         */
        public void setHeaders(StringToStringsMap headers) {
        }
    }
}
