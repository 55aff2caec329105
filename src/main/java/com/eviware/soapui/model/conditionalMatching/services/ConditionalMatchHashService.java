/*
 * Computes numeric fingerprints of a signature and of a recorded request. It sums String.hashCode
 * of every node name, recursing through the children, so sibling order does not change the result.
 * Names shaped like "[3]" are skipped, but their children still count. The sums wrap silently on
 * int overflow, as AtomicInteger.addAndGet does.
 */
package com.eviware.soapui.model.conditionalMatching.services;

import com.eviware.soapui.model.conditionalMatching.AttributeSortedBodyItem;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedSignature;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestTreeModel;

import java.math.BigInteger;
import java.util.Optional;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

public class ConditionalMatchHashService {

    public static BigInteger countSignatureHash(Optional<AttributeSortedSignature> sortedSignature) {
        if (sortedSignature.isEmpty()) {
            // An absent signature hashes to 0.
            return BigInteger.valueOf(0);
        }
        AttributeSortedSignature signature = sortedSignature.get();
        AtomicInteger counter = new AtomicInteger(0);
        updateSignatureCounter(signature.getSortedBodyItems(), counter);
        // The int sum is widened to BigInteger and may be negative.
        return BigInteger.valueOf(counter.get());
    }

    private static void updateSignatureCounter(TreeSet<AttributeSortedBodyItem> sortedBodyItems, AtomicInteger counter) {
        sortedBodyItems.forEach(item -> {
            if (!couldBeArrayOperator(item.getName())) {
                // Example: children named "a" and "b" add 97 + 98 = 195 in either order.
                counter.addAndGet(item.getName().hashCode());
            }
            updateSignatureCounter(item.getChildren(), counter);
        });

    }

    private static boolean couldBeArrayOperator(String itemName) {
        // The whole name must match, so "[12]" is skipped but "items[0]" is not.
        return itemName.matches("\\[\\d+\\]");
    }

    public static int countRequestHash(ConditionalMatchRequestTreeModel requestModel) {
        AtomicInteger counter = new AtomicInteger();
        updateRequestCounter(requestModel.getBody().children(), counter);
        return counter.get();
    }

    private static void updateRequestCounter(TreeSet<ConditionalMatchRequestBodyNodeModel> children, AtomicInteger counter) {
        // Null children end the recursion at leaf nodes.
        if (isNull(children)) {
            return;
        }
        children.forEach(item -> {
            // Unnamed nodes add nothing, but their children are still visited.
            if (nonNull(item.name()) && !couldBeArrayOperator(item.name())) {
                counter.addAndGet(item.name().hashCode());
            }
            updateRequestCounter(item.children(), counter);
        });
    }
}
