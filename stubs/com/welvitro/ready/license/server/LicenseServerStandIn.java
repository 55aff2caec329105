/*
 * Stand-in for the licence server (the online licence service and the on-premise licence
 * server) that the licence client of com.welvitro.ready.license asks. It always refuses: every
 * request is answered with 403 and no licence.
 */
package com.welvitro.ready.license.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LicenseServerStandIn {

    static final String REFUSAL = "No licence available";

    private final HttpServer server;

    private LicenseServerStandIn(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts the stand-in on this machine's loopback address at the port (0 picks a free one).
     */
    public static LicenseServerStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = REFUSAL.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new LicenseServerStandIn(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LicenseServerStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Licence server stand-in refusing on port " + standIn.getPort());
    }
}
