/*
 * Holds one node of a parsed request body, and the factory methods encode the node kind by which
 * fields are null. Array items have no name and carry their position in index. Every other node
 * has index -1. Simple values have null children, while objects, arrays, array object items and
 * the root hold a children set. The predicates read these fields back, so new nodes should be made
 * through the factories.
 */
package com.eviware.soapui.model.conditionalMatching;

import java.util.Objects;
import java.util.TreeSet;

public record ConditionalMatchRequestBodyNodeModel(
        String name,
        String value,
        int index,
        TreeSet<ConditionalMatchRequestBodyNodeModel> children
) implements Comparable<ConditionalMatchRequestBodyNodeModel> {
    public static ConditionalMatchRequestBodyNodeModel createArraySimpleItem(int index, String value) {
        return new ConditionalMatchRequestBodyNodeModel(null, value, index, null);
    }

    public static ConditionalMatchRequestBodyNodeModel createArrayObjectItem(int index) {
        return createArrayObjectItem(index, new TreeSet<>());
    }

    public static ConditionalMatchRequestBodyNodeModel createArrayObjectItem(int index, TreeSet<ConditionalMatchRequestBodyNodeModel> children) {
        return new ConditionalMatchRequestBodyNodeModel(null, null, index, children);
    }

    public static ConditionalMatchRequestBodyNodeModel createSimpleItem(String name, String value) {
        return new ConditionalMatchRequestBodyNodeModel(name, value, -1, null);
    }

    public static ConditionalMatchRequestBodyNodeModel createObjectOrArray(String name) {
        return createObjectOrArray(name, new TreeSet<>());
    }

    public static ConditionalMatchRequestBodyNodeModel createObjectOrArray(String name, TreeSet<ConditionalMatchRequestBodyNodeModel> children) {
        return new ConditionalMatchRequestBodyNodeModel(name, null, -1, children);
    }

    public static ConditionalMatchRequestBodyNodeModel createRoot() {
        return new ConditionalMatchRequestBodyNodeModel(null, null, -1, new TreeSet<>());
    }

    /**
     * Only valid on nodes created with a children set; simple items and array simple items have
     * null children.
     */
    public void addChild(ConditionalMatchRequestBodyNodeModel child) {
        children.add(child);
    }

    /**
     * False only for array simple items, which have null children and a real index.
     */
    public boolean isNotArraySimpleItem() {
        return Objects.nonNull(children) || index == -1;
    }

    public boolean isSimpleValue() {
        return Objects.isNull(children) && index == -1;
    }

    /**
     * True for every node that holds a children set, so objects and the root also return true.
     */
    public boolean isArray() {
        return Objects.nonNull(children);
    }

    /**
     * Nameless nodes such as array items always return 1. A new nameless child is therefore placed
     * after the existing ones, which keeps insertion order and never merges two of them.
     */
    @Override
    public int compareTo(ConditionalMatchRequestBodyNodeModel other) {
        return Objects.nonNull(name) ? name.compareTo(other.name) : 1;
    }
}
