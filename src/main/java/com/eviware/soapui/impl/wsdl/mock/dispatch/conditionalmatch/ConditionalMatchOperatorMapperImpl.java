/*
 * Translates stored operator enums into the shared Operator model by switching on each enum's int
 * value. Values without a case fall back to EQUALS, so neither method returns null for a non-null
 * argument.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig;
import com.eviware.soapui.model.conditionalMatching.Operator;
import com.google.inject.Singleton;

import jakarta.validation.constraints.NotNull;

@Singleton
public class ConditionalMatchOperatorMapperImpl implements ConditionalMatchOperatorMapper {

    @NotNull
    @Override
    public Operator map(@NotNull ConditionalMatchOperatorConfig.Enum operator) {
        // Only int values 2 to 14 have their own case, and any other int value yields EQUALS. For
        // example, 7 gives GREATER_THAN, while 15 would give EQUALS.
        return switch (operator.intValue()) {
            case 2:
                yield Operator.NOT_EQUALS;
            case 3:
                yield Operator.EQUALS_ONE_OF;
            case 4:
                yield Operator.EQUALS_NONE_OF;
            case 5:
                yield Operator.CONTAINS;
            case 6:
                yield Operator.REGEXP;
            case 7:
                yield Operator.GREATER_THAN;
            case 8:
                yield Operator.LESS_THAN;
            case 9:
                yield Operator.GREATER_THAN_OR_EQUAL_TO;
            case 10:
                yield Operator.LESS_THAN_OR_EQUAL_TO;
            case 11:
                yield Operator.IS_EMPTY;
            case 12:
                yield Operator.IS_NOT_EMPTY;
            case 13:
                yield Operator.DOES_NOT_CONTAIN;
            case 14:
                yield Operator.EXISTS;
            default:
                yield Operator.EQUALS;
        };
    }

    @NotNull
    @Override
    public Operator map(@NotNull ConditionalMatchSignatureOperatorConfig.Enum operator) {
        // Signature operators have one dedicated case: int value 2 yields SIZE_OF, and every other
        // value yields EQUALS.
        return switch (operator.intValue()) {
            case 2:
                yield Operator.SIZE_OF;
            default:
                yield Operator.EQUALS;
        };
    }
}
