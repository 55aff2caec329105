/*
 * Turns a separated-values file into data source rows for both test case runs and mock runs, whose
 * calls share openFile, nextRow and closeFile. Load opens the file with Commons CSV and skips the
 * leading records, and each next call takes one record and maps its values onto the property names
 * in order. The parser and its record iterator are the run state: null records means not loaded,
 * and prepare, finish and release close the parser. Config is read by load(reader), written by
 * save and saved again by each setter and form field as soon as a value changes. Path, separator
 * and charset are expanded only when the file is opened.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.PathPropertyExternalDependency;
import com.eviware.soapui.impl.wsdl.teststeps.SimplePathPropertySupport;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.components.FileFormComponent;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.eviware.x.impl.swing.FileExtensionHelper;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.text.Document;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang3.StringUtils;

/**
 * Data source that reads rows from a text file of separated values, such as a CSV file. Each line
 * fills the data source's properties in order; with quoted values a value may be written in
 * double quotes and then hold the separator. Empty lines are skipped, and the file is read in the
 * given charset (the platform's when none is set).
 */
public class FileDataSource extends AbstractDataSource implements MockDataSource {
    /**
     * Passed to the super constructor as the type; DataSourceRegistry keys the class by it.
     */
    public static final String TYPE = "File";

    private static final String fileLabel = "File";
    private static final String separatorLabel = "Separator";
    private static final String charsetLabel = "Charset";
    private static final String skipLinesLabel = "Lines to skip";

    /**
     * Element names in the saved config; a value saved under any other name is read back as its
     * default.
     */
    private static final String fileKey = "file";
    private static final String separatorKey = "separator";
    private static final String trimKey = "trim";
    private static final String quotedKey = "quoted";
    private static final String charsetKey = "charset";
    private static final String skipLinesKey = "skipLines";

    /**
     * Holds the unexpanded path; it is made in the first config load, because it needs the
     * container's model item.
     */
    private SimplePathPropertySupport filePathProperty;
    /**
     * A comma until the config is loaded, and load(reader) falls back to it as well.
     */
    private String separator = ",";
    private boolean trim;
    private boolean quoted;
    private String charset;
    private int skipLines;

    /**
     * Owns the open reader of the file until closeFile closes it.
     */
    private CSVParser parser;
    /**
     * Null means not loaded; next advances it one record per row.
     */
    private Iterator<CSVRecord> records;
    private SimpleForm form;
    private JComponent component;

    public FileDataSource() {
        super(TYPE, "Reads properties from a file of separated values");
    }

    @Override
    protected void load(XmlObjectConfigurationReader reader) {
        // Made only once, so loading the config again keeps the same object and only sets its
        // value.
        if (filePathProperty == null) {
            filePathProperty = new SimplePathPropertySupport((AbstractWsdlModelItem) getDataSourceContainer().getModelItem()) {
                @Override
                protected void notifyUpdate(String oldValue, String newValue) {
                    saveConfig();
                }
            };
        }
        filePathProperty.setPropertyValue(reader.readString(fileKey, ""));
        separator = reader.readString(separatorKey, ",");
        trim = reader.readBoolean(trimKey, false);
        quoted = reader.readBoolean(quotedKey, false);
        charset = reader.readString(charsetKey, "");
        // A missing count reads as 0, so no records are skipped.
        skipLines = reader.readInt(skipLinesKey, 0);
    }

    @Override
    protected void save(XmlObjectConfigurationBuilder builder) {
        builder.add(fileKey, filePathProperty.getPropertyValue());
        builder.add(separatorKey, separator);
        builder.add(trimKey, trim);
        builder.add(quotedKey, quoted);
        builder.add(charsetKey, charset);
        builder.add(skipLinesKey, skipLines);
    }

    @Override
    public void prepare(TestCaseRunner testRunner, TestCaseRunContext runContext, List<String> properties) {
        // Closes a file left open by an earlier run, so the runner has to load again.
        closeFile();
    }

    @Override
    public void prepare(MockRunner runner, MockRunContext context, List<String> properties) {
        closeFile();
    }

    @Override
    public void load(TestCaseRunner testRunner, TestCaseRunContext runContext, List<String> properties) throws Exception {
        openFile(runContext);
    }

    @Override
    public void load(MockRunner runner, MockRunContext context, List<String> properties) throws Exception {
        openFile(context);
    }

    /**
     * The path, separator and charset are expanded against the context on each load.
     */
    private void openFile(PropertyExpansionContext context) throws IOException {
        // A second load without finish closes the earlier parser first instead of leaving it open.
        closeFile();
        File file = new File(filePathProperty.expand(context));
        String expandedCharset = PropertyExpander.expandProperties(context, charset);
        // An unknown charset name throws here, before the file is opened.
        Charset fileCharset = StringUtils.isBlank(expandedCharset) ? Charset.defaultCharset() : Charset.forName(expandedCharset.trim());
        String delimiter = PropertyExpander.expandProperties(context, separator);
        // Only an empty expanded separator falls back to a comma; a separator made of spaces is
        // kept as it is.
        if (StringUtils.isEmpty(delimiter)) {
            delimiter = ",";
        }
        // Tab is commonly written as \t in the separator field.
        delimiter = delimiter.replace("\\t", "\t");

        // The delimiter may be longer than one character, such as "::"; empty lines give no
        // record, and with trim the spaces around a value are dropped while parsing.
        CSVFormat.Builder format = CSVFormat.Builder.create()
                .setDelimiter(delimiter)
                .setIgnoreEmptyLines(true)
                .setIgnoreSurroundingSpaces(trim)
                .setTrim(trim);
        // Without quoted values no quote character is set, so a double quote is ordinary text and
        // every separator splits.
        format.setQuote(quoted ? Character.valueOf('"') : null);

        // The reader is handed to the parser, whose close in closeFile closes it too.
        Reader reader = Files.newBufferedReader(file.toPath(), fileCharset);
        parser = CSVParser.parse(reader, format.build());
        records = parser.iterator();
        // Skips records, not raw lines: empty lines are already dropped, so with skipLines 1 a
        // file starting with a blank line and a header still loses only the header; a file with
        // fewer records than the count is left exhausted.
        for (int i = 0; i < skipLines && records.hasNext(); i++) {
            records.next();
        }
    }

    /**
     * Does nothing when no parser is open; a failed close is only logged and the parser is dropped
     * anyway.
     */
    private void closeFile() {
        records = null;
        if (parser != null) {
            try {
                parser.close();
            } catch (IOException e) {
                Logging.logError(e);
            }
            parser = null;
        }
    }

    @Override
    public boolean isLoaded() {
        return records != null;
    }

    @Override
    public boolean isExhausted() {
        // Not loaded counts as not exhausted, so only a file that has run out reports true.
        return records != null && !records.hasNext();
    }

    @Override
    public StringToStringMap next(TestCaseRunner testRunner, TestCaseRunContext runContext, List<String> properties) {
        return nextRow(properties);
    }

    @Override
    public StringToStringMap next(MockRunner runner, MockRunContext context, List<String> properties) {
        return nextRow(properties);
    }

    /**
     * The next line's values, given to the properties in order; properties beyond the line's
     * values get "". Null when the file is done.
     */
    private StringToStringMap nextRow(List<String> properties) {
        if (records == null || !records.hasNext()) {
            return null;
        }
        CSVRecord record = records.next();
        StringToStringMap result = new StringToStringMap();
        for (int i = 0; i < properties.size(); i++) {
            // A short line is padded: properties [a, b, c] and the line "1,2" give a=1, b=2, c="";
            // values beyond the properties are dropped.
            String value = i < record.size() ? record.get(i) : "";
            result.put(properties.get(i), trim ? value.trim() : value);
        }
        return result;
    }

    @Override
    public void finish(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        closeFile();
    }

    @Override
    public void finish(MockRunner runner, MockRunContext context) {
        closeFile();
    }

    @Override
    public void release() {
        super.release();
        closeFile();
    }

    @Override
    public void loadConfiguration(XmlObjectConfigurationReader reader) {
        // The mock-side config calls go through the same load and save as the test step ones.
        load(reader);
    }

    @Override
    public void saveConfiguration(XmlObjectConfigurationBuilder builder) {
        save(builder);
    }

    /**
     * The form is built once; each field stores and saves its value as it is edited.
     */
    @Override
    public JComponent getComponent() {
        // Later calls return the same component, and the setters do not write into its fields.
        if (component != null) {
            return component;
        }
        form = new ListStyleForm();
        form.addSpace(5);

        FileFormComponent fileComponent = new FileFormComponent(fileLabel, "The file to read",
                FileExtensionHelper.getCsvFileFilterExtensions(), "CSV Files (*.csv)") {
            @Override
            public void setFile(File file) {
                super.setFile(file);
                // Each time a file is set on the component, PropertyImporter is run for the
                // container after the path is stored.
                new PropertyImporter(getDataSourceContainer()).importProperties();
            }
        };
        fileComponent.getTextField().setText(filePathProperty.getPropertyValue());
        fileComponent.getTextField().getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                filePathProperty.set(fileComponent.getTextField().getText());
                saveConfig();
            }
        });
        PropertyExpansionUI.addGetDataMenuItem(fileComponent.getTextField(), getDataSourceContainer().getModelItem());
        form.append(fileLabel, fileComponent);

        // The hint shows the \t form that openFile turns into a tab.
        SBTextField separatorField = form.appendTextField(separatorLabel, "The text between values, \\t for a tab");
        separatorField.setColumns(5);
        separatorField.setText(separator);
        separatorField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                separator = separatorField.getText();
                saveConfig();
            }
        });

        SBTextField charsetField = form.appendTextField(charsetLabel, "The charset of the file, such as UTF-8; empty for the default");
        charsetField.setColumns(10);
        charsetField.setText(charset);
        charsetField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                charset = charsetField.getText();
                saveConfig();
            }
        });

        SBTextField skipLinesField = form.appendTextField(skipLinesLabel, "How many lines to skip at the start, such as a header line");
        skipLinesField.setColumns(5);
        skipLinesField.setText(Integer.toString(skipLines));
        skipLinesField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                try {
                    // A negative number is stored as 0, as setSkipLines does.
                    skipLines = Math.max(0, Integer.parseInt(skipLinesField.getText().trim()));
                    saveConfig();
                } catch (NumberFormatException e) {
                    // Keeps the last valid count until the field holds a number again.
                }
            }
        });

        // Checkbox changes are stored and saved at once, like the text fields.
        form.appendCheckBox(null, "Trim values", trim).addChangeListener(e -> {
            trim = ((JCheckBox) e.getSource()).isSelected();
            saveConfig();
        });
        form.appendCheckBox(null, "Quoted values", quoted).addChangeListener(e -> {
            quoted = ((JCheckBox) e.getSource()).isSelected();
            saveConfig();
        });

        component = new CommonJScrollPane(form.getPanel());
        return component;
    }

    @Override
    public JComponent getPreparedProperties() {
        return null;
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> result = new ArrayList<>();
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(), this, "fileName"));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(), this, "separator"));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(), this, "charset"));
        return result.toArray(new PropertyExpansion[0]);
    }

    @Override
    public void resolve(ResolveContext<?> context) {
        super.resolve(context);
        filePathProperty.resolveFile(context, "Missing File DataSource file", null, null, true);
    }

    @Override
    public void addExternalDependency(List<ExternalDependency> dependencies) {
        // Reports the file path as an external dependency, through the same path property that
        // load and save use.
        dependencies.add(new PathPropertyExternalDependency(filePathProperty));
    }

    /**
     * The expanded path.
     */
    public String getFileName() {
        return filePathProperty.expand();
    }

    public void setFileName(String fileName) {
        filePathProperty.set(fileName);
        saveConfig();
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
        saveConfig();
    }

    public boolean isTrim() {
        return trim;
    }

    public void setTrim(boolean trim) {
        this.trim = trim;
        saveConfig();
    }

    public boolean isQuoted() {
        return quoted;
    }

    public void setQuoted(boolean quoted) {
        this.quoted = quoted;
        saveConfig();
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
        saveConfig();
    }

    public int getSkipLines() {
        return skipLines;
    }

    public void setSkipLines(int skipLines) {
        // A negative count is stored as 0, so openFile skips nothing for it.
        this.skipLines = Math.max(0, skipLines);
        saveConfig();
    }
}
