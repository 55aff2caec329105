/*
 * Rewrites a JSON response so that any scalar value also found in the request becomes a
 * property-expansion placeholder pointing at where that value sits in the request. The request is
 * walked first to map each scalar's text to the JsonPath of its first occurrence. The response
 * tree is then walked and changed in place, with each matching value replaced by the injected
 * builder's string, which carries the original typed value as its default. Global settings decide
 * whether booleans, numbers and empty strings may be replaced, and any exception leaves the
 * response text as it was.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings;

import com.eviware.soapui.actions.VirtTransactionLogPrefs;
import com.eviware.soapui.model.settings.Settings;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jayway.jsonpath.JsonPath;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class JsonMagicStringInjector implements MagicStringInjector {

    private static final Logger log = LoggerFactory.getLogger(JsonMagicStringInjector.class);
    /**
     * This one mapper both parses the request and response and serializes the rewritten response.
     */
    private final ObjectMapper objectMapper;
    private final MagicStringBuilder magicStringBuilder;

    @Inject
    public JsonMagicStringInjector(MagicStringBuilder magicStringBuilder) {
        this.objectMapper = new ObjectMapper();
        this.magicStringBuilder = magicStringBuilder;

    }

    @Override
    public String inject(String request, String response) {
        try {
            // Both documents are parsed before any rewriting, so malformed JSON on either side
            // goes straight to the catch below.
            return inject(parseJson(request), parseJson(response));
        } catch (Exception e) {
            log.error("Could not inject magic strings into response", e);
            // Falls back to the original response string, not a partly rewritten one.
            return response;
        }
    }

    private String inject(JsonNode request, JsonNode response) throws JsonProcessingException  {
        Map<String, JsonPath> magicStrings = buildMagicStrings(request);

        // The result is always re-serialized with the pretty printer, so even when nothing
        // matches, the formatting may differ from the input text.
        return objectMapper.writerWithDefaultPrettyPrinter()
                                   .writeValueAsString(transformNode(response, magicStrings));
    }

    /**
     * Only the top-level fields of the request are visited; for a root array or scalar, fields()
     * yields nothing and the map is empty. For example, the request {"order":{"items":[{"id":7}]}}
     * maps "7" to $['order']['items'][0]['id'].
     */
    private Map<String, JsonPath> buildMagicStrings(JsonNode request) {
        Map<String, JsonPath> magicStrings = new HashMap<>();
        request.fields()
                .forEachRemaining(entry -> traverseNode(entry.getValue(), JsonPath.compile(entry.getKey()).getPath(), magicStrings));

        return magicStrings;
    }

    private void traverseNode(JsonNode node, String currentPath, Map<String, JsonPath> magicStrings) {
        if (node.isValueNode()) {
            // Keys are the node's text, so the number 7 and the string "7" share one key;
            // putIfAbsent keeps the path of the first occurrence in traversal order.
            magicStrings.putIfAbsent(node.asText(), JsonPath.compile(currentPath));
            return;
        }

        if (node.isArray()) {
            // A mutable holder is needed because the lambda can only capture effectively final
            // locals.
            AtomicInteger index = new AtomicInteger(0);
            node.elements()
                        .forEachRemaining(element -> traverseNode(element,  currentPath + "[" +  index.getAndIncrement() +"]", magicStrings));
        }

        if (node.isObject()) {
            node.fields()
                        .forEachRemaining(entry -> traverseNode(entry.getValue(), currentPath + JsonPath.compile(entry.getKey()).getPath().substring(1) , magicStrings));
        }
    }

    private JsonNode parseJson(String json) throws JsonProcessingException {
        return objectMapper.readTree(json);
    }

    private JsonNode transformNode(JsonNode node, Map<String, JsonPath> magicStrings) {
        if (node.isValueNode()) {
            // Matching is by text only, so a response number can match a request string with the
            // same text, as long as the settings allow that node's type.
            if(magicStrings.containsKey(node.asText()) && !cannotBeTransformed(node)) {
                // The default carries the response value's type, e.g. response 7 gives
                // "<integer>7", so with the placeholder format shown elsewhere the result is
                // ${#MockRequest#$['order']['items'][0]['id'];?:<integer>7}.
                String magicString = magicStringBuilder.build(magicStrings.get(node.asText()).getPath(),
                        JsonStringUtils.mapToStringWithType(node));
                // The replacement is always a text node, whatever the original JSON type was.
                return new TextNode(magicString);
            }
            return node;
        }

        if (node.isArray()) {
            AtomicInteger index = new AtomicInteger(0);
            node.elements()
                        .forEachRemaining(element -> ((ArrayNode)node).set(index.getAndIncrement(), transformNode(element, magicStrings)));
        }

        if (node.isObject()) {
            node.fields()
                        .forEachRemaining(entry -> ((ObjectNode)node).set(entry.getKey(), transformNode(entry.getValue(), magicStrings)));
        }

        return node;
    }

    /**
     * Returns true when the node's kind is excluded. All three settings default to false, so
     * unless enabled, booleans, numbers and empty-text values are never replaced; because && binds
     * tighter than ||, each setting is paired only with its own type test. Settings are read on
     * every call.
     */
    private boolean cannotBeTransformed(JsonNode node) {
        Settings settings = ApplicationEnvironment.getSettings();

        if(!settings.getBoolean(VirtTransactionLogPrefs.ENABLE_BOOLEAN_VALUES_FOR_PROPERTY_EXPANSION, false)
                   && node.isBoolean() ||
                   !settings.getBoolean(VirtTransactionLogPrefs.ENABLE_NUMERIC_VALUES_FOR_PROPERTY_EXPANSION, false)
                   && node.isNumber() ||
                   !settings.getBoolean(VirtTransactionLogPrefs.ENABLE_EMPTY_STRINGS_FOR_PROPERTY_EXPANSION, false)
                           && node.asText().isEmpty()) {
            return true;
        } else {
            return false;
        }

    }
}
