package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.matcher;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig;

/**
 * Each implementation handles one Operator. OperatorMatcherFactory chooses the implementation, and
 * operators without one get no matcher at all.
 */
public interface OperatorMatcher {

    /**
     * Matches the given request body to the given signature body item model.
     *
     * @param bodyModelConfig the body model config
     * @param signatureBodyItemModel the signature body item model
     *
     * @return true if the request body matches the signature body item model
     */
    boolean matches(ConditionalMatchBodyModelConfig bodyModelConfig,  ConditionalMatchSignatureBodyItemModelConfig signatureBodyItemModel);
}
