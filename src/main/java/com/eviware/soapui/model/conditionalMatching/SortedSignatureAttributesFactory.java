/*
 * Indexes a list of conditional-match signature configs by name and hands out
 * AttributeSortedSignature views of them, either by name or by asking a SignatureVerifier which
 * listed signature matches a given match model. The constructor fills a raw-config map and a
 * sorted-view map in list order. Name lookups read the sorted map under a fair read-write lock and
 * add to it under the write lock. The match-based lookup scans the original list instead and
 * builds a fresh view on each call.
 */
package com.eviware.soapui.model.conditionalMatching;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchOperatorMapperImpl;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.SignatureVerifier;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.matcher.OperatorMatcherFactory;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.matcher.impl.SizeOfOperatorMatcher;
import com.google.inject.Injector;
import com.welvitro.ready.core.ReadyApiServiceLocator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang3.StringUtils;

public class SortedSignatureAttributesFactory {

    private final Map<String, AttributeSortedSignature> sortedSignatures;

    private final LinkedHashMap<String, ConditionalMatchSignatureModelConfig> signatures = new LinkedHashMap<>();

    private final ReentrantReadWriteLock readWriteLock;
    private final List<ConditionalMatchSignatureModelConfig> signaturesList;

    private final SignatureVerifier signatureVerifier;

    /**
     * Both maps are keyed by signature name, so when two configs share a name the later one's
     * value wins while the key keeps the position of its first occurrence. The verifier comes from
     * the service locator's injector when one is available; otherwise one is wired by hand.
     */
    public SortedSignatureAttributesFactory(List<ConditionalMatchSignatureModelConfig> signaturesList) {
        this.sortedSignatures = new LinkedHashMap<>();
        this.signaturesList = signaturesList;
        this.signaturesList.forEach(signature -> {
            signatures.put(signature.getName(), signature);
            sortedSignatures.put(signature.getName(), new AttributeSortedSignature(signature));
        });
        readWriteLock = new ReentrantReadWriteLock(true);
        Optional<Injector> injector = Optional.ofNullable(ReadyApiServiceLocator.getInstance().getInjector());
        signatureVerifier = injector.isPresent() ? injector.get().getInstance(SignatureVerifier.class) : initializeSignatureVerifier();
    }

    private SignatureVerifier initializeSignatureVerifier() {
        return new SignatureVerifier(new ConditionalMatchOperatorMapperImpl(), new OperatorMatcherFactory(new SizeOfOperatorMatcher(new ConditionalMatchOperatorMapperImpl())));
    }

    /**
     * A blank name (null, empty or whitespace only) yields empty without touching the maps. A name
     * already in the sorted map is returned from there. Otherwise the raw config, if one is known,
     * is wrapped, stored under the write lock and returned.
     */
    public Optional<AttributeSortedSignature> getSortedSignature(String signatureName) {
        if (StringUtils.isBlank(signatureName)) {
            return Optional.empty();
        }
        if (sortedSignatures.containsKey(signatureName)) {
            return Optional.of(read(signatureName));
        }

        Optional<ConditionalMatchSignatureModelConfig> signature = Optional.ofNullable(signatures.get(signatureName));
        if (signature.isPresent()) {
            AttributeSortedSignature sortedSignature = new AttributeSortedSignature(signature.get());
            put(signatureName, sortedSignature);
            return Optional.of(sortedSignature);
        }
        return Optional.empty();
    }

    /**
     * The order of signaturesList settles ties: the first signature the verifier accepts is
     * returned. It comes back as a new view built on each call, not one taken from the sorted map.
     */
    public Optional<AttributeSortedSignature> getSortedSignature(ConditionalMatchModelConfig matchModelConfig) {
        Optional<ConditionalMatchSignatureModelConfig> signatureModelConfig = signaturesList.stream().filter(signature -> signatureVerifier.matches(matchModelConfig, signature)).findFirst();
        return signatureModelConfig.map(AttributeSortedSignature::new);
    }

    private AttributeSortedSignature read(String signatureName) {
        readWriteLock.readLock().lock();
        try {
            return sortedSignatures.get(signatureName);
        } finally {
            readWriteLock.readLock().unlock();
        }
    }

    private void put(String signatureName, AttributeSortedSignature sortedSignature) {
        readWriteLock.writeLock().lock();
        try {
            sortedSignatures.put(signatureName, sortedSignature);
        } finally {
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * Returns a copy, so callers can change the list without affecting the map; the order follows
     * the first insertion of each name.
     */
    public List<ConditionalMatchSignatureModelConfig> getSignatures() {
        return new ArrayList<>(signatures.values());
    }

    public List<AttributeSortedSignature> getSortedSignatures() {
        return new ArrayList<>(sortedSignatures.values());
    }

}
