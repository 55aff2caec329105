/*
 * Pairs an HTTP status code with a description and renders them as "code - description". The from
 * factory looks the text up in the English reason phrase catalogue, while the package-level
 * constructor takes the text as given. Equality and hash depend only on the numeric code.
 */
package com.eviware.soapui.impl;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;

import java.util.Locale;

import org.apache.http.impl.EnglishReasonPhraseCatalog;

public class CompleteHttpStatus {

    private static final MessageSupport messages = MessageSupport.getMessages(CompleteHttpStatus.class);

    private final int statusCode;
    private final String description;

    private CompleteHttpStatus(int statusCode) {
        this.statusCode = statusCode;
        String statusDescription = EnglishReasonPhraseCatalog.INSTANCE.getReason(statusCode, Locale.ENGLISH);
        // Codes with no catalogue entry get the localized fallback message instead of a null or
        // empty description.
        if (StringUtils.isNullOrEmpty(statusDescription)) {
            this.description = messages.get("CompleteHttpStatus.NoDescriptionForThisCode");
        } else {
            this.description = statusDescription;
        }
    }

    CompleteHttpStatus(int statusCode, String description) {
        this.description = description;
        this.statusCode = statusCode;
    }

    public static CompleteHttpStatus from(int statusCode) {
        return new CompleteHttpStatus(statusCode);
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        // For example, from(404) prints "404 - Not Found".
        return statusCode + " - " + description;
    }

    @Override
    public boolean equals(Object object) {
        // Two instances with the same code but different descriptions compare equal, which matches
        // hashCode returning the code.
        if (object instanceof CompleteHttpStatus && ((CompleteHttpStatus) object).statusCode == this.statusCode) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.statusCode;
    }
}
