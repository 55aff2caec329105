/*
 * Decides whether two REST mock responses are the same by comparing HTTP status, content type,
 * content and headers, in that order. It returns false at the first difference. Headers named in
 * the exclusion list only need to be present on both sides; their values are not compared.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.google.inject.Singleton;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

@Singleton
public class RestMockResponseVerifier {
    public boolean matches(@Nonnull RestMockResponse response, @Nonnull RestMockResponse responseToCheck, List<String> headersNotIncludedInValueValidation) {
        if (response.getResponseHttpStatus() != responseToCheck.getResponseHttpStatus()) {
            return false;
        }
        // The first response's content type and content are the receivers of equals, so both must
        // be non-null.
        if (!response.getContentType().equals(responseToCheck.getContentType())) {
            return false;
        }
        if (!response.getResponseContent().equals(responseToCheck.getResponseContent())) {
            return false;
        }
        return matchesHeaders(response, responseToCheck, headersNotIncludedInValueValidation);
    }

    private boolean matchesHeaders(RestMockResponse response, RestMockResponse responseToCheck, List<String> headersNotIncludedInValueValidation) {
        // Equal counts, plus every header name of the first response being present in the second,
        // mean both responses have the same header names.
        if (response.getResponseHeaders().size() != responseToCheck.getResponseHeaders().size()) {
            return false;
        }
        return response.getResponseHeaders().entrySet().stream()
                .allMatch(headerItem -> headerMatches(headerItem, responseToCheck, headersNotIncludedInValueValidation));
    }

    private boolean headerMatches(Map.Entry<String, List<String>> headerItem, RestMockResponse responseToCheck, List<String> headersNotIncludedInValueValidation) {
        String headerName = headerItem.getKey();
        List<String> headerValues = headerItem.getValue();
        if (responseToCheck.getResponseHeaders().containsKey(headerName)) {
            // Names are upper-cased before the exclusion check, so the exclusion list must hold
            // upper-case names to take effect.
            return headersNotIncludedInValueValidation.contains(headerName.toUpperCase()) || matchHeaderValues(headerValues, responseToCheck.getResponseHeaders().get(headerName));
        }
        return false;
    }

    private boolean matchHeaderValues(List<String> headerValues, List<String> headerValuesToCheck) {
        // The lists match when their sizes agree and every value of the second list occurs in the
        // first, so value order does not matter.
        if (headerValues.size() == headerValuesToCheck.size() && new HashSet<>(headerValues).containsAll(headerValuesToCheck)) {
            return true;
        }
        return false;
    }
}
