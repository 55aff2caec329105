/*
 * Supplies the WADL pieces of the generic definition context. It gives a loader over a definition
 * cache and a loader over a URL, plus a definition cache tied to the context's interface. Its
 * parsing step builds a WadlInterfaceDefinition. It also exposes the schema types compiled from
 * the WADL's grammars, which need the definition to be loaded.
 */
package com.eviware.soapui.impl.wadl;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.support.definition.DefinitionCache;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.support.definition.support.InterfaceConfigDefinitionCache;
import com.eviware.soapui.impl.support.definition.support.ProjectCacheDefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.UrlDefinitionLoader;
import com.eviware.soapui.impl.wadl.support.WadlInterfaceDefinition;
import org.apache.xmlbeans.SchemaTypeLoader;

/**
 * Loads the WADL definition of a REST service from the project's definition cache or from its
 * URL.
 */
public class WadlDefinitionContext extends AbstractDefinitionContext<AbstractRestService, DefinitionLoader, WadlInterfaceDefinition> {

    public WadlDefinitionContext(String url) {
        // Unlike the REST contexts above, no interface is passed here, so getInterface answers
        // whatever the base class holds for this constructor.
        super(url);
    }

    /**
     * The types of the WADL's grammars, the WADL being loaded first when it is not yet.
     */
    public SchemaTypeLoader getSchemaTypeLoader() throws Exception {
        // Compiling the grammars happens on the first call and is kept by the definition
        // afterwards.
        return getInterfaceDefinition().getSchemaTypeLoader();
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
        // This loader fetches the WADL and its included grammars from the URL.
        return new UrlDefinitionLoader(url);
    }

    @Override
    protected WadlInterfaceDefinition loadDefinition(DefinitionLoader loader) throws Exception {
        // A fresh definition object is built for each load, so the compiled schema types are made
        // anew for it.
        return new WadlInterfaceDefinition(getInterface()).load(loader);
    }

    @Override
    protected DefinitionCache createDefinitionCache() {
        // The cache is bound to this context's interface.
        return new InterfaceConfigDefinitionCache<>(getInterface());
    }
}
