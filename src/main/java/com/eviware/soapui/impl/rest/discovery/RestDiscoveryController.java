/*
 * Owns one ModelBuilder and one monitor callback whose ProxyAdapter feeds it, and starts Jetty
 * proxy servers on the HTTP port and, when HTTPS is enabled, on the HTTPS port, each running a
 * ProxyServlet that reports to that callback. startRecording starts any missing server, installs
 * the browser ProxySelector for the internal browser method and only then turns the builder's
 * recording flag on. Pausing and recordingDone turn the flag off but leave the servers running,
 * while cleanUpFromLastMethod undoes the selector, the Windows system proxy and the servers. Every
 * server start, stop or failure is reported to the status listeners. On Windows the system proxy
 * is changed by running the reg command against the Internet Settings key, and the values found
 * first are kept so they can be restored.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.rest.discovery.proxy.ProxyAdapter;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.SoapMonitorListenerCallBack;
import com.eviware.soapui.impl.wsdl.monitor.jettyproxy.JettyServer;
import com.eviware.soapui.impl.wsdl.monitor.jettyproxy.ProxyServlet;
import com.eviware.soapui.impl.wsdl.panels.monitor.DiscoveredRequestListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.thread.QueuedThreadPool;

/**
 * Records the HTTP requests of a REST discovery session. A local recording proxy (the HTTP monitor's
 * proxy servlet) forwards each request to its target and hands the exchange to a ProxyAdapter,
 * which adds it to the ModelBuilder while recording is on. With the internal browser, the
 * browser's traffic is routed through that proxy by a ProxySelector installed while recording;
 * with the proxy method, outside clients (or the system proxy) are pointed at its ports.
 */
public class RestDiscoveryController implements RestDiscoveryProxyController {
    private static final Logger log = LogManager.getLogger(RestDiscoveryController.class);

    public static final int DEFAULT_HTTP_PORT = 8081;
    public static final int DEFAULT_HTTPS_PORT = 8082;
    private static final String INTERNET_SETTINGS_KEY = "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings";

    private final WsdlProject project;
    private final ModelBuilder modelBuilder = new ModelBuilder();
    private final SoapMonitorListenerCallBack listenerCallBack = new SoapMonitorListenerCallBack();
    private final List<RestDiscoveryProxyStatusListener> statusListeners = new CopyOnWriteArrayList<>();

    private RestDiscoveryMethod method = RestDiscoveryMethod.INTERNAL_BROWSER;
    private int httpProxyPort = DEFAULT_HTTP_PORT;
    private int httpsProxyPort = DEFAULT_HTTPS_PORT;
    /**
     * Decides whether startProxies and setHttpsEnabled start the HTTPS server and whether
     * setSystemProxyPorts adds an https entry.
     */
    private boolean httpsEnabled;
    private boolean paused;
    /**
     * Null while the server is not running, and also after its start failed, so isProxyRunning is
     * false after a FAILED status.
     */
    private JettyServer httpServer;
    private JettyServer httpsServer;
    /**
     * Set when this controller's selector is installed; it guards against installing it twice and
     * is the selector put back by restoreProxySelector.
     */
    private ProxySelector previousProxySelector;
    private String previousSystemProxy;
    /**
     * Null means nothing has been saved to restore; it is filled the first time
     * setSystemProxyPorts saves the old values.
     */
    private Boolean previousSystemProxyEnabled;

    public RestDiscoveryController(WsdlProject project) {
        this.project = project;
        // Registered once, so every proxy server started later reports into the same ModelBuilder.
        listenerCallBack.addMonitorListener(new ProxyAdapter(modelBuilder));
    }

    public WsdlProject getProject() {
        return project;
    }

    public ModelBuilder getModelBuilder() {
        return modelBuilder;
    }

    public void chooseDiscoveryMethod(RestDiscoveryMethod method) {
        this.method = method;
    }

    public RestDiscoveryMethod getRestDiscoveryMethod() {
        return method;
    }

    public void addDiscoveredRequestListener(DiscoveredRequestListener listener) {
        modelBuilder.addDiscoveredRequestListener(listener);
    }

    public void removeDiscoveredRequestListener(DiscoveredRequestListener listener) {
        modelBuilder.removeDiscoveredRequestListener(listener);
    }

    /**
     * Starts (or resumes) recording: the proxies are started when they do not run yet, and the
     * internal browser is routed through the HTTP proxy.
     */
    public synchronized void startRecording() {
        // The proxies must be started first, because routeBrowserThroughProxy installs nothing
        // while no HTTP server runs.
        startProxies();
        if (method == RestDiscoveryMethod.INTERNAL_BROWSER) {
            routeBrowserThroughProxy();
        }
        // Turned on last; the installed selector only sends traffic to the proxy while this flag
        // is on.
        modelBuilder.setRecording(true);
    }

    /**
     * Stops taking requests in; the proxies keep forwarding so that clients go on working.
     */
    public synchronized void pauseRecording() {
        modelBuilder.setRecording(false);
        // Only records that a pause happened, for wasPaused; the servers and the selector stay in
        // place.
        paused = true;
    }

    public boolean wasPaused() {
        return paused;
    }

    /**
     * Ends recording and tells the listeners; the recorded requests stay until clearRequests.
     */
    public synchronized void recordingDone() {
        // Listeners are told only if recording was on, so a second call, or a call after
        // pauseRecording, fires nothing.
        boolean wasRecording = modelBuilder.isRecording();
        modelBuilder.setRecording(false);
        if (wasRecording) {
            modelBuilder.fireRecordingDone();
        }
    }

    /**
     * Undoes what the previous recording method set up: the browser routing, the system proxy and
     * the proxies themselves.
     */
    public synchronized void cleanUpFromLastMethod() {
        // The flag goes off first so that the selector and the adapter stop routing and recording
        // before the servers go away.
        modelBuilder.setRecording(false);
        restoreProxySelector();
        resetSystemProxyPorts();
        stopProxies();
    }

    public void clearRequests() {
        modelBuilder.clear();
    }

    public int getHttpProxyPort() {
        return httpProxyPort;
    }

    public int getHttpsProxyPort() {
        return httpsProxyPort;
    }

    /**
     * Moves the HTTP proxy to another port, restarting it when it runs.
     */
    public synchronized void setHttpProxyPort(int port) {
        if (port == httpProxyPort) {
            return;
        }
        // Read before stopping: a proxy that was not running (or failed to start) only takes the
        // new port for its next start. For example, running on 8081 and set to 9000 gives STOPPED
        // for 8081, then RUNNING or FAILED for 9000.
        boolean running = httpServer != null;
        stopHttpProxy();
        // Changed only after the stop, so the STOPPED status reports the old port.
        httpProxyPort = port;
        if (running) {
            httpServer = startServer(httpProxyPort, true);
        }
    }

    public synchronized void setHttpsProxyPort(int port) {
        if (port == httpsProxyPort) {
            return;
        }
        boolean running = httpsServer != null;
        stopHttpsProxy();
        httpsProxyPort = port;
        if (running) {
            httpsServer = startServer(httpsProxyPort, false);
        }
    }

    /**
     * Whether a second proxy listens on the HTTPS port. Its clients' requests are recorded as they
     * arrive at it; tunnelled (CONNECT) traffic is not decrypted.
     */
    public synchronized void setHttpsEnabled(boolean enabled) {
        this.httpsEnabled = enabled;
        if (!enabled) {
            stopHttpsProxy();
        } else if (httpServer != null && httpsServer == null) {
            httpsServer = startServer(httpsProxyPort, false);
        }
    }

    public boolean httpsIsRecorded() {
        return httpsEnabled;
    }

    public boolean isProxyRunning() {
        return httpServer != null;
    }

    @Override
    public void addProxyStatusListener(RestDiscoveryProxyStatusListener listener) {
        statusListeners.add(listener);
    }

    @Override
    public void removeProxyStatusListener(RestDiscoveryProxyStatusListener listener) {
        statusListeners.remove(listener);
    }

    private void startProxies() {
        if (httpServer == null) {
            httpServer = startServer(httpProxyPort, true);
        }
        if (httpsEnabled && httpsServer == null) {
            httpsServer = startServer(httpsProxyPort, false);
        }
    }

    private void stopProxies() {
        stopHttpProxy();
        stopHttpsProxy();
    }

    private void stopHttpProxy() {
        if (httpServer != null) {
            stopServer(httpServer);
            httpServer = null;
            // Fired after the field is cleared, so a listener that calls isProxyRunning already
            // sees false.
            fireStatus(true, httpProxyPort, ProxyStatus.STOPPED);
        }
    }

    private void stopHttpsProxy() {
        if (httpsServer != null) {
            stopServer(httpsServer);
            httpsServer = null;
            fireStatus(false, httpsProxyPort, ProxyStatus.STOPPED);
        }
    }

    private JettyServer startServer(int port, boolean http) {
        // Each server gets its own thread pool and a single connector on the given port.
        JettyServer server = new JettyServer(new QueuedThreadPool());
        try {
            ServerConnector connector = new ServerConnector(server);
            connector.setPort(port);
            server.addConnector(connector);
            ServletContextHandler context = new ServletContextHandler();
            context.setContextPath("/");
            // One ProxyServlet serves every path, built with the project and the shared callback,
            // so both servers feed the same ModelBuilder.
            context.addServlet(new ServletHolder(new ProxyServlet(project, listenerCallBack, null)), "/*");
            server.setHandler(context);
            server.start();
            log.info("Started REST discovery " + (http ? "HTTP" : "HTTPS") + " proxy on port " + port);
            // RUNNING is fired only after start has returned without an exception.
            fireStatus(http, port, ProxyStatus.RUNNING);
            return server;
        } catch (Exception e) {
            log.error("Failed to start REST discovery proxy on port " + port, e);
            // Stops the half-started server so its threads and port are let go; returning null
            // keeps the caller's field null.
            stopServer(server);
            fireStatus(http, port, ProxyStatus.FAILED);
            return null;
        }
    }

    private void stopServer(JettyServer server) {
        try {
            server.stop();
        } catch (Exception e) {
            // A failed stop is only logged; callers clear their field anyway.
            log.warn("Failed to stop REST discovery proxy", e);
        }
    }

    private void fireStatus(boolean http, int port, ProxyStatus status) {
        for (RestDiscoveryProxyStatusListener listener : statusListeners) {
            if (http) {
                listener.onHttpProxyStatusChange(port, status);
            } else {
                listener.onHttpsProxyStatusChange(port, status);
            }
        }
    }

    // ---- internal browser routing ----

    private void routeBrowserThroughProxy() {
        // Installs nothing if a selector is already installed or no HTTP proxy runs, leaving the
        // default selector as it is.
        if (previousProxySelector != null || httpServer == null) {
            return;
        }
        previousProxySelector = ProxySelector.getDefault();
        // The selector that was the default before; every URI not sent to the recording proxy goes
        // through it.
        final ProxySelector fallback = previousProxySelector;
        // Points at localhost on the HTTP proxy port as it is when the selector is installed.
        final Proxy recordingProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", httpProxyPort));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Scheme and host are lowercased before the checks, so a scheme written "HTTP"
                // counts as http and a host written "LOCALHOST" counts as local; a missing part
                // becomes an empty string.
                String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
                String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
                boolean local = host.equals("localhost") || host.startsWith("127.");
                // Only plain http to a host that is not localhost or 127.x goes to the recording
                // proxy, and only while recording is on. The flag is read on each select, so after
                // a pause everything goes the previous way again; https URIs always do.
                if (scheme.equals("http") && !local && modelBuilder.isRecording()) {
                    return Collections.singletonList(recordingProxy);
                }
                // With no previous selector, the connection goes direct.
                return fallback != null ? fallback.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                // Failures are passed on to the previous selector; with none, they are ignored.
                if (fallback != null) {
                    fallback.connectFailed(uri, sa, ioe);
                }
            }
        });
    }

    private void restoreProxySelector() {
        if (previousProxySelector != null) {
            ProxySelector.setDefault(previousProxySelector);
            previousProxySelector = null;
        }
    }

    // ---- Windows system proxy ----

    private static boolean isWindows() {
        // A missing os.name property counts as not Windows.
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
    }

    @Override
    public synchronized void setSystemProxyPorts() {
        if (!isWindows()) {
            log.warn("The system proxy can only be set on Windows");
            return;
        }
        // The old values are saved only while previousSystemProxy is null, so a second call after
        // a successful query keeps the original values instead of saving this controller's own
        // settings.
        if (previousSystemProxy == null) {
            previousSystemProxy = queryRegistry("ProxyServer");
            String enabled = queryRegistry("ProxyEnable");
            // A missing value gives null and counts as disabled. reg query prints a REG_DWORD in
            // hex (0x1 when on), so the check looks at the last character.
            previousSystemProxyEnabled = enabled != null && enabled.endsWith("1");
        }
        // For ports 8081 and 8082 with HTTPS enabled this gives
        // "http=localhost:8081;https=localhost:8082"; without HTTPS only the http part is written.
        String server = "http=localhost:" + httpProxyPort
                + (httpsEnabled ? ";https=localhost:" + httpsProxyPort : "");
        // /f overwrites the value without asking; the result of the command is not checked.
        runReg("add", INTERNET_SETTINGS_KEY, "/v", "ProxyServer", "/t", "REG_SZ", "/d", server, "/f");
        runReg("add", INTERNET_SETTINGS_KEY, "/v", "ProxyEnable", "/t", "REG_DWORD", "/d", "1", "/f");
    }

    @Override
    public synchronized void resetSystemProxyPorts() {
        // With nothing saved there is nothing to restore, so cleanUpFromLastMethod can call this
        // every time without changing the registry.
        if (!isWindows() || previousSystemProxyEnabled == null) {
            return;
        }
        // A previous ProxyServer that was missing or empty is removed rather than written back as
        // an empty value.
        if (previousSystemProxy != null && !previousSystemProxy.isEmpty()) {
            runReg("add", INTERNET_SETTINGS_KEY, "/v", "ProxyServer", "/t", "REG_SZ", "/d", previousSystemProxy, "/f");
        } else {
            runReg("delete", INTERNET_SETTINGS_KEY, "/v", "ProxyServer", "/f");
        }
        runReg("add", INTERNET_SETTINGS_KEY, "/v", "ProxyEnable", "/t", "REG_DWORD", "/d",
                previousSystemProxyEnabled ? "1" : "0", "/f");
        // Cleared so that the next setSystemProxyPorts saves the values found at that time.
        previousSystemProxy = null;
        previousSystemProxyEnabled = null;
    }

    @Override
    public String getCurrentWindowsProxyString() {
        if (!isWindows()) {
            return "not available on this system";
        }
        String enabled = queryRegistry("ProxyEnable");
        String server = queryRegistry("ProxyServer");
        // Reported as "none" when the proxy is switched off or no server is set, even if one of
        // the two values exists.
        if (enabled == null || !enabled.endsWith("1") || server == null || server.isEmpty()) {
            return "none";
        }
        return server;
    }

    /**
     * The value of a value under the Internet Settings key, or null when it is not set.
     */
    private static String queryRegistry(String valueName) {
        String output = runReg("query", INTERNET_SETTINGS_KEY, "/v", valueName);
        if (output == null) {
            return null;
        }
        // reg query prints the key, then one line per value as name, type and data separated by
        // spaces. Splitting into at most three parts keeps data that contains spaces: "ProxyServer
        // REG_SZ    http=localhost:8081" gives "http=localhost:8081". A line with no data gives an
        // empty string.
        for (String line : output.split("\\R")) {
            String trimmed = line.trim();
            if (trimmed.startsWith(valueName)) {
                String[] parts = trimmed.split("\\s+", 3);
                return parts.length == 3 ? parts[2].trim() : "";
            }
        }
        // Null when no output line starts with the value name.
        return null;
    }

    private static String runReg(String... args) {
        String[] command = new String[args.length + 1];
        command[0] = "reg";
        System.arraycopy(args, 0, command, 1, args.length);
        try {
            // Errors are merged into standard output so there is a single pipe to read.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (InputStream in = process.getInputStream()) {
                String output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // All output is read before waiting, so the process cannot block on a full pipe. A
                // non-zero exit code, such as a query for a value that is not set, gives null.
                return process.waitFor() == 0 ? output : null;
            }
        } catch (IOException e) {
            log.warn("Failed to run reg " + args[0], e);
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see it.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /**
     * Stops everything and forgets the recorded requests.
     */
    public void release() {
        // Servers, selector and system proxy are undone first; only then are the recorded requests
        // dropped.
        cleanUpFromLastMethod();
        clearRequests();
    }
}
