/*
 * Implements a data source that reads rows and columns from JSON held in a property of another
 * test step in the same test case. At run time load expands the row path, parses the source
 * property's JSON into a JsonTreeModel and collects every node matching that path as a row. Each
 * next call then resolves each column path relative to the current row node and maps the result
 * onto the data source's properties by position. columnPaths is kept index-aligned with the
 * container's ordered property names by a property listener, and the Swing editor built in
 * getComponent writes each edit back through saveConfig.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.TestPropertyListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.ListDataListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.ProgressDialog;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.components.StringListFormComponent;
import com.eviware.soapui.support.components.TestStepComboBoxModel;
import com.eviware.soapui.support.components.TestStepPropertyComboBoxModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.fasterxml.jackson.databind.node.ValueNode;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;
import com.welvitro.ready.ui.style.ReadyApiUiConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;

public class JSONDataSource extends AbstractDataSource {
    public static final MessageSupport messages = MessageSupport.getMessages(JSONDataSource.class);
    private static final String COLUMN_PATH_KEY = "columnPath";
    private static final String ROW_PATH_KEY = "rowPath";
    private static final String SOURCE_STEP_KEY = "sourceStep";
    private static final String SOURCE_PROPERTY_KEY = "sourceProperty";
    public static final String TYPE = "JSON";
    /**
     * Registered on the container in init and removed in release; it keeps columnPaths and
     * propertyNames in step when properties are added, removed or moved.
     */
    private final InternalTestPropertyListener testPropertyListener = new InternalTestPropertyListener();
    private String sourceStep;
    private String rowPath;
    /**
     * Entry i is the column path for property i, because next pairs columnPaths.get(i) with
     * properties.get(i).
     */
    private List<String> columnPaths = new ArrayList<>();
    /**
     * Rows found by the last load; null after prepare and before load, which isLoaded and next use
     * as the "not loaded" signal.
     */
    private JsonTreeNode[] rowNodes;
    /**
     * Cursor into rowNodes; reset to 0 by load and advanced once per next call.
     */
    private int rowIndex;

    private JPanel panel;
    private List<String> propertyNames;
    private StringListFormComponent columnPathList;
    private JComboBox sourceStepComboBox;
    private SBTextArea rowPathTextArea;
    private String sourceProperty;
    private JComboBox sourcePropertyComboBox;
    private TestStepComboBoxModel stepModel;
    private TestStepPropertyComboBoxModel propertyModel;

    public JSONDataSource() {
        super(JSONDataSource.TYPE, "Extracts properties from an JSON Property");
    }

    @Override
    public void prepare(TestCaseRunner testRunner, TestCaseRunContext context, List<String> properties) throws Exception {
        // Clearing the rows forces a fresh load for each run, so isLoaded reports false until load
        // parses the source property again.
        rowNodes = null;
    }

    /**
     * Drops one trailing array index so an element path maps to its array's path. For example,
     * "$.items[2]" becomes "$.items", while "$.items[2].name" does not end in an index and is
     * returned unchanged.
     */
    private String stripArrayIndex(String path) {
        String toParse = path;
        Pattern regex = Pattern.compile(".*\\[\\d+\\]"); // word and array index
        if (regex.matcher(toParse).matches()) {
            // Scans back from the end to the last '[', which the regex match guarantees is the
            // opening of the trailing index.
            for (int i = toParse.length() - 1; i >= 0; i--) {
                if (toParse.substring(i, i + 1).equalsIgnoreCase("[")) {
                    return toParse.substring(0, i);
                }
            }
            return toParse;
        }
        return toParse;
    }

    private boolean startsWithNormalizedPath(String path, String startsWith) {
        return normalizePath(path).toLowerCase().startsWith(normalizePath(startsWith).toLowerCase());
    }

    /**
     * Makes bracket notation comparable with dot notation: "$['a']['b']" becomes "$.a.b".
     */
    private String normalizePath(String path) {
        return path.replace("['", ".").replace("']", "");
    }

    private boolean isSameNormalizedPath(String path, String other) {
        return normalizePath(path).equalsIgnoreCase(normalizePath(other));
    }

    /**
     * Treats a node as an array when its first child's path, minus the trailing index, equals the
     * node's own path. For example, "$.items" with first child "$.items[0]" is an array, and a
     * node with no children never is.
     */
    private Boolean isArrayNode(JsonTreeNode element) {
        Boolean result = Boolean.FALSE;
        String elementPath = element.getJsonPath();
        if (element.getChildCount() > 0) {
            result = elementPath.equalsIgnoreCase(stripArrayIndex(element.getChild(0).getJsonPath()));
        }
        return result;
    }

    /**
     * Walks the tree depth-first and adds the nodes whose path equals matchPath, either exactly or
     * with the trailing index stripped. A matched node is not searched further. For example, with
     * matchPath "$.items", the array node "$.items" is skipped as a match, so the search descends
     * into "$.items[0]" and "$.items[1]". Both strip to "$.items", so each array element becomes
     * its own row.
     */
    private void collectMatchingNodes(String matchPath, JsonTreeNode node, List<JsonTreeNode> matchingNodeList) {
        String fullNodePath = node.getJsonPath();
        String strippedNodePath = stripArrayIndex(fullNodePath);
        // Array nodes are excluded here so that a path naming an array yields its elements rather
        // than the array itself.
        if (!isArrayNode(node) && (isSamePath(matchPath, fullNodePath) || isSamePath(matchPath, strippedNodePath))) {
            matchingNodeList.add(node);
        } else {
            for (int i = 0; i < node.getChildCount(); i++) {
                String fullPath = node.getChild(i).getJsonPath();
                String strippedPath = stripArrayIndex(fullPath);
                // Only children whose path is a textual prefix of matchPath are visited, which
                // prunes unrelated branches. Because the check is a plain string prefix, a sibling
                // such as "$.item" is also entered when matching "$.items", but the equality test
                // above still decides what is added.
                if (isPathUnder(matchPath, fullPath) || isPathUnder(matchPath, strippedPath)) {
                    collectMatchingNodes(matchPath, node.getChild(i), matchingNodeList);
                }
            }
        }
    }

    /**
     * Case-insensitive comparison, first raw and then with bracket notation normalized, so
     * "$['a']" and "$.A" count as the same path.
     */
    private boolean isSamePath(String matchPath, String fullPath) {
        if (matchPath.equalsIgnoreCase(fullPath)) {
            return true;
        } else if (isSameNormalizedPath(matchPath, fullPath)) {
            return true;
        }
        return false;
    }

    /**
     * Case-insensitive prefix test, again tried raw and then normalized, used to decide whether a
     * subtree can still contain matchPath.
     */
    private boolean isPathUnder(String matchPath, String fullNodePath) {
        if (matchPath.toLowerCase().startsWith(fullNodePath.toLowerCase())) {
            return true;
        }
        if (startsWithNormalizedPath(matchPath, fullNodePath)) {
            return true;
        }
        return false;
    }

    private JsonTreeNode[] findMatchingNodes(String matchPath, JsonTreeNode rootNode) {
        List<JsonTreeNode> matchingNodeList = new ArrayList<>();
        collectMatchingNodes(matchPath, rootNode, matchingNodeList);
        return matchingNodeList.toArray(new JsonTreeNode[matchingNodeList.size()]);
    }

    @Override
    public void load(TestCaseRunner testRunner, TestCaseRunContext context, List<String> properties) throws Exception {
        rowIndex = 0;
        // The row path may contain property expansions, which are resolved against the running
        // context each time data is loaded.
        String expandedRowPath = PropertyExpander.expandProperties(context, rowPath);
        TestStep testStep = testRunner.getTestCase().getTestStepByName(sourceStep);
        if (testStep != null) {
            String jsonText = testStep.getPropertyValue(sourceProperty);
            // A null or whitespace-only source value fails the load with a message naming the
            // property, rather than handing empty text to the JSON parser.
            if (jsonText == null || jsonText.trim().length() <= 0) {
                throw new Exception(String.format(messages.get("JSONDataSource.load.Property.Error.Missing"), sourceProperty));
            }
            JsonTreeModel treeModel = new JsonTreeModel(new JsonUtil().parseTrimmedText(jsonText));
            // A path that matches nothing leaves an empty, non-null array, so the source counts as
            // loaded and is exhausted immediately.
            rowNodes = findMatchingNodes(expandedRowPath, treeModel.getRootNode());
        } else {
            throw new Exception(String.format(messages.get("JSONDataSource.load.TestStep.Error.Missing"), sourceStep));
        }
    }

    @Override
    public boolean isLoaded() {
        if (rowNodes != null) {
            return true;
        }
        return false;
    }

    @Override
    public JComponent getPreparedProperties() {
        return null;
    }

    @Override
    public boolean isExhausted() {
        // Reports false before any load, because rowNodes is still null then; only a loaded source
        // with the cursor at or past the last row is exhausted.
        if (rowNodes != null) {
            if (rowIndex >= rowNodes.length) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized StringToStringMap next(TestCaseRunner testRunner, TestCaseRunContext context,
                                               List<String> properties) throws Exception {
        // Returns null both when nothing is loaded and when every row has been consumed.
        if (rowNodes == null) {
            return null;
        } else if (rowIndex >= rowNodes.length) {
            return null;
        }
        StringToStringMap result = new StringToStringMap();

        if (properties != null) {
            JsonTreeNode rowNode = rowNodes[rowIndex];
            for (int columnIndex = 0; columnIndex < columnPaths.size(); columnIndex++) {
                // Column paths are expanded per row. A bare name is wrapped as a bracketed key, so
                // "name" on row "$.items[0]" is searched as "$.items[0]['name']", which normalizes
                // to "$.items[0].name". Paths already starting with "." or "['" are appended to
                // the row path as they are.
                String columnPath = PropertyExpander.expandProperties(context, columnPaths.get(columnIndex));
                if (!columnPath.equals("") && !columnPath.startsWith(".") && !columnPath.startsWith("['")) {
                    columnPath = "['" + columnPath + "']";
                }
                try {
                    JsonTreeNode[] resultArr = findMatchingNodes(rowNode.getJsonPath() + columnPath, rowNode);
                    // A property is filled only when the column path resolves to exactly one node
                    // and a property exists at that index. Zero or several matches leave that
                    // property out of the result map.
                    if (resultArr.length == 1 && columnIndex < properties.size()) {
                        result.put(properties.get(columnIndex), valueToText(resultArr[0].getValue(1)));
                    }
                } catch (RuntimeException rde) {
                    Logging.logError(rde);
                }
            }
        }
        // The cursor moves on even when properties is null, so each call consumes one row.
        rowIndex++;
        return result;
    }

    /**
     * Jackson value nodes are rendered with asText, giving the bare text of a string rather than
     * its quoted JSON form; any other value falls back to toString.
     */
    private String valueToText(Object value) {
        if (value instanceof ValueNode) {
            return ((ValueNode) value).asText();
        }
        return value.toString();
    }

    @Override
    public void init(DataSourceConfig dataSourceConfig, DataSourceContainer dataSourceContainer) {
        // load(reader) pads columnPaths from propertyNames, so the names have to be captured
        // before the configuration is read.
        this.propertyNames = dataSourceContainer.getOrderedPropertyNames();
        dataSourceContainer.addTestPropertyListener(testPropertyListener);
        super.init(dataSourceConfig, dataSourceContainer);
    }

    @Override
    public void release() {
        getDataSourceContainer().removeTestPropertyListener(testPropertyListener);
        this.propertyModel.release();
        this.stepModel.release();
        super.release();
    }

    @Override
    public JComponent getComponent() {
        // The editor is built once and cached in panel; later calls return the same component.
        if (panel == null) {
            panel = new SBPanel(new BorderLayout());

            SimpleForm form = new ListStyleForm();
            form.addSpace(5);

            stepModel = new TestStepComboBoxModel(getTestCase());
            sourceStepComboBox = form.appendComboBox(messages.get("JSONDataSource.Panel.SourceStep.Label"), stepModel,
                    messages.get("JSONDataSource.Panel.SourceStep.Tooltip"));
            sourceStepComboBox.setSelectedItem(sourceStep);
            // Choosing a step re-targets the property combo box only when the name resolves to a
            // step, then persists the choice.
            sourceStepComboBox.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    sourceStep = (String) sourceStepComboBox.getSelectedItem();
                    WsdlTestStep testStep = getTestCase().getTestStepByName(sourceStep);
                    if (testStep != null) {
                        propertyModel.setTestStep(testStep);
                    }
                    saveConfig();
                }

            });

            WsdlTestStep testStep = getDataSourceContainer().getTestCase().getTestStepByName(sourceStep);
            propertyModel = new TestStepPropertyComboBoxModel(testStep);
            sourcePropertyComboBox = form.appendComboBox(messages.get("JSONDataSource.Panel.SourceProperty.Label"), propertyModel,
                    messages.get("JSONDataSource.Panel.SourceProperty.Tooltip"));
            sourcePropertyComboBox.setSelectedItem(sourceProperty);
            sourcePropertyComboBox.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    sourceProperty = (String) sourcePropertyComboBox.getSelectedItem();
                    saveConfig();
                }
            });

            rowPathTextArea = SBTextAreaFactory.createTextArea().build();
            // The placeholder text is set before the document listener is attached, so it is shown
            // without being copied into rowPath or saved.
            if (StringUtils.isNotBlank(rowPath)) {
                rowPathTextArea.setText(rowPath);
            } else {
                rowPathTextArea.setText(messages.get("JSONDataSource.CTA.RowText"));
            }
            PropertyExpansionUI.addGetDataMenuItem(rowPathTextArea, getDataSourceContainer().getModelItem());
            // Every document change, including text set by SelectRowPathAction, is copied into
            // rowPath and saved immediately.
            rowPathTextArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    rowPath = rowPathTextArea.getText();
                    saveConfig();
                }
            });

            Dimension rowDimension = new Dimension(900, 100);
            CommonJScrollPane rowPathScroller = new CommonJScrollPane(rowPathTextArea);
            rowPathScroller.setPreferredSize(rowDimension);

            JPanel substrutePanel = new SBPanel(new BorderLayout());
            substrutePanel.add(rowPathScroller, BorderLayout.CENTER);

            JPanel panel1 = new SBPanel(new GridLayout(1, 1));
            panel1.setMaximumSize(ReadyApiUiConstants.BUTTON_PREFERRED_SIZE);
            panel1.add(SBButtonBuilder.createSecondaryButton().setAction(new SelectRowPathAction()).build());
            Box box = new Box(BoxLayout.Y_AXIS);
            box.add(panel1);
            box.add(Box.createVerticalGlue());
            box.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            substrutePanel.add(box, BorderLayout.EAST);
            form.setRowAlignment("fill", "pref", "grow");
            form.append(messages.get("JSONDataSource.Panel.RowPath.Label"), substrutePanel);

            columnPathList = new StringListFormComponent(messages.get("JSONDataSource.Panel.RowPath.Tooltip"), false);
            columnPathList.addButton(new SelectColumnPathAction(), true).setPreferredSize(ReadyApiUiConstants.BUTTON_PREFERRED_SIZE);
            // Unlike the row path placeholder, this placeholder is added to columnPaths itself, so
            // it becomes part of the model and is saved on the next saveConfig.
            if (columnPaths.isEmpty()) {
                columnPaths.add(messages.get("JSONDataSource.CTA.ColText"));
            }
            columnPathList.setData(columnPaths.toArray(new String[columnPaths.size()]));
            columnPathList.setScrollPaneSize(rowDimension);
            // Any list change replaces columnPaths with the list contents in order and saves,
            // which keeps the model matching what the list shows.
            columnPathList.getList().getModel().addListDataListener(new ListDataListenerAdapter() {
                @Override
                protected void update(ListDataEvent arg0) {
                    columnPaths.clear();
                    columnPaths.addAll(Arrays.asList(columnPathList.getData()));
                    saveConfig();
                }
            });

            form.append(messages.get("JSONDataSource.Panel.ColumnPaths.Label"), columnPathList);
            panel.add(form.getPanel());
        }

        return panel;
    }

    @Override
    protected void load(XmlObjectConfigurationReader reader) {
        // Only the step name is trimmed; property name and row path are kept exactly as stored.
        sourceStep = reader.readString(JSONDataSource.SOURCE_STEP_KEY, StringUtils.EMPTY).trim();
        sourceProperty = reader.readString(JSONDataSource.SOURCE_PROPERTY_KEY, StringUtils.EMPTY);
        rowPath = reader.readString(JSONDataSource.ROW_PATH_KEY, StringUtils.EMPTY);
        // Saved column paths are appended to the existing list, then padded with the property
        // names at the same positions. For example, properties a, b, c with one saved path "x"
        // give "x", "b", "c".
        columnPaths.addAll(Arrays.asList(reader.readStrings(JSONDataSource.COLUMN_PATH_KEY)));
        while (columnPaths.size() < propertyNames.size()) {
            columnPaths.add(propertyNames.get(columnPaths.size()));
        }
    }

    @Override
    protected void save(XmlObjectConfigurationBuilder builder) {
        builder.add(JSONDataSource.SOURCE_STEP_KEY, sourceStep);
        builder.add(JSONDataSource.SOURCE_PROPERTY_KEY, sourceProperty);
        builder.add(JSONDataSource.ROW_PATH_KEY, rowPath);
        builder.add(JSONDataSource.COLUMN_PATH_KEY, columnPaths.toArray(new String[columnPaths.size()]));
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        // Property expansions are extracted from the rowPath property only.
        List<PropertyExpansion> result = new ArrayList<>();
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(), this,
                "rowPath"));

        return result.toArray(new PropertyExpansion[result.size()]);
    }

    public String getSourceStep() {
        return sourceStep;
    }

    public void setSourceStep(String sourceStep) {
        this.sourceStep = sourceStep;
    }

    public String getSourceProperty() {
        return sourceProperty;
    }

    public void setSourceProperty(String sourceProperty) {
        this.sourceProperty = sourceProperty;
    }

    public String getRowPath() {
        return rowPath;
    }

    public void setRowPath(String rowPath) {
        this.rowPath = rowPath;
    }

    public String[] getColumnPaths() {
        return columnPaths.toArray(new String[columnPaths.size()]);
    }

    /**
     * Replaces the contents of the existing list instead of swapping the list object.
     */
    public void setColumnPaths(String[] columnPaths) {
        this.columnPaths.clear();
        Collections.addAll(this.columnPaths, columnPaths);
    }

    @Override
    public void addExternalDependency(List<ExternalDependency> dependencies) {
    }

    private final class InternalTestPropertyListener extends TestPropertyListenerAdapter {

        /**
         * A new property gets its own name as its default column path, appended at the end to
         * match its position in the ordered property names.
         */
        @Override
        public void propertyAdded(String name) {
            columnPaths.add(name);
            propertyNames.add(name);

            if (columnPathList != null) {
                columnPathList.setData(columnPaths.toArray(new String[columnPaths.size()]));
            }
        }

        @Override
        public void propertyRemoved(String name) {
            // The removed property's position in propertyNames locates the column path to drop,
            // keeping the two lists aligned.
            int ix = propertyNames.indexOf(name);
            columnPaths.remove(ix);
            propertyNames.remove(ix);

            if (columnPathList != null) {
                columnPathList.setData(columnPaths.toArray(new String[columnPaths.size()]));
            }
        }

        @Override
        public void propertyMoved(String name, int oldIndex, int newIndex) {
            // Both lists are moved by the same indices so each property keeps its own column path.
            String column = columnPaths.remove(oldIndex);
            propertyNames.remove(oldIndex);

            columnPaths.add(newIndex, column);
            propertyNames.add(newIndex, name);

            if (columnPathList != null) {
                columnPathList.setData(columnPaths.toArray(new String[columnPaths.size()]));
            }
        }
    }

    private class SelectRowPathAction extends AbstractAction {

        public SelectRowPathAction() {
            putValue(SMALL_ICON, ImagePath.themed("/select_xpath.gif"));
            putValue(Action.SHORT_DESCRIPTION, messages.get("JSONDataSource.Action.SelectRowPath.Description"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The chooser needs the source step and property to exist; otherwise an error is shown
            // and nothing changes.
            WsdlTestStep testStep = getTestCase().getTestStepByName(sourceStep);
            if (testStep == null || testStep.getProperty(sourceProperty) == null) {
                UISupport.showErrorMessage(messages.get("JSONDataSource.Select.Row.Path.Missing.Row.Property.Error"));
                return;
            }
            TestProperty prop = testStep.getProperty(sourceProperty);
            String sourceValue = prop.getValue();
            // A blank current value falls back to the property's default value, so a path can be
            // picked before the source has run.
            if (StringUtils.isBlank(sourceValue)) {
                sourceValue = prop.getDefaultValue();
            }

            if (StringUtils.isBlank(sourceValue)) {
                UISupport.showErrorMessage(messages.get("JSONDataSource.Select.Row.Path.Empty.Property.Error"));
                return;
            }
            // JSON validation runs through the worker inside an indeterminate progress dialog; its
            // result is read after run returns.
            ValidateJsonWorker worker = new ValidateJsonWorker(sourceValue);
            ProgressDialog validateJsonProgressDialog = new ProgressDialog(messages.get("JSONDataSource.Select.Row.Path.Dialog.Title"),
                    messages.get("JSONDataSource.Validate.Json.Progress.Dialog.Label"), 0, "", false);
            validateJsonProgressDialog.setIndeterminate();
            validateJsonProgressDialog.run(worker);
            if (worker.isValidJson()) {
                Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE,
                        "PathLanguage", PathLanguage.JSONPATH.toString(), "Source", "JSONDataSource");
                // The chooser is seeded with the current row path. A non-null selection is written
                // to the text area, whose document listener then updates rowPath and saves it.
                String selectedPath = UISupport.selectJsonPath(messages.get("JSONDataSource.Select.Row.Path.Dialog.Title"),
                        messages.get("JSONDataSource.Select.Row.Path.Dialog.Label"), sourceValue, rowPath);
                if (selectedPath != null) {
                    rowPathTextArea.setText(selectedPath);
                }
            } else {
                UISupport.showErrorMessage(String.format(
                        messages.get("JSONDataSource.Select.Row.Path.Failed.To.Select.Path.Error"), sourceValue));
            }
        }

        /**
         * Holds the validation result in a field so that actionPerformed can read it after the
         * worker has run.
         */
        private class ValidateJsonWorker extends Worker.WorkerAdapter {
            private final String jsonText;
            private boolean validJson;

            ValidateJsonWorker(String jsonText) {
                this.jsonText = jsonText;
            }

            @Override
            public Object construct(XProgressMonitor monitor) {
                this.validJson = JsonUtil.isValidJson(jsonText);
                return validJson;
            }

            public boolean isValidJson() {
                return validJson;
            }
        }
    }

    private class SelectColumnPathAction extends AbstractAction {
        public SelectColumnPathAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/select_xpath.gif"));
            putValue(Action.SHORT_DESCRIPTION, messages.get("JSONDataSource.Action.SelectColumnPath.Description"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JList list = columnPathList.getList();
            int ix = list.getSelectedIndex();
            // The chosen path replaces the selected list entry, so some entry has to be selected
            // first.
            if (ix == -1) {
                UISupport.showErrorMessage(messages.get("JSONDataSource.Action.SelectColumnPath.Error.NotSelected"));
                return;
            }

            DefaultListModel model = (DefaultListModel) list.getModel();

            WsdlTestStep testStep = getTestCase().getTestStepByName(sourceStep);
            if (testStep == null || testStep.getProperty(sourceProperty) == null) {
                UISupport.showErrorMessage(messages.get("JSONDataSource.Action.SelectColumnPath.Error.WrongProperty"));
                return;
            }
            TestProperty prop = testStep.getProperty(sourceProperty);
            String sourceValue = prop.getValue();
            if (StringUtils.isBlank(sourceValue)) {
                sourceValue = prop.getDefaultValue();
            }
            // Follows the same blank-value fallback as the row path chooser, but validates the
            // JSON directly without a progress dialog.
            if (StringUtils.isBlank(sourceValue)) {
                UISupport.showErrorMessage(messages.get("JSONDataSource.Action.SelectColumnPath.Error.Empty"));
            } else if (JsonUtil.isValidJson(sourceValue)) {
                Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE,
                        "PathLanguage", PathLanguage.JSONPATH.toString(), "Source", "JSONDataSource");
                String selectedPath = UISupport.selectJsonPath(messages.get("JSONDataSource.Action.SelectColumnPath.Dialog.Tilte"), messages.get("JSONDataSource.Action.SelectColumnPath.Dialog.Info"),
                        sourceValue, rowPath);

                if (selectedPath != null) {
                    // The selected path must begin with the current row path, compared
                    // case-sensitively, and only the rest is kept. For example, with rowPath
                    // "$.items", "$.items[0].name" becomes "[0].name", then ".name" after the
                    // leading index is removed, then "name", which next later wraps as "['name']".
                    if (selectedPath.startsWith(rowPath)) {
                        String colPath = selectedPath.substring(rowPath.length()).trim();
                        if (colPath.startsWith("[")) {
                            int k = colPath.indexOf(']');
                            if (k != -1) {
                                colPath = colPath.substring(k + 1);
                            }
                        }
                        if (colPath.startsWith(".")) {
                            colPath = colPath.substring(1);
                        }
                        // Updating the list model fires the list data listener, which copies the
                        // list into columnPaths and saves it.
                        model.setElementAt(colPath, ix);
                    } else {
                        UISupport.showErrorMessage(messages.get("JSONDataSource.Action.SelectColumnPath.Error.WrongStartRow"));
                    }
                }
            } else {
                UISupport.showErrorMessage(String.format(messages.get("JSONDataSource.Action.SelectColumnPath.Error.WrongPath"), sourceValue));
            }

        }
    }
}
