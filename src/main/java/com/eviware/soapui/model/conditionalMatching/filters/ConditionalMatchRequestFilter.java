/*
 * Strips configured kinds of empty content from request data before conditional matching. Headers
 * are dropped wholesale, while a JSON body is parsed, pruned in place and written back out
 * pretty-printed. Pruning walks the tree depth first and filters each child's own contents before
 * deciding whether the child itself goes, so removals can cascade upward. Each rule is switched on
 * by the presence of its option in the configuration's option collection.
 */
package com.eviware.soapui.model.conditionalMatching.filters;

import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfigurationOption;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.inject.Singleton;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfigurationOption.IGNORE_EMPTY_ARRAYS;
import static com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfigurationOption.IGNORE_EMPTY_OBJECTS;
import static com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfigurationOption.IGNORE_EMPTY_STRINGS;
import static com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfigurationOption.IGNORE_HEADERS;
import static com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfigurationOption.IGNORE_NULL_VALUES;

@Singleton
public class ConditionalMatchRequestFilter {

    private static final Logger logger =
            LoggerFactory.getLogger(ConditionalMatchRequestFilter.class);


    private final ObjectMapper objectMapper =
            new ObjectMapper();

    /**
     * Input that Jackson cannot parse is logged and returned unchanged, so a non-JSON body passes
     * through as is. Otherwise the result is re-formatted as pretty-printed JSON even when nothing
     * was removed.
     */
    public String filterJsonBody(String jsonBody, ConditionalMatchConfiguration configuration) {


        try {
            JsonNode node = objectMapper.readTree(jsonBody);

            filterJsonNode(node, configuration);
            String prettyJsonString = node.toPrettyString();

            return prettyJsonString;
        } catch (JsonProcessingException e) {
            logger.info("Error while filtering JSON body: {}", e.getMessage());
            return jsonBody;
        }
    }

    /**
     * When headers are ignored the result is an immutable empty map; otherwise the same map
     * instance comes back untouched.
     */
    public Map<String, List<String>> filterHeaders(Map<String, List<String>> headers, ConditionalMatchConfiguration filterConfiguration) {

        return shouldIgnore(IGNORE_HEADERS, filterConfiguration) ? emptyHeadersMap() : headers;
    }

    public StringToStringsMap filterHeaders(StringToStringsMap headers, ConditionalMatchConfiguration filterConfiguration) {

        return shouldIgnore(IGNORE_HEADERS, filterConfiguration) ? emptyHeadersStringToStringsMap() : headers;
    }

    private Map<String, List<String>> emptyHeadersMap() {
        logger.debug("Headers are ignored");
        return Map.of();
    }

    private StringToStringsMap emptyHeadersStringToStringsMap() {
        logger.debug("Headers are ignored");
        return new StringToStringsMap();
    }

    /**
     * Only objects and arrays have children to prune, so value nodes are left alone here. The root
     * node itself is never removed, only emptied.
     */
    private void filterJsonNode(JsonNode node, ConditionalMatchConfiguration configuration) {

        if (node.isObject()) {
            filterObjectNode(node, configuration);
        }
        else if (node.isArray()) {
            filterArrayNode((ArrayNode) node, configuration);
        }
    }

    private void filterArrayNode(ArrayNode arrayNode, ConditionalMatchConfiguration configuration) {

        // After a removal the index is stepped back so that the element which shifted into slot i
        // is checked too. For example, with empty strings ignored, ["", "", "a"] removes index 0,
        // checks index 0 again, removes it again, and leaves ["a"].
        for (int i = 0; i < arrayNode.size(); i++) {
            JsonNode value = arrayNode.get(i);
            if (nodeShouldBeIgnored(value, configuration)) {
                arrayNode.remove(i--);
            }
        }
    }

    private void filterObjectNode(JsonNode objectNode, ConditionalMatchConfiguration configuration) {

        Iterator<Map.Entry<String, JsonNode>> iterator = objectNode.fields();

        while (iterator.hasNext()) {

            Map.Entry<String, JsonNode> field = iterator.next();
            JsonNode value = field.getValue();

            if (nodeShouldBeIgnored(value, configuration)) {
                // Removing through the iterator deletes the field while the walk goes on, instead
                // of changing the node behind the iterator's back.
                iterator.remove();
            }
        }
    }

    /**
     * Children are filtered before the node is judged, so emptiness is measured after pruning.
     * With null values and empty objects both ignored, {"a":{"b":null}} first loses b. Then a is
     * an empty object and is removed too, leaving {}.
     */
    private boolean nodeShouldBeIgnored(JsonNode value, ConditionalMatchConfiguration configuration) {

        filterJsonNode(value, configuration);
        return shouldBeIgnored(value, configuration);
    }

    private boolean shouldBeIgnored(JsonNode value, ConditionalMatchConfiguration config) {

        boolean isEmptyStringIgnored = isEmptyStringIgnored(value, config);
        boolean isNullIgnored = isNullIgnored(value, config);
        boolean isEmptyObjectIgnored = isEmptyObjectIgnored(value, config);
        boolean isEmptyArrayIgnored = isEmptyArrayIgnored(value, config);

        return isEmptyStringIgnored || isNullIgnored || isEmptyObjectIgnored || isEmptyArrayIgnored;
    }

    /**
     * A JSON null counts as a value node, but its text is "null", so only the null rule can catch
     * it, not this one. Numbers and booleans never have empty text either, so in practice this
     * matches only empty strings.
     */
    private boolean isEmptyStringIgnored(JsonNode value, ConditionalMatchConfiguration config) {

        if (shouldIgnore(IGNORE_EMPTY_STRINGS, config) &&
                value.isValueNode() &&
                value.asText().isEmpty()
        ) {
            return true;
        }

        return false;
    }


    private boolean isNullIgnored(JsonNode value, ConditionalMatchConfiguration config) {

        if (shouldIgnore(IGNORE_NULL_VALUES, config) &&
                value.isNull()
        ) {
            return true;
        }

        return false;
    }

    private boolean isEmptyObjectIgnored(JsonNode value, ConditionalMatchConfiguration config) {

        if (shouldIgnore(IGNORE_EMPTY_OBJECTS, config) &&
                value.isObject() &&
                value.size() == 0
        ) {
            return true;
        }

        return false;
    }

    private boolean isEmptyArrayIgnored(JsonNode value, ConditionalMatchConfiguration config) {

        if (shouldIgnore(IGNORE_EMPTY_ARRAYS, config) &&
                value.isArray() &&
                value.size() == 0
        ) {
            return true;
        }

        return false;
    }

    /**
     * This is a membership test only: an option absent from the configuration leaves that rule
     * switched off.
     */
    private boolean shouldIgnore(ConditionalMatchConfigurationOption option, ConditionalMatchConfiguration configuration) {

        return configuration.getConfigurationOptions().contains(option);
    }
}
