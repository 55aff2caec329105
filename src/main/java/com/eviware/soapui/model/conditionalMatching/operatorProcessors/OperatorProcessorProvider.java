/*
 * Turns a conditional-match operator into the processor that evaluates it, chosen by the
 * operator's integer value. Every call builds fresh processor instances, so no state is shared
 * between evaluations. A null or unrecognised operator yields null, which callers must handle.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.google.inject.Singleton;

import static java.util.Objects.isNull;

/**
 * Guice keeps one instance per injector, and the class has no fields to share.
 */
@Singleton
public class OperatorProcessorProvider {

    public OperatorProcessor getOperatorProcessor(ConditionalMatchOperatorConfig.Enum operator) {
        if(isNull(operator))
            return null;
        OperatorProcessor operatorProcessor;
        // keys are the integer values of the operator enum
        switch (operator.intValue()) {
            case 13:
                operatorProcessor =  new DoesNotContainOperatorProcessor(new ContainsOperatorProcessor());
                break;
            case 5:
                operatorProcessor = new ContainsOperatorProcessor();
                break;
            case 2:
                operatorProcessor = new DoesNotEqualOperatorProcessor(new EqualsOperatorProcessor());
                break;
            case 1:
                operatorProcessor = new EqualsOperatorProcessor();
                break;
            case 4:
                operatorProcessor = new EqualsNoneOfOperatorProcessor();
                break;
            case 3:
                operatorProcessor = new EqualsOneOfOperatorProcessor();
                break;
            case 7:
                operatorProcessor = new GreaterThanOperatorProcessor();
                break;
            case 9:
                operatorProcessor = new GreaterThanOrEqualToOperatorProcessor();
                break;
            case 11:
                operatorProcessor = new IsEmptyOperatorProcessor();
                break;
            case 12:
                operatorProcessor = new IsNotEmptyOperatorProcessor();
                break;
            case 8:
                operatorProcessor = new LessThanOperatorProcessor();
                break;
            case 10:
                operatorProcessor = new LessThanOrEqualToOperatorProcessor();
                break;
            case 6:
                operatorProcessor = new RegexOperatorProcessor();
                break;
            case 14:
                operatorProcessor = new ExistsOperatorProcessor();
                break;
            default:
                // Any integer value other than 1 through 14 lands here and returns null.
                operatorProcessor = null;
        }
        return operatorProcessor;
    }
}
