/*
 * Handles SIZE_OF by reading the signature item's value as an integer count. The request node
 * matches only when it has exactly that many children.
 */
package com.eviware.soapui.model.conditionalMatching.signatureOperatorProcessors;

import com.eviware.soapui.model.conditionalMatching.AttributeSortedBodyItem;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SizeOfSignatureOperatorProcessor implements SignatureOperatorProcessor {
    private static final Logger logger = LoggerFactory.getLogger(SizeOfSignatureOperatorProcessor.class);

    @Override
    public boolean isRequestItemMatchedWithSignatureCondition(ConditionalMatchRequestBodyNodeModel requestBodyItem,
                                                              AttributeSortedBodyItem signatureItem) {
        int value = -1;
        try {
            // A non-numeric value such as '2a' is logged and treated as a mismatch instead of
            // propagating the exception.
            value = Integer.parseInt(signatureItem.getValue());
        } catch (NumberFormatException e) {
            logger.info("Error while processing SIZE_OF signature operator for requestBodyItem {}. EXC: {}",
                    requestBodyItem, e.getMessage());
            return false;
        }
        // A negative count can never equal a child count, so it is rejected up front with its own
        // log line.
        if (value < 0) {
            logger.info("Invalid value for SIZE_OF signature operator: {}", value);
            return false;
        }
        // A node with null children never matches, not even for a count of 0. A value of 3 matches
        // only a node with exactly three children.
        if (Objects.nonNull(requestBodyItem.children()) && requestBodyItem.children().size() == value) {
            return true;
        }
        return false;
    }
}
