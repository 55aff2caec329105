package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.GutterIconInfo;
import org.fife.ui.rtextarea.RTextScrollPane;

/**
 * Edits the script of a Groovy editor model: every change of the text is written to the model,
 * and a change of the model's script is shown. With debugging enabled, clicks in the gutter set
 * and clear breakpoints.
 */
public class GroovyEditor extends SBPanel {
    /**
     * Told of the breakpoints set and cleared in the gutter; lines count from 1.
     */
    public interface DebugListener {
        void breakpointAdded(int line);

        void breakpointRemoved(int line);
    }

    private final GroovyEditorModel model;
    private final RSyntaxTextArea editArea;
    private final RTextScrollPane scrollPane;
    private final PropertyChangeListener modelListener = this::modelPropertyChanged;
    private boolean updating;
    private DebugListener debugListener;
    private Set<Integer> breakpoints = new HashSet<>();

    public GroovyEditor(GroovyEditorModel model) {
        super(new BorderLayout());
        this.model = model;
        editArea = new RSyntaxTextArea();
        editArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_GROOVY);
        editArea.setCodeFoldingEnabled(true);
        editArea.setText(model.getScript() == null ? "" : model.getScript());
        editArea.setCaretPosition(0);
        editArea.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                writeToModel();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                writeToModel();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                writeToModel();
            }
        });
        scrollPane = new RTextScrollPane(editArea);
        add(scrollPane, BorderLayout.CENTER);
        model.addPropertyChangeListener(modelListener);
    }

    private void writeToModel() {
        if (!updating) {
            updating = true;
            try {
                model.setScript(editArea.getText());
            } finally {
                updating = false;
            }
        }
    }

    private void modelPropertyChanged(PropertyChangeEvent evt) {
        if ("script".equals(evt.getPropertyName()) && evt.getNewValue() instanceof String script) {
            setText(script);
        }
    }

    public RSyntaxTextArea getEditArea() {
        return editArea;
    }

    public GroovyEditorModel getModel() {
        return model;
    }

    /**
     * Shows the text without writing it back to the model.
     */
    public void setText(String text) {
        if (updating || text.equals(editArea.getText())) {
            return;
        }
        updating = true;
        try {
            editArea.setText(text);
        } finally {
            updating = false;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editArea.setEnabled(enabled);
    }

    /**
     * Shows the given breakpoint lines and tells the listener of each one toggled in the gutter.
     */
    public void enableDebug(DebugListener listener, Collection<Integer> breakpointLines) {
        debugListener = listener;
        Gutter gutter = scrollPane.getGutter();
        scrollPane.setIconRowHeaderEnabled(true);
        gutter.setBookmarkIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/breakpoint.svg")));
        gutter.setBookmarkingEnabled(true);
        for (Integer line : breakpointLines) {
            try {
                gutter.toggleBookmark(line - 1);
            } catch (BadLocationException e) {
                // a line past the end of the script has no place in the gutter
            }
        }
        breakpoints = readBreakpoints();
        // The gutter toggles the bookmark when the mouse is pressed; the change is read afterwards.
        gutter.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                fireBreakpointChanges();
            }
        });
    }

    private Set<Integer> readBreakpoints() {
        Set<Integer> lines = new HashSet<>();
        for (GutterIconInfo info : scrollPane.getGutter().getBookmarks()) {
            try {
                lines.add(editArea.getLineOfOffset(info.getMarkedOffset()) + 1);
            } catch (BadLocationException e) {
                // a bookmark whose text was removed is no breakpoint any more
            }
        }
        return lines;
    }

    private void fireBreakpointChanges() {
        Set<Integer> current = readBreakpoints();
        for (Integer line : current) {
            if (!breakpoints.contains(line)) {
                debugListener.breakpointAdded(line);
            }
        }
        for (Integer line : breakpoints) {
            if (!current.contains(line)) {
                debugListener.breakpointRemoved(line);
            }
        }
        breakpoints = current;
    }

    public void release() {
        model.removePropertyChangeListener(modelListener);
    }
}
