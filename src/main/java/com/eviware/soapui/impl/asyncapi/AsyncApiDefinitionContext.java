/*
 * Binds a message-driven service to its AsyncAPI definition on top of AbstractDefinitionContext.
 * The two createDefinitionLoader overloads supply a loader that reads from a definition cache or
 * from a URL. loadDefinition turns a loader into a parsed AsyncApiInterfaceDefinition, and
 * createDefinitionCache ties the cache to the service. load(UrlClientLoader) lets an import reuse
 * the client it downloaded the definition with.
 */
package com.eviware.soapui.impl.asyncapi;

import com.eviware.soapui.impl.asyncapi.support.AsyncApiInterfaceDefinition;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.support.definition.DefinitionCache;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.support.definition.support.InterfaceConfigDefinitionCache;
import com.eviware.soapui.impl.support.definition.support.ProjectCacheDefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.UrlDefinitionLoader;
import com.eviware.soapui.impl.wsdl.support.wsdl.UrlClientLoader;

/**
 * Loads the AsyncAPI definition of a message-driven service from the project's definition cache
 * or from its URL.
 */
public class AsyncApiDefinitionContext extends AbstractDefinitionContext<MessageDrivenService, DefinitionLoader, AsyncApiInterfaceDefinition> {

    public AsyncApiDefinitionContext(String url, MessageDrivenService service) {
        super(url, service);
    }

    /**
     * Loads the definition through the client loader the import downloaded it with (which may
     * send an API key), and caches it with the service.
     */
    public AsyncApiInterfaceDefinition load(UrlClientLoader clientLoader) throws Exception {
        // Adapter that forwards the base URI and every document fetch to the client loader, so
        // documents loaded through it come from that same client.
        return load(new DefinitionLoader() {
            @Override
            public String getBaseURI() {
                return clientLoader.getBaseURI();
            }

            @Override
            public String loadDefinition(String uri) throws Exception {
                return clientLoader.loadDefinition(uri);
            }
        });
    }

    @Override
    public String export(String path) throws Exception {
        return exportParts(path);
    }

    @Override
    protected DefinitionLoader createDefinitionLoader(DefinitionCache definitionCache) {
        return new ProjectCacheDefinitionLoader(definitionCache);
    }

    @Override
    protected DefinitionLoader createDefinitionLoader(String url) {
        return new UrlDefinitionLoader(url);
    }

    @Override
    protected AsyncApiInterfaceDefinition loadDefinition(DefinitionLoader loader) throws Exception {
        // A fresh definition object for each load, bound to the service; it throws
        // InvalidDefinitionException when the root document has no 'asyncapi' field.
        return new AsyncApiInterfaceDefinition(getInterface()).load(loader);
    }

    @Override
    protected DefinitionCache createDefinitionCache() {
        // The cache is bound to the service returned by getInterface(), the same one the
        // definition is built for.
        return new InterfaceConfigDefinitionCache<>(getInterface());
    }
}
