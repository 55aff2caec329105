/*
 * Writes each set of saved property values as one CSV row, using the opencsv CSVWriter. The path,
 * separator, escape, quoting, trimming, append flag and encoding are read in load and written in
 * save(builder). They are also edited in a lazily built form whose listeners update the fields and
 * call saveConfig. At run time prepare clears the writer, the first save opens it on the expanded
 * path, later saves reopen it when the expanded path changes, and finish closes it.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import au.com.bytecode.opencsv.CSVWriter;

import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.PathPropertyExternalDependency;
import com.eviware.soapui.impl.wsdl.teststeps.SimplePathPropertySupport;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.components.FileFormComponent;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.Document;

public class FileDataSink extends AbstractDataSink {
    public final static MessageSupport messages = MessageSupport.getMessages(FileDataSink.class);
    private final static String FILE_FIELD = "File";
    private final static String SEPARATOR_FIELD = "Separator";
    private final static String ESCAPE_FIELD = messages.get("FileDataSink.Form.Escape.Name");
    private final static String ENCODING_FIELD = "Encoding";
    public final static String TYPE = "File";
    private static final String TRIM_OPTION = "trim";
    private static final String APPEND_OPTION = "append";
    private static final String SEPARATOR_OPTION = "separator";
    private static final String ESCAPE_OPTION = "escape";
    private static final String QUOTE_OPTION = "quote";
    private static final String FILE_NAME_OPTION = "fileName";
    private static final String ENCODING_OPTION = "encoding";
    /**
     * Created once in load and holds the unexpanded path; it is expanded against the run context
     * only when writing.
     */
    private SimplePathPropertySupport pathProperty;
    private String separator;
    private String escape;
    private boolean quoteValues;
    private boolean trimValues;
    private JPanel panel;
    private SimpleForm form;
    private CSVWriter csvWriter;
    private boolean appendToFile;
    /**
     * Expanded path of the currently open writer, compared on each save to detect a changed
     * target.
     */
    private String currentFilePath;
    private String encoding;

    public FileDataSink() {
        super(TYPE, "Saves property values to a file");
    }

    @Override
    protected void load(XmlObjectConfigurationReader reader) {
        // Created only on the first load, so later loads reuse the same instance.
        if (pathProperty == null) {
            pathProperty = new SimplePathPropertySupport(getDataSinkStep()) {
                @Override
                protected void notifyUpdate(String oldValue, String newValue) {
                    // When the form exists, the new path goes through the file field, whose
                    // document listener stores it and saves; otherwise it is saved directly.
                    if (form != null) {
                        form.setComponentValue(FILE_FIELD, pathProperty.getPropertyValue());
                    } else {
                        saveConfig();
                    }
                }
            };
        }
        pathProperty.setPropertyValue(reader.readString(FILE_NAME_OPTION, ""));
        separator = reader.readString(SEPARATOR_OPTION, ",");
        escape = reader.readString(ESCAPE_OPTION, "\"");
        trimValues = reader.readBoolean(TRIM_OPTION, true);
        quoteValues = reader.readBoolean(QUOTE_OPTION, true);
        appendToFile = reader.readBoolean(APPEND_OPTION, false);
        // Defaults to the JVM's file.encoding property, or UTF-8 if that property is unset.
        encoding = reader.readString(ENCODING_OPTION, System.getProperty("file.encoding", StandardCharsets.UTF_8.name()));
    }

    @Override
    protected void save(XmlObjectConfigurationBuilder builder) {
        builder.add(FILE_NAME_OPTION, pathProperty.getPropertyValue())
                .add(SEPARATOR_OPTION, separator)
                .add(ESCAPE_OPTION, escape)
                .add(QUOTE_OPTION, quoteValues)
                .add(TRIM_OPTION, trimValues)
                .add(APPEND_OPTION, appendToFile)
                .add(ENCODING_OPTION, encoding);
    }

    @Override
    public JComponent getComponent() {
        // Built once and cached; form is also the switch that setFileName and notifyUpdate use to
        // route changes through the UI.
        if (panel == null) {
            panel = new SBPanel(new BorderLayout());

            form = new ListStyleForm();
            form.addSpace(5);

            FileFormComponent fileField = new FileFormComponent(FILE_FIELD, "File to read");
            fileField.setModelItem(getDataSinkStep());
            fileField.getTextField().getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    // Each edit of the file text copies the value into the path property and
                    // persists the configuration.
                    pathProperty.set(form.getComponentValue(FILE_FIELD));
                    saveConfig();
                }
            });

            PropertyExpansionUI.addGetDataMenuItem(fileField.getTextField(), getDataSinkStep());

            form.append(FILE_FIELD, fileField);
            SBTextField separatorField = form.appendTextField(SEPARATOR_FIELD, "Separator between columns");
            separatorField.setColumns(2);
            separatorField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    separator = form.getComponentValue(SEPARATOR_FIELD);
                    saveConfig();
                }
            });
            SBTextField escapeField = form.appendTextField(ESCAPE_FIELD, messages.get("FileDataSink.Form.Escape.Tooltip"));
            escapeField.setColumns(2);
            escapeField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    escape = form.getComponentValue(ESCAPE_FIELD);
                    saveConfig();
                }
            });

            form.appendCheckBox(null, messages.get("FileDataSink.Addquotes.Field"), quoteValues)
                    .addActionListener(event -> {
                        quoteValues = ((JCheckBox) event.getSource()).isSelected();
                        saveConfig();
                    });

            form.appendCheckBox(null, "Trim values", trimValues).
                    addActionListener(event -> {
                        trimValues = ((JCheckBox) event.getSource()).isSelected();
                        saveConfig();
                    });

            form.appendCheckBox(null, "Append to existing file", appendToFile).
                    addActionListener(event -> {
                        appendToFile = ((JCheckBox) event.getSource()).isSelected();
                        saveConfig();
                    });
            SBTextField encodingField = form.appendTextField(ENCODING_FIELD, "Which encoding to use");
            encodingField.setColumns(10);
            encodingField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    encoding = form.getComponentValue(ENCODING_FIELD);
                    saveConfig();
                }
            });

            // Initial values are set after the listeners are attached, so these updates can pass
            // through the listeners and save again.
            form.setComponentValue(FILE_FIELD, pathProperty.getPropertyValue());
            form.setComponentValue(ENCODING_FIELD, encoding);
            form.setComponentValue(SEPARATOR_FIELD, separator);
            form.setComponentValue(ESCAPE_FIELD, escape);

            panel.add(new CommonJScrollPane(form.getPanel()));
        }

        return panel;
    }

    @Override
    public void prepare(TestCaseRunner testRunner, TestCaseRunContext runContext) throws Exception {
        // Only drops the reference; the writer is opened lazily by the first save of the run.
        csvWriter = null;
    }

    private void openWriter(TestCaseRunContext runContext) throws IOException {
        String fileName = pathProperty.expand(runContext);

        currentFilePath = fileName;
        File file = new File(fileName);
        // Missing parent directories are created before the stream is opened.
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        }

        // Held as an int so the library's no-quote constant fits; it is cast to char when the
        // writer is built.
        int quoteChar = quoteValues ? '"' : CSVWriter.NO_QUOTE_CHARACTER;
        // Only the first character of the escape is used, for example "ab" gives 'a'; an empty or
        // null escape disables escaping.
        char escapeChar = StringUtils.isNullOrEmpty(escape) ? CSVWriter.NO_ESCAPE_CHARACTER : escape.charAt(0);
        String separatorChar = separator;
        // The two-character texts backslash-t and backslash-n become a real tab or newline, and an
        // empty separator becomes a comma. Only the first character is passed on, so ";;" gives
        // ';'.
        if (separatorChar.equals("\\t")) {
            separatorChar = "\t";
        } else if (separatorChar.equals("\\n")) {
            separatorChar = "\n";
        } else if (separatorChar.isEmpty()) {
            separatorChar = ",";
        }

        // With appendToFile false an existing file is truncated; with true new rows go after its
        // contents.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file, appendToFile), encoding);

        csvWriter = new CSVWriter(outputStreamWriter, separatorChar.charAt(0), (char) quoteChar, escapeChar, StringUtils.NEWLINE);
    }

    /**
     * Synchronized with finish so opening, writing and closing the shared writer do not
     * interleave.
     */
    @Override
    public synchronized boolean save(TestCaseRunner testRunner, TestCaseRunContext runContext,
                                     StringToStringMap values) throws Exception {
        if (csvWriter == null) {
            openWriter(runContext);
        } else if (currentFilePath != null) {
            String newFileName = pathProperty.expand(runContext);
            // A blank expanded name keeps the current writer; a different non-blank name closes it
            // and opens the new file.
            if (StringUtils.hasContent(newFileName) && !currentFilePath.equals(newFileName)) {
                finish(testRunner, runContext);
                openWriter(runContext);
            }
        }

        // Columns follow the step's property-name order; a missing value becomes an empty string,
        // and trimming applies only to non-empty values.
        String[] names = getDataSinkStep().getPropertyNames();
        StringList line = new StringList();
        for (int i = 0; i < names.length; i++) {
            String value = values.get(names[i], "");
            if (trimValues && value.length() > 0) {
                value = value.trim();
            }
            line.add(value);
        }

        csvWriter.writeNext(line.toStringArray());
        // Flushed after each row so the file holds every written row even before finish closes it.
        csvWriter.flush();

        return true;
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> result = new ArrayList<>();
        // "fileName" matches the configuration key the path is saved under.
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "fileName"));
        return result.toArray(new PropertyExpansion[result.size()]);
    }

    public String getFileName() {
        return pathProperty.getPropertyValue();
    }

    /**
     * With the form built, the value goes through the file field and its listener; otherwise it is
     * stored and saved directly.
     */
    public void setFileName(String fileName) {
        if (form != null) {
            form.setComponentValue(FILE_FIELD, fileName);
        } else {
            pathProperty.set(fileName);
            saveConfig();
        }
    }

    @Override
    public synchronized void finish(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        super.finish(testRunner, runContext);
        try {
            // Cleared after closing so a later save opens a new writer.
            if (csvWriter != null) {
                csvWriter.close();
                csvWriter = null;
            }
        } catch (IOException e) {
            Logging.logError(e);
        }
    }

    @Override
    public void resolve(ResolveContext<?> context) {
        super.resolve(context);

        // Lets project resolution report or fix a missing file path for this sink.
        pathProperty.resolveFile(context, "Missing DataSink File", null, null, true);
    }

    @Override
    public void addExternalDependency(List<ExternalDependency> dependencies) {
        // Exposes the path property so the file can be tracked as an external dependency of the
        // project.
        dependencies.add(new PathPropertyExternalDependency(pathProperty));
    }
}
