package com.eviware.soapui.impl.rest.discovery.internalbrowser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lets listeners see the HTTP(S) requests that the program sends through java.net URL
 * connections, which is how the internal browser loads its pages. When the first listener is
 * added, a URL stream handler factory is installed for "http" and "https": its connections are
 * the JDK's own, wrapped in an {@link InterceptingURLConnection} while any listener is registered.
 * A JVM takes only one such factory; if another one is installed already, nothing is intercepted.
 */
public final class URLConnectionDispatcher {

    private static final Logger log = LogManager.getLogger(URLConnectionDispatcher.class);
    private static final URLConnectionDispatcher INSTANCE = new URLConnectionDispatcher();

    private final List<URLConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private boolean installAttempted;
    private boolean installed;
    /**
     * URLs made before the factory was installed: they keep the JDK's own handlers, and URLs made
     * in their context take those handlers over.
     */
    private URL httpContext;
    private URL httpsContext;

    private URLConnectionDispatcher() {
    }

    public static URLConnectionDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(URLConnectionListener listener) {
        install();
        listeners.add(listener);
    }

    public void removeListener(URLConnectionListener listener) {
        listeners.remove(listener);
    }

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    /**
     * Whether requests can be intercepted in this JVM.
     */
    public synchronized boolean isInstalled() {
        return installed;
    }

    void fireIntercepted(InterceptingURLConnection connection) {
        for (URLConnectionListener listener : listeners) {
            try {
                listener.urlConnectionIntercepted(connection);
            } catch (RuntimeException e) {
                log.error("A URL connection listener failed on [" + connection.getURL() + "]", e);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private synchronized void install() {
        if (installAttempted) {
            return;
        }
        installAttempted = true;
        try {
            httpContext = new URL("http://localhost/");
            httpsContext = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> "http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)
                    ? new InterceptingHandler(protocol.toLowerCase()) : null);
            installed = true;
        } catch (MalformedURLException | Error e) {
            log.warn("HTTP requests of the internal browser cannot be intercepted: " + e.getMessage());
        }
    }

    /**
     * Opens the connections of one protocol with the JDK's handler, wrapped while anyone listens.
     */
    private final class InterceptingHandler extends URLStreamHandler {
        private final String protocol;

        private InterceptingHandler(String protocol) {
            this.protocol = protocol;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return openConnection(url, null);
        }

        @Override
        @SuppressWarnings("deprecation")
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            URL jdkUrl = new URL("https".equals(protocol) ? httpsContext : httpContext, url.toExternalForm());
            URLConnection connection = proxy == null ? jdkUrl.openConnection() : jdkUrl.openConnection(proxy);
            if (!hasListeners() || !(connection instanceof HttpURLConnection httpConnection)) {
                return connection;
            }
            return new InterceptingURLConnection(url, httpConnection, URLConnectionDispatcher.this);
        }

        @Override
        protected int getDefaultPort() {
            return "https".equals(protocol) ? 443 : 80;
        }
    }
}
