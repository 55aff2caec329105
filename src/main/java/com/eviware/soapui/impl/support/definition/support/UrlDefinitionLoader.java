package com.eviware.soapui.impl.support.definition.support;

import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.wsdl.support.wsdl.UrlClientLoader;

/**
 * Reads a definition from its URL or file path; relative references of its documents are read
 * against the root document's location.
 */
public class UrlDefinitionLoader implements DefinitionLoader {

    private final UrlClientLoader clientLoader;

    public UrlDefinitionLoader(String url) {
        this.clientLoader = new UrlClientLoader(url);
    }

    @Override
    public String getBaseURI() {
        return clientLoader.getBaseURI();
    }

    @Override
    public String loadDefinition(String uri) throws Exception {
        return clientLoader.loadDefinition(DefinitionUrls.resolve(getBaseURI(), uri));
    }
}
