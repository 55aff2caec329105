/*
 * Rewrites a JSON response so that each scalar value the configured date pattern can parse is
 * replaced by a placeholder expression describing its offset from a reference time. inject parses
 * the text into a tree, transformNode walks it recursively and swaps matching values in place, and
 * the tree is then printed with indentation. The reference is the request date when one is given,
 * otherwise the current time. findDateDelta turns the gap into a suffix string, and
 * MagicDatesBuilder wraps that string with the pattern, which is fetched from
 * MagicDatesFormatProvider for every value.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import jakarta.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.Temporal;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class JsonMagicDatesInjector implements MagicDatesInjector {

    private static final Logger log = LoggerFactory.getLogger(JsonMagicDatesInjector.class);

    private final ObjectMapper objectMapper = new ObjectMapper();

    private final MagicDatesBuilder magicDatesBuilder;
    private final MagicDatesFormatProvider formatProvider;

    @Inject
    public JsonMagicDatesInjector(MagicDatesBuilder magicDatesBuilder, MagicDatesFormatProvider formatProvider) {
        this.magicDatesBuilder = magicDatesBuilder;
        this.formatProvider = formatProvider;
    }

    @Override
    public String inject(String response, @Nullable LocalDateTime requestDate) {
        if (response == null) {
            return null;
        }
        try {
            JsonNode node = parseJson(response);
            return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(transformNode(node, requestDate));
        } catch (JsonProcessingException e) {
            log.error("Could not process response: {}", response, e);
            return response;
        }
    }

    private JsonNode parseJson(String json) throws JsonProcessingException {
        return objectMapper.readTree(json);
    }

    /**
     * A value node (string, number, boolean or null) has its text form tried as a date and is
     * replaced on success, otherwise kept. Arrays and objects are modified in place and returned
     * themselves, so the parent's set just writes back the same container.
     */
    private JsonNode transformNode(JsonNode node, @Nullable LocalDateTime requestDate) {
        if (node.isValueNode()) {
           Optional<DateWithFormat> parsedDate = parseDate(node.asText());
            return parsedDate
                    .map(responseDate -> buildMagicDate(requestDate, responseDate))
                    .<JsonNode>map(TextNode::new)
                    .orElse(node);
        }

        if (node.isArray()) {
            // The lambda needs a mutable counter, so the AtomicInteger tracks each element's
            // position for the in-place set.
            final var index = new AtomicInteger(0);
            node.elements().forEachRemaining((element) -> {
                ((ArrayNode) node).set(index.getAndIncrement(), transformNode(element, requestDate));
            });
        }

        if (node.isObject()) {
            // Only keys taken from this same iteration are overwritten, so the set of fields keeps
            // its size while being walked.
            node.fields().forEachRemaining((entry) -> {
                ((ObjectNode) node).set(entry.getKey(), transformNode(entry.getValue(), requestDate));
            });
        }

        return node;
    }

    private Optional<DateWithFormat> parseDate(String text) {
        return parse(formatProvider.get(), text);
    }

    /**
     * parse reads from the start of the text and may ignore trailing characters. The instant is
     * read in the system zone, and the format travels with the date so its pattern can be embedded
     * later.
     */
    private Optional<DateWithFormat> parse(SimpleDateFormat dateFormat, String text) {
        try {
            return Optional.of(new DateWithFormat(dateFormat.parse(text).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime(), dateFormat));
        } catch (ParseException e) {
            return Optional.empty();
        }
    }

    /**
     * With a request date, the delta runs from that date to the response date. Without one, it
     * runs from the current time reparsed through the same format, and any failure there makes
     * this return null.
     */
    private String buildMagicDate(@Nullable LocalDateTime requestDate, DateWithFormat responseDate) {
        if (requestDate == null) {
            try {
                return magicDatesBuilder.buildCurrentDelta(responseDate.format().toPattern(), findDateDelta(getFormattedDateTime(responseDate.format()), responseDate.date()));
            } catch (Exception e) { /* ignore */ }
           return null;
        }

        return magicDatesBuilder.buildRequestDelta(responseDate.format().toPattern(), findDateDelta(requestDate, responseDate.date()));
    }

    /**
     * Prints the current time as ISO text and reads it back with the configured pattern, which
     * drops fields the pattern lacks; for yyyy-MM-dd this gives midnight of today. If the pattern
     * cannot read the ISO text, the full-precision current time is used.
     */
    private LocalDateTime getFormattedDateTime(SimpleDateFormat format) {
        try {
            return format.parse(LocalDateTime.now().toString()).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        } catch (ParseException e) {
            return LocalDateTime.now();
        }
    }

    /**
     * Builds the signed gap from the largest nonzero unit down and skips zero units. Only the
     * first emitted unit keeps its sign; later ones go through Math.abs so the minus appears once
     * at the front. Examples: 26 hours gives 1D2H, minus 26 hours gives -1D2H (days -1, hours -2
     * made positive), and 90 minutes gives 1H30M.
     */
    private String findDateDelta(Temporal from, Temporal to) {
        var delta = Duration.between(from,to);
        var dateDelta = new StringBuilder();
        var days = delta.toDaysPart();

        if (nonZero(days)) {
            dateDelta.append(days).append(DateDelta.DAY.getSymbol());
        }

        var hours = dateDelta.isEmpty()
                    ? delta.toHoursPart()
                    : Math.abs(delta.toHoursPart());
        if(nonZero(hours)) {
            dateDelta.append(hours).append(DateDelta.HOUR.getSymbol());
        }

        var minutes = dateDelta.isEmpty()
                    ? delta.toMinutesPart()
                    : Math.abs(delta.toMinutesPart());
        if(nonZero(minutes)) {
            dateDelta.append(minutes).append(DateDelta.MINUTE.getSymbol());
        }

        var seconds = dateDelta.isEmpty()
                    ? delta.toSecondsPart()
                    : Math.abs(delta.toSecondsPart());
        if (nonZero(seconds)) {
            dateDelta.append(seconds).append(DateDelta.SECOND.getSymbol());
        }

        var milliseconds = dateDelta.isEmpty()
                            ? delta.toMillisPart()
                            : Math.abs(delta.toMillisPart());

        if (nonZero(milliseconds)) {
            dateDelta.append(milliseconds).append(DateDelta.MILLISECOND.getSymbol());
        }

        // No time delta
        if (dateDelta.isEmpty()) {
            // Equal instants yield 0D, so the placeholder still receives a delta argument.
            dateDelta.append(0).append(DateDelta.DAY.getSymbol());
        }

        return dateDelta.toString();
    }

    private boolean nonZero(long value) {
        return value != 0;
    }

    /**
     * Pairs the parsed date with the format instance that parsed it.
     */
    private record DateWithFormat(LocalDateTime date, SimpleDateFormat format) {
    }
}
