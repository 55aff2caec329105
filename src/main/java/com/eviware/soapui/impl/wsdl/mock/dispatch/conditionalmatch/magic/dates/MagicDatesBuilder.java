package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates;

/**
 * Turns a date pattern and a delta string into placeholder expressions relative to the request
 * date or the current time.
 */
public interface MagicDatesBuilder {
    String buildRequestDelta(String format, String timeDelta);
    String buildCurrentDelta(String format, String timeDelta);
}
