/*
 * Builds a value by expanding property references inside a stored template against the running
 * context, passing the entitize flag on to the expander. The template and that flag are kept in
 * the step configuration, and the editor writes every change straight back into the template and
 * saves it.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.Document;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

public class TemplateProperty extends AbstractDataGeneratorProperty {
    public final static String TYPE = "Template";
    /**
     * Text holding property expansions; it is null until it is loaded or edited.
     */
    private String template;
    private RSyntaxTextArea textArea;
    private boolean entitize;

    public TemplateProperty() {
        super(TYPE, "Creates a value from other properties", false);
    }

    @Override
    protected void load(XmlObjectConfigurationReader reader) {
        template = reader.readString("template", null);
        entitize = reader.readBoolean("entitize", false);
    }

    @Override
    protected void save(XmlObjectConfigurationBuilder builder) {
        builder.add("template", template);
        builder.add("entitize", entitize);
    }

    @Override
    public String getValue(TestCaseRunContext context, TestCaseRunner runner) {
        // The template is expanded anew on every call, so the value follows the current values of
        // the properties it references.
        return PropertyExpander.expandProperties(context, template, entitize);
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
        // Saves before updating the editor. setText then fires the document listener, which copies
        // the same text back and saves again.
        saveConfig();
        if (textArea != null) {
            textArea.setText(this.template);
        }
    }

    @Override
    protected JComponent buildUI() {
        JPanel panel = new SBPanel(new BorderLayout());
        textArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
        RTextScrollPane scrollPane = new RTextScrollPane(textArea);
        scrollPane.setLineNumbersEnabled(true);
        scrollPane.setFoldIndicatorEnabled(true);
        textArea = SyntaxEditorUtil.addDefaultActions(textArea, scrollPane, false);

        // The listener is attached before the initial text is set, so that setText also runs it
        // and saves the template once.
        textArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                // Each edit replaces the whole template with the editor's text and saves it
                // immediately.
                template = textArea.getText();
                saveConfig();
            }
        });

        textArea.setText(template);
        panel.add(textArea, BorderLayout.CENTER);

        return new CommonJScrollPane(panel);
    }

    @Override
    public boolean isRequestPart() {
        return false;
    }
}
