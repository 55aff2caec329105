package com.eviware.soapui.impl.support.definition.support;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.definition.DefinitionCache;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the definition of an interface and keeps it. With an interface, the definition is read
 * from the documents cached in the project when they are there, otherwise from the URL, and
 * then cached with the interface. Without an interface (a definition read on its own) the loaded
 * definition is shared by the contexts of the same URL until it is uncached.
 *
 * @param <T>  the interface
 * @param <T2> the loader that reads the documents
 * @param <T3> the loaded definition
 */
public abstract class AbstractDefinitionContext<T extends AbstractInterface<?>, T2 extends DefinitionLoader, T3 extends AbstractInterfaceDefinition<T>> {

    private static final Logger log = LoggerFactory.getLogger(AbstractDefinitionContext.class);

    private static final Map<String, AbstractInterfaceDefinition<?>> sharedDefinitions = new ConcurrentHashMap<>();

    private String url;
    private T iface;
    private volatile boolean loaded;
    private DefinitionCache definitionCache;

    protected T3 definition;
    protected T2 currentLoader;

    protected AbstractDefinitionContext(String url, T iface) {
        this.url = url;
        this.iface = iface;
    }

    protected AbstractDefinitionContext(String url) {
        this(url, null);
    }

    /**
     * Drops the definition loaded for url, shared or cached with iface, so that the next load
     * reads the URL again.
     */
    public static void uncache(String url, AbstractInterface<?> iface) {
        if (url != null) {
            sharedDefinitions.remove(url);
        }
        if (iface != null && iface.getConfig() != null) {
            InterfaceConfigDefinitionCache<AbstractInterface<?>> cache = new InterfaceConfigDefinitionCache<>(iface);
            if (url == null || url.equals(cache.getRootUrl())) {
                cache.clear();
            }
        }
    }

    /**
     * Writes the documents of the definition into the folder path; returns the path of the
     * written root document.
     */
    public abstract String export(String path) throws Exception;

    /**
     * The loader that reads the documents cached in the project.
     */
    protected abstract T2 createDefinitionLoader(DefinitionCache definitionCache);

    /**
     * The loader that reads the documents from url.
     */
    protected abstract T2 createDefinitionLoader(String url);

    protected abstract T3 loadDefinition(T2 loader) throws Exception;

    /**
     * The cache of the documents kept with the interface.
     */
    protected abstract DefinitionCache createDefinitionCache();

    /**
     * Stores the loaded definition's documents in the cache.
     */
    protected void cacheDefinition(DefinitionCache cache) throws Exception {
        cache.update(definition);
    }

    public String getUrl() {
        return url;
    }

    public T getInterface() {
        return iface;
    }

    /**
     * Gives the context to an interface; a definition already loaded now belongs to it.
     */
    public void setInterface(T iface) {
        if (this.iface != iface) {
            this.iface = iface;
            definitionCache = null;
            if (definition != null) {
                definition.setInterface(iface);
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * True when the interface has the documents of this context's URL cached.
     */
    public boolean isCached() {
        if (iface == null) {
            return false;
        }
        DefinitionCache cache = getDefinitionCache();
        return cache.validate() && (url == null || url.equals(cache.getRootUrl()));
    }

    public synchronized DefinitionCache getDefinitionCache() {
        if (definitionCache == null) {
            definitionCache = createDefinitionCache();
        }
        return definitionCache;
    }

    /**
     * Loads the definition (from the project cache when it holds it); false when it could not be
     * loaded, the reason being logged.
     */
    public synchronized boolean load() {
        try {
            loadWith(null);
            return true;
        } catch (Exception e) {
            log.error("Failed to load definition from [" + url + "]: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Loads the definition through the given loader and caches it with the interface.
     */
    public synchronized T3 load(T2 loader) throws Exception {
        loadWith(loader);
        return definition;
    }

    /**
     * The definition, loaded on first use.
     */
    public synchronized T3 getInterfaceDefinition() throws Exception {
        if (!loaded) {
            loadWith(null);
        }
        return definition;
    }

    @SuppressWarnings("unchecked")
    private void loadWith(T2 loader) throws Exception {
        if (loader == null && iface == null && url != null) {
            AbstractInterfaceDefinition<?> shared = sharedDefinitions.get(url);
            if (shared != null) {
                definition = (T3) shared;
                loaded = true;
                return;
            }
        }

        boolean fromCache = false;
        if (loader == null) {
            if (isCached()) {
                loader = createDefinitionLoader(getDefinitionCache());
                fromCache = true;
            } else {
                if (url == null || url.isBlank()) {
                    throw new InvalidDefinitionException("No definition URL given");
                }
                loader = createDefinitionLoader(url);
            }
        }

        loaded = false;
        currentLoader = loader;
        definition = loadDefinition(loader);
        if (loader.getBaseURI() != null && !fromCache) {
            url = loader.getBaseURI();
        }

        if (iface != null) {
            if (!fromCache) {
                cacheDefinition(getDefinitionCache());
            }
        } else if (url != null) {
            sharedDefinitions.put(url, definition);
        }
        loaded = true;
    }

    /**
     * Points the context to a new definition URL. With updateCache the definition is read from
     * the URL at once and cached again; otherwise it is read on next use.
     */
    public synchronized void setDefinition(String url, boolean updateCache) throws Exception {
        this.url = url;
        setUnloaded();
        if (updateCache) {
            if (iface != null) {
                getDefinitionCache().clear();
            } else if (url != null) {
                sharedDefinitions.remove(url);
            }
            loadWith(null);
        }
    }

    /**
     * Forgets the loaded definition; it is loaded again on next use.
     */
    public synchronized void setUnloaded() {
        loaded = false;
        definition = null;
        currentLoader = null;
    }

    public synchronized void release() {
        setUnloaded();
        definitionCache = null;
    }

    /**
     * Writes each loaded document into the folder path, named after the last segment of its URL;
     * returns the path of the root document.
     */
    protected String exportParts(String path) throws Exception {
        T3 loadedDefinition = getInterfaceDefinition();
        File folder = new File(path);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new InvalidDefinitionException("Cannot create folder [" + path + "]");
        }
        String rootPath = null;
        for (Map.Entry<String, String> part : loadedDefinition.getParts().entrySet()) {
            File file = new File(folder, DefinitionUrls.fileName(part.getKey()));
            Files.writeString(file.toPath(), part.getValue(), StandardCharsets.UTF_8);
            if (rootPath == null) {
                rootPath = file.getAbsolutePath();
            }
        }
        return rootPath;
    }
}
