/*
 * Loads a plug-in jar through its own URLClassLoader over the given parent and feeds what it finds
 * into the three registries passed at construction. loadPlugin first passes the jar's factory and
 * listener configuration resources to their registries. It then opens the jar to choose a display
 * name and scans its top-level classes, sending each annotated one to addAction. readConfig and
 * addAction are used only by loadPlugin. The returned Plugin carries the display name as its id.
 */
package com.eviware.soapui.plugins;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.google.inject.Injector;
import com.welvitro.ready.core.Logging;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Loads one plug-in jar: its factory and listener configurations (the same resources the core
 * reads) go into the registries, and every class annotated with {@link ActionConfiguration} is
 * built through the injector and added to the action group of its target type.
 */
public class PluginLoader {
    private final SoapUIFactoryRegistry factoryRegistry;
    private final SoapUIActionRegistry actionRegistry;
    private final ListenerRegistry listenerRegistry;

    public PluginLoader(SoapUIFactoryRegistry factoryRegistry, SoapUIActionRegistry actionRegistry, ListenerRegistry listenerRegistry) {
        this.factoryRegistry = factoryRegistry;
        this.actionRegistry = actionRegistry;
        this.listenerRegistry = listenerRegistry;
    }

    public Plugin loadPlugin(File jarFile, ClassLoader parent, Injector injector) throws Exception {
        // URLClassLoader asks its parent before its own jar when loading a class, so a class
        // present in both resolves to the parent's copy.
        URLClassLoader classLoader = new URLClassLoader(new URL[]{jarFile.toURI().toURL()}, parent);
        // Both configurations are registered before any class is scanned, so they stay registered
        // even if a later class fails to load and the call throws.
        readConfig(classLoader, SoapUIProCore.FACTORIES_CONFIG, in -> factoryRegistry.addConfig(in, classLoader));
        readConfig(classLoader, SoapUIProCore.LISTENERS_CONFIG, in -> listenerRegistry.addConfig(in, classLoader));
        int actions = 0;
        // The fallback name is the file name without a trailing .jar: demo-plugin.jar gives
        // demo-plugin. A non-null Implementation-Title in the manifest replaces it.
        String name = jarFile.getName().replaceFirst("\\.jar$", "");
        try (JarFile jar = new JarFile(jarFile)) {
            Manifest manifest = jar.getManifest();
            if (manifest != null && manifest.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_TITLE) != null) {
                name = manifest.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_TITLE);
            }
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                String entry = entries.nextElement().getName();
                // Skips non-class entries and class names containing $, such as nested and
                // anonymous classes, so only the remaining classes are loaded and checked.
                if (!entry.endsWith(".class") || entry.contains("$")) {
                    continue;
                }
                // Drops the six characters of .class and turns slashes into dots:
                // com/x/MyAction.class becomes com.x.MyAction. A class that fails to load ends the
                // whole call with an exception.
                Class<?> type = classLoader.loadClass(entry.substring(0, entry.length() - 6).replace('/', '.'));
                ActionConfiguration configuration = type.getAnnotation(ActionConfiguration.class);
                if (configuration != null) {
                    addAction(type, configuration, injector);
                    actions++;
                }
            }
        }
        // The count covers only annotated classes, one per addAction call.
        Logging.log("Loaded plug-in [" + name + "] from " + jarFile + " with " + actions + " actions");
        return new Plugin(new PluginInfo(new PluginId(name)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addAction(Class<?> type, ActionConfiguration configuration, Injector injector) {
        // The injector builds the instance so its dependencies are injected. An annotated class
        // that is not a SoapUIAction fails this cast with ClassCastException.
        SoapUIAction action = (SoapUIAction) injector.getInstance(type);
        actionRegistry.addAction(action);
        // A target type of WsdlProject gives the group id WsdlProjectActions.
        String groupId = configuration.targetType().getSimpleName() + "Actions";
        SoapUIActionGroup group = actionRegistry.getActionGroup(groupId);
        // An existing group is reused, so all actions with the same target type share one group.
        // Only the first creates and registers it, with the simple name as its second argument.
        if (group == null) {
            group = new SoapUIActionGroup(groupId, configuration.targetType().getSimpleName());
            actionRegistry.addActionGroup(group);
        }
        group.addMapping(new SoapUIActionMapping(action));
    }

    private void readConfig(URLClassLoader classLoader, String resource, java.util.function.Consumer<InputStream> reader) throws Exception {
        // Drops the path's first character before the lookup. findResource searches only this
        // jar's URL, not the parent, so a jar without the resource is skipped.
        URL url = classLoader.findResource(resource.substring(1));
        if (url != null) {
            try (InputStream in = url.openStream()) {
                reader.accept(in);
            }
        }
    }
}
