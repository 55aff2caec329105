package com.eviware.soapui.impl.actions;

/**
 * The import method that creates a project from a GraphQL schema definition.
 */
public class GraphQLImportMethodFactory extends DefinitionImportMethodFactory {

    public GraphQLImportMethodFactory() {
        super("GraphQL", "GraphQL schema");
    }
}
