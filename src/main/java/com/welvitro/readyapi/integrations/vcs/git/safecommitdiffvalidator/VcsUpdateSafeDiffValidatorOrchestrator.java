package com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class VcsUpdateSafeDiffValidatorOrchestrator {

    private final VcsUpdateSafeDiffValidator emptyNodeRemovedValidator;
    /**
     * Must match the whole trimmed line. The name needs at least two word characters, with an
     * optional colon.
     */
    public static final Pattern EMPTY_NODE_OPERATOR = Pattern.compile("<(\\w+:?\\w+)/>");

    @Inject
    public VcsUpdateSafeDiffValidatorOrchestrator(@Named("emptyNodeRemovedValidator") VcsUpdateSafeDiffValidator emptyNodeRemovedValidator) {
        this.emptyNodeRemovedValidator = emptyNodeRemovedValidator;
    }

    /**
     * This method takes a diff String and generates a diff list where the list contains of
     * individual changes (1 or more additions/removed for 1 change).
     * Next the method loops over each change and checks for each change if it is safe or not.
     * Each individual change is considered safe when it spans at most two lines, contains removed or
     * added content, and the injected validator accepts it.
     *
     * @param diff the git diff
     * @return true if every change in the diff is safe
     */
    public boolean isSafe(String diff) {
        // An empty diff yields no groups and so is safe. The loop stops at the first unsafe group.
        var safe = true;
        List<String> diffList = SafeDiffValidatorUtils.generateDiffList(diff);

        for (String diffElement : diffList) {
            if (!isSafe(diffElement, diffList)) {
                safe = false;
                break;
            }
        }

        return safe;
    }

    public boolean isSafe(String singleChange, List<String> allChanges) {
        // A group spanning three or more lines is unsafe outright, for example "-a\n-b\n+c".
        if (singleChange.split(SafeDiffValidatorUtils.NEW_LINE).length > 2) {
            return false;
        }

        // Only the first removed line and the first added line are inspected. In a group "-a\n-b",
        // only "a" is checked, through the one-sided path.
        String removedContent = firstRemovedContent(singleChange);
        String addedContent = firstAddedContent(singleChange);

        // A group whose lines are blank after the sign is unsafe.
        if (StringUtils.isAllBlank(removedContent, addedContent)) {
            return false;
        }
        if (StringUtils.isAnyBlank(removedContent, addedContent)) {
            // Passes a copy because NamespaceOrderChangeValidator removes from the list. indexOf
            // returns the first equal group when two groups are identical.
            return emptyNodeRemovedValidator.isSafe(StringUtils.firstNonBlank(removedContent, addedContent), new ArrayList<>(allChanges), allChanges.indexOf(singleChange));
        }

        return emptyNodeRemovedValidator.isSafe(removedContent, addedContent);
    }

    private static String firstRemovedContent(String diffContent) {
        return Arrays.stream(diffContent.split(SafeDiffValidatorUtils.NEW_LINE))
                .filter(line -> line.startsWith(SafeDiffValidatorUtils.REMOVED))
                .findFirst()
                .map(line -> line.substring(1).trim())
                .orElse("");
    }

    private static String firstAddedContent(String diffContent) {
        return Arrays.stream(diffContent.split(SafeDiffValidatorUtils.NEW_LINE))
                .filter(line -> line.startsWith(SafeDiffValidatorUtils.ADDED))
                .findFirst()
                .map(line -> line.substring(1).trim())
                .orElse("");
    }

}
