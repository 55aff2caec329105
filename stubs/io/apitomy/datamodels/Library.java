// Hands io.apitomy data models on to io.apicurio:apicurio-data-models 2.x: reading a document.
package io.apitomy.datamodels;

import io.apicurio.datamodels.models.Document;
import io.apicurio.datamodels.models.asyncapi.v30.AsyncApi30Document;
import io.apitomy.datamodels.models.asyncapi.v3x.AsyncApi3xDocument;

public final class Library {

    private Library() {
    }

    /**
     * The parsed document; an AsyncAPI 3.x document comes back as an AsyncApi3xDocument, any other
     * kind as the apicurio document itself.
     */
    public static Object readDocumentFromJSONString(String json) {
        Document document = io.apicurio.datamodels.Library.readDocumentFromJSONString(json);
        return document instanceof AsyncApi30Document asyncApi3 ? new AsyncApi3xDocument(asyncApi3) : document;
    }
}
