/*
 * Wraps a condition tree that starts from a root node named "root" and records whether any node
 * has two children with the same name. The flag is cached and only updated when
 * evaluateForDuplicates() is called, so callers must call it after editing the tree.
 */
package com.eviware.soapui.model.conditionalMatching;

import java.util.List;

public class ConditionalMatchingTreeModel {
    private ConditionalMatchingNodeModel root = ConditionalMatchingNodeModel.createRoot();
    private boolean containsDuplicates;

    public ConditionalMatchingNodeModel getRoot() {
        return root;
    }

    public boolean containsDuplicates() {
        return containsDuplicates;
    }

    public void evaluateForDuplicates() {
        containsDuplicates = evaluateForDuplicates(root);
    }

    /**
     * Checks each level and then recurses. For example, children a, b, a gives 3 names but 2
     * distinct ones, so the result is true. Two children with null names also count as duplicates.
     */
    private boolean evaluateForDuplicates(ConditionalMatchingNodeModel node) {
        List<ConditionalMatchingNodeModel> children = node.getChildren();
        List<String> names = children.stream()
                .map(ConditionalMatchingNodeModel::getName)
                .toList();
        if (names.size() != names.stream().distinct().count()) {
            return true;
        }
        return children.stream()
                .anyMatch(this::evaluateForDuplicates);
    }
}
