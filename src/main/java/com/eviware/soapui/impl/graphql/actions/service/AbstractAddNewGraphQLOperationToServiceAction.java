package com.eviware.soapui.impl.graphql.actions.service;

import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLOperationGroup;
import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds an operation, named by the user after the schema field it calls, to one group of a GraphQL
 * service, with a first request, and selects the request.
 */
public abstract class AbstractAddNewGraphQLOperationToServiceAction extends AbstractSoapUIAction<GraphQLService> {

    private static final String FIRST_REQUEST_NAME = "Request 1";

    private final String kind;

    /**
     * @param kind "Query" or "Mutation", used in the prompt and the proposed name
     */
    protected AbstractAddNewGraphQLOperationToServiceAction(String kind, String description) {
        super("New " + kind, description);
        this.kind = kind;
    }

    protected abstract GraphQLOperationGroup getGroup(GraphQLService service);

    @Override
    public void perform(GraphQLService service, Object param) {
        GraphQLRequest request = addOperation(service);
        if (request != null) {
            UISupport.select(request);
        }
    }

    /**
     * The request of the new operation; null when the user cancelled or gave a name in use.
     */
    public GraphQLRequest addOperation(GraphQLService service) {
        GraphQLOperationGroup group = getGroup(service);
        String name = UISupport.prompt("Specify the name of the " + kind.toLowerCase() + " field to call", "New " + kind,
                ModelItemNamer.createName(kind, group.getOperationList()));
        if (StringUtils.isNullOrEmpty(name)) {
            return null;
        }
        name = name.trim();
        if (group.getOperationByName(name) != null) {
            UISupport.showErrorMessage(kind + " [" + name + "] already exists in service [" + service.getName() + "]");
            return null;
        }
        GraphQLOperation operation = group.addNewOperation(name, name);
        return operation.addNewRequest(FIRST_REQUEST_NAME);
    }
}
