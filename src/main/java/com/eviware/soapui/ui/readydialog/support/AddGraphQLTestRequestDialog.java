package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;

/**
 * Dialog for choosing an existing GraphQL request or operation of one kind ("query" or
 * "mutation") of a project, e.g. to link a GraphQL test step to it.
 */
public class AddGraphQLTestRequestDialog extends AddTestRequestDialog {
    /**
     * Rows: the project, a service, its operation group, then the first operation.
     */
    private static final int FIRST_OPERATION_ROW = 3;

    public AddGraphQLTestRequestDialog(String title, String description, WsdlProject project, String operationType) {
        // No help URL; the tree shows the project's GraphQL items of the given kind only.
        super(title, description, null, project, new GraphQLModelItemFilter(project, operationType));
    }

    @Override
    protected int getLevelOfAppropriateModelItem() {
        return FIRST_OPERATION_ROW;
    }
}
