package com.eviware.soapui.impl.graphql;

import com.eviware.soapui.config.GraphQLBaseRequestConfig;
import com.eviware.soapui.config.GraphQLRequestConfig;
import com.eviware.soapui.impl.wsdl.teststeps.GraphQLTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestInterface;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.ModelItem;

/**
 * The request of a GraphQL request test step: a GraphQL request (its content kept in a
 * GraphQLRequestConfig) whose responses are checked by the assertions it holds.
 *
 * @param <T> the config kind of the step's request as the editors name it (GraphQLTestRequestConfig
 *            for test step requests)
 */
public interface GraphQLTestRequestInterface<T extends GraphQLBaseRequestConfig>
        extends GraphQLRequestInterface<GraphQLRequestConfig>, HttpTestRequestInterface<GraphQLRequestConfig> {

    /**
     * Fired with the old and new assertion status when the request's responses were asserted. The
     * name is the one GraphQLTestRequest fires (the class literal does not initialize the class).
     */
    String STATUS_PROPERTY = GraphQLTestRequest.class.getName() + "@status";

    /**
     * The test step the request belongs to.
     */
    WsdlTestStep getTestStep();

    /**
     * The test step the request belongs to, which its editors edit.
     */
    @Override
    ModelItem getModelItem();
}
