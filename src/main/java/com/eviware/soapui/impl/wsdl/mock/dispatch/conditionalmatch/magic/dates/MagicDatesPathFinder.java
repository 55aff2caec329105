/*
 * Finds where a date sits in a request, and reads the value at such a path.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates;

import java.util.Optional;

public interface MagicDatesPathFinder {
    Optional<String> findPath(String request);
    Optional<String> findValue(String request, String path);
}
