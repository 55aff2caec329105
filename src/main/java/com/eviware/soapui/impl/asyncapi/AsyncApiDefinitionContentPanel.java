/*
 * Shows the AsyncAPI definition of a message-driven service, read-only, in a syntax-highlighting
 * text area. The constructor puts a placeholder text in place and starts a SwingWorker. The
 * worker's background step builds a new definition context for the service's definition URL and
 * returns the root document's text. Its done step runs back on the event thread, picks JSON or
 * YAML highlighting and swaps the text in, or shows the failure instead.
 */
package com.eviware.soapui.impl.asyncapi;

import com.eviware.soapui.impl.asyncapi.support.AsyncApiInterfaceDefinition;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import javax.swing.JPanel;
import javax.swing.SwingWorker;
import java.awt.BorderLayout;

/**
 * The Specification tab of a message-driven service: the AsyncAPI definition it was imported
 * from, read-only, as written (JSON or YAML). The definition is read from the project's cache or,
 * when not cached, from its URL, away from the event thread.
 */
public class AsyncApiDefinitionContentPanel extends JPanel {

    private static final Logger log = LoggerFactory.getLogger(AsyncApiDefinitionContentPanel.class);

    public static final ObjectMapper YAML_MAPPER = new ObjectMapper(new YAMLFactory());
    public static final ObjectMapper JSON_MAPPER = new ObjectMapper();

    private final MessageDrivenService service;
    private final RSyntaxTextArea textArea = new RSyntaxTextArea();

    public AsyncApiDefinitionContentPanel(MessageDrivenService service) {
        super(new BorderLayout());
        this.service = service;
        textArea.setEditable(false);
        textArea.setCodeFoldingEnabled(true);
        textArea.setText("Loading the definition from [" + service.getDefinition() + "]...");
        add(new RTextScrollPane(textArea), BorderLayout.CENTER);
        // Started last, so the text area and its scroll pane exist before the worker can report
        // back.
        loadDefinition();
    }

    private void loadDefinition() {
        new SwingWorker<String, Void>() {
            @Override
            protected String doInBackground() throws Exception {
                AsyncApiInterfaceDefinition definition =
                        new AsyncApiDefinitionContext(service.getDefinition(), service).getInterfaceDefinition();
                return definition.getDefinitionContent();
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows a failure of doInBackground wrapped in an ExecutionException,
                    // which is why the cause is unwrapped below.
                    String content = get();
                    // Text whose first non-blank character is '{' gets JSON highlighting; any
                    // other text gets YAML.
                    textArea.setSyntaxEditingStyle(content.trim().startsWith("{")
                            ? SyntaxConstants.SYNTAX_STYLE_JSON : SyntaxConstants.SYNTAX_STYLE_YAML);
                    textArea.setText(content);
                } catch (Exception e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    log.warn("The AsyncAPI definition of [" + service.getName() + "] could not be read", cause);
                    textArea.setText("The definition [" + service.getDefinition() + "] could not be read: " + cause.getMessage());
                }
                // Runs for both outcomes, so the view opens at the top of whichever text was set.
                textArea.setCaretPosition(0);
            }
        }.execute();
    }
}
