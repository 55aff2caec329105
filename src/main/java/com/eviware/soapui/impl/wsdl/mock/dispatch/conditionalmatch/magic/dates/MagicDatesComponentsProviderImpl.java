/*
 * Hands out the JSON-based path finder and injector when content looks like JSON, and otherwise
 * logs a warning and returns empty. Both components arrive by injection under the name JSON, and
 * the same instances are returned on every call.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates;

import com.eviware.soapui.support.JsonUtil;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import jakarta.inject.Named;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class MagicDatesComponentsProviderImpl implements MagicDatesComponentsProvider {

    private static final Logger log = LoggerFactory.getLogger(MagicDatesComponentsProviderImpl.class);

    private final MagicDatesPathFinder jsonMagicDatesPathFinder;
    private final MagicDatesInjector jsonMagicDatesInjector;

    @Inject
    public MagicDatesComponentsProviderImpl(
            @Named("JSON") MagicDatesPathFinder magicDatesPathFinder,
            @Named("JSON") MagicDatesInjector magicDatesInjector) {
        this.jsonMagicDatesPathFinder = magicDatesPathFinder;
        this.jsonMagicDatesInjector = magicDatesInjector;
    }

    @Override
    public Optional<MagicDatesPathFinder> getPathFinder(String content) {
        // The JSON check is a heuristic from JsonUtil, and when it fails the whole content is
        // written into the warning.
        if (JsonUtil.seemsToBeJson(content)) {
            return Optional.of(jsonMagicDatesPathFinder);
        }
        log.warn("No MagicDatesPathFinder found for content: {}", content);
        return Optional.empty();
    }

    @Override
    public Optional<MagicDatesInjector> getInjector(String content) {
        if (JsonUtil.seemsToBeJson(content)) {
            return Optional.of(jsonMagicDatesInjector);
        }
        log.warn("No MagicDatesInjector found for content: {}", content);
        return Optional.empty();
    }
}
