package com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator;

import java.util.List;

/**
 * One link of the chain that decides whether a change in a project file is "safe", that is, it
 * changes nothing of meaning (a moved line, reordered namespaces, a new version stamp, a removed
 * empty element). Each validator accepts what it knows and hands the rest to the next one.
 */
public interface VcsUpdateSafeDiffValidator {
    /**
     * A change with only one side: a line that was only removed or only added.
     *
     * @param singleChange      the trimmed content of the line, without its sign
     * @param changes           all change groups of the diff; a validator may remove entries
     * @param singleChangeIndex the index of the group the line belongs to in changes
     */
    boolean isSafe(String singleChange, List<String> changes, int singleChangeIndex);

    /**
     * A change with both sides: a line that was replaced by another.
     */
    boolean isSafe(String removedChange, String addedChange);
}
