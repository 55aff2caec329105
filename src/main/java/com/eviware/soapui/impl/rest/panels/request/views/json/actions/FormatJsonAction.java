package com.eviware.soapui.impl.rest.panels.request.views.json.actions;

import com.eviware.soapui.support.JsonUtil;
import com.fasterxml.jackson.databind.JsonNode;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Indents the JSON in a text area. Text that is not JSON is left as it is; what then happens is
 * up to {@link #notJson(IOException)}, which logs it here.
 */
public class FormatJsonAction extends AbstractAction {
    private static final Logger log = LogManager.getLogger(FormatJsonAction.class);

    private final RSyntaxTextArea textArea;

    public FormatJsonAction(RSyntaxTextArea textArea) {
        super("Format JSON");
        this.textArea = textArea;
        putValue(SHORT_DESCRIPTION, "Formats the JSON content");
    }

    protected RSyntaxTextArea getTextArea() {
        return textArea;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            JsonNode json = JsonUtil.parseTrimmedText(textArea.getText());
            if (json == null || json.isMissingNode()) {
                return;
            }
            String formatted = JsonUtil.format(json);
            if (formatted.equals(textArea.getText())) {
                return;
            }
            int caret = textArea.getCaretPosition();
            textArea.setText(formatted);
            textArea.setCaretPosition(Math.min(caret, textArea.getDocument().getLength()));
        } catch (IOException ex) {
            notJson(ex);
        }
    }

    /**
     * Called when the text could not be parsed as JSON.
     */
    protected void notJson(IOException ex) {
        log.debug("The content is not valid JSON and was not formatted: {}", ex.getMessage());
    }
}
