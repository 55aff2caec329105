/*
 * Supplies the queries group to the shared add-operation flow, so the field the user names becomes
 * a query operation with a first request.
 */
package com.eviware.soapui.impl.graphql.actions.service;

import com.eviware.soapui.impl.graphql.GraphQLOperationGroup;
import com.eviware.soapui.impl.graphql.GraphQLService;

/**
 * Adds a query to a GraphQL service.
 */
public class AddNewGraphQLQueryToServiceAction extends AbstractAddNewGraphQLOperationToServiceAction {

    public static final String SOAPUI_ACTION_ID = "AddNewGraphQLQueryToServiceAction";

    public AddNewGraphQLQueryToServiceAction() {
        // "Query" becomes the action name "New Query" and is the kind shown in the prompt and
        // passed to ModelItemNamer for the proposed name.
        super("Query", "Adds a query of the GraphQL API, with a first request");
    }

    @Override
    protected GraphQLOperationGroup getGroup(GraphQLService service) {
        return service.getQueriesGroup();
    }
}
