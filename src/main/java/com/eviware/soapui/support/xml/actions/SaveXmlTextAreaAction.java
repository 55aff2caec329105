/*
 * Lets the user pick a target file and writes the text area's whole text to it as UTF-8; a write
 * failure is shown as an error naming the file and the cause.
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
 * Saves the text of the text area to a file the user picks.
 */
public class SaveXmlTextAreaAction extends AbstractAction {
    private final RSyntaxTextArea textArea;

    public SaveXmlTextAreaAction(RSyntaxTextArea textArea, String name) {
        super(name);
        this.textArea = textArea;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        File file = UISupport.getFileDialogs().saveAs(textArea, (String) getValue(NAME), "XML Files (*.xml)", ".xml",
                null);
        // A null file means no target was picked, so nothing is written.
        if (file == null) {
            return;
        }
        try {
            // With no open options given, writeString creates the file or replaces the whole
            // content of an existing one.
            Files.writeString(file.toPath(), textArea.getText(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            UISupport.showErrorMessage("Failed to save [" + file + "]: " + ex.getMessage());
        }
    }
}
