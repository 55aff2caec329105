package com.eviware.soapui.support.actions;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.autocompletion.GraphQLCompletionProvider;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.autocompletion.GraphQLCompletionProvider.Completion;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.text.BadLocationException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * "Code Completion" of a GraphQL query editor (Ctrl+Space, or the editor's popup menu): shows the
 * suggestions of a GraphQLCompletionProvider for the caret position in a popup, and replaces the
 * name being typed with the chosen one.
 */
public class GraphQLCodeCompletionAction extends AbstractAction {
    private static final Logger log = LogManager.getLogger(GraphQLCodeCompletionAction.class);

    public static final String ACTION_KEY = "graphQLCodeCompletion";
    public static final KeyStroke KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK);
    /**
     * At most this many suggestions are shown at once.
     */
    private static final int MAX_SHOWN = 50;

    private RSyntaxTextArea textArea;
    private GraphQLCompletionProvider provider;
    private Object previousBinding;

    public GraphQLCodeCompletionAction() {
        super("Code Completion");
        putValue(Action.SHORT_DESCRIPTION, "Suggests fields and arguments of the schema at the caret");
        putValue(Action.ACCELERATOR_KEY, KEY_STROKE);
    }

    /**
     * Binds the action to Ctrl+Space in the text area, with suggestions from the provider.
     */
    public void initialize(RSyntaxTextArea textArea, GraphQLCompletionProvider provider) {
        release();
        this.textArea = textArea;
        this.provider = provider;
        previousBinding = textArea.getInputMap().get(KEY_STROKE);
        textArea.getInputMap().put(KEY_STROKE, ACTION_KEY);
        textArea.getActionMap().put(ACTION_KEY, this);
        setEnabled(true);
    }

    /**
     * Unbinds the action from its text area; it does nothing until initialized again.
     */
    public void release() {
        if (textArea != null) {
            if (previousBinding != null) {
                textArea.getInputMap().put(KEY_STROKE, previousBinding);
            } else {
                textArea.getInputMap().remove(KEY_STROKE);
            }
            textArea.getActionMap().remove(ACTION_KEY);
        }
        textArea = null;
        provider = null;
        previousBinding = null;
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (textArea == null || provider == null || !textArea.isEditable()) {
            return;
        }
        String textBeforeCaret;
        int caret = textArea.getCaretPosition();
        try {
            textBeforeCaret = textArea.getText(0, caret);
        } catch (BadLocationException ex) {
            log.debug("No text before the caret", ex);
            return;
        }

        List<Completion> completions = provider.getCompletions(textBeforeCaret);
        if (completions.isEmpty()) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        String entered = provider.getAlreadyEnteredText(textBeforeCaret);
        // A single suggestion is taken at once.
        if (completions.size() == 1) {
            insert(completions.get(0), caret, entered.length());
            return;
        }
        showPopup(completions, caret, entered.length());
    }

    private void showPopup(List<Completion> completions, int caret, int enteredLength) {
        JPopupMenu popup = new JPopupMenu();
        for (Completion completion : completions.subList(0, Math.min(MAX_SHOWN, completions.size()))) {
            JMenuItem item = new JMenuItem(completion.toString());
            item.addActionListener(event -> insert(completion, caret, enteredLength));
            popup.add(item);
        }

        int x = 0;
        int y = 0;
        try {
            Rectangle2D caretBounds = textArea.modelToView2D(caret);
            if (caretBounds != null) {
                Rectangle bounds = caretBounds.getBounds();
                x = bounds.x;
                y = bounds.y + bounds.height;
            }
        } catch (BadLocationException ex) {
            log.debug("No caret location", ex);
        }
        popup.show(textArea, x, y);
        // The first suggestion is selected, so Enter takes it and the arrow keys move from it.
        MenuSelectionManager.defaultManager().setSelectedPath(
                new javax.swing.MenuElement[]{popup, (JMenuItem) popup.getComponent(0)});
    }

    /**
     * Replaces the name being typed (the enteredLength characters before the caret) with the
     * completion.
     */
    private void insert(Completion completion, int caret, int enteredLength) {
        if (textArea == null) {
            return;
        }
        textArea.replaceRange(completion.getText(), caret - enteredLength, caret);
        textArea.requestFocusInWindow();
    }
}
