package com.eviware.soapui.impl.wsdl.support.http;

import java.time.Clock;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The moment an AWS Signature Version 4 request is signed, in UTC, in the two forms the signature
 * uses: the date of the credential scope (20150830) and the x-amz-date time stamp
 * (20150830T123600Z). Both come from the same instant.
 */
public class AwsDateTime {

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'");

    private final ZonedDateTime instant;

    public AwsDateTime() {
        this(Clock.systemUTC());
    }

    AwsDateTime(Clock clock) {
        this.instant = ZonedDateTime.now(clock).withZoneSameInstant(ZoneOffset.UTC);
    }

    public String getDate() {
        return DATE_FORMAT.format(instant);
    }

    public String getDateTime() {
        return DATE_TIME_FORMAT.format(instant);
    }
}
