/*
 * Loads and checks an AsyncAPI definition. The root document's text is fetched and parsed, and
 * rejected when it has no top-level 'asyncapi' field. The documents it references are then loaded
 * relative to its URL, and only after that is the raw text kept for getDefinitionContent.
 */
package com.eviware.soapui.impl.asyncapi.support;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.support.definition.support.JsonSchemaBasedInterfaceDefinition;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * An AsyncAPI definition (JSON or YAML) of a message-driven service, with the documents it refers
 * to.
 */
public class AsyncApiInterfaceDefinition extends JsonSchemaBasedInterfaceDefinition<MessageDrivenService> {

    public static final String TYPE = "https://www.asyncapi.com/specification";

    private String definitionContent;

    public AsyncApiInterfaceDefinition(MessageDrivenService service) {
        super(service);
    }

    @Override
    public AsyncApiInterfaceDefinition load(DefinitionLoader loader) throws Exception {
        String content = loadRootPart(loader);
        JsonNode root = parseRoot(content);
        // Rejected before any referenced document is fetched.
        if (!root.has("asyncapi")) {
            throw new InvalidDefinitionException("Definition [" + getUrl() + "] is not an AsyncAPI definition");
        }
        loadReferencedParts(loader, getUrl(), root);
        // Set last, so a load that throws leaves the earlier content in place, which is null on a
        // new object.
        definitionContent = content;
        return this;
    }

    /**
     * The text of the root document, as written (JSON or YAML).
     */
    public String getDefinitionContent() {
        return definitionContent;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
