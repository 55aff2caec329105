/*
 * Wraps a header-match configuration so it can be ordered and stored in hashed sets or maps.
 * compareTo walks name, operator string, case-sensitivity flag and value list in that order and
 * returns the first non-zero result. hashCode mixes those same fields, and equals accepts another
 * wrapper exactly when the hash codes are the same.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchOperatorConfig;

import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ComparableConditionalMatchHeaderConfig implements Comparable<ComparableConditionalMatchHeaderConfig> {
    private final  ConditionalMatchHeaderModelConfig headerConfig;
    public ComparableConditionalMatchHeaderConfig(@NotNull ConditionalMatchHeaderModelConfig headerConfig) {
            this.headerConfig = headerConfig;
    }

        public ConditionalMatchHeaderModelConfig headerConfig(){
            return headerConfig;
        }

        /**
         * StringUtils.compare places a null header name ahead of any set name, and Boolean.compare
         * ranks false before true. Example: headers "Accept" and "Host" differ on the name, so the
         * operator is never consulted.
         */
        @Override
        public int compareTo(ComparableConditionalMatchHeaderConfig otherValue) {

        int result = StringUtils.compare(headerConfig.getName(), otherValue.headerConfig().getName());
        if (result != 0) return result;

        result = compareEnum(headerConfig.getOperator(),otherValue.headerConfig().getOperator());
        if (result != 0) return result;

        result = Boolean.compare(headerConfig.getIsCaseSensitive(), otherValue.headerConfig().getIsCaseSensitive());
        if (result != 0) return result;

        return compareLists(headerConfig.getValueList(), otherValue.headerConfig().getValueList());
        }

        /**
         * The operator enum is compared as text; a missing operator ranks first, and two missing
         * operators tie.
         */
        private int compareEnum(ConditionalMatchOperatorConfig.Enum thisField, ConditionalMatchOperatorConfig.Enum otherField) {
        if (Objects.isNull(thisField) && Objects.isNull(otherField)) return 0;
        if (Objects.isNull(thisField)) return -1;
        if (Objects.isNull(otherField)) return 1;
        return StringUtils.compare(
                thisField.toString(),
                otherField.toString());
        }

        /**
         * Null handling comes first: null sorts below every list, even an empty one, and two nulls
         * tie.
         */
        private int compareLists(List<String> thisList, List<String> otherList) {
        if (Objects.isNull(thisList) && Objects.isNull(otherList)) return 0;
        if (Objects.isNull(thisList)) return -1;
        if (Objects.isNull(otherList)) return 1;

        return compareNonNullLists(thisList, otherList);
        }

        /**
         * The shorter list always ranks first whatever its contents, so ["x"] comes before ["a",
         * "b"]. Equal lengths are then walked index by index until two strings differ.
         */
        private int compareNonNullLists(List<String> thisList, List<String> otherList) {
        int sizeComparison = Integer.compare(thisList.size(), otherList.size());
        if (sizeComparison != 0) return sizeComparison;

        for (int i = 0; i < thisList.size(); i++) {
        int elementComparison = StringUtils.compare(thisList.get(i), otherList.get(i));
        if (elementComparison != 0) return elementComparison;
        }

        return 0;
        }

        /**
         * Equality is decided solely by comparing hashCode values of two instances of this type.
         */
        @Override
        public boolean equals(Object otherValue){
        if (Objects.isNull(otherValue)) return false;
        return otherValue instanceof ComparableConditionalMatchHeaderConfig comparableValue
                && isHashCodeEqual(comparableValue);
        }

        private boolean isHashCodeEqual(ComparableConditionalMatchHeaderConfig comparableValue) {
        return hashCode() == comparableValue.hashCode();
        }

        /**
         * Uses the same four fields as compareTo; list order affects the hash just as it affects
         * the ordering.
         */
        @Override
        public int hashCode() {
        return java.util.Objects.hash(
                headerConfig.getName(),
                headerConfig.getOperator(),
                headerConfig.getIsCaseSensitive(),
                headerConfig.getValueList()
        );
        }
}
