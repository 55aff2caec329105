package com.eviware.soapui.impl.wsdl.teststeps.restmockresponse;

import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspectorModel;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * The headers of the response of a REST virtual response step, as the headers inspector of its
 * response editor shows and edits them.
 */
public class RestMockResponseHeadersModel extends HttpHeadersInspectorModel.AbstractHeadersModel<RestMockResponseTestStep> {
    public RestMockResponseHeadersModel(RestMockResponseTestStep testStep) {
        super(false, testStep, RestMockResponseTestStep.RESPONSE_PROPERTY_NAME);
    }

    @Override
    public StringToStringsMap getHeaders() {
        return getModelItem().getResponseHeaders();
    }

    @Override
    public void setHeaders(StringToStringsMap headers) {
        getModelItem().setResponseHeaders(headers);
    }
}
