package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingEditorDataModel;

/**
 * Verifies that provided values of an {@link Operator} is according to its definition
 * <p/>
 * e.g. Not equals {@link Operator} requires one value.
 * Equals one of {@link Operator} requires that value is an array(empty array also).
 * Etc.
 */
public interface OperatorVerifier {

    /**
     * Verifies Operator and values of provided {@link ConditionalMatchSignatureModelConfig}.
     *
     * @param signatureModel which needs to be checked
     * @return - true if Operator and value are correct. false otherwise
     */
    boolean verify(ConditionalMatchSignatureModelConfig signatureModel);

    /**
     * Verifies Operator and values of provided {@link ConditionalMatchModelConfig}.
     *
     * @param conditionalMatchModel which needs to be checked
     * @return - true if Operator and values are correct. false otherwise
     */
    boolean verify(ConditionalMatchModelConfig conditionalMatchModel);

    /**
     * Verifies Operator and values of provided {@link ConditionalMatchingEditorDataModel}.
     *
     * @param dataModel which needs to be checked
     * @return - true if Operator and values are correct. false otherwise
     */
    boolean verify(ConditionalMatchingEditorDataModel dataModel);
}
