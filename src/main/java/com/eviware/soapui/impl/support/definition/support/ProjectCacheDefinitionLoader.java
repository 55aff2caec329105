/*
 * Serves a definition's documents from a DefinitionCache instead of the network: the base URI is
 * the cache's root URL, and each document is looked up by the exact URL it was cached under, so a
 * load succeeds only when it asks for the same URLs that were stored.
 */
package com.eviware.soapui.impl.support.definition.support;

import com.eviware.soapui.impl.support.definition.DefinitionCache;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;

/**
 * Reads a definition from the documents cached in the project instead of from its URL.
 */
public class ProjectCacheDefinitionLoader implements DefinitionLoader {

    private final DefinitionCache definitionCache;

    public ProjectCacheDefinitionLoader(DefinitionCache definitionCache) {
        this.definitionCache = definitionCache;
    }

    @Override
    public String getBaseURI() {
        return definitionCache.getRootUrl();
    }

    @Override
    public String loadDefinition(String uri) throws Exception {
        String content = definitionCache.getContent(uri);
        if (content == null) {
            // A missing part is an error rather than null, so a load from an incomplete cache
            // stops here.
            throw new InvalidDefinitionException("Definition part [" + uri + "] is not in the project cache");
        }
        return content;
    }
}
