package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.DefinitionUrls;
import com.eviware.soapui.impl.wsdl.support.wsdl.UrlClientLoader;

import java.util.regex.Pattern;

/**
 * Reads the documents of a REST definition (WADL and the grammars it includes) from their URL or
 * file path, optionally without the property expansions (${...}) written in them.
 */
public class UrlRestLoader implements DefinitionLoader {

    private static final Pattern PROPERTY_EXPANSION = Pattern.compile("\\$\\{[^}]*\\}");

    private final UrlClientLoader clientLoader;
    private boolean removePropertyExpansions;

    public UrlRestLoader(String url) {
        this.clientLoader = new UrlClientLoader(url);
    }

    /**
     * With remove, each ${...} in the loaded documents is dropped.
     */
    public UrlRestLoader withRemovePropertyExpansions(boolean remove) {
        this.removePropertyExpansions = remove;
        return this;
    }

    @Override
    public String getBaseURI() {
        return clientLoader.getBaseURI();
    }

    @Override
    public String loadDefinition(String uri) throws Exception {
        String content = clientLoader.loadDefinition(DefinitionUrls.resolve(getBaseURI(), uri));
        return removePropertyExpansions ? PROPERTY_EXPANSION.matcher(content).replaceAll("") : content;
    }
}
