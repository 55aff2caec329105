package com.eviware.soapui.impl.graphql;

import com.eviware.soapui.config.GraphQLBaseRequestConfig;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;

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
}
