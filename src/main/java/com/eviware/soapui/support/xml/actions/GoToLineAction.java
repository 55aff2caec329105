/*
 * Prompts for a line number, clamps it into the text area's range of lines and moves the caret to
 * the start of that line, giving focus back to the text area; input that is not a number shows an
 * error instead.
 */
package com.eviware.soapui.support.xml.actions;

import com.eviware.soapui.support.UISupport;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;

/**
 * Asks for a line number and moves the caret to the start of that line.
 */
public class GoToLineAction extends AbstractAction {
    private final RSyntaxTextArea textArea;

    public GoToLineAction(RSyntaxTextArea textArea, String name) {
        super(name);
        this.textArea = textArea;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The suggested answer is the caret's current line, turned from the text area's 0-based
        // count into the 1-based number the user types.
        String line = UISupport.prompt("Line number (1 - " + textArea.getLineCount() + ")", (String) getValue(NAME),
                String.valueOf(textArea.getCaretLineNumber() + 1));
        if (line == null) {
            return;
        }
        try {
            int lineNumber = Integer.parseInt(line.trim());
            // Clamps to 0 through lineCount - 1: with 10 lines, 15 gives 9, 0 gives 0 and -3 gives
            // 0.
            int index = Math.max(0, Math.min(textArea.getLineCount(), lineNumber) - 1);
            textArea.setCaretPosition(textArea.getLineStartOffset(index));
            textArea.requestFocusInWindow();
        } catch (NumberFormatException | BadLocationException ex) {
            UISupport.showErrorMessage("Not a line number: " + line);
        }
    }
}
