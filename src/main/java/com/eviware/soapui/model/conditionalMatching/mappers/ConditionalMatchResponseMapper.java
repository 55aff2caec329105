/*
 * Fills a RestMockResponse with a response body, headers, status and content type, then may
 * rewrite the body using data from the request. mapToRestMockResponse sets these fields and then
 * calls injectMagicSyntax, which checks two application settings at call time. The dates step
 * finds a date field in the request, records its path on the response, parses its value with the
 * injected format and injects it into the response content. The strings step then hands the
 * request and the current response content to the JSON MagicStringInjector. Dates run first, so
 * string injection sees a body that already holds the injected date.
 */
package com.eviware.soapui.model.conditionalMatching.mappers;

import com.eviware.soapui.actions.VirtTransactionLogPrefs;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesComponentsProvider;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesFormatProvider;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesInjector;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesPathFinder;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings.MagicStringInjector;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Optional;

@Singleton
public class ConditionalMatchResponseMapper {

    private static final String CONTENT_TYPE = "Content-Type";
    private static final String DEFAULT_CONTENT_TYPE = "application/json";

    private final MagicStringInjector magicStringInjector;
    private final MagicDatesComponentsProvider magicDatesComponentsProvider;
    private final MagicDatesFormatProvider formatProvider;

    @Inject
    public ConditionalMatchResponseMapper(@Named("JSON") final MagicStringInjector magicStringInjector,
                                          final MagicDatesComponentsProvider magicDatesComponentsProvider,
                                          final MagicDatesFormatProvider formatProvider) {
        this.magicStringInjector = magicStringInjector;
        this.magicDatesComponentsProvider = magicDatesComponentsProvider;
        this.formatProvider = formatProvider;
    }

    public void mapToRestMockResponse(final String responseBody, final StringToStringsMap responseHeaders, final int httpStatus, final String requestBody, final RestMockResponse restMockResponse) {

        // The content is set first because both injection steps read it back through
        // getResponseContent and overwrite it.
        restMockResponse.setResponseContent(responseBody);
        // Uses the first value of a Content-Type header matched without regard to case, and falls
        // back to application/json when there is none.
        restMockResponse.setContentType(Optional.ofNullable(getContentType(responseHeaders)).orElse(DEFAULT_CONTENT_TYPE));
        restMockResponse.setResponseHttpStatus(httpStatus);
        restMockResponse.setResponseHeaders(responseHeaders);
        injectMagicSyntax(requestBody, restMockResponse);

    }

    private void injectMagicSyntax(String requestBody, RestMockResponse mockResponse) {

        // Both settings default to false when unset, and in that case the body is left exactly as
        // given.
        if (isConditionalMatchDatesPropertyExpansionEnabled()) {
            injectMagicDates(requestBody, mockResponse);
        }
        if (isConditionalMatchPropertyExpansionEnabled()) {
            injectMagicStrings(requestBody, mockResponse);
        }
    }

    private void injectMagicDates(String requestBody, RestMockResponse mockResponse) {
        // The path finder is chosen from the request body; with no finder or no path found, no
        // date field is recorded and the body is unchanged.
        Optional<MagicDatesPathFinder> pathFinder = magicDatesComponentsProvider.getPathFinder(requestBody);
        pathFinder.ifPresent(magicDatesPathFinder -> {

            Optional<String> magicDateFieldPath = magicDatesPathFinder.findPath(requestBody);
            magicDateFieldPath.ifPresent(path -> setMagicPath(requestBody, mockResponse, path));
        });
    }

    private void setMagicPath(String requestBody, RestMockResponse mockResponse, String magicPath) {
        // The path is recorded before the value lookup, so it is set even when no value is found
        // or no injector matches.
        mockResponse.setMagicDateField(magicPath);
        // The finder is looked up again from the same request body to read the value at the
        // recorded path.
        Optional<String> magicDateFieldValue = magicDatesComponentsProvider.getPathFinder(requestBody).flatMap(pathFinder -> pathFinder.findValue(requestBody, magicPath));
        magicDateFieldValue.ifPresent(value -> injectMagicValue(mockResponse, value));
    }

    private void injectMagicValue(RestMockResponse mockResponse, String magicValue) {
        // The injector is chosen from the response content, not from the request.
        Optional<MagicDatesInjector> magicDatesInjector = magicDatesComponentsProvider.getInjector(mockResponse.getResponseContent());
        // Null when the value does not match the provided format.
        LocalDateTime magicDate = parseMagicDate(magicValue);
        magicDatesInjector.ifPresent(datesInjector -> mockResponse.setResponseContent(datesInjector.inject(mockResponse.getResponseContent(), magicDate)));
    }

    private void injectMagicStrings(String requestBody, RestMockResponse mockResponse) {
        mockResponse.setResponseContent(this.magicStringInjector.inject(requestBody, mockResponse.getResponseContent()));
    }

    private String getContentType(StringToStringsMap responseHeaders) {
        // Takes the first value of the first matching entry in the map's iteration order; a
        // matching header with an empty value list contributes nothing.
        return responseHeaders.entrySet()
                .stream()
                .filter(e -> CONTENT_TYPE.equalsIgnoreCase(e.getKey()))
                .flatMap(e -> e.getValue().stream())
                .findFirst()
                .orElse(null);
    }

    private boolean isConditionalMatchDatesPropertyExpansionEnabled() {
        return ApplicationEnvironment.getSettings()
                .getBoolean(VirtTransactionLogPrefs.CONDITIONAL_MATCH_DATES_PROPERTY_EXPANSION, false);
    }

    private boolean isConditionalMatchPropertyExpansionEnabled() {
        return ApplicationEnvironment.getSettings()
                .getBoolean(VirtTransactionLogPrefs.CONDITIONAL_MATCH_PROPERTY_EXPANSION, false);
    }

    private LocalDateTime parseMagicDate(String magicDate) {
        return parse(formatProvider.get(), magicDate).orElse(null);
    }

    /**
     * The parsed Date is read as wall-clock time in the JVM's default zone; only ParseException is
     * turned into an empty result.
     */
    private Optional<LocalDateTime> parse(SimpleDateFormat dateFormat, String text) {
        try {
            return Optional.of(dateFormat.parse(text).toInstant()
                    .atZone(ZoneId.systemDefault())
                    .toLocalDateTime());
        } catch (ParseException e) {
            return Optional.empty();
        }
    }
}
