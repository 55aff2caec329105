// Hands io.apitomy data models on to io.apicurio:apicurio-data-models 2.x: the servers block of an AsyncAPI document.
package io.apitomy.datamodels.models.asyncapi;

import io.apitomy.datamodels.models.asyncapi.v3x.AsyncApi3xServer;

import java.util.List;

public class AsyncApiServers {

    private final io.apicurio.datamodels.models.asyncapi.AsyncApiServers servers;

    public AsyncApiServers(io.apicurio.datamodels.models.asyncapi.AsyncApiServers servers) {
        this.servers = servers;
    }

    public List<String> getItemNames() {
        return servers.getItemNames();
    }

    /**
     * The named server, or null when there is none.
     */
    public Object getItem(String name) {
        io.apicurio.datamodels.models.asyncapi.AsyncApiServer server = servers.getItem(name);
        return server instanceof io.apicurio.datamodels.models.asyncapi.v30.AsyncApi30Server server3
                ? new AsyncApi3xServer(server3) : server;
    }
}
