/*
 * Keeps a loaded definition's documents inside the interface's XML config and reads them back from
 * there. update replaces every stored part with the definition's parts and records its URL as the
 * root; getRootUrl, getPartUrls and getContent read the same element again on each call, so the
 * config is the only state and no copy is held here. validate holds only when a root URL can be
 * found and a part with that URL has content. clear removes the element, after which every reader
 * sees an empty cache.
 */
package com.eviware.soapui.impl.support.definition.support;

import com.eviware.soapui.config.DefinitionCacheConfig;
import com.eviware.soapui.config.DefinitionCacheTypeConfig;
import com.eviware.soapui.config.DefintionPartConfig;
import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.definition.DefinitionCache;
import com.eviware.soapui.impl.support.definition.InterfaceDefinition;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the documents of a definition in the definitionCache element of the interface's config,
 * each document as the text of one part, so that they are saved with the project.
 */
public class InterfaceConfigDefinitionCache<T extends AbstractInterface<?>> implements DefinitionCache {

    private final T iface;

    public InterfaceConfigDefinitionCache(T iface) {
        this.iface = iface;
    }

    public T getInterface() {
        return iface;
    }

    private InterfaceConfig getInterfaceConfig() {
        return iface.getConfig();
    }

    private DefinitionCacheConfig getCacheConfig() {
        InterfaceConfig config = getInterfaceConfig();
        // Null when the interface has no config or no definitionCache element; every reader below
        // treats that as an empty cache.
        return config != null && config.isSetDefinitionCache() ? config.getDefinitionCache() : null;
    }

    @Override
    public boolean validate() {
        String rootUrl = getRootUrl();
        // A cache whose root URL is carried by no part with content fails, as does an empty one.
        return rootUrl != null && getContent(rootUrl) != null;
    }

    @Override
    public String getRootUrl() {
        DefinitionCacheConfig cache = getCacheConfig();
        // With no parts there is no root, even when a root part attribute is still set.
        if (cache == null || cache.sizeOfPartArray() == 0) {
            return null;
        }
        // Without a recorded root the first part's URL is used: parts [a.yaml, b.yaml] and no root
        // part give a.yaml.
        return cache.getRootPart() != null ? cache.getRootPart() : cache.getPartArray(0).getUrl();
    }

    @Override
    public List<String> getPartUrls() {
        List<String> urls = new ArrayList<>();
        DefinitionCacheConfig cache = getCacheConfig();
        if (cache != null) {
            // URLs come in the order the parts stand in the config, which is the order update
            // wrote them.
            for (DefintionPartConfig part : cache.getPartList()) {
                urls.add(part.getUrl());
            }
        }
        return urls;
    }

    @Override
    public String getContent(String url) {
        DefinitionCacheConfig cache = getCacheConfig();
        if (cache == null || url == null) {
            return null;
        }
        // The first part with this URL and some content wins; a part without content is skipped,
        // so a later part with the same URL can still match.
        for (DefintionPartConfig part : cache.getPartList()) {
            if (url.equals(part.getUrl()) && part.getContent() != null) {
                // The cursor is disposed in the finally block, so it is released even when reading
                // the text throws.
                XmlCursor cursor = part.getContent().newCursor();
                try {
                    return cursor.getTextValue();
                } finally {
                    cursor.dispose();
                }
            }
        }
        return null;
    }

    @Override
    public void update(InterfaceDefinition<?> definition) {
        InterfaceConfig config = getInterfaceConfig();
        DefinitionCacheConfig cache = config.isSetDefinitionCache() ? config.getDefinitionCache() : config.addNewDefinitionCache();
        // All old parts go first, so the cache ends up holding exactly the definition's current
        // parts and no document left over from an earlier load.
        while (cache.sizeOfPartArray() > 0) {
            cache.removePart(0);
        }
        // Marks the parts as stored as text, matching the text values written below.
        cache.setType(DefinitionCacheTypeConfig.TEXT);
        cache.setRootPart(definition.getUrl());
        for (Map.Entry<String, String> entry : definition.getParts().entrySet()) {
            DefintionPartConfig part = cache.addNewPart();
            part.setUrl(entry.getKey());
            // A part's type is set only when the definition reports one; otherwise the attribute
            // is left out.
            if (definition.getType() != null) {
                part.setType(definition.getType());
            }
            XmlObject content = part.addNewContent();
            XmlCursor cursor = content.newCursor();
            try {
                // setTextValue stores the document as the text of the content element, so markup
                // inside it is kept as characters and is not parsed as XML.
                cursor.setTextValue(entry.getValue());
            } finally {
                cursor.dispose();
            }
        }
    }

    @Override
    public void clear() {
        InterfaceConfig config = getInterfaceConfig();
        // After unsetting, getCacheConfig returns null, so getRootUrl gives null and validate
        // gives false.
        if (config != null && config.isSetDefinitionCache()) {
            config.unsetDefinitionCache();
        }
    }
}
