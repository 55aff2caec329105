/*
 * Supplies the date format used to recognize dates in mock messages.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates;

import java.text.SimpleDateFormat;

public interface MagicDatesFormatProvider {
    SimpleDateFormat get();
}
