/*
 * Loads a GraphQL schema through a DefinitionLoader, parses its SDL text into a
 * TypeDefinitionRegistry, and keeps both the text and the registry for later reads.
 */
package com.eviware.soapui.impl.graphql.support;

import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.AbstractInterfaceDefinition;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.TypeDefinitionRegistry;

/**
 * The schema of a GraphQL API, read as SDL and parsed into its type definitions.
 */
public class GraphQLInterfaceDefinition extends AbstractInterfaceDefinition<GraphQLService> {

    public static final String TYPE = "graphql";

    private String schema;
    private TypeDefinitionRegistry typeDefinitionRegistry;

    public GraphQLInterfaceDefinition(GraphQLService service) {
        super(service);
    }

    @Override
    public GraphQLInterfaceDefinition load(DefinitionLoader loader) throws Exception {
        String sdl = loadRootPart(loader);
        // A parse failure is rethrown as InvalidDefinitionException carrying the definition URL.
        // Both fields are assigned only after a successful parse, so a failed load leaves the
        // previously loaded schema and registry in place.
        try {
            typeDefinitionRegistry = new SchemaParser().parse(sdl);
        } catch (RuntimeException e) {
            throw new InvalidDefinitionException(getUrl(), e);
        }
        schema = sdl;
        return this;
    }

    /**
     * The schema as SDL.
     */
    public String getSchema() {
        return schema;
    }

    public TypeDefinitionRegistry getTypeDefinitionRegistry() {
        return typeDefinitionRegistry;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
