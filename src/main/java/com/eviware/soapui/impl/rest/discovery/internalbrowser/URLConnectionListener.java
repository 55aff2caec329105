package com.eviware.soapui.impl.rest.discovery.internalbrowser;

/**
 * Told of each HTTP(S) request the program's URL connections send (the internal browser's among
 * them) while it is registered with the {@link URLConnectionDispatcher}.
 */
public interface URLConnectionListener {

    /**
     * Called once the request has been sent and its response has arrived; the connection gives
     * the method, URL, headers and body of the request and the status and headers of the
     * response.
     */
    void urlConnectionIntercepted(InterceptingURLConnection connection);
}
