package com.eviware.soapui.plugins;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.google.inject.Injector;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Installs the plug-ins: every jar in the plug-ins folder (the setting {@link #PLUGINS_FOLDER},
 * by default "plugins" in the data folder) is loaded once the injector is known.
 */
public class PluginManager {
    public static final String PLUGINS_FOLDER = PluginManager.class.getSimpleName() + "@plugins-folder";

    private final PluginLoader pluginLoader;
    private final List<Plugin> installedPlugins = new ArrayList<>();

    public PluginManager(SoapUIFactoryRegistry factoryRegistry, SoapUIActionRegistry actionRegistry, ListenerRegistry listenerRegistry) {
        pluginLoader = new PluginLoader(factoryRegistry, actionRegistry, listenerRegistry);
    }

    public PluginLoader getPluginLoader() {
        return pluginLoader;
    }

    public synchronized Collection<Plugin> getInstalledPlugins() {
        return Collections.unmodifiableList(new ArrayList<>(installedPlugins));
    }

    /**
     * Plug-in classes are built through the injector, so the plug-ins are loaded when it is set.
     */
    public synchronized void setGuiceInjectorInstance(Injector injector) {
        File folder = new File(ApplicationEnvironment.getSettings().getString(PLUGINS_FOLDER,
                ReadyApiPaths.readyApiDataDir().resolve("plugins").toString()));
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                installedPlugins.add(pluginLoader.loadPlugin(jar, SoapUIProCore.getInstance().getExtensionClassLoader(), injector));
            } catch (Exception | LinkageError e) {
                Logging.logError(e, "Could not load the plug-in " + jar);
            }
        }
    }
}
