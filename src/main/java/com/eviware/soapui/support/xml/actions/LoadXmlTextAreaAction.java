/*
 * Lets the user pick a file, reads it whole as UTF-8 and puts its text in place of the text area's
 * content, with the caret at the start; a read failure is shown as an error and leaves the old
 * text as it was.
 */
package com.eviware.soapui.support.xml.actions;

import com.eviware.soapui.support.UISupport;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractAction;

/**
 * Replaces the text of the text area with the content of a file the user picks.
 */
public class LoadXmlTextAreaAction extends AbstractAction {
    private final RSyntaxTextArea textArea;

    public LoadXmlTextAreaAction(RSyntaxTextArea textArea, String name) {
        super(name);
        this.textArea = textArea;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        File file = UISupport.getFileDialogs().open(textArea, (String) getValue(NAME), "XML Files (*.xml)", ".xml", null);
        // A null file leaves the text area untouched.
        if (file == null) {
            return;
        }
        try {
            textArea.setText(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            // Places the caret at the start of the newly loaded text.
            textArea.setCaretPosition(0);
        } catch (IOException ex) {
            UISupport.showErrorMessage("Failed to load [" + file + "]: " + ex.getMessage());
        }
    }
}
