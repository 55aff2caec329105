/*
 * Turns files on disk into mock conditional-match models. loadRequest reads a request file shaped
 * like an HTTP message: a first line with method and endpoint, header lines up to a blank line,
 * then a JSON body. It checks the method and endpoint against the virtual service action, collects
 * path variables and query parameters, then runs body and headers through the injected filter and
 * configuration. loadResponse reads an optional status line followed by the response body. Both
 * return a ValueWithMessage whose value is null on a hard failure and whose messages carry errors
 * or warnings.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfigurationProvider;
import com.eviware.soapui.model.conditionalMatching.filters.ConditionalMatchRequestFilter;
import com.eviware.soapui.model.conditionalMatching.services.ConditionalMatchQueryParamsExtractor;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.eviware.soapui.support.xml.XmlUtils;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.apache.commons.io.FilenameUtils;

@Singleton
public class ConditionalMatchFileLoader {
    private static final String READING_FIRST_LINE_FILE_ERROR = "Error reading first line of file: '%s'";
    private static final String CONDITIONAL_MATCH_FILE_TOO_LARGE_ERROR = "Conditional match file is too large";
    private static final String HTTP_METHOD_MISMATCH_ERROR = "HTTP method in file does not match virtual service action HTTP method";
    private static final String ENDPOINT_SEGMENT_COUNT_MISMATCH_ERROR = "Number of segments in endpoint in file does not match number of segments in virtual service action endpoint";
    private static final String ENDPOINT_SEGMENT_MISMATCH_ERROR = "Segment '%s' in endpoint in file does not match segment '%s' in virtual service action endpoint.";
    private static final String CONDITIONAL_MATCH_FILE_COULD_NOT_BE_READ_ERROR = "Conditional match file could not be read";
    /**
     * Compared with File.length(), so the limit is in bytes; both loaders refuse larger files
     * before opening them.
     */
    private static final int MAX_FILE_SIZE = 5_000_000;
    private static final int DEFAULT_STATUS_CODE = 200;
    private static final String EMPTY_BODY = "{}";

    @Inject
    private ConditionalMatchRequestFilter conditionalMatchRequestFilter;
    @Inject
    private ConditionalMatchConfigurationProvider conditionalMatchConfigurationProvider;

    /**
     * virtActionEndpointParts must not be null because its length is read, while a null
     * virtActionMethod skips the method check. Example: first line "GET /users/42?active=true"
     * against parts ["", "users", "{id}"] yields path variable id=42, passes "active=true" to the
     * query extractor, and reports no error.
     */
    public ValueWithMessage<ConditionalMatchFileModel> loadRequest(@Nonnull final File file,
                                                                   final String[] virtActionEndpointParts,
                                                                   final String virtActionMethod) {
        if (file.length() > MAX_FILE_SIZE) {
            return new ValueWithMessage<>(null, List.of(CONDITIONAL_MATCH_FILE_TOO_LARGE_ERROR));
        }

        // Only the first line is read here; the file is opened again below for headers and body.
        String firstLine = null;
        try (final BufferedReader reader = new BufferedReader(new FileReader(file))) {
            firstLine = reader.readLine();
        } catch (final IOException e) {
            return new ValueWithMessage<>(null, List.of(String.format(READING_FIRST_LINE_FILE_ERROR, file.getName())));
        }

        // An empty file has no first line, so method and endpoint become empty strings and the
        // endpoint splits into a single empty segment.
        final String[] firstLineParts = firstLine != null ? firstLine.split(" ") : new String[0];
        final String fileMethod = firstLineParts.length > 0 ? firstLineParts[0] : "";
        final String fileEndpoint = firstLineParts.length > 1 ? firstLineParts[1] : "";
        final String[] fileEndpointParts = fileEndpoint.split("/");

        // The comparison ignores case, so "get" in the file matches an action method of "GET".
        if (virtActionMethod != null && !virtActionMethod.equalsIgnoreCase(fileMethod)) {
            return new ValueWithMessage<>(null, List.of(HTTP_METHOD_MISMATCH_ERROR));
        }

        // This must run before the segment loop because it rewrites the last file segment in place
        // and drops the "?..." part, so "42?active=true" is compared as "42".
        final StringToStringsMap queryParameters = extractQueryParameter(fileEndpointParts);

        // Segments are matched by position, so the counts must agree. A leading "/" produces an
        // empty first segment, which lines up when both endpoints start with one.
        if (virtActionEndpointParts.length != fileEndpointParts.length) {
            return new ValueWithMessage<>(null, List.of(ENDPOINT_SEGMENT_COUNT_MISMATCH_ERROR));
        }

        final StringToStringsMap pathVariables = new StringToStringsMap();

        for (int i = 0; i < virtActionEndpointParts.length; i++) {
            final var effectiveVirtPart = extractPathVariable(virtActionEndpointParts[i]);

            // A segment in braces is a path variable: it accepts any file segment and records it
            // under the name without braces.
            if (!effectiveVirtPart.equals(virtActionEndpointParts[i])) {
                pathVariables.put(effectiveVirtPart, fileEndpointParts[i]);

                continue;
            }

            // Literal segments must match exactly, case included, and the first mismatch ends the
            // load.
            if (!effectiveVirtPart.equals(fileEndpointParts[i])) {
                final String errorMessage =
                        String.format(ENDPOINT_SEGMENT_MISMATCH_ERROR, fileEndpointParts[i], virtActionEndpointParts[i]);

                return new ValueWithMessage<>(null, List.of(errorMessage));
            }
        }

        ValueWithMessage<ConditionalMatchFileModel> message = null;

        // readHeaders discards the first line itself, so this fresh reader starts at the request
        // line again.
        try (final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            final String conditionalMatchName = FilenameUtils.removeExtension(file.getName());
            final ValueWithMessage<Map<String, List<String>>> headerModel = readHeaders(bufferedReader);
            final List<String> warnings = new ArrayList<>(headerModel.getMessage());
            final ValueWithMessage<String> bodyModel = readBody(bufferedReader);
            warnings.addAll(bodyModel.getMessage());
            // Header and body warnings are gathered together and the load continues; an invalid
            // body has already been replaced by "{}".
            Map<String, List<String>> headers = headerModel.getValue().orElse(new HashMap<>());
            String body = bodyModel.getValue().orElse(EMPTY_BODY);
            final ConditionalMatchConfiguration filterConfiguration =
                    conditionalMatchConfigurationProvider.provideConditionalMatchConfiguration();
            // Filtering happens before the emptiness check, so a body that the filter reduces to
            // "{}" or to blank no longer counts as content.
            body = conditionalMatchRequestFilter.filterJsonBody(body, filterConfiguration);
            headers = conditionalMatchRequestFilter.filterHeaders(headers, filterConfiguration);
            ConditionalMatchFileModel conditionalMatchModel = null;

            // When nothing identifies the request, the model stays null but the warnings are still
            // returned.
            if (canRequestBeAdded(body, headerModel, pathVariables, queryParameters)) {
                conditionalMatchModel =
                        new ConditionalMatchFileModel(conditionalMatchName, headers, body, pathVariables, queryParameters);
            }

            message = new ValueWithMessage<>(conditionalMatchModel, warnings);

        } catch (final IOException e) {
            return new ValueWithMessage<>(null, List.of(CONDITIONAL_MATCH_FILE_COULD_NOT_BE_READ_ERROR));
        }

        return message;
    }

    /**
     * Example: "{id}" becomes "id" while "users" comes back unchanged, which is how the caller
     * tells variables from literals.
     */
    private String extractPathVariable(final String virtPart) {
        if (virtPart.startsWith("{") && virtPart.endsWith("}")) {
            return virtPart.substring(1, virtPart.length() - 1);
        }

        return virtPart;
    }

    // Strips the query string from the last endpoint segment in place and returns its parameters
    private StringToStringsMap extractQueryParameter(final String[] fileEndpointParts) {
        final StringToStringsMap queryParameters = new StringToStringsMap();

        if (fileEndpointParts.length > 0) {
            final String lastPart = fileEndpointParts[fileEndpointParts.length - 1];
            // Only the piece after the first "?" is used: "a?x=1?y" gives segment "a" and
            // parameters from "x=1", and "y" is ignored.
            final String[] lastPartPieces = lastPart.split("\\?");
            fileEndpointParts[fileEndpointParts.length - 1] = lastPartPieces[0];

            if (lastPartPieces.length > 1) {
                queryParameters.putAll(ConditionalMatchQueryParamsExtractor.extractQueryParameters(lastPartPieces[1]));
            }
        }

        return queryParameters;
    }

    private boolean canRequestBeAdded(final String body,
                                      final ValueWithMessage<Map<String, List<String>>> headerModel,
                                      final StringToStringsMap pathVariables,
                                      final StringToStringsMap queryParameters) {
        // A body of "{}" counts as empty, matching the placeholder that readBody and loadRequest
        // substitute.
        final boolean bodyPresent = !body.isBlank() && !body.equals(EMPTY_BODY);
        final boolean pathVariablesPresent = !pathVariables.isEmpty();
        final boolean queryParametersPresent = !queryParameters.isEmpty();
        // Headers are judged from the unfiltered headerModel, not from the filtered map built in
        // loadRequest.
        final boolean headersPresent = headerModel.getValue()
                .filter(headers -> !headers.isEmpty())
                .isPresent();

        // At least one of body, path variables, query parameters or headers must be present.
        if (!bodyPresent && !pathVariablesPresent && !queryParametersPresent && !headersPresent) {
            return false;
        }

        return true;
    }

    /**
     * Unlike loadRequest, there is no first-line check and no filtering. An empty file yields
     * status 200, an empty body and the JSON content type.
     */
    public ValueWithMessage<ResponseFileModel> loadResponse(@Nonnull final File file) {
        if (file.length() > MAX_FILE_SIZE) {
            return new ValueWithMessage<>(null, List.of("Response file is too large"));
        }

        ValueWithMessage<ResponseFileModel> message = null;

        try (final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            final List<String> warnings = new ArrayList<>();
            // The whole file is read into memory, which the size check above bounds.
            final List<String> fileContent = bufferedReader.lines().toList();

            int statusCode = DEFAULT_STATUS_CODE;
            String body = "";

            // Example: a first line "HTTP/1.1 404 Not Found" sets the status to 404 and the body
            // starts at the third line; the second line is dropped whatever it holds.
            if (!fileContent.isEmpty() && isStatusLine(fileContent.get(0))) {
                final ValueWithMessage<Integer> statusCodeModel = readStatusCode(fileContent.get(0));
                warnings.addAll(statusCodeModel.getMessage());
                statusCode = statusCodeModel.getValue().orElse(DEFAULT_STATUS_CODE);
                body = fileContent.stream().skip(2).collect(java.util.stream.Collectors.joining("\n"));
            } else {
                // Without a status line, every line is body and the status stays 200.
                body = String.join("\n", fileContent);
            }

            // The content type comes from sniffing the body, not from the file extension.
            final String contentType = getContentType(body);
            final String name = FilenameUtils.removeExtension(file.getName());
            message = new ValueWithMessage<>(new ResponseFileModel(body, contentType, statusCode, name), warnings);
        } catch (final IOException e) {
            return new ValueWithMessage<>(null, List.of("Response file could not be read"));
        }

        return message;
    }

    /**
     * Reads header lines until the first blank line or end of input, which leaves the reader
     * positioned at the body.
     */
    private ValueWithMessage<Map<String, List<String>>> readHeaders(final BufferedReader bufferedReader) throws IOException {
        final Map<String, List<String>> headers = new HashMap<>();
        final List<String> warnings = new ArrayList<>();
        String header;
        // Skip the request line
        bufferedReader.readLine();

        while ((header = bufferedReader.readLine()) != null && !header.isBlank()) {
            // The limit of 2 splits only at the first colon, so "Host: localhost:8080" keeps
            // "localhost:8080" as the value.
            final String[] headerParts = header.split(":", 2);

            if (headerParts.length < 2) {
                warnings.add("Invalid header format: " + header);
                continue;
            }

            // The value part is split on commas and each piece is trimmed, so "Accept: a, b" gives
            // ["a", "b"]; the header name itself is not trimmed.
            final String[] headerValues = Arrays.stream(headerParts)
                    .skip(1)
                    .collect(java.util.stream.Collectors.joining())
                    .split(",");
            // A repeated header name adds to the existing list instead of replacing it.
            headers.putIfAbsent(headerParts[0], new ArrayList<>());
            final List<String> headerList = headers.get(headerParts[0]);

            for (final String value : headerValues) {
                headerList.add(value.trim());
            }
        }

        return new ValueWithMessage<>(headers, warnings);
    }

    /**
     * Reads everything left in the reader after the blank line that ended the headers.
     */
    private ValueWithMessage<String> readBody(final BufferedReader bufferedReader) {
        final String body = bufferedReader.lines().collect(java.util.stream.Collectors.joining("\n"));

        if (body.isBlank()) {
            return new ValueWithMessage<>(EMPTY_BODY, List.of());
        }

        // A body that is not JSON is replaced by "{}" with a warning rather than failing the load.
        if (!JsonUtil.seemsToBeJson(body)) {
            return new ValueWithMessage<>(EMPTY_BODY, List.of("Body is not a valid JSON"));
        }

        return new ValueWithMessage<>(body, List.of());
    }

    private boolean isStatusLine(final String line) {
        if (line == null) {
            return false;
        }

        // Any line beginning with "HTTP", case-sensitive, counts as a status line.
        return line.startsWith("HTTP");
    }

    private ValueWithMessage<Integer> readStatusCode(final String line) {
        // The code is the second whitespace-separated token; a missing or non-numeric token falls
        // back to 200 with a warning.
        final String[] parts = line.split("\\s+");

        if (parts.length < 2) {
            return new ValueWithMessage<>(DEFAULT_STATUS_CODE, List.of("Invalid status line"));
        }

        try {
            return new ValueWithMessage<>(Integer.parseInt(parts[1]), List.of());
        } catch (final NumberFormatException e) {
            return new ValueWithMessage<>(DEFAULT_STATUS_CODE, List.of("Invalid status code"));
        }
    }

    /**
     * Any body that does not look like XML is labelled JSON.
     */
    private String getContentType(final String body) {
        if (XmlUtils.seemsToBeXml(body)) {
            return "application/xml";
        }

        return "application/json";
    }
}
