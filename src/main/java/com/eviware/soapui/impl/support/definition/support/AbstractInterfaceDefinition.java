package com.eviware.soapui.impl.support.definition.support;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.support.definition.InterfaceDefinition;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the loaded definitions: remembers the documents read through the loader, the root
 * first, so that they can be cached with the interface and exported.
 */
public abstract class AbstractInterfaceDefinition<T extends AbstractInterface<?>> implements InterfaceDefinition<T> {

    private T iface;
    private String url;
    private final Map<String, String> parts = new LinkedHashMap<>();

    protected AbstractInterfaceDefinition(T iface) {
        this.iface = iface;
    }

    /**
     * Reads the definition through the loader, starting at its base URI.
     */
    public abstract AbstractInterfaceDefinition<T> load(DefinitionLoader loader) throws Exception;

    @Override
    public T getInterface() {
        return iface;
    }

    public void setInterface(T iface) {
        this.iface = iface;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParts() {
        return Collections.unmodifiableMap(parts);
    }

    /**
     * Reads the root document and starts a new set of parts with it.
     */
    protected String loadRootPart(DefinitionLoader loader) throws Exception {
        parts.clear();
        url = loader.getBaseURI();
        if (url == null || url.isBlank()) {
            throw new InvalidDefinitionException("No definition URL given");
        }
        return loadPart(loader, url);
    }

    /**
     * Reads one document of the definition and keeps its text as a part.
     */
    protected String loadPart(DefinitionLoader loader, String partUrl) throws Exception {
        String content = loader.loadDefinition(partUrl);
        if (content == null) {
            throw new InvalidDefinitionException("Definition [" + partUrl + "] could not be read");
        }
        parts.put(partUrl, content);
        return content;
    }
}
