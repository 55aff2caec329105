/*
 * Lists the conditions a match can use. Each constant carries a display label, a flag marking
 * operators for signatures, the validator for its expected value, and the condition areas it may
 * appear in. Callers can look a constant up by its enum name, get the operators for an area, or
 * turn the label into an upper-case configuration name. VALID_OPERATORS holds every constant in
 * declaration order and is the source for the area filter.
 */
package com.eviware.soapui.model.conditionalMatching;

import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;
import com.eviware.soapui.model.conditionalMatching.validator.impl.ContainsOperatorValidator;
import com.eviware.soapui.model.conditionalMatching.validator.impl.DecimalOperatorValidator;
import com.eviware.soapui.model.conditionalMatching.validator.impl.EditableOperatorValidator;
import com.eviware.soapui.model.conditionalMatching.validator.impl.RegexOperatorValidator;
import com.eviware.soapui.model.conditionalMatching.validator.impl.SizeOperatorValidator;
import com.eviware.soapui.model.conditionalMatching.validator.impl.UneditableOperatorValidator;
import com.eviware.soapui.ui.conditionalMatching.ConditionArea;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public enum Operator {

    EQUALS("Equals", false, EditableOperatorValidator.getInstance(), ConditionArea.getAllAreas()),
    NOT_EQUALS("Does not Equal", false, EditableOperatorValidator.getInstance(), ConditionArea.getAllAreas()),
    /**
     * These two are the only operators limited to the areas that support arrays; every other
     * constant allows every area.
     */
    EQUALS_ONE_OF("Equals (One of)", false, ContainsOperatorValidator.getInstance(), ConditionArea.getArraySupportedAreas()),
    EQUALS_NONE_OF("Equals (None of)", false, ContainsOperatorValidator.getInstance(), ConditionArea.getArraySupportedAreas()),
    CONTAINS("Contains", false, ContainsOperatorValidator.getInstance(), ConditionArea.getAllAreas()),
    GREATER_THAN("Greater Than", false, DecimalOperatorValidator.getInstance(), ConditionArea.getAllAreas()),
    GREATER_THAN_OR_EQUAL_TO("Greater Than Or Equal To", false, DecimalOperatorValidator.getInstance(), ConditionArea.getAllAreas()),
    LESS_THAN("Less Than", false, DecimalOperatorValidator.getInstance(), ConditionArea.getAllAreas()),
    LESS_THAN_OR_EQUAL_TO("Less Than Or Equal To", false, DecimalOperatorValidator.getInstance(), ConditionArea.getAllAreas()),
    IS_EMPTY("Is Empty", false, UneditableOperatorValidator.getInstance(), ConditionArea.getAllAreas()),
    IS_NOT_EMPTY("Is Not Empty", false, UneditableOperatorValidator.getInstance(), ConditionArea.getAllAreas()),
    DOES_NOT_CONTAIN("Does Not Contain", false, ContainsOperatorValidator.getInstance(), ConditionArea.getAllAreas()),
    EXISTS("Exists", false, UneditableOperatorValidator.getInstance(), ConditionArea.getAllAreas()),
    /**
     * Shares the label "Exists" with EXISTS and differs only by the signature flag, so the two
     * look the same in display and in toConfigurationName.
     */
    SIGNATURE_EXISTS("Exists", true, UneditableOperatorValidator.getInstance(), ConditionArea.getAllAreas()),
    REGEXP("RegEx", false, RegexOperatorValidator.getInstance(), ConditionArea.getAllAreas()),
    SIZE_OF("Size of", true, SizeOperatorValidator.getInstance(), ConditionArea.getAllAreas());

    private final String operator;
    private final OperatorValidator validator;
    private final boolean isSignatureOperator;
    private final List<ConditionArea> allowedAreas;
    /**
     * EnumSet.allOf iterates in declaration order, so this holds all 16 constants from EQUALS to
     * SIZE_OF.
     */
    public static final Operator[] VALID_OPERATORS = EnumSet.allOf(Operator.class)
            .toArray(Operator[]::new);

    Operator(String operator, boolean isSignatureOperator, OperatorValidator validator, List<ConditionArea> allowedAreas) {
        this.operator = operator;
        this.isSignatureOperator = isSignatureOperator;
        this.validator = validator;
        this.allowedAreas = allowedAreas;
    }

    /**
     * Matches the enum constant name, not the label. "EQUALS_ONE_OF" is found, while "Equals (One
     * of)" or null gives an empty Optional.
     */
    public static Optional<Operator> fromString(String value) {
        return EnumSet.allOf(Operator.class).stream()
                .filter(operator -> operator.name().equals(value))
                .findAny();
    }

    public String getOperator() {
        return operator;
    }

    public OperatorValidator getValidator() {
        return validator;
    }

    public boolean isSignatureOperator() {
        return isSignatureOperator;
    }

    /**
     * Returns the label, so a list of operators shows labels rather than constant names.
     */
    @Override
    public String toString() {
        return getOperator();
    }

    /**
     * Splits the label on runs of spaces, upper-cases each word and joins the words with "_".
     * "Greater Than Or Equal To" becomes "GREATER_THAN_OR_EQUAL_TO", but "Does not Equal" becomes
     * "DOES_NOT_EQUAL", which is not NOT_EQUALS, and "Equals (One of)" becomes "EQUALS_(ONE_OF)".
     */
    public String toConfigurationName() {
        return Arrays.stream(operator.split(" +"))
                .map(String::toUpperCase)
                .collect(Collectors.joining("_"));
    }

    /**
     * Keeps declaration order. An area that no constant lists gives an empty array.
     */
    public static Operator[] getOperatorsForArea(ConditionArea area) {
        return Arrays.stream(VALID_OPERATORS)
                .filter(operator -> operator.allowedAreas.contains(area))
                .toArray(Operator[]::new);
    }
}
