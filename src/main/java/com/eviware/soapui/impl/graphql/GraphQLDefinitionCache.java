package com.eviware.soapui.impl.graphql;

import com.eviware.soapui.impl.support.definition.support.InterfaceConfigDefinitionCache;

/**
 * The schema of a GraphQL API kept in the project with the service.
 */
public class GraphQLDefinitionCache<T extends GraphQLService> extends InterfaceConfigDefinitionCache<T> {

    public GraphQLDefinitionCache(T service) {
        super(service);
    }
}
