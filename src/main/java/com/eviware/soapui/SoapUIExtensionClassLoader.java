package com.eviware.soapui;

import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads classes from extension libraries: the jars in the extension folder and the custom Java
 * libraries of the settings (jars, and folders of jars).
 */
public class SoapUIExtensionClassLoader extends URLClassLoader {

    private static final Pattern ENTRY = Pattern.compile("<(?:\\w+:)?entry[^>]*>([^<]*)</");

    public SoapUIExtensionClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    /**
     * A loader over the jars of the folder and of the libraries setting, which is a list of
     * entries or paths separated by the path separator.
     */
    public static SoapUIExtensionClassLoader create(File extensionFolder, String customLibraries, ClassLoader parent) {
        List<URL> urls = new ArrayList<>();
        addJars(extensionFolder, urls);
        if (customLibraries != null) {
            Matcher matcher = ENTRY.matcher(customLibraries);
            List<String> paths = new ArrayList<>();
            while (matcher.find()) {
                paths.add(matcher.group(1));
            }
            if (paths.isEmpty()) {
                paths.addAll(List.of(customLibraries.split(File.pathSeparator)));
            }
            for (String path : paths) {
                if (!path.isBlank()) {
                    addJars(new File(path.trim()), urls);
                }
            }
        }
        return new SoapUIExtensionClassLoader(urls.toArray(new URL[0]), parent);
    }

    private static void addJars(File file, List<URL> urls) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] jars = file.isDirectory() ? file.listFiles((dir, name) -> name.toLowerCase().endsWith(".jar")) : new File[]{file};
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                urls.add(jar.toURI().toURL());
                Logging.log("Adding [" + jar.getAbsolutePath() + "] to extensions classpath");
            } catch (MalformedURLException e) {
                Logging.logError(e);
            }
        }
    }

    /**
     * Makes the core's extension loader the context class loader of this thread until the
     * returned state is restored.
     */
    public static SoapUIClassLoaderState ensure() {
        SoapUIClassLoaderState state = new SoapUIClassLoaderState(Thread.currentThread().getContextClassLoader());
        SoapUICore core = ApplicationEnvironment.getSoapUICore();
        if (core != null) {
            Thread.currentThread().setContextClassLoader(core.getExtensionClassLoader());
        }
        return state;
    }

    /**
     * The context class loader a thread had before ensure.
     */
    public static class SoapUIClassLoaderState {

        private final ClassLoader previous;

        SoapUIClassLoaderState(ClassLoader previous) {
            this.previous = previous;
        }

        public void restore() {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }
}
