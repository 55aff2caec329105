/*
 * Accepts a change in two cases: when a lone line was only moved within the diff, or when a
 * removed/added pair holds the same namespace-like tokens in a different order.
 */
package com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NamespaceOrderChangeValidator implements VcsUpdateSafeDiffValidator {
    private final Pattern namespacePattern = Pattern.compile("(\\w+:?\\w+)(=([^=]*)\")?");

    @Override
    public boolean isSafe( String singleChange,List<String> changes,int singleChangeIndex) {
        // The sign of the element at the index sets which sign to search for. That element is then
        // removed from the list, so the caller must pass a list it can change.
        var initialChangeType = changes.get(singleChangeIndex).startsWith(SafeDiffValidatorUtils.ADDED);
        changes.remove(singleChangeIndex);

        // Safe when some element of the opposite sign, with its sign dropped and trimmed, equals
        // singleChange, which treats the line as moved rather than changed.
        return changes.stream()
                .filter(change -> change.startsWith(initialChangeType ? SafeDiffValidatorUtils.REMOVED : SafeDiffValidatorUtils.ADDED))
                .map(removedChange -> removedChange.substring(1).trim())
                .anyMatch(trimmedRemovedChange -> trimmedRemovedChange.equals(singleChange));
    }

    @Override
    public boolean isSafe(String removedChange, String addedChange) {
        List<String> removedNamespaces = extractNamespaces(removedChange);
        List<String> addedNamespaces = extractNamespaces(addedChange);

        // This compares counts and sets, not counts per token, so ["a","a","b"] against
        // ["a","b","b"] still passes.
        return removedNamespaces.size() == addedNamespaces.size() && new HashSet<>(removedNamespaces).containsAll(addedNamespaces);
    }

    private List<String> extractNamespaces(String change) {
        List<String> namespaces = new ArrayList<>();
        Matcher namespaceMatcher = namespacePattern.matcher(change);

        while (namespaceMatcher.find()) {
            namespaces.add(namespaceMatcher.group());
        }

        return namespaces;
    }

}
