/*
 * Holds one update's diff text and derives what the diff dialog paints. The constructor puts a
 * line break before each hunk header and counts blocks with SafeDiffValidatorUtils. For local
 * updates it also records the character ranges of blocks that the injected validator reports as
 * safe. currentDiffIndex is 1-based and stays within 1..diffCount. computeLinesPaintMetadata
 * rescans the text on every call and sorts each added or removed line into the highlighted list
 * (current block) or the plain list, finding the first line of the current block on the way. The
 * returned record holds this model's own lists, which the next call clears and refills.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.plugins.vcs.LocalVcsUpdate;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator.ChangeType;
import com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator.SafeDiffValidatorUtils;
import com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator.VcsUpdateSafeDiffValidatorOrchestrator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Scanner;
import java.util.regex.Pattern;

class ViewableFileChangeModel {

    /**
     * With fewer blocks than this, there is no navigation and every change line goes to the
     * highlighted lists.
     */
    private static final int MIN_DIFFS_FOR_NAVIGATION = 3;
    private static final String ADDED_PREFIX = "+";
    private static final String REMOVED_PREFIX = "-";
    private final String diffText;
    private Integer currentDiffIndex = 1;
    private final Integer diffCount;
    private final List<Integer> deletedLines = new ArrayList<>();
    private final List<Integer> addedLines = new ArrayList<>();
    private final List<Integer> highlightedDeletedLines = new ArrayList<>();
    private final List<Integer> highlightedAddedLines = new ArrayList<>();
    private final List<DiffBlockIndexRange> safeBlocks = new ArrayList<>();
    private final VcsUpdateSafeDiffValidatorOrchestrator safeDiffValidator;

    /**
     * Line values are 0-based line indexes into diffText; the highlighted start line is empty when
     * no current-block line was found.
     */
    record LinesPaintMetadata(List<Integer> deletedLines,
                              List<Integer> addedLines,
                              List<Integer> highlightedDeletedLines,
                              List<Integer> highlightedAddedLines,
                              Optional<Integer> highlightedDiffStartLineNumber,
                              List<DiffBlockIndexRange> safeDiffBlockIndexRangeList) {
    }

    /**
     * Character offsets into diffText; endIndex is the start plus the trimmed block length, one
     * past the block's last character.
     */
    record DiffBlockIndexRange(int startIndex, int endIndex) {
    }

    public ViewableFileChangeModel(VcsUpdate update) {
        // The pattern matches "@@", two or more characters from digits, '+', '-', ',' and space,
        // then "@@". For example, "@@ -1,3 +1,4 @@" gets the source's line separator inserted in
        // front of it.
        diffText = addLineBreaksBeforeHunks(update.getFileDiff());
        // The block count is taken from the text after the line breaks are added, the same text
        // that is scanned and shown.
        diffCount = SafeDiffValidatorUtils.generateDiffList(diffText).size();
        safeDiffValidator = ReadyApiServiceLocator.getInstance().getInjector().getInstance(VcsUpdateSafeDiffValidatorOrchestrator.class);
        if (update instanceof LocalVcsUpdate) {
            computeSafeBlocks();
        }
    }

    private String addLineBreaksBeforeHunks(String source) {
        return Pattern.compile("@@[-+,0-9 ]{2,}@@").matcher(source).replaceAll(StringUtils.getLineSeparator(source, true) + "$0");
    }

    boolean hasEnoughDiffs() {
        return diffCount >= MIN_DIFFS_FOR_NAVIGATION;
    }

    void nextDiff() {
        if (hasNextDiff()) {
            this.currentDiffIndex = this.currentDiffIndex + 1;
        }
    }

    void previousDiff() {
        if (hasPreviousDiff()) {
            this.currentDiffIndex = this.currentDiffIndex - 1;
        }
    }

    boolean hasNextDiff() {
        return currentDiffIndex < diffCount;
    }

    boolean hasPreviousDiff() {
        return currentDiffIndex > 1;
    }

    String getDiffText() {
        return diffText;
    }

    int getCurrentDiffIndex() {
        return currentDiffIndex;
    }

    int getDiffCount() {
        return diffCount;
    }

    ViewableFileChangeModel.LinesPaintMetadata computeLinesPaintMetadata() {
        clearLineLists();
        Integer firstLineToCenter;
        try (Scanner scanner = new Scanner(diffText)) {
            firstLineToCenter = parseLines(scanner);
        }
        return new ViewableFileChangeModel.LinesPaintMetadata(deletedLines, addedLines, highlightedDeletedLines,
                highlightedAddedLines, Optional.ofNullable(firstLineToCenter), safeBlocks);
    }

    private void clearLineLists() {
        highlightedDeletedLines.clear();
        highlightedAddedLines.clear();
        addedLines.clear();
        deletedLines.clear();
    }

    /**
     * Counts blocks while scanning. For example, the lines " a", "-b", "+c", " d", "+e" give
     * counts 0, 1, 1, 1, 2. A removal followed by additions stays one block, but an addition
     * followed by a removal starts a new one. Lines before the first change have count 0, which
     * never equals the 1-based index.
     */
    private Integer parseLines(Scanner scanner) {
        ChangeType lastChange = ChangeType.NONE;
        int changeBlocksCount = 0;
        Integer firstLineToCenter = null;
        int lineCount = 0;

        while (scanner.hasNextLine()) {
            final String line = scanner.nextLine();
            if (SafeDiffValidatorUtils.isAChange(line, ADDED_PREFIX)) {
                changeBlocksCount = countChangeBlocks(lastChange, ChangeType.ADDED, changeBlocksCount);
                recordAddedLine(changeBlocksCount, lineCount);
                lastChange = ChangeType.ADDED;
            } else if (SafeDiffValidatorUtils.isAChange(line, REMOVED_PREFIX)) {
                changeBlocksCount = countChangeBlocks(lastChange, ChangeType.REMOVED, changeBlocksCount);
                recordRemovedLine(changeBlocksCount, lineCount);
                lastChange = ChangeType.REMOVED;
            } else {
                lastChange = ChangeType.NONE;
            }

            // Records only the first line whose block count equals the current index, and only at
            // or above the navigation threshold.
            firstLineToCenter = updateFirstHighlightLine(changeBlocksCount, firstLineToCenter, lineCount);
            lineCount++;
        }
        return firstLineToCenter;
    }

    private int countChangeBlocks(ChangeType lastChange, ChangeType currentChange, int changeBlocksCount) {
        if (isBlockStartAdded(lastChange, currentChange) || isBlockStartRemoved(lastChange, currentChange)) {
            changeBlocksCount++;
        }
        return changeBlocksCount;
    }

    private boolean isBlockStartAdded(ChangeType lastChange, ChangeType currentChange) {
        if (ChangeType.ADDED.equals(currentChange) && ChangeType.NONE.equals(lastChange)) {
            return true;
        }
        return false;
    }

    private boolean isBlockStartRemoved(ChangeType lastChange, ChangeType currentChange) {
        if (ChangeType.REMOVED.equals(currentChange) && !ChangeType.REMOVED.equals(lastChange)) {
            return true;
        }
        return false;
    }

    private void recordAddedLine(int changeBlocksCount, int lineCount) {
        // Below the threshold the condition is false, so every added line is highlighted.
        if (changeBlocksCount != getCurrentDiffIndex() && hasEnoughDiffs()) {
            addedLines.add(lineCount);
        } else {
            highlightedAddedLines.add(lineCount);
        }
    }

    private void recordRemovedLine(int changeBlocksCount, int lineCount) {
        if (changeBlocksCount != getCurrentDiffIndex() && hasEnoughDiffs()) {
            deletedLines.add(lineCount);
        } else {
            highlightedDeletedLines.add(lineCount);
        }
    }

    private Integer updateFirstHighlightLine(int changeBlocksCount, Integer firstLineToCenter, int lineCount) {
        if (isFirstHighlightLine(firstLineToCenter, changeBlocksCount)) {
            firstLineToCenter = lineCount;
        }
        return firstLineToCenter;
    }

    private boolean isFirstHighlightLine(Integer firstLineToCenter, int changeBlocksCount) {
        if (Objects.isNull(firstLineToCenter) &&
                hasEnoughDiffs() &&
                changeBlocksCount == getCurrentDiffIndex()) {
            return true;
        }
        return false;
    }

    private void computeSafeBlocks() {
        var diffs = SafeDiffValidatorUtils.generateDiffList(diffText);
        int searchFromIndex = 0;
        for (String blockToCheck : diffs) {
            // Each block is checked against the full list of blocks.
            if (safeDiffValidator.isSafe(blockToCheck, diffs)) {
                addSafeBlock(blockToCheck.trim(), searchFromIndex);
            }
            // The next search starts at the end of this block's first occurrence in diffText, so a
            // later safe block is searched for after it.
            searchFromIndex = diffText.indexOf(blockToCheck) + blockToCheck.length();
        }
    }

    private void addSafeBlock(String safeBlock, int searchFromIndex) {
        // The block is trimmed before the search, so the range leaves out its surrounding
        // whitespace.
        int safeBlockStartingIndex = diffText.indexOf(safeBlock, searchFromIndex);
        safeBlocks.add(new DiffBlockIndexRange(safeBlockStartingIndex, safeBlockStartingIndex + safeBlock.length()));
    }
}
