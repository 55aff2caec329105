/*
 * Shows message text read-only in a monospaced font and paints its lines by a Coverage's line
 * data. Both setText and setCoverage end in markCoverage, which removes every highlight and paints
 * again from scratch, so the two can be called in either order. Entry i of the coverage's line
 * array marks text line i. A line without segments is painted whole; otherwise only its segments
 * are. The paint follows a fixed priority: checked by an assertion over covered over not covered.
 */
package com.eviware.soapui.impl.coverage.inspector;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.LineCoverage;
import com.eviware.soapui.impl.coverage.LineSegmentCoverage;
import com.welvitro.ready.ui.style.CoverageColors;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

/**
 * A read-only view of a message that marks what a coverage counted, line by line (or by the
 * covered parts of a line): checked by an assertion, seen in the traffic, or not covered.
 */
public class JCoverageEditTextArea extends JTextArea {

    /**
     * The shared colours are made translucent so the text stays readable under the highlight.
     */
    private static final Highlighter.HighlightPainter ASSERTED = new DefaultHighlighter.DefaultHighlightPainter(
            withAlpha(CoverageColors.ASSERTION_COVERAGE));
    private static final Highlighter.HighlightPainter COVERED = new DefaultHighlighter.DefaultHighlightPainter(
            withAlpha(CoverageColors.MESSAGE_COVERAGE));
    private static final Highlighter.HighlightPainter NOT_COVERED = new DefaultHighlighter.DefaultHighlightPainter(
            withAlpha(CoverageColors.NO_COVERAGE));

    private Coverage<?> coverage;

    public JCoverageEditTextArea() {
        setEditable(false);
        // Keeps the current font size when there is a font, otherwise uses 12.
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, getFont() == null ? 12 : getFont().getSize()));
    }

    private static Color withAlpha(Color color) {
        // A missing colour becomes fully transparent; any other keeps its RGB with alpha 96 of
        // 255, about 38% opaque.
        return color == null ? new Color(0, 0, 0, 0) : new Color(color.getRed(), color.getGreen(), color.getBlue(), 96);
    }

    @Override
    public void setText(String text) {
        super.setText(text == null ? "" : text);
        // Moves the caret to the start so the view opens at the top of the new text.
        setCaretPosition(0);
        markCoverage();
    }

    /**
     * Marks the text by the coverage; null clears the marks.
     */
    public void setCoverage(Coverage<?> coverage) {
        this.coverage = coverage;
        markCoverage();
    }

    public Coverage<?> getCoverage() {
        return coverage;
    }

    private void markCoverage() {
        Highlighter highlighter = getHighlighter();
        highlighter.removeAllHighlights();
        if (coverage == null) {
            return;
        }
        LineCoverage[] lines = coverage.getLineCoverage();
        if (lines == null) {
            return;
        }
        // Stops at the shorter of the coverage array and the text, so coverage for lines past the
        // end of the text is ignored; null entries leave their line unmarked.
        for (int line = 0; line < lines.length && line < getLineCount(); line++) {
            LineCoverage lineCoverage = lines[line];
            if (lineCoverage == null) {
                continue;
            }
            try {
                int lineStart = getLineStartOffset(line);
                int lineEnd = getLineEndOffset(line);
                if (lineCoverage.getSegments().isEmpty()) {
                    highlighter.addHighlight(lineStart, lineEnd, painter(lineCoverage.isAssertionCovered(), lineCoverage.isCovered()));
                    continue;
                }
                for (LineSegmentCoverage segment : lineCoverage.getSegments()) {
                    // Segment offsets are relative to the line start and are clamped into the
                    // line. An end before the start collapses the segment to empty, e.g. start 4
                    // and end 2 on a line at offset 100 give 104 to 104, which the check below
                    // skips.
                    int start = Math.min(lineEnd, lineStart + Math.max(0, segment.getStart()));
                    int end = Math.min(lineEnd, lineStart + Math.max(segment.getStart(), segment.getEnd()));
                    if (end > start) {
                        highlighter.addHighlight(start, end, painter(segment.isAssertionCovered(), segment.isCovered()));
                    }
                }
            } catch (BadLocationException e) {
                // The text changed under the coverage; the remaining lines are left unmarked.
                return;
            }
        }
    }

    private static Highlighter.HighlightPainter painter(boolean asserted, boolean covered) {
        return asserted ? ASSERTED : covered ? COVERED : NOT_COVERED;
    }
}
