/*
 * Decides whether a conditional match, or an already selected signature, has the same shape as a
 * signature: the same header names, the same query parameter names and a matching body tree. Both
 * public matches overloads run the header, body and query checks in that order and stop at the
 * first failure. Header and query checks compare names only, as list sizes plus name sets. Body
 * checks sort the items on each level so that pairs line up regardless of stored order, then
 * recurse level by level. For a conditional match, a body item with an operator is judged by an
 * operator matcher from the injected factory; between two signatures, each node is compared
 * through ComparableConditionalMatchSignatureBodyItemModelConfig.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchQueryParameterModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureQueryModelConfig;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.matcher.OperatorMatcherFactory;
import com.eviware.soapui.model.conditionalMatching.Operator;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

/**
 * Verifies if a conditional match matches a signature.
 * Objects are the same when all their headers, query parameters and body parameters are the same.
 */
@Singleton
public class SignatureVerifier {

    /**
     * Turns the operator stored on a signature body item into an Operator, which is the key used
     * to look up a matcher.
     */
    private final ConditionalMatchOperatorMapper operatorMapper;

    /**
     * Supplies an optional matcher per Operator; when no matcher is present, a body item that
     * carries that operator counts as matching.
     */
    private final OperatorMatcherFactory operatorMatcherFactory;

    @Inject
    public SignatureVerifier(ConditionalMatchOperatorMapper operatorMapper, OperatorMatcherFactory operatorMatcherFactory) {
        this.operatorMapper = operatorMapper;
        this.operatorMatcherFactory = operatorMatcherFactory;
    }

    /**
     * Verifies if a conditional match matches a signature.
     * Objects are the same when all their headers, query parameters and body parameters are the same.
     *
     * @param conditionalMatch the conditional match to verify.
     * @param signature        the signature to compare against.
     * @return true if the conditional match matches the signature, false otherwise.
     */
    public boolean matches(@Nonnull ConditionalMatchModelConfig conditionalMatch, @Nonnull ConditionalMatchSignatureModelConfig signature) {
        // Any failing check returns false at once, so later checks never run; true needs all three
        // to pass.
        if (!matchesHeaders(conditionalMatch, signature)) {
            return false;
        }
        if (!matchesBody(conditionalMatch, signature)) {
            return false;
        }
        if (!matchesQueries(conditionalMatch, signature)) {
            return false;
        }
        return true;
    }

    /**
     * Verifies if a signature matches another signature.
     * Objects are the same when all their headers, query parameters and body parameters are the same.
     *
     * @param selectedSignature first object to compare.
     * @param signature         second object to compare.
     * @return true if the signatures match, false otherwise.
     */
    public boolean matches(@Nonnull ConditionalMatchSignatureModelConfig selectedSignature, @Nonnull ConditionalMatchSignatureModelConfig signature) {
        if (!matchesHeaders(selectedSignature, signature)) {
            return false;
        }
        if (!matchesBody(selectedSignature, signature)) {
            return false;
        }
        if (!matchesQueries(selectedSignature, signature)) {
            return false;
        }
        return true;
    }

    /**
     * Only header names are compared, never values. The size check rejects lists of different
     * length even when their distinct names agree; [A, A, B] and [A, B, B] have equal sizes and
     * the same name set {A, B}, so they match.
     */
    private boolean matchesHeaders(ConditionalMatchModelConfig conditionalMatch, ConditionalMatchSignatureModelConfig signature) {
        if (conditionalMatch.getHeaderList().size() != signature.getHeaderList().size()) {
            return false;
        }
        Set<String> conditionalMatchHeaders = conditionalMatch.getHeaderList().stream().map(ConditionalMatchHeaderModelConfig::getName).collect(Collectors.toSet());
        Set<String> signatureHeaders = signature.getHeaderList().stream().map(ConditionalMatchSignatureHeaderModelConfig::getName).collect(Collectors.toSet());
        return signatureHeaders.equals(conditionalMatchHeaders);
    }

    /**
     * Same name-only rule as the conditional-match overload, applied to two signature header
     * lists; two empty lists match.
     */
    private boolean matchesHeaders(ConditionalMatchSignatureModelConfig selectedSignature, ConditionalMatchSignatureModelConfig signature) {
        if (selectedSignature.getHeaderList().size() != signature.getHeaderList().size()) {
            return false;
        }
        Set<String> selectedSignatureHeaders = selectedSignature.getHeaderList().stream().map(ConditionalMatchSignatureHeaderModelConfig::getName).collect(Collectors.toSet());
        Set<String> signatureHeaders = signature.getHeaderList().stream().map(ConditionalMatchSignatureHeaderModelConfig::getName).collect(Collectors.toSet());
        return signatureHeaders.equals(selectedSignatureHeaders);
    }

    /**
     * Compares query parameter names only, the conditional match's parameter list against the
     * signature's query list, with the same size-then-name-set rule as headers.
     */
    private boolean matchesQueries(ConditionalMatchModelConfig conditionalMatch, ConditionalMatchSignatureModelConfig signature) {
        if (conditionalMatch.getQueryParameterList().size() != signature.getQueryList().size()) {
            return false;
        }
        Set<String> conditionalMatchQueries = conditionalMatch.getQueryParameterList().stream().map(ConditionalMatchQueryParameterModelConfig::getName).collect(Collectors.toSet());
        Set<String> signatureQueries = signature.getQueryList().stream().map(ConditionalMatchSignatureQueryModelConfig::getName).collect(Collectors.toSet());
        return signatureQueries.equals(conditionalMatchQueries);
    }

    private boolean matchesQueries(ConditionalMatchSignatureModelConfig selectedSignature, ConditionalMatchSignatureModelConfig signature) {
        if (selectedSignature.getQueryList().size() != signature.getQueryList().size()) {
            return false;
        }
        Set<String> selectedSignatureQueries = selectedSignature.getQueryList().stream().map(ConditionalMatchSignatureQueryModelConfig::getName).collect(Collectors.toSet());
        Set<String> signatureQueries = signature.getQueryList().stream().map(ConditionalMatchSignatureQueryModelConfig::getName).collect(Collectors.toSet());
        return signatureQueries.equals(selectedSignatureQueries);
    }


    private boolean matchesBody(ConditionalMatchModelConfig conditionalMatch, ConditionalMatchSignatureModelConfig signature) {
        // A conditional match without a body fits only a signature with no body items.
        if (conditionalMatch.getBody() == null) {
            return signature.getBodyItemList().isEmpty();
        }

        // Equal counts let the index loop below read the same position from both sorted lists
        // without running past the end of either.
        if (conditionalMatch.getBody().sizeOfChildArray() != signature.getBodyItemList().size()) {
            return false;
        }

        // Sorting both sides by name pairs items that share a name regardless of stored order:
        // children [b, a] and items [a, b] both become [a, b]. If the names differ, the name check
        // in the recursive call fails.
        List<ConditionalMatchBodyModelConfig> sortedConditionalMatchParameters = conditionalMatch.getBody().getChildList().stream()
                .sorted(Comparator.comparing(ConditionalMatchBodyModelConfig::getName))
                .toList();
        List<ConditionalMatchSignatureBodyItemModelConfig> sortedSignatureParameters = signature.getBodyItemList().stream()
                .sorted(Comparator.comparing(ConditionalMatchSignatureBodyItemModelConfig::getName))
                .toList();

        for (int i = 0; i < sortedConditionalMatchParameters.size(); i++) {
            if (!matchesBody(sortedConditionalMatchParameters.get(i), sortedSignatureParameters.get(i))) {
                return false;
            }
        }

        return true;
    }


    private boolean matchesBody(ConditionalMatchBodyModelConfig conditionalMatchParameter, ConditionalMatchSignatureBodyItemModelConfig signatureParameter) {
        // A node matches only when its names are equal and its child counts agree, and both checks
        // come before any operator or child comparison.
        if (!conditionalMatchParameter.getName().equals(signatureParameter.getName())) {
            return false;
        }

        if (conditionalMatchParameter.sizeOfChildArray() != signatureParameter.sizeOfChildArray()) {
            return false;
        }

        // When the signature node has an operator, the operator matcher gives the verdict and the
        // children are not compared. If the factory has no matcher for that operator, the node
        // counts as matching.
        if (signatureParameter.isSetOperator()) {
            Operator operator = operatorMapper.map(signatureParameter.getOperator());
            return operatorMatcherFactory.getOperatorMatcher(operator)
                    .map(matcher -> matcher.matches(conditionalMatchParameter, signatureParameter))
                    .orElse(true);
        }

        // Without an operator, the children are sorted by name and matched pairwise, recursing
        // down the tree; a leaf on both sides matches once its name agrees.
        List<ConditionalMatchBodyModelConfig> sortedConditionalMatchParameters = conditionalMatchParameter.getChildList().stream()
                .sorted(Comparator.comparing(ConditionalMatchBodyModelConfig::getName))
                .toList();
        List<ConditionalMatchSignatureBodyItemModelConfig> sortedSignatureParameters = signatureParameter.getChildList().stream()
                .sorted(Comparator.comparing(ConditionalMatchSignatureBodyItemModelConfig::getName))
                .toList();

        for (int i = 0; i < sortedConditionalMatchParameters.size(); i++) {
            if (!matchesBody(sortedConditionalMatchParameters.get(i), sortedSignatureParameters.get(i))) {
                return false;
            }
        }

        return true;
    }

    private boolean matchesBody(ConditionalMatchSignatureModelConfig selectedSignature, ConditionalMatchSignatureModelConfig signature) {
        // An empty selected body matches only an empty one, like the null-body case for
        // conditional matches.
        if (selectedSignature.getBodyItemList().isEmpty()) {
            return signature.getBodyItemList().isEmpty();
        }

        if (selectedSignature.getBodyItemList().size() != signature.getBodyItemList().size()) {
            return false;
        }

        // Items are wrapped so they can be sorted in the wrapper's natural order, then unwrapped;
        // both lists use the same order, so items that are equal under the wrapper end up at the
        // same index.
        List<ConditionalMatchSignatureBodyItemModelConfig> selectedSortedSignatureParameters = selectedSignature.getBodyItemList().stream()
                .map(ComparableConditionalMatchSignatureBodyItemModelConfig::new)
                .sorted(Comparator.naturalOrder())
                .map(ComparableConditionalMatchSignatureBodyItemModelConfig::bodyItemModelConfig)
                .toList();
        List<ConditionalMatchSignatureBodyItemModelConfig> sortedSignatureParameters = signature.getBodyItemList().stream()
                .map(ComparableConditionalMatchSignatureBodyItemModelConfig::new)
                .sorted(Comparator.naturalOrder())
                .map(ComparableConditionalMatchSignatureBodyItemModelConfig::bodyItemModelConfig)
                .toList();

        for (int i = 0; i < selectedSortedSignatureParameters.size(); i++) {
            if (!matchesBody(selectedSortedSignatureParameters.get(i), sortedSignatureParameters.get(i))) {
                return false;
            }
        }

        return true;
    }

    private boolean matchesBody(ConditionalMatchSignatureBodyItemModelConfig selectedSignatureParameter, ConditionalMatchSignatureBodyItemModelConfig signatureParameter) {
        // Each node must first be equal under the wrapper's equality. It must then have the same
        // number of children, and those children are sorted and matched recursively in the same
        // way.
        if (!matchesNode(selectedSignatureParameter, signatureParameter)) {
            return false;
        }

        if (selectedSignatureParameter.sizeOfChildArray() != signatureParameter.sizeOfChildArray()) {
            return false;
        }

        List<ConditionalMatchSignatureBodyItemModelConfig> sortedSelectedSignatureParameters = selectedSignatureParameter.getChildList().stream()
                .map(ComparableConditionalMatchSignatureBodyItemModelConfig::new)
                .sorted(Comparator.naturalOrder())
                .map(ComparableConditionalMatchSignatureBodyItemModelConfig::bodyItemModelConfig)
                .toList();
        List<ConditionalMatchSignatureBodyItemModelConfig> sortedSignatureParameters = signatureParameter.getChildList().stream()
                .map(ComparableConditionalMatchSignatureBodyItemModelConfig::new)
                .sorted(Comparator.naturalOrder())
                .map(ComparableConditionalMatchSignatureBodyItemModelConfig::bodyItemModelConfig)
                .toList();

        for (int i = 0; i < sortedSelectedSignatureParameters.size(); i++) {
            if (!matchesBody(sortedSelectedSignatureParameters.get(i), sortedSignatureParameters.get(i))) {
                return false;
            }
        }

        return true;
    }

    private boolean matchesNode(ConditionalMatchSignatureBodyItemModelConfig selectedSignatureParameter, ConditionalMatchSignatureBodyItemModelConfig signatureParameter) {
        // Delegates to the wrapper's equals, so what counts as an equal single node is decided
        // there.
        var comparableSelectedSignatureParameter = new ComparableConditionalMatchSignatureBodyItemModelConfig(selectedSignatureParameter);
        var comparableSignatureParameter = new ComparableConditionalMatchSignatureBodyItemModelConfig(signatureParameter);
        return comparableSelectedSignatureParameter.equals(comparableSignatureParameter);
    }
}
