/*
 * Turns the JSON body of a SwaggerHub spec listing into SwaggerApiDescriptionEntry objects.
 * parseResponseContent maps the body onto SpecsResponse with one leniently configured Jackson
 * mapper, then converts each API item with toDescriptionEntry. That method reads the item's typed
 * properties one by one and sets the matching entry fields. A body that cannot be parsed gives an
 * empty list, but a malformed date property throws from parseDate.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.models.ApiItem;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.models.PropertyItem;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.models.SpecsResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.format.DateTimeFormat;

public class SwaggerHubApiResponseParser {

    /**
     * Created once in the static initializer and shared by all calls; unknown JSON fields and
     * unresolvable subtypes are ignored instead of failing the parse.
     */
    private static ObjectMapper objectMapper;
    private static final Pattern ownerPattern = Pattern.compile("\\/apis\\/(.*?)\\/");
    /**
     * The greedy part jumps to the last pair of slashes that still enclose a segment, so for a
     * path ending /apis/acme/petstore/1.0.0 the group is petstore, while ownerPattern's lazy group
     * stops at the first slash and gives acme.
     */
    private static final Pattern specNamePattern = Pattern.compile("\\/apis\\/.*\\/(.*?)\\/");
    private static final String defaultOasVersion = "2.0";

    private static final Logger logger = LogManager.getLogger(SwaggerHubApiResponseParser.class);

    static {
        configureObjectMapper();
    }

    private static void configureObjectMapper() {
        objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false);
    }

    private static <T> T readValue(String json, Class<T> valueType) throws JsonProcessingException {
        return objectMapper.readValue(json, valueType);
    }

    private static SpecsResponse parseSpecsResponse(String responseString) {
        SpecsResponse specsResponse = null;
        try {
            specsResponse = readValue(responseString, SpecsResponse.class);
        } catch (JsonProcessingException e) {
            logger.error(e);
        }
        return specsResponse;
    }

    private static SwaggerApiDescriptionEntry toDescriptionEntry(int totalCount, ApiItem apiItem) {
        SwaggerApiDescriptionEntry descriptionEntry = new SwaggerApiDescriptionEntry();
        descriptionEntry.setTitle(apiItem.getName());
        // Set before the loop, so 2.0 stays only when no X-Specification property overrides it.
        descriptionEntry.setOasVersion(defaultOasVersion);
        // Every entry gets the same response-wide total count.
        descriptionEntry.setTotalCount(totalCount);

        List<PropertyItem> properties = apiItem.getProperties();
        // Properties are applied in order, so a type that appears twice keeps its last value;
        // types not listed below are ignored.
        for (PropertyItem property : properties) {
            String type = property.getType();
            if ("Swagger".equals(type)) {
                String url = property.getUrl();
                descriptionEntry.setSwaggerUrl(url);
                Matcher ownerMatcher = ownerPattern.matcher(url);
                if (ownerMatcher.find()) {
                    descriptionEntry.setOwner(ownerMatcher.group(1));
                }
                Matcher specNameMatcher = specNamePattern.matcher(url);
                if (specNameMatcher.find()) {
                    descriptionEntry.setSpecName(specNameMatcher.group(1));
                }
            } else if ("X-Versions".equals(type)) {
                String versions = property.getValue();
                // The value is split on commas with no trimming, so 1.0.0,1.0.1 gives two
                // versions, and a space after a comma stays at the start of the next one.
                descriptionEntry.setVersions(versions.split(","));
            } else if ("X-Private".equals(type)) {
                descriptionEntry.setPrivate(Boolean.parseBoolean(property.getValue()));
            } else if ("X-Specification".equals(type)) {
                descriptionEntry.setOasVersion(parseOasVersion(property));
            } else if ("X-Published".equals(type)) {
                descriptionEntry.setPublished(Boolean.parseBoolean(property.getValue()));
            } else if ("X-Version".equals(type)) {
                descriptionEntry.setDefaultVersion(property.getValue());
            } else if ("X-Modified".equals(type)) {
                descriptionEntry.setUpdated(parseDate(property));
            } else if ("X-Created".equals(type)) {
                descriptionEntry.setCreated(parseDate(property));
            }
        }
        return descriptionEntry;
    }

    private static String parseOasVersion(PropertyItem property) {
        String str = property.getValue();
        // Strips the openapi- prefix, so openapi-3.0.0 becomes 3.0.0; a value without the prefix
        // passes through unchanged.
        return str != null ? str.replace("openapi-", "") : null;
    }

    private static Date parseDate(PropertyItem property) {
        String strDate = property.getValue();

        // Expects seconds and a numeric zone offset; a value that does not match makes Joda throw
        // IllegalArgumentException, which is not caught here.
        return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ")
                .parseDateTime(strDate)
                .toDate();
    }

    public static List<SwaggerApiDescriptionEntry> parseResponseContent(String responseString) {
        List<SwaggerApiDescriptionEntry> descriptionEntries = new ArrayList<>();
        SpecsResponse response = parseSpecsResponse(responseString);
        // JSON errors were already logged by parseSpecsResponse and show up here only as null.
        if (response == null) {
            return descriptionEntries;
        }
        int totalCount = response.getTotalCount();
        List<ApiItem> apiItems = response.getApis();
        for (ApiItem item : apiItems) {
            descriptionEntries.add(toDescriptionEntry(totalCount, item));
        }
        return descriptionEntries;
    }

}
