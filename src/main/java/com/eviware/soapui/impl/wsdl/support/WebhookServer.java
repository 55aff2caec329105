/*
 * Runs a single process-wide JDK HttpServer that answers each request with an empty 200 and
 * records the request path in requests. The first start fixes runMode. Only a stop with that same
 * mode stops the server, clears the recorded paths and resets the mode; a stop from any other mode
 * leaves everything running. A start while the server exists does nothing.
 */
package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.SoapUIThreadCreator;
import com.eviware.soapui.settings.WebhookSettings;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.monitor.ReadyApiMonitorRunType;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebhookServer {
    private static final Logger log = LoggerFactory.getLogger(SoapUIThreadCreator.class);
    static HttpServer server = null;
    static ReadyApiMonitorRunType runMode = null;
    public static List<String> requests = new CopyOnWriteArrayList<>();
    public static synchronized void start(ReadyApiMonitorRunType mode) {
        try {
            if (server != null) {
                return;
            }

            if (runMode == null) {
                runMode = mode;
            }

            // The port comes from the settings and defaults to 8001. A non-numeric value throws;
            // the exception is printed and server stays null, so a later start tries again.
            String portString = ApplicationEnvironment.getSettings().getString(WebhookSettings.WEBHOOK_SERVER_PORT, "8001");
            log.info("(" + runMode.name() + ") Starting webhook server on port : " + portString );

            server =  HttpServer.create(new InetSocketAddress(Integer.parseInt(portString)), 0);

            server.createContext("/", exchange -> {
                URI requestURI = exchange.getRequestURI();
                String requestPath = requestURI.getPath();
                log.info("Received {} request on path: {}", exchange.getRequestMethod(), requestPath);
                requests.add(requestPath);

                // A length of 0 selects a chunked response. Closing the body without writing
                // anything sends an empty body and completes the exchange.
                exchange.sendResponseHeaders(200, 0);
                OutputStream os = exchange.getResponseBody();
                os.close();
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void stop(ReadyApiMonitorRunType mode) {
        if (runMode == mode) {

            if (server != null) {
                server.stop(0);
                server = null;
            }
            requests.clear();
            log.info("(" + runMode.name() + ") Stopping webhook server");
            runMode = null;
        }
    }
}
