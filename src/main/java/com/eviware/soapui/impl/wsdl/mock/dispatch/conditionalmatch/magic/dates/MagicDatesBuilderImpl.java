/*
 * Fills the pattern and delta into MockRequest property expansion templates, one relative to the
 * request date and one relative to the current time.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates;

import com.google.inject.Singleton;

@Singleton
public class MagicDatesBuilderImpl implements MagicDatesBuilder {
    @Override
    public String buildRequestDelta(String format, String timeDelta) {
        // For pattern dd-MM-yyyy and delta 1D2H this yields
        // ${#MockRequest#requestDateDelta(dd-MM-yyyy,1D2H)}.
        return "${#MockRequest#requestDateDelta(%s,%s)}".formatted(format, timeDelta);
    }

    @Override
    public String buildCurrentDelta(String format, String timeDelta) {
        return "${#MockRequest#currentDateDelta(%s,%s)}".formatted(format, timeDelta);
    }
}
