/*
 * Builds an order-independent string key for a conditional match from its headers, its body tree
 * and its verify-header setting, and compares two matches by comparing their keys. Headers, and
 * each level of body children, are sorted through their comparable wrappers before hashing. As a
 * result, two matches whose entries differ only in order give the same key.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.collections.CollectionUtils;

public class MatchToStringGenerator {

    private static final String UNDERSCORE = "_";

    private MatchToStringGenerator() {

    }

    public static boolean matches(@Nonnull ConditionalMatchModelConfig selectedMatch, @Nonnull ConditionalMatchModelConfig match) {
        // Compares the two keys for equality, so the result depends on what the wrapper hashCode
        // implementations produce.
        return hashForMatch(selectedMatch).equals(hashForMatch(match));
    }

    /**
     * The key has the shape "Headers_" + header part + "_Body_" + body part + the verify-header
     * value.
     */
    public static String hashForMatch(@Nonnull ConditionalMatchModelConfig match) {
        return "Headers" + UNDERSCORE +
               getHashForHeaders(match.getHeaderList()) + "_Body" + UNDERSCORE +
               getHashForBody(match.getBody()) +
               match.getVerifyHeader();
    }

    private static String getHashForHeaders(List<ConditionalMatchHeaderModelConfig> matchHeaders) {
        if (CollectionUtils.isEmpty(matchHeaders)) {
            return "";
        }
        // Sorting by the wrapper's natural order makes the key independent of the header order in
        // the config.
        return getHashForSortedHeaders(matchHeaders.stream()
                .map(ComparableConditionalMatchHeaderConfig::new)
                .sorted()
                .map(ComparableConditionalMatchHeaderConfig::headerConfig)
                .toList());
    }


    private static String getHashForSortedHeaders(List<ConditionalMatchHeaderModelConfig> sortedHeaders) {
        StringBuilder hash = new StringBuilder("");

        for (ConditionalMatchHeaderModelConfig headerConfig : sortedHeaders) {
            // Each header adds its wrapper hashCode followed by an underscore, so two headers give
            // "h1_h2_".
            hash.append(new ComparableConditionalMatchHeaderConfig(headerConfig).hashCode()).append(UNDERSCORE);
        }
        return hash.toString();
    }

    private static String getHashForBody(ConditionalMatchBodyModelConfig matchBody) {
        if (matchBody == null) {
            return "";
        }
        StringBuilder hash = new StringBuilder("");
        // The node's own hash comes first, then each sorted child's recursively built hash, each
        // followed by an underscore. The whole tree is therefore hashed depth-first, and a leaf
        // gives just "n_".
        hash.append(new ComparableConditionalMatchBodyModelConfig(matchBody).hashCode()).append(UNDERSCORE);
        List<ConditionalMatchBodyModelConfig> sortedChildBody = getSortedChildList(matchBody);

        for (ConditionalMatchBodyModelConfig body : sortedChildBody) {
            hash.append(getHashForBody(body)).append(UNDERSCORE);
        }
        return hash.toString();
    }

    /**
     * Sorting applies only to direct children; deeper levels are sorted when the recursion reaches
     * them.
     */
    private static List<ConditionalMatchBodyModelConfig> getSortedChildList(ConditionalMatchBodyModelConfig matchBody) {
        if (CollectionUtils.isEmpty(matchBody.getChildList())) {
            return List.of();
        }
        return matchBody.getChildList().stream()
                .map(ComparableConditionalMatchBodyModelConfig::new)
                .sorted()
                .map(ComparableConditionalMatchBodyModelConfig::bodyConfig)
                .toList();

    }
}
