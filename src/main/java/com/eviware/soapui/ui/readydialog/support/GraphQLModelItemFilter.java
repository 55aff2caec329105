/*
 * Accepts GraphQL services always, and operation groups, operations and requests only when their
 * operation group has the wanted type, compared ignoring case. Every other kind of item is
 * rejected.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLOperationGroup;
import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.ui.ApisNavigatorTree;

/**
 * Shows the GraphQL services of a project with their operations and requests of one kind:
 * "query" or "mutation" (all kinds when none is given).
 */
public class GraphQLModelItemFilter extends ApisNavigatorTree.ProjectModelFilter {
    private final String operationType;

    public GraphQLModelItemFilter(Project project, String operationType) {
        super(project);
        this.operationType = operationType;
    }

    @Override
    protected boolean acceptsProjectItem(ModelItem modelItem) {
        if (modelItem instanceof GraphQLService) {
            return true;
        }
        // A group is checked directly, an operation through its group, a request through its
        // operation's group.
        if (modelItem instanceof GraphQLOperationGroup group) {
            return isOfType(group);
        }
        if (modelItem instanceof GraphQLOperation operation) {
            return isOfType(operation.getOperationGroup());
        }
        if (modelItem instanceof GraphQLRequest request) {
            // A request without an operation is left out.
            return request.getOperation() != null && isOfType(request.getOperation().getOperationGroup());
        }
        return false;
    }

    private boolean isOfType(GraphQLOperationGroup group) {
        // With "query", a group of type "QUERY" passes; a null group fails unless no type is
        // given.
        return operationType == null || (group != null && operationType.equalsIgnoreCase(group.getType()));
    }
}
