package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig;
import com.eviware.soapui.model.conditionalMatching.Operator;

import jakarta.validation.constraints.NotNull;

/**
 * Component which maps operator models between {@link ConditionalMatchingEditorDataModel} and
 * {@link ConditionalMatchModelConfig} data structures.
 */
public interface ConditionalMatchOperatorMapper {

    /**
     * Never returns null. Codes the mapping does not know fall back to EQUALS rather than failing.
     */
    @NotNull
    Operator map(@NotNull ConditionalMatchOperatorConfig.Enum operator);

    @NotNull
    Operator map(@NotNull ConditionalMatchSignatureOperatorConfig.Enum operator);
}
