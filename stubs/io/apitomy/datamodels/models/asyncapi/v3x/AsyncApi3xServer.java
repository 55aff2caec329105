// Hands io.apitomy data models on to io.apicurio:apicurio-data-models 2.x: a server of an AsyncAPI 3.x document.
package io.apitomy.datamodels.models.asyncapi.v3x;

import io.apicurio.datamodels.models.asyncapi.v30.AsyncApi30Server;
import io.apitomy.datamodels.models.ServerVariable;

import java.util.LinkedHashMap;
import java.util.Map;

public class AsyncApi3xServer {

    private final AsyncApi30Server server;

    public AsyncApi3xServer(AsyncApi30Server server) {
        this.server = server;
    }

    public String getHost() {
        return server.getHost();
    }

    public String getPathname() {
        return server.getPathname();
    }

    public String getProtocol() {
        return server.getProtocol();
    }

    public String getProtocolVersion() {
        return server.getProtocolVersion();
    }

    public String getDescription() {
        return server.getDescription();
    }

    /**
     * The server's variables by name, in document order; null when it declares none.
     */
    public Map<String, ServerVariable> getVariables() {
        if (server.getVariables() == null) {
            return null;
        }
        Map<String, ServerVariable> variables = new LinkedHashMap<>();
        server.getVariables().forEach((name, variable) -> variables.put(name, new ServerVariable(variable)));
        return variables;
    }
}
