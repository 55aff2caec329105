/*
 * Maps a signature operator to a new processor instance by its int code. Code 1 gives the EXISTS
 * processor and code 2 the SIZE_OF one. A null operator or any other code gives an empty Optional,
 * so the caller has to handle an operator that has no processor.
 */
package com.eviware.soapui.model.conditionalMatching.signatureOperatorProcessors;

import com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig;
import com.google.inject.Singleton;

import java.util.Objects;
import java.util.Optional;

@Singleton
public class SignatureOperatorProcessorProvider {

    public Optional<SignatureOperatorProcessor> getOperatorProcessor(ConditionalMatchSignatureOperatorConfig.Enum operator) {
        if (Objects.isNull(operator)) return Optional.empty();

        return switch (operator.intValue()) {
            case 1 -> // EXISTS
                    Optional.of(new ExistsSignatureOperatorProcessor());
            case 2 -> // SIZE_OF
                    Optional.of(new SizeOfSignatureOperatorProcessor());
            default -> Optional.empty();
        };
    }
}
