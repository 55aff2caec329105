/*
 * Pretty-prints the JSON in a message text area when the action fires, keeping the caret as near
 * its old place as the new text allows.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish;

import com.eviware.soapui.support.JsonUtil;
import com.fasterxml.jackson.databind.JsonNode;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

/**
 * Indents the JSON of a Kafka message in its text area. Text that is not JSON is left as it is,
 * and that is logged unless logging is turned off.
 */
public class KafkaFormatJsonAction extends AbstractAction {
    private static final Logger log = LogManager.getLogger(KafkaFormatJsonAction.class);

    private final RSyntaxTextArea textArea;
    /**
     * False by default, so failures are logged unless a caller turns logging off.
     */
    private boolean disableLogger;

    public KafkaFormatJsonAction(RSyntaxTextArea textArea) {
        super("Format JSON");
        this.textArea = textArea;
    }

    public void setDisableLogger(boolean disableLogger) {
        this.disableLogger = disableLogger;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            JsonNode json = JsonUtil.parseTrimmedText(textArea.getText());
            // A null or missing node means there is nothing to format, and the text stays
            // untouched.
            if (json == null || json.isMissingNode()) {
                return;
            }
            int caret = textArea.getCaretPosition();
            textArea.setText(JsonUtil.getMapper().writerWithDefaultPrettyPrinter().writeValueAsString(json));
            // The caret is clamped to the new length: a caret at 50 in text that formats to 30
            // characters moves to 30.
            textArea.setCaretPosition(Math.min(caret, textArea.getDocument().getLength()));
        } catch (IOException ex) {
            if (!disableLogger) {
                log.warn("The message is not valid JSON and was not formatted: {}", ex.getMessage());
            }
        }
    }
}
