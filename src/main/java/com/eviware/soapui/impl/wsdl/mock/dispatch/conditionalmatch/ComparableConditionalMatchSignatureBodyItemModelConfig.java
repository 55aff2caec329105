/*
 * Wraps a signature body item configuration in a record so that items can be sorted and
 * deduplicated. compareTo checks name, operator text and value in turn, but only where both sides
 * have the field set, so a field left unset on either side never decides the order. hashCode sums
 * the hashes of the name, the operator (EXISTS when absent) and the value (only for SIZE_OF).
 * equals accepts any instance of this record whose hash code matches.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig;

import jakarta.validation.constraints.NotNull;

import java.util.Objects;
import java.util.Optional;

import org.apache.xmlbeans.StringEnumAbstractBase;

public record ComparableConditionalMatchSignatureBodyItemModelConfig(
    @NotNull ConditionalMatchSignatureBodyItemModelConfig bodyItemModelConfig
)
    implements Comparable<ComparableConditionalMatchSignatureBodyItemModelConfig> {

    @Override
    public int compareTo(@NotNull ComparableConditionalMatchSignatureBodyItemModelConfig otherValue) {

        // A field set on only one side is skipped rather than ordered, so an item with no name
        // compares as though the names matched.
        if (this.bodyItemModelConfig.isSetName() && otherValue.bodyItemModelConfig().isSetName()) {
            final int nameComparisonResult =
                this.bodyItemModelConfig.getName().compareTo(otherValue.bodyItemModelConfig().getName());

            if (nameComparisonResult != 0) {
                return nameComparisonResult;
            }
        }

        if (this.bodyItemModelConfig.isSetOperator() && otherValue.bodyItemModelConfig().isSetOperator()) {
            final int operatorComparisonResult =
                this.bodyItemModelConfig.getOperator().toString().compareTo(otherValue.bodyItemModelConfig().getOperator().toString());

            if (operatorComparisonResult != 0) {
                return operatorComparisonResult;
            }
        }

        // The value is the last tiebreak and its result is returned directly; it is compared here
        // for every operator.
        if (this.bodyItemModelConfig.isSetValue() && otherValue.bodyItemModelConfig().isSetValue()) {
            return this.bodyItemModelConfig.getValue().compareTo(otherValue.bodyItemModelConfig().getValue());
        }

        // Reached when every name and operator that was compared matched and at least one side has
        // no value.
        return 0;
    }

    /**
     * This replaces the record's generated field-based equals: two items are equal exactly when
     * their hashCode sums match. Example: two EXISTS items with the same name but different values
     * hash alike and so are equal.
     */
    @Override
    public boolean equals(final Object otherValue) {
        if (otherValue == null) {
            return false;
        }

        if (otherValue instanceof ComparableConditionalMatchSignatureBodyItemModelConfig targetConfig) {
            if (this.hashCode() == targetConfig.hashCode()) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        final String name = this.bodyItemModelConfig.getName();

        final var operator = Objects.isNull(this.bodyItemModelConfig.getOperator())
            ? ConditionalMatchSignatureOperatorConfig.EXISTS
            : this.bodyItemModelConfig.getOperator();

        // The value only contributes to the hash for the SIZE_OF operator
        final String value = ConditionalMatchSignatureOperatorConfig.SIZE_OF.equals(operator)
            ? this.bodyItemModelConfig.getValue()
            : null;

        // Each absent part adds 0, and the sum wraps on int overflow. The operator is never null
        // here because of the EXISTS default.
        return
            Optional.ofNullable(name).map(String::hashCode).orElse(0) +
                Optional.ofNullable(operator).map(StringEnumAbstractBase::hashCode).orElse(0) +
                Optional.ofNullable(value).map(String::hashCode).orElse(0);
    }
}
