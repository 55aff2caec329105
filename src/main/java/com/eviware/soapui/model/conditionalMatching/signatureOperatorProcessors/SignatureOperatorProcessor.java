/*
 * Contract for one signature operator: given a request body node and the signature item it is
 * compared with, return whether the node meets that operator's condition.
 */
package com.eviware.soapui.model.conditionalMatching.signatureOperatorProcessors;

import com.eviware.soapui.model.conditionalMatching.AttributeSortedBodyItem;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;

public interface SignatureOperatorProcessor {

    boolean isRequestItemMatchedWithSignatureCondition(ConditionalMatchRequestBodyNodeModel requestBodyItem,
                                                       AttributeSortedBodyItem signatureItem);
}
