/*
 * Carries one header condition as an immutable record: the header name, match operator, case
 * sensitivity, expected values and value type, as filled in by the mapper.
 */
package com.eviware.soapui.model.conditionalMatching.matchers.dto;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import java.util.List;

public record ConditionalMatchHeaderModelDto(String name, ConditionalMatchOperatorConfig.Enum operator, boolean isCaseSensitive,
                                             List<String> valueList, ConditionalMatchValueTypeConfig.Enum valueType) {
}
