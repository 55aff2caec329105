/*
 * Holds one mutable node of an editor condition tree. A node carries a name, an Operator, the
 * expected value, a value type and a case-sensitivity flag, and it owns a list of child nodes.
 * Children can be replaced all at once with withChildren or added one by one with add, and both
 * return the node so calls can be chained. removeChild fails loudly when the node is absent. A
 * missing value type is reported as TEXT.
 */
package com.eviware.soapui.model.conditionalMatching;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ConditionalMatchingNodeModel {
    private List<ConditionalMatchingNodeModel> children = new ArrayList<>();
    private String name;
    private Operator condition;
    private String validValue;
    private ConditionalMatchValueTypeConfig.Enum valueType;
    private boolean caseSensitive;

    /**
     * Makes a node with no condition, value or type, and case sensitivity off.
     */
    public ConditionalMatchingNodeModel(String name) {
        this(name, null, null, null, false);
    }

    public ConditionalMatchingNodeModel(String name, Operator condition, String validValue, ConditionalMatchValueTypeConfig.Enum valueType, boolean caseSensitive) {
        this.name = name;
        this.condition = condition;
        this.validValue = validValue;
        this.valueType = valueType;
        this.caseSensitive = caseSensitive;
    }

    public static ConditionalMatchingNodeModel createRoot() {
        return new ConditionalMatchingNodeModel("root", null, null, null, false);
    }

    public List<ConditionalMatchingNodeModel> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public Operator getCondition() {
        return condition;
    }

    public String getValidValue() {
        return validValue;
    }

    public ConditionalMatchValueTypeConfig.Enum getValueType() {
        // A null type is reported as TEXT, so callers never see null here.
        return Objects.isNull(valueType) ? ConditionalMatchValueTypeConfig.TEXT : valueType;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCondition(Operator condition) {
        this.condition = condition;
    }

    public void setValidValue(String validValue) {
        this.validValue = validValue;
    }

    public void setValueType(ConditionalMatchValueTypeConfig.Enum valueType) {
        this.valueType = valueType;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public ConditionalMatchingNodeModel withChildren(ConditionalMatchingNodeModel... children) {
        // Arrays.asList is fixed-size, so the list is copied into an ArrayList so that later add
        // and removeChild calls still work.
        this.children = new ArrayList<>(Arrays.asList(children));
        return this;
    }

    public ConditionalMatchingNodeModel add(ConditionalMatchingNodeModel child) {
        children.add(child);
        return this;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * List.remove uses equals, and this class does not override it, so only the same instance is
     * removed, and only its first occurrence.
     */
    public void removeChild(ConditionalMatchingNodeModel childToRemove) {
        int sizeBefore = children.size();
        children.remove(childToRemove);
        int sizeAfter = children.size();
        // An unchanged size means the child was not in the list, which is reported with an
        // unchecked exception.
        if (sizeBefore == sizeAfter) {
            throw new RuntimeException("Failed to remove child " + childToRemove);
        }
    }

    @Override
    public String toString() {
        // Shows the node by its name alone.
        return name;
    }
}
