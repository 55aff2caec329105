/*
 * Holds one body condition as a node of a tree: a name, an operator, case sensitivity, expected
 * values and a value type, plus child conditions of the same type. The mapper builds it from a
 * body config and attaches children after construction through setChildList, so every field except
 * childList is fixed once the object is built.
 */
package com.eviware.soapui.model.conditionalMatching.matchers.dto;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import java.util.ArrayList;
import java.util.List;

public class ConditionalMatchBodyModelDto {
    private final String name;
    private final ConditionalMatchOperatorConfig.Enum operator;
    private final boolean isCaseSensitive;
    private final List<String> valueList;
    private List<ConditionalMatchBodyModelDto> childList;
    private final ConditionalMatchValueTypeConfig.Enum valueType;

    public ConditionalMatchBodyModelDto(String name, ConditionalMatchOperatorConfig.Enum operator,
                                        boolean isCaseSensitive,
                                        List<String> valueList, ConditionalMatchValueTypeConfig.Enum valueType) {
        this.name = name;
        this.operator = operator;
        this.isCaseSensitive = isCaseSensitive;
        // Copies the incoming list, so later changes to the caller's list do not show up here; a
        // null list throws NullPointerException from the ArrayList constructor.
        this.valueList = createShallowCopy(valueList);
        this.valueType = valueType;
    }

    private List<String> createShallowCopy(List<String> valueList) {
        return new ArrayList<>(valueList);
    }

    public String getName() {
        return name;
    }

    public ConditionalMatchOperatorConfig.Enum getOperator() {
        return operator;
    }

    public boolean getIsCaseSensitive() {
        return isCaseSensitive;
    }

    public List<String> getValueList() {
        return valueList;
    }

    /**
     * Returns null until setChildList has been called.
     */
    public List<ConditionalMatchBodyModelDto> getChildList() {
        return childList;

    }

    public ConditionalMatchValueTypeConfig.Enum getValueType() {
        return valueType;
    }

    public void setChildList(List<ConditionalMatchBodyModelDto> childList) {
        this.childList = childList;
    }
}
