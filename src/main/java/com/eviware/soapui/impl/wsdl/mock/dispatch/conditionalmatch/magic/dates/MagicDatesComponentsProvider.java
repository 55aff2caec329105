/*
 * Picks the path finder or injector suited to given content, or empty if none handles it.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates;

import java.util.Optional;

public interface MagicDatesComponentsProvider {
    Optional<MagicDatesPathFinder> getPathFinder(String content);
    Optional<MagicDatesInjector> getInjector(String content);
}
