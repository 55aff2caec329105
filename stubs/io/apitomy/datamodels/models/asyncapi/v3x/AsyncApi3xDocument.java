// Hands io.apitomy data models on to io.apicurio:apicurio-data-models 2.x: an AsyncAPI 3.x document.
package io.apitomy.datamodels.models.asyncapi.v3x;

import io.apicurio.datamodels.models.asyncapi.v30.AsyncApi30Document;
import io.apitomy.datamodels.models.asyncapi.AsyncApiServers;

public class AsyncApi3xDocument {

    private final AsyncApi30Document document;

    public AsyncApi3xDocument(AsyncApi30Document document) {
        this.document = document;
    }

    /**
     * Null when the document has no servers block.
     */
    public AsyncApiServers getServers() {
        return document.getServers() == null ? null : new AsyncApiServers(document.getServers());
    }
}
