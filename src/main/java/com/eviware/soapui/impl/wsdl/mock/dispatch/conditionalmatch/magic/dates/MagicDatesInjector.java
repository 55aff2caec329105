/*
 * Rewrites response text, replacing dates with placeholders relative to the request date or, when
 * that is null, the current time.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates;

import jakarta.annotation.Nullable;

import java.time.LocalDateTime;

public interface MagicDatesInjector {
    String inject(String response, @Nullable LocalDateTime requestDate);
}
