/*
 * Supplies the mutations group to the shared add-operation flow, so the field the user names
 * becomes a mutation operation with a first request.
 */
package com.eviware.soapui.impl.graphql.actions.service;

import com.eviware.soapui.impl.graphql.GraphQLOperationGroup;
import com.eviware.soapui.impl.graphql.GraphQLService;

/**
 * Adds a mutation to a GraphQL service.
 */
public class AddNewGraphQLMutationToServiceAction extends AbstractAddNewGraphQLOperationToServiceAction {

    public static final String SOAPUI_ACTION_ID = "AddNewGraphQLMutationToServiceAction";

    public AddNewGraphQLMutationToServiceAction() {
        super("Mutation", "Adds a mutation of the GraphQL API, with a first request");
    }

    @Override
    protected GraphQLOperationGroup getGroup(GraphQLService service) {
        // The service constructor adds a mutations group when the config lacks one, so this is not
        // null for the prompt.
        return service.getMutationsGroup();
    }
}
