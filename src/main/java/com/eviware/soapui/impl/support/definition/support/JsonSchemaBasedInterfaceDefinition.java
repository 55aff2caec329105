package com.eviware.soapui.impl.support.definition.support;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.util.Iterator;

/**
 * A definition written as a JSON or YAML document that names its specification version at the
 * top (Swagger, OpenAPI, AsyncAPI).
 */
public abstract class JsonSchemaBasedInterfaceDefinition<T extends AbstractInterface<?>> extends AbstractInterfaceDefinition<T> {

    private static final String[] VERSION_FIELDS = {"openapi", "swagger", "asyncapi"};

    private JsonNode rootNode;

    protected JsonSchemaBasedInterfaceDefinition(T iface) {
        super(iface);
    }

    /**
     * Parses the root document, JSON or YAML; a document that starts with '{' is read as JSON.
     */
    protected JsonNode parseRoot(String content) throws Exception {
        JsonNode node = readTree(content);
        if (node == null || !node.isObject()) {
            throw new InvalidDefinitionException("Definition [" + getUrl() + "] is not a JSON or YAML object");
        }
        rootNode = node;
        return node;
    }

    /**
     * Reads the documents that node refers to by "$ref" (those outside partUrl's own document),
     * and the documents those refer to, each one once.
     */
    protected void loadReferencedParts(DefinitionLoader loader, String partUrl, JsonNode node) throws Exception {
        if (node == null) {
            return;
        }
        if (node.isObject()) {
            JsonNode ref = node.get("$ref");
            if (ref != null && ref.isTextual()) {
                String target = ref.asText();
                int hash = target.indexOf('#');
                String document = hash >= 0 ? target.substring(0, hash) : target;
                if (!document.isEmpty()) {
                    String documentUrl = DefinitionUrls.resolve(partUrl, document);
                    if (!getParts().containsKey(documentUrl)) {
                        String content = loadPart(loader, documentUrl);
                        loadReferencedParts(loader, documentUrl, readTree(content));
                    }
                }
            }
        }
        Iterator<JsonNode> children = node.elements();
        while (children.hasNext()) {
            loadReferencedParts(loader, partUrl, children.next());
        }
    }

    private static JsonNode readTree(String content) throws Exception {
        String trimmed = content.trim();
        ObjectMapper mapper = trimmed.startsWith("{") || trimmed.startsWith("[") ? new ObjectMapper() : new ObjectMapper(new YAMLFactory());
        return mapper.readTree(trimmed);
    }

    /**
     * The root document as parsed at the last load.
     */
    public JsonNode getRootNode() {
        return rootNode;
    }

    /**
     * The specification version the document states ("2.0", "3.0.1", ...), or null when it states
     * none.
     */
    public String getVersionString() {
        if (rootNode == null) {
            return null;
        }
        for (String field : VERSION_FIELDS) {
            JsonNode version = rootNode.get(field);
            if (version != null && !version.isNull()) {
                return version.asText();
            }
        }
        return null;
    }
}
