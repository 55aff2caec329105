/*
 * Checks an operator's entered value against a value type and reports whether the operator takes
 * user input at all.
 */
package com.eviware.soapui.model.conditionalMatching.validator;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

public interface OperatorValidator {

    boolean isValid(String value, ConditionalMatchValueTypeConfig.Enum valueType);

    boolean isEditable();
}
