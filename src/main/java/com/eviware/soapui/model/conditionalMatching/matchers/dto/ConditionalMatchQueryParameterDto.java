/*
 * Carries one query parameter condition as a record of name, operator, case sensitivity, expected
 * values and value type, built by the mapper with TEXT as the default type.
 */
package com.eviware.soapui.model.conditionalMatching.matchers.dto;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import java.util.List;

public record ConditionalMatchQueryParameterDto(String name, ConditionalMatchOperatorConfig.Enum operator, boolean isCaseSensitive,
                                                List<String> valueList, ConditionalMatchValueTypeConfig.Enum valueType) {
}
