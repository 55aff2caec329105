/*
 * Looks up the signature operator processor for a signature body item's operator and lets it
 * decide whether a request body node satisfies that item.
 */
package com.eviware.soapui.model.conditionalMatching.matchers;

import com.eviware.soapui.model.conditionalMatching.AttributeSortedBodyItem;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;
import com.eviware.soapui.model.conditionalMatching.signatureOperatorProcessors.SignatureOperatorProcessorProvider;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class SignatureOperatorMatcher {

	private final static Logger logger = LoggerFactory.getLogger(SignatureOperatorMatcher.class);

	@Inject
	private SignatureOperatorProcessorProvider signatureOperatorProcessorProvider;

	public boolean isRequestItemMatchedWithSignatureCondition(final ConditionalMatchRequestBodyNodeModel requestBodyItem,
															  final AttributeSortedBodyItem signatureItem) {
		var operatorProcessor = signatureOperatorProcessorProvider.getOperatorProcessor(signatureItem.getOperator());
		// An empty Optional from the provider is logged and yields false, which propagates up and
		// fails the whole signature match for the request.
		if (operatorProcessor.isEmpty()) {
			logger.error("Operator {} is not supported", signatureItem.getOperator());
			return false;
		}
		return operatorProcessor.get().isRequestItemMatchedWithSignatureCondition(requestBodyItem, signatureItem);
	}
}
