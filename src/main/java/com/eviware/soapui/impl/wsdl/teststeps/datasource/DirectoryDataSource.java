/*
 * Turns a directory's files into data source rows: load lists and sorts the fitting files into an
 * iterator, and each next call takes one file from it, reads the whole file into the first
 * property and puts the bare file name into the second. The iterator is the only run state.
 * Prepare, finish and release drop it, so isLoaded stays false until load runs again. Config is
 * read by load(reader) and written by save, and every setter and form field stores its value and
 * calls saveConfig at once. Directory, file name, filter and encoding hold unexpanded text that is
 * expanded only when load runs.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.components.DirectoryFormComponent;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;

/**
 * Data source that reads the files of a directory, one row per file in name order: the first
 * property gets the content of the file (in the given encoding, the platform's when none is set),
 * the second one, when there is one, its name. Only files whose names fit the filter (a glob such
 * as "*.txt"; empty for all) are read. Without a directory, the one of the file name the source was
 * made from is read (the path itself when it is a directory).
 */
public class DirectoryDataSource extends AbstractDataSource {
    /**
     * Passed to the super constructor as the type; DataSourceRegistry keys this class by that
     * type, so config saved with it finds this class again.
     */
    public static final String TYPE = "Directory";

    private static final String directoryLabel = "Directory";
    private static final String filterLabel = "Filename filter";
    private static final String encodingLabel = "Encoding";

    /**
     * Element names in the saved config; a value saved under any other name is not found and loads
     * as its default.
     */
    private static final String directoryKey = "directory";
    private static final String fileNameKey = "fileName";
    private static final String filterKey = "filter";
    private static final String encodingKey = "encoding";

    private String directory;
    private String fileName;
    private String filter;
    private String encoding;

    /**
     * Null means not loaded; load sets it and next advances it, one file per row.
     */
    private Iterator<Path> files;
    /**
     * Charset found by the last load, used by next for every file of that listing.
     */
    private Charset charset;
    /**
     * Cached form, so the field listeners are added only once.
     */
    private JComponent component;

    public DirectoryDataSource() {
        super(TYPE, "Reads properties from the files of a directory");
    }

    @Override
    protected void load(XmlObjectConfigurationReader reader) {
        // Missing values fall back to blank, and a blank directory, filter or encoding each take
        // the fallback that load applies.
        directory = reader.readString(directoryKey, "");
        fileName = reader.readString(fileNameKey, "");
        filter = reader.readString(filterKey, "");
        encoding = reader.readString(encodingKey, "");
    }

    @Override
    protected void save(XmlObjectConfigurationBuilder builder) {
        builder.add(directoryKey, directory);
        builder.add(fileNameKey, fileName);
        builder.add(filterKey, filter);
        builder.add(encodingKey, encoding);
    }

    @Override
    public void prepare(TestCaseRunner testRunner, TestCaseRunContext runContext, List<String> properties) {
        // Drops any listing from an earlier run, so isLoaded reports false and the runner has to
        // call load again.
        files = null;
    }

    /**
     * Lists the fitting files; the directory, filter and encoding are expanded against the
     * context on each load.
     */
    @Override
    public void load(TestCaseRunner testRunner, TestCaseRunContext runContext, List<String> properties) throws Exception {
        // The directory must exist when load runs; a missing path or a plain file fails here,
        // before any listing starts.
        File dir = resolveDirectory(runContext);
        if (!dir.isDirectory()) {
            throw new IOException("[" + dir + "] is not a directory");
        }
        // The glob is matched against the bare file name only, so "*.txt" fits "a.txt" but a
        // pattern holding a slash fits nothing; a blank filter keeps every file.
        String expandedFilter = PropertyExpander.expandProperties(runContext, filter);
        PathMatcher matcher = StringUtils.isBlank(expandedFilter) ? null
                : FileSystems.getDefault().getPathMatcher("glob:" + expandedFilter.trim());
        String expandedEncoding = PropertyExpander.expandProperties(runContext, encoding);
        // An unknown charset name makes Charset.forName throw, so load fails here rather than in
        // next.
        charset = StringUtils.isBlank(expandedEncoding) ? Charset.defaultCharset() : Charset.forName(expandedEncoding.trim());

        List<Path> found = new ArrayList<>();
        // Files.list sees only the direct entries of the directory and the try closes its stream;
        // subdirectories are filtered out, and names sort as case-sensitive strings, so "B.txt"
        // comes before "a.txt".
        try (Stream<Path> entries = Files.list(dir.toPath())) {
            entries.filter(Files::isRegularFile)
                    .filter(path -> matcher == null || matcher.matches(path.getFileName()))
                    .sorted(Comparator.comparing(path -> path.getFileName().toString()))
                    .forEach(found::add);
        }
        // The list is complete before the first row, so files added to the directory during the
        // run are not seen.
        files = found.iterator();
    }

    /**
     * With a blank directory the file name decides: "/data/in/a.txt" gives "/data/in", an existing
     * directory "/data/in" is used as it is, and a name without a parent such as "a.txt" is kept
     * and then fails the directory check in load.
     */
    private File resolveDirectory(PropertyExpansionContext context) {
        String path = PropertyExpander.expandProperties(context, directory);
        if (StringUtils.isBlank(path)) {
            String file = PropertyExpander.expandProperties(context, fileName);
            File picked = new File(StringUtils.defaultString(file).trim());
            return picked.isDirectory() || picked.getParentFile() == null ? picked : picked.getParentFile();
        }
        return new File(path.trim());
    }

    @Override
    public boolean isLoaded() {
        return files != null;
    }

    @Override
    public boolean isExhausted() {
        // Not loaded counts as not exhausted, so only a listing that has run out reports true.
        return files != null && !files.hasNext();
    }

    /**
     * The next file's content and name; null when all files are read.
     */
    @Override
    public StringToStringMap next(TestCaseRunner testRunner, TestCaseRunContext runContext, List<String> properties)
            throws IOException {
        // Also covers a call before load, which returns null instead of failing.
        if (files == null || !files.hasNext()) {
            return null;
        }
        // The file is taken even when properties is empty, so each call still uses up one file.
        Path file = files.next();
        StringToStringMap result = new StringToStringMap();
        if (!properties.isEmpty()) {
            // The whole file becomes one string in the charset of the last load; bytes that are
            // not valid in that charset make Files.readString throw.
            result.put(properties.get(0), Files.readString(file, charset));
        }
        if (properties.size() > 1) {
            // Only the name without its directory, such as "a.txt".
            result.put(properties.get(1), file.getFileName().toString());
        }
        return result;
    }

    @Override
    public void finish(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        files = null;
    }

    @Override
    public void release() {
        super.release();
        files = null;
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
        SimpleForm form = new ListStyleForm();
        form.addSpace(5);

        // The file name has no field on this form; it changes only through setFileName and the
        // config.
        DirectoryFormComponent directoryComponent = new DirectoryFormComponent("The directory whose files are read");
        directoryComponent.setValue(directory);
        // Every document change, each typed character included, stores the value and saves the
        // config.
        directoryComponent.getTextField().getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                directory = directoryComponent.getValue();
                saveConfig();
            }
        });
        form.append(directoryLabel, directoryComponent);

        SBTextField filterField = form.appendTextField(filterLabel, "The files to read, such as *.txt; empty for all");
        filterField.setColumns(15);
        filterField.setText(filter);
        filterField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                filter = filterField.getText();
                saveConfig();
            }
        });

        SBTextField encodingField = form.appendTextField(encodingLabel, "The encoding of the files, such as UTF-8; empty for the default");
        encodingField.setColumns(10);
        encodingField.setText(encoding);
        encodingField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                encoding = encodingField.getText();
                saveConfig();
            }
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
        // Collects expansions for each of the four config keys, the file name included.
        for (String name : Arrays.asList(directoryKey, fileNameKey, filterKey, encodingKey)) {
            result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(), this, name));
        }
        return result.toArray(new PropertyExpansion[0]);
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
        saveConfig();
    }

    /**
     * The path the source was made from.
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        saveConfig();
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
        saveConfig();
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
        saveConfig();
    }
}
