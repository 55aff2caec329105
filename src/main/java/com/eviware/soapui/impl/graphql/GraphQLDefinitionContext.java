/*
 * Adapts the generic definition context to a GraphQL service. It supplies a cache-backed loader or
 * a URL-based loader, builds the interface definition from whichever loader is in use, and creates
 * a per-service definition cache.
 */
package com.eviware.soapui.impl.graphql;

import com.eviware.soapui.impl.graphql.support.GraphQLClientLoader;
import com.eviware.soapui.impl.graphql.support.GraphQLInterfaceDefinition;
import com.eviware.soapui.impl.support.definition.DefinitionCache;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.support.definition.support.ProjectCacheDefinitionLoader;

public class GraphQLDefinitionContext extends AbstractDefinitionContext<GraphQLService, DefinitionLoader, GraphQLInterfaceDefinition> {
    /**
     * The URL-based loader is always built through this factory, together with the service this
     * context was created for.
     */
    protected GraphQLClientLoader.Factory clientLoaderFactory = new GraphQLClientLoader.Factory();

    public GraphQLDefinitionContext(String url, GraphQLService iface) {
        super(url, iface);
    }


    public GraphQLDefinitionContext(String graphQLUrl) {
        super(graphQLUrl);
    }

    @Override
    public String export(String path) throws Exception {
        return null;
    }

    @Override
    protected DefinitionLoader createDefinitionLoader(DefinitionCache definitionCache) {
        // Used when loading from an existing definition cache instead of from a URL.
        return new ProjectCacheDefinitionLoader(definitionCache);
    }

    @Override
    protected DefinitionLoader createDefinitionLoader(String url) {
        return clientLoaderFactory.createInstance(url, getInterface());
    }

    @Override
    protected GraphQLInterfaceDefinition loadDefinition(DefinitionLoader loader) throws Exception {
        // Each call builds a new definition bound to the service and loads it from the given
        // loader.
        return new GraphQLInterfaceDefinition(getInterface()).load(loader);
    }

    @Override
    protected DefinitionCache createDefinitionCache() {
        return new GraphQLDefinitionCache<>(getInterface());
    }

    /**
     * After the superclass has cached the definition, an existing definition is loaded again
     * through the current loader. When no definition is present, this step is skipped.
     */
    @Override
    protected void cacheDefinition(DefinitionCache cache) throws Exception {
        super.cacheDefinition(cache);

        if (definition != null) {
            definition.load(currentLoader);
        }
    }
}
