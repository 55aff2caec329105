/*
 * Produces one string per call from a stored list of values, either cycling through them in order
 * or picking one at random, and expands any property references in the chosen entry. The list and
 * the random flag are read from and written back to the step configuration. The editor rebuilds
 * the list from its text lines on every edit and saves at once. prepare resets the cycle so each
 * run starts again from the first entry.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.jgoodies.binding.PresentationModel;
import com.welvitro.ready.core.Logging;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

public class ListProperty extends AbstractDataGeneratorProperty {
    public final static String TYPE = "List";

    /**
     * Index of the entry the next sequential call returns; it wraps to 0 once it passes the end,
     * and prepare resets it.
     */
    private int nextIndex;
    private StringList values;
    private RSyntaxTextArea textArea;
    private boolean random;

    public ListProperty() {
        super(TYPE, "Selects a value from a list of values", false);
    }

    @Override
    protected void load(XmlObjectConfigurationReader reader) {
        values = new StringList(reader.readStrings("value"));
        random = reader.readBoolean("random", false);
    }

    @Override
    protected void save(XmlObjectConfigurationBuilder builder) {
        // Drops blank entries from the end of the list only, so blank lines left between values
        // are kept and saved as values.
        while (values.size() > 0 && !StringUtils.isNotBlank(values.get(values.size() - 1))) {
            values.remove(values.size() - 1);
        }

        builder.add("value", values.toStringArray());
        builder.add("random", random);
    }

    @Override
    public synchronized String getValue(TestCaseRunContext context, TestCaseRunner runner) {
        String result = null;
        if (random) {
            // Adding 0.5 before truncating gives indices from 0 up to size inclusive. With 4
            // values a draw of 0.9 gives (int)(0.5 + 3.6) = 4, which the next line maps to the
            // last entry. An empty list gives index 0 and then null.
            int nextVal = (int) (0.5 + (Math.random() * (float) values.size()));
            result = nextVal < values.size() ? values.get(nextVal)
                    : values.size() > 0 ? values.get(values.size() - 1) : null;
        } else {
            if (values.size() > 0) {
                // The wrap is checked before the read rather than after the increment, so the list
                // may shrink between calls without an out-of-range read.
                if (nextIndex >= values.size()) {
                    nextIndex = 0;
                }

                result = values.get(nextIndex);
                nextIndex++;
            }
        }

        // Entries may hold property expansions, which are resolved against the running context; an
        // empty list returns null without expansion.
        return result == null ? null : PropertyExpander.expandProperties(context, result);
    }

    @Override
    public void prepare(TestCaseRunContext context, TestCaseRunner runner) {
        super.prepare(context, runner);
        // Restarts the sequence so every run begins with the first value.
        nextIndex = 0;
    }

    @Override
    protected JComponent buildUI() {
        JPanel panel = new SBPanel(new BorderLayout());
        textArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
        RTextScrollPane scrollPane = new RTextScrollPane(textArea);
        textArea = SyntaxEditorUtil.addDefaultActions(textArea, scrollPane, false);

        // Shows one value per line; the trim drops the final line break so no empty last line
        // appears.
        StringBuffer buf = new StringBuffer();
        for (String value : values) {
            buf.append(value).append("\r\n");
        }
        textArea.setText(buf.toString().trim());
        textArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                // Rebuilds the whole list from the editor's lines on each change. Zero-length
                // lines are skipped and each kept line is trimmed, so a line of only spaces
                // becomes an empty entry.
                values.clear();
                for (int i = 0; i < textArea.getLineCount(); i++) {
                    try {
                        int start = textArea.getLineStartOffset(i);
                        int end = textArea.getLineEndOffset(i);
                        if( end > start ) {
                            values.add(textArea.getText(start, end - start).trim());
                        }
                    } catch (BadLocationException e) {
                        // A line whose bounds cannot be read is logged and left out of the list.
                        Logging.logError(e, "Unable to determine the list property line boundaries");
                    }
                }
                saveConfig();
            }
        });

        panel.add(scrollPane, BorderLayout.CENTER);

        // The check box is bound by name to isRandom and setRandom, so toggling it saves the
        // configuration.
        SimpleBindingForm form = new SimpleBindingForm(new PresentationModel(this));
        form.appendCheckBox("random", "Randomize", "Randomize selection of values");


        panel.add(form.getPanel(), BorderLayout.SOUTH);

        return new CommonJScrollPane(panel);
    }

    public boolean isRandom() {
        return random;
    }

    public void setRandom(boolean random) {
        this.random = random;
        saveConfig();
    }

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    }

    @Override
    public boolean isRequestPart() {
        return false;
    }
}
