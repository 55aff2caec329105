/*
 * Hosts running mock services over HTTP. startMockService creates and starts a Jetty server the
 * first time a port is used and files the runner under that port. Each server's one servlet looks
 * up the runner for every request by port and longest path prefix. The servers and runners maps
 * are read and changed only in synchronized methods, so starting, stopping, listing and request
 * lookup never overlap. Stopping the last runner of a port removes and stops that port's server.
 */
package com.eviware.soapui.monitor;

import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;
import com.welvitro.ready.core.Logging;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/**
 * The mock engine of the desktop program: one Jetty server for each port that a running mock
 * service listens on. A request goes to the running mock whose path is the longest prefix of the
 * request's path; a server stops when the last mock on its port stops.
 */
public class JettyMockEngine implements MockEngine {
    /**
     * The port whose request the current thread is answering, if any.
     */
    private static final ThreadLocal<Integer> SERVING_PORT = new ThreadLocal<>();

    /**
     * Kept in step with runners: a port has a server here while it has at least one runner there.
     */
    private final Map<Integer, Server> servers = new HashMap<>();
    /**
     * Runners per port, in start order. findRunner walks this list, so when two mock paths have
     * equal length the runner started first wins.
     */
    private final Map<Integer, List<MockRunner>> runners = new HashMap<>();

    @Override
    public synchronized void startMockService(MockRunner mockRunner) throws Exception {
        MockService mockService = mockRunner.getMockContext().getMockService();
        int port = mockService.getPort();
        // Only the first runner on a port builds a server; later runners on that port just join
        // the list below.
        if (!servers.containsKey(port)) {
            Server server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setPort(port);
            // A blank host leaves the connector without a host name, so Jetty listens on all
            // interfaces.
            if (StringUtils.isNotBlank(mockService.getHost())) {
                connector.setHost(mockService.getHost());
            }
            server.addConnector(connector);
            ServletContextHandler context = new ServletContextHandler();
            context.setContextPath("/");
            // The servlet is mapped to every path and is given its port, which is how it finds
            // this server's runners.
            context.addServlet(new ServletHolder(new MockDispatchServlet(port)), "/*");
            server.setHandler(context);
            // start() comes before put, so a server that fails to start throws out of this method
            // and is recorded nowhere, and the runner is not added either.
            server.start();
            servers.put(port, server);
            Logging.log("Started mock engine on port " + port);
        }
        runners.computeIfAbsent(port, p -> new ArrayList<>()).add(mockRunner);
        Logging.log("Started mock service [" + mockService.getName() + "] on port " + port + " at path [" + mockService.getPath() + "]");
    }

    @Override
    public synchronized void stopMockService(MockRunner mockRunner) {
        int port = mockRunner.getMockContext().getMockService().getPort();
        List<MockRunner> portRunners = runners.get(port);
        // Nothing happens for a runner that is not registered on its port, or while other runners
        // still use the port; only removing the last one tears down the server.
        if (portRunners == null || !portRunners.remove(mockRunner) || !portRunners.isEmpty()) {
            return;
        }
        runners.remove(port);
        Server server = servers.remove(port);
        // A service may be stopped while it answers a request (a step that waits for one request
        // stops it then); a server can not wait for its own request thread, so it stops on another.
        if (Integer.valueOf(port).equals(SERVING_PORT.get())) {
            Thread stopper = new Thread(() -> stopServer(server, port), "Stop mock engine on port " + port);
            // A daemon thread does not keep the JVM alive if the stop hangs.
            stopper.setDaemon(true);
            stopper.start();
        } else {
            stopServer(server, port);
        }
    }

    private static void stopServer(Server server, int port) {
        try {
            // Errors are logged, not thrown, because the runner and server have already left both
            // maps.
            server.stop();
            Logging.log("Stopped mock engine on port " + port);
        } catch (Exception e) {
            Logging.logError(e, "Could not stop the mock engine on port " + port);
        }
    }

    @Override
    public synchronized boolean hasRunningMock(MockService mockService) {
        // Compares by identity, so only the very same MockService object counts, not an equal one;
        // the nested synchronized call re-enters the same lock.
        for (MockRunner runner : getMockRunners()) {
            if (runner.getMockContext().getMockService() == mockService) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized MockRunner[] getMockRunners() {
        List<MockRunner> result = new ArrayList<>();
        for (List<MockRunner> portRunners : runners.values()) {
            result.addAll(portRunners);
        }
        // A new array on each call, so callers can iterate it while runners start or stop.
        return result.toArray(new MockRunner[0]);
    }

    /**
     * Longest-prefix match: for a request to "/api/orders/1" with mocks at "/api" and
     * "/api/orders", the second wins (length 11 over 4). A null path counts as "", which matches
     * any request with length 0 beating the starting value of -1, so such a mock takes what no
     * longer path claims.
     */
    private synchronized MockRunner findRunner(int port, String path) {
        MockRunner found = null;
        int foundLength = -1;
        for (MockRunner runner : runners.getOrDefault(port, List.of())) {
            String mockPath = StringUtils.defaultString(runner.getMockContext().getMockService().getPath());
            if (path.startsWith(mockPath) && mockPath.length() > foundLength) {
                found = runner;
                foundLength = mockPath.length();
            }
        }
        return found;
    }

    private class MockDispatchServlet extends HttpServlet {
        private final int port;

        MockDispatchServlet(int port) {
            this.port = port;
        }

        @Override
        protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
            // getRequestURI is the path without the query string; the context path is "/", so
            // nothing else is prepended.
            MockRunner runner = findRunner(port, request.getRequestURI());
            if (runner == null) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND, "No mock service at " + request.getRequestURI());
                return;
            }
            // Marks this thread as serving the port, so a stopMockService called from inside
            // dispatchRequest stops the server on another thread.
            SERVING_PORT.set(port);
            try {
                runner.dispatchRequest(request, response);
            } catch (Exception e) {
                Logging.logError(e, "Mock request to " + request.getRequestURI() + " failed");
                // Once part of the response has been sent its status can't change, so then the
                // error is only logged.
                if (!response.isCommitted()) {
                    response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
                }
            } finally {
                // Cleared in finally because Jetty reuses pooled threads; a leftover value would
                // send a later stop on that thread to a separate thread.
                SERVING_PORT.remove();
            }
        }
    }
}
