package com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts removed/added pairs that differ only in an updated="x.y.z" attribute, with an optional
 * -suffix, and falls back to namespaceValidator for everything else. Lone lines are passed to
 * namespaceValidator unchanged.
 */
public class VersionChangeValidator implements VcsUpdateSafeDiffValidator {
    private final Pattern versionPattern = Pattern.compile("updated=\"\\d+\\.\\d+\\.\\d+(-[^\"]+)?\"");
    private final VcsUpdateSafeDiffValidator namespaceValidator;

    @Inject
    public VersionChangeValidator(@Named("namespaceOrderChangeValidator") VcsUpdateSafeDiffValidator namespaceValidator) {
        this.namespaceValidator = namespaceValidator;
    }

    @Override
    public boolean isSafe(String singleChange, List<String> changes, int singleChangeIndex) {
        return namespaceValidator.isSafe(singleChange, changes, singleChangeIndex);
    }

    @Override
    public boolean isSafe(String removedChange, String addedChange) {
        Matcher removedVersionMatcher = versionPattern.matcher(removedChange);
        Matcher addedVersionMatcher = versionPattern.matcher(addedChange);

        // Both sides need a version match. When only one side has one, the unstripped pair goes to
        // the namespace check.
        if (removedVersionMatcher.find() && addedVersionMatcher.find()) {
            // replace removes every copy of the first matched text. For example, updated="3.1.0"
            // against updated="3.2.0-beta" on otherwise identical lines leaves equal strings, so
            // the pair is safe.
            var versionless1 = removedChange.replace(removedVersionMatcher.group(), "");
            var versionless2 = addedChange.replace(addedVersionMatcher.group(), "");

            return versionless1.equals(versionless2) || namespaceValidator.isSafe(versionless1, versionless2);
        }

        return namespaceValidator.isSafe(removedChange, addedChange);
    }

}
