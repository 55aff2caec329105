/*
 * Resolves the processor registered for a condition's operator and delegates the value comparison
 * to it. The request values, the allowed values, the case-sensitivity flag and the value type are
 * passed through unchanged.
 */
package com.eviware.soapui.model.conditionalMatching.matchers;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.operatorProcessors.OperatorProcessorProvider;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class OperatorMatcher {

	private final static Logger logger = LoggerFactory.getLogger(OperatorMatcher.class);

	@Inject
	private OperatorProcessorProvider operatorProcessorProvider;

	public boolean isRequestValueMatchedWithValidValue(final List<String> requestHeaderValues,
													   final ConditionalMatchOperatorConfig.Enum operator,
													   final List<String> validValues,
													   final boolean isCaseSensitive,
													   final ConditionalMatchValueTypeConfig.Enum valueType) {
		var operatorProcessor = operatorProcessorProvider.getOperatorProcessor(operator);
		// An operator without a processor is logged and yields false instead of throwing, so the
		// enclosing condition, and therefore the candidate, fails.
		if (Objects.isNull(operatorProcessor)) {
			logger.error("Operator {} is not supported", operator);
			return false;
		}
		return operatorProcessor.isRequestValueMatchedWithValidValue(requestHeaderValues, validValues,
				isCaseSensitive, valueType);
	}
}
