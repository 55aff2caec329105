/*
 * Handles the EXISTS operator by accepting every request item, without looking at the item's
 * children or the signature's value, so it never rejects a match.
 */
package com.eviware.soapui.model.conditionalMatching.signatureOperatorProcessors;

import com.eviware.soapui.model.conditionalMatching.AttributeSortedBodyItem;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;

public class ExistsSignatureOperatorProcessor implements SignatureOperatorProcessor {

    @Override
    public boolean isRequestItemMatchedWithSignatureCondition(ConditionalMatchRequestBodyNodeModel requestBodyItem,
                                                              AttributeSortedBodyItem signatureItem) {
        // at this stage, EXISTS is always a match
        return true;
    }
}
