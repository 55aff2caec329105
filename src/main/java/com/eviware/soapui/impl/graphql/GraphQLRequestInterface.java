package com.eviware.soapui.impl.graphql;

import com.eviware.soapui.config.GraphQLBaseRequestConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.model.ModelItem;

/**
 * A GraphQL request: a query (or mutation) document and its variables, sent over HTTP.
 */
public interface GraphQLRequestInterface<T extends GraphQLBaseRequestConfig> extends AbstractHttpRequestInterface<T> {

    String getQuery();

    void setQuery(String query);

    /**
     * The variables as a JSON object text, empty when there are none.
     */
    String getVariables();

    void setVariables(String variables);

    /**
     * The HTTP method the request is sent with: POST (the default) or GET.
     */
    HttpMethod getMethod();

    void setMethod(HttpMethod method);

    /**
     * The item an editor of the request edits: the request itself, or the test step a test
     * request belongs to.
     */
    default ModelItem getModelItem() {
        return this;
    }
}
