package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.text.BadLocationException;

/**
 * A Groovy editor that shows where a debugged script stands: the line it stopped at and the lines
 * of the calls leading there are highlighted, and the view can be scrolled to any line. Lines
 * count from 1, as the debugger gives them.
 */
public class DebugGroovyEditor extends GroovyEditor {
    /**
     * The line that a debugged script has not reached; marking it clears the highlights.
     */
    public static final int NO_LINE = -1;

    private static final Color CURRENT_LINE_COLOR = new Color(255, 230, 140);
    private static final Color STACK_LINE_COLOR = new Color(225, 235, 250);

    private final Collection<Object> highlights = new ArrayList<>();

    /**
     * @param debugListener told of breakpoints toggled in the gutter; with null, debugging starts
     *                      only when enableDebug is called
     */
    public DebugGroovyEditor(GroovyEditorModel model, DebugListener debugListener) {
        super(model);
        if (debugListener != null) {
            enableDebug(debugListener, new ArrayList<>());
        }
    }

    /**
     * Highlights the line; the current line (where the script stopped) replaces all earlier
     * highlights, other lines are added as lines of the call stack.
     */
    public void markLine(int line, boolean current) {
        if (current) {
            clearMarkedLines();
        }
        if (line == NO_LINE || line < 1 || line > getEditArea().getLineCount()) {
            return;
        }
        try {
            highlights.add(getEditArea().addLineHighlight(line - 1, current ? CURRENT_LINE_COLOR : STACK_LINE_COLOR));
            if (current) {
                scrollToLine(line);
            }
        } catch (BadLocationException e) {
            // the script changed under the debugger; the line is gone
        }
    }

    public void clearMarkedLines() {
        for (Object highlight : highlights) {
            getEditArea().removeLineHighlight(highlight);
        }
        highlights.clear();
    }

    /**
     * Moves the caret to the start of the line, which scrolls it into view.
     */
    public void scrollToLine(int line) {
        if (line < 1 || line > getEditArea().getLineCount()) {
            return;
        }
        try {
            getEditArea().setCaretPosition(getEditArea().getLineStartOffset(line - 1));
        } catch (BadLocationException e) {
            // line checked above; nothing to scroll to if the text changed meanwhile
        }
    }

    @Override
    public void release() {
        clearMarkedLines();
        super.release();
    }
}
