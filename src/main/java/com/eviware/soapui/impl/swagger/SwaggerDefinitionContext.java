/*
 * Supplies the Swagger 2 pieces of the generic definition context. It gives a loader over a
 * definition cache and a loader over a URL, plus a definition cache tied to this context's REST
 * service. Its parsing step turns what a loader yields into a SwaggerInterfaceDefinition. Export
 * writes the loaded parts under the given path through the base class's exportParts.
 */
package com.eviware.soapui.impl.swagger;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.support.definition.DefinitionCache;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.support.definition.support.InterfaceConfigDefinitionCache;
import com.eviware.soapui.impl.support.definition.support.ProjectCacheDefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.UrlDefinitionLoader;
import com.eviware.soapui.impl.swagger.support.SwaggerInterfaceDefinition;

/**
 * Loads the Swagger 2 definition of a REST service from the project's definition cache or from its
 * URL.
 */
public class SwaggerDefinitionContext extends AbstractDefinitionContext<RestServiceEx, DefinitionLoader, SwaggerInterfaceDefinition> {

    public SwaggerDefinitionContext(String url, RestServiceEx iface) {
        super(url, iface);
    }

    @Override
    public String export(String path) throws Exception {
        return exportParts(path);
    }

    @Override
    protected DefinitionLoader createDefinitionLoader(DefinitionCache definitionCache) {
        // This loader reads the parts from the stored cache rather than from the network.
        return new ProjectCacheDefinitionLoader(definitionCache);
    }

    @Override
    protected DefinitionLoader createDefinitionLoader(String url) {
        // This loader fetches the definition and its referenced parts from the given URL.
        return new UrlDefinitionLoader(url);
    }

    @Override
    protected SwaggerInterfaceDefinition loadDefinition(DefinitionLoader loader) throws Exception {
        // A fresh definition object is built for each load, so each load starts from an empty
        // definition.
        return new SwaggerInterfaceDefinition(getInterface()).load(loader);
    }

    @Override
    protected DefinitionCache createDefinitionCache() {
        // The cache is bound to this context's interface.
        return new InterfaceConfigDefinitionCache<>(getInterface());
    }
}
