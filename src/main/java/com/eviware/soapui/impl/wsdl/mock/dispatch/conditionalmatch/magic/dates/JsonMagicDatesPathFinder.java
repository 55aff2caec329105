/*
 * Finds the first value in a JSON request that the configured date pattern accepts and reports its
 * location as a JsonPath expression. It also reads a value back from a request by such a path. The
 * search is depth-first in document order and stops at the first match. Paths are built by
 * compiling each key with JsonPath and chaining the resulting segments, with array positions added
 * as [n].
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jayway.jsonpath.JsonPath;

import java.text.ParseException;
import java.util.Optional;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class JsonMagicDatesPathFinder implements MagicDatesPathFinder {

    private static final Logger log = LoggerFactory.getLogger(JsonMagicDatesPathFinder.class);

    private final ObjectMapper objectMapper = new ObjectMapper();

    private final MagicDatesFormatProvider magicDatesFormatProvider;

    @Inject
    public JsonMagicDatesPathFinder(MagicDatesFormatProvider magicDatesFormatProvider) {
        this.magicDatesFormatProvider = magicDatesFormatProvider;
    }

    @Override
    public Optional<String> findPath(String request) {
        if (request == null) {
            return Optional.empty();
        }

        try {
            JsonNode jsonNode = parseJson(request);
            return findPath(jsonNode);
        } catch (JsonProcessingException e) {
            log.error("Could not process request: {}", request);
            return Optional.empty();
        }
    }

    @Override
    public Optional<String> findValue(String request, String path) {
        try {
            return Optional.of(JsonPath.compile(path).read(request).toString());
        } catch (Exception pathException) {
            log.debug("Failed to read JSON path", pathException);
            return Optional.empty();
        }
    }

    private JsonNode parseJson(String json) throws JsonProcessingException {
        return objectMapper.readTree(json);
    }

    /**
     * Only an object root is searched, since fields() of an array or scalar root yields nothing.
     * Each top-level key is compiled into a rooted path that seeds the recursion.
     */
    private Optional<String> findPath(JsonNode node) {
        return StreamSupport.stream(Spliterators.spliteratorUnknownSize(node.fields(), Spliterator.ORDERED), false)
                .map((stringJsonNodeEntry) -> {
                    return findPath(stringJsonNodeEntry.getValue(), JsonPath.compile(stringJsonNodeEntry.getKey()).getPath());
                })
                .flatMap(Optional::stream)
                .findFirst();
    }

    /**
     * A value node matches when its text parses as a date. Arrays and objects recurse, and the
     * lazy stream with findFirst stops at the first hit.
     */
    private Optional<String> findPath(JsonNode node, String currentPath) {
        if (node.isValueNode()) {
            return Optional.of(node.asText())
                    .filter(this::isAcceptedDateFormat)
                    .map(ignored -> currentPath);
        }

        if (node.isArray()) {
            final var index = new AtomicInteger(0);

            return StreamSupport.stream(Spliterators.spliteratorUnknownSize(node.elements(), Spliterator.ORDERED), false)
                    .map((element) -> {
                        // The stream is sequential, so the counter matches each element's
                        // position: the second element under path P becomes P[1].
                        return findPath(element, currentPath + "[" + index.getAndIncrement() + "]");
                    })
                    .flatMap(Optional::stream)
                    .findFirst();
        }

        if (node.isObject()) {
            return StreamSupport.stream(Spliterators.spliteratorUnknownSize(node.fields(), Spliterator.ORDERED), false)
                    .map((stringJsonNodeEntry) -> findPath(stringJsonNodeEntry.getValue(), currentPath + JsonPath.compile(stringJsonNodeEntry.getKey()).getPath().substring(1)))
                    .flatMap(Optional::stream)
                    .findFirst();
        }

        return Optional.empty();
    }

    /**
     * A fresh format is obtained for each check, and a parse that does not throw means the text is
     * accepted.
     */
    private boolean isAcceptedDateFormat(String text) {
        try {
            magicDatesFormatProvider.get().parse(text);
            return true;
        } catch (ParseException ignored) {
        }
        return false;
    }
}
