/*
 * Supplies data-source rows by running a row XPath over the XML held in another test step's
 * property, then reading one value per column XPath relative to each matched node. load resolves
 * the source step and property, expands and evaluates the row path once and keeps the matches in
 * rows. next then walks rows by rowIndex, returning one map per row keyed by the property names in
 * column order. columnPaths is kept parallel to the container's property names: configuration
 * loading pads it, the inner property listener adds, removes and reorders entries in step with the
 * properties, and load rejects a count mismatch. getComponent builds the editor lazily, and each
 * edit writes straight back into the same fields and calls saveConfig.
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
import com.eviware.soapui.model.support.XPathReference;
import com.eviware.soapui.model.support.XPathReferenceImpl;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.ListDataListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.components.StringListFormComponent;
import com.eviware.soapui.support.components.TestStepComboBoxModel;
import com.eviware.soapui.support.components.TestStepPropertyComboBoxModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.eviware.soapui.support.xml.XmlUtils;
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
import java.util.List;

import javax.swing.AbstractAction;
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
import org.apache.xmlbeans.XmlObject;

/**
 * a data source that uses an XML property and two XPathExpressions to create a
 * structure
 */

public class XmlDataSource extends AbstractDataSource {

    public static final MessageSupport messages = MessageSupport.getMessages(XmlDataSource.class);

    public final static String TYPE = "XML";

    private static final String COLUMN_PATH_KEY = "columnPath";

    private static final String ROW_PATH_KEY = "rowPath";

    private static final String SOURCE_STEP_KEY = "sourceStep";

    private static final String SOURCE_PROPERTY_KEY = "sourceProperty";

    /**
     * Appended to a property name to form its default column path; for example, property "price"
     * gets "price/text()".
     */
    private static final String TEXT_PATH_SUFFIX = "/text()";

    /**
     * Registered in init and removed in release; it keeps columnPaths aligned with the container's
     * properties.
     */
    private final InternalTestPropertyListener testPropertyListener = new InternalTestPropertyListener();

    /**
     * Column XPaths evaluated relative to each row node; entry i supplies the value for property
     * i, so order matters.
     */
    private final List<String> columnPaths = new ArrayList<>();

    private String sourceStepName;

    private String rowPath;

    /**
     * Nodes matched by the row path; null until load succeeds, and reset to null by prepare.
     */
    private XmlObject[] rows;

    /**
     * Position of the next row that next will return; reset to 0 by load.
     */
    private int rowIndex;

    private JPanel panel;

    /**
     * Property names in container order, updated alongside columnPaths by the property listener.
     */
    private List<String> propertyNames;

    private StringListFormComponent columnsComponent;

    private JComboBox sourceStepComboBox;

    private SBTextArea rowPathTextArea;

    private String sourcePropertyName;

    private JComboBox sourcePropertyComboBox;

    private SimpleForm form;

    /**
     * The row path after property expansion at load time; the raw rowPath is kept for
     * configuration and error messages.
     */
    private String expandedRowPath;

    /**
     * Namespace declarations taken from the expanded row path and prefixed to every column path in
     * next, so column expressions can use the same prefixes.
     */
    private String namespaces;

    private TestStepComboBoxModel sourceStepModel;

    private TestStepPropertyComboBoxModel sourcePropertyModel;

    public XmlDataSource() {
        super(TYPE, messages.get("XmlDataSource.Description"));
    }

    @Override
    public void prepare(TestCaseRunner runner, TestCaseRunContext context, List<String> propertyNames) throws Exception {
        // Clearing rows makes isLoaded false, so next returns null until load runs again.
        rows = null;
    }

    @Override
    public void load(TestCaseRunner runner, TestCaseRunContext context, List<String> propertyNames) throws Exception {
        // One column path is required per property; with 3 properties and 2 column paths this
        // fails before any XML is read.
        if (propertyNames.size() != columnPaths.size()) {
            throw new Exception(messages.get("XmlDataSource.PropertyCountNotMeetColumnCount.ErrorMessage"));
        }

        rowIndex = 0;
        // Expanded against the run context, so the row path may contain property expansions
        // resolved fresh on every load.
        expandedRowPath = PropertyExpander.expandProperties(context, rowPath);
        namespaces = XmlUtils.extractNamespaces(expandedRowPath);

        // The source is looked up by name at load time, so a renamed or removed step ends in the
        // missing-source error below.
        TestStep step = runner.getTestCase().getTestStepByName(sourceStepName);
        if (step != null) {
            String value = step.getPropertyValue(sourcePropertyName);
            // A null or whitespace-only value is treated as missing rather than parsed.
            if (value != null && value.trim().length() > 0) {
                XmlObject xmlObject = XmlUtils.createXmlObject(value);
                try {
                    // Runtime failures from evaluating the path are rethrown with the unexpanded
                    // rowPath in the message; rows keeps its earlier value in that case.
                    rows = xmlObject.selectPath(expandedRowPath);
                } catch (RuntimeException e) {
                    throw new Exception(
                            String.format(messages.get("XmlDataSource.IncorrectRowXPathExpression.ErrorMessage"), rowPath),
                            e);
                }
            } else {
                throw new Exception(
                        String.format(messages.get("XmlDataSource.MissingProperty.ErrorMessage"), sourcePropertyName));
            }
        } else {
            throw new Exception(String.format(messages.get("XmlDataSource.MissingSourceStep.ErrorMessage"), sourceStepName));
        }
    }

    @Override
    public boolean isLoaded() {
        return rows != null;
    }

    @Override
    public JComponent getPreparedProperties() {
        return null;
    }

    @Override
    public boolean isExhausted() {
        // An unloaded source does not count as exhausted; next checks isLoaded separately. If the
        // row path matched nothing, the source is exhausted as soon as it is loaded.
        return rows != null && rowIndex >= rows.length;
    }

    @Override
    public synchronized StringToStringMap next(TestCaseRunner runner, TestCaseRunContext context,
                                               List<String> propertyNames) throws Exception {
        if (!isLoaded() || isExhausted()) {
            return null;
        }

        StringToStringMap result = new StringToStringMap();

        // With null property names an empty map is returned, but the row is still consumed below.
        if (propertyNames != null) {
            XmlObject row = rows[rowIndex];
            for (int c = 0; c < columnPaths.size(); c++) {
                // Column paths are expanded for each row, so expansions whose values change
                // between iterations take effect.
                String columnPath = PropertyExpander.expandProperties(context, columnPaths.get(c));
                try {
                    // The namespace prefix plus column path is evaluated against the current row
                    // node only, and only the first matching node's value is used.
                    String value = XmlUtils.selectFirstNodeValue(row, namespaces + columnPath);
                    result.put(propertyNames.get(c), value);
                } catch (RuntimeException e) {
                    // A failing column is logged and left out of the map; the remaining columns
                    // are still read.
                    Logging.logError(e);
                }
            }
        }

        // With 3 rows, the third call leaves rowIndex at 3, so isExhausted becomes true and the
        // next call returns null.
        rowIndex++;
        return result;
    }

    @Override
    public void init(DataSourceConfig dataSourceConfig, DataSourceContainer dataSourceContainer) {
        // Assigned before super.init because the configuration loader below pads columnPaths from
        // this list.
        propertyNames = dataSourceContainer.getOrderedPropertyNames();
        dataSourceContainer.addTestPropertyListener(testPropertyListener);

        super.init(dataSourceConfig, dataSourceContainer);
    }

    @Override
    public void release() {
        // Undoes the registration made in init, then releases the combo box models that
        // getComponent created.
        getDataSourceContainer().removeTestPropertyListener(testPropertyListener);
        sourcePropertyModel.release();
        sourceStepModel.release();
        super.release();
    }

    @Override
    public JComponent getComponent() {
        // The editor is built once and cached; later calls return the same panel.
        if (panel == null) {

            panel = new SBPanel(new BorderLayout());

            form = new ListStyleForm();
            form.addSpace(5);

            sourceStepModel = new TestStepComboBoxModel(getDataSourceContainer().getTestCase());
            sourceStepComboBox = form.appendComboBox(messages.get("XmlDataSource.SourceStep.Label"), sourceStepModel,
                    messages.get("XmlDataSource.SourceStep.Description"));
            // The saved selection is applied before the listener is attached, so restoring it does
            // not trigger saveConfig.
            sourceStepComboBox.setSelectedItem(sourceStepName);
            sourceStepComboBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    sourceStepName = (String) sourceStepComboBox.getSelectedItem();
                    WsdlTestStep testStep = getDataSourceContainer().getTestCase().getTestStepByName(sourceStepName);
                    // An unknown step name leaves the property model pointing at the previously
                    // chosen step, but the new name is still saved.
                    if (testStep != null) {
                        sourcePropertyModel.setTestStep(testStep);
                    }
                    saveConfig();
                }
            });

            // The property list starts from the configured step so the saved property can be
            // reselected below.
            WsdlTestStep testStep = getDataSourceContainer().getTestCase().getTestStepByName(sourceStepName);
            sourcePropertyModel = new TestStepPropertyComboBoxModel(testStep);
            sourcePropertyComboBox = form.appendComboBox(messages.get("XmlDataSource.SourceProperty.Label"),
                    sourcePropertyModel, messages.get("XmlDataSource.SourceProperty.Description"));
            sourcePropertyComboBox.setSelectedItem(sourcePropertyName);
            sourcePropertyComboBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    sourcePropertyName = (String) sourcePropertyComboBox.getSelectedItem();
                    saveConfig();
                }
            });

            rowPathTextArea = SBTextAreaFactory.createTextArea().build();
            // Placeholder text is shown when no row path exists; the document listener is attached
            // afterwards, so the placeholder is not copied into rowPath until the user edits it.
            if (StringUtils.isNotBlank(rowPath)) {
                rowPathTextArea.setText(rowPath);
            } else {
                rowPathTextArea.setText(messages.get("XMLDataSource.CTA.RowText"));
            }
            PropertyExpansionUI.addGetDataMenuItem(rowPathTextArea, getDataSourceContainer().getModelItem());
            // Each edit copies the whole text into rowPath and saves the configuration.
            rowPathTextArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    rowPath = rowPathTextArea.getText();
                    saveConfig();
                }
            });

            // The same size is reused for the column list below so both editors line up.
            Dimension scrollPaneDimension = new Dimension(900, 100);
            CommonJScrollPane scrollPane = new CommonJScrollPane(rowPathTextArea);
            scrollPane.setPreferredSize(scrollPaneDimension);

            JPanel rowPanel = new SBPanel(new BorderLayout());
            rowPanel.add(scrollPane, BorderLayout.CENTER);

            JPanel selectRowXPathButtonInnerContainer = new SBPanel(new GridLayout(1, 1));
            selectRowXPathButtonInnerContainer.setMaximumSize(ReadyApiUiConstants.BUTTON_PREFERRED_SIZE);
            selectRowXPathButtonInnerContainer
                    .add(SBButtonBuilder.createSecondaryButton().setAction(new SelectRowXPathAction()).build());
            Box selectRowXPathButtonContainer = new Box(BoxLayout.Y_AXIS);
            selectRowXPathButtonContainer.add(selectRowXPathButtonInnerContainer);
            selectRowXPathButtonContainer.add(Box.createVerticalGlue());
            selectRowXPathButtonContainer.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            rowPanel.add(selectRowXPathButtonContainer, BorderLayout.EAST);
            form.setRowAlignment("fill", "pref", "grow");
            form.append(messages.get("XmlDataSource.XPathRow.Label"), rowPanel);

            columnsComponent = new StringListFormComponent(messages.get("XmlDataSource.XPathColumn.Tooltip"), false);
            columnsComponent.addButton(new SelectColumnXPathAction(), true).setPreferredSize(ReadyApiUiConstants.BUTTON_PREFERRED_SIZE);

            // Unlike the row placeholder, the column placeholder is added to columnPaths itself,
            // so it becomes a real column path once the configuration is saved.
            if (columnPaths.isEmpty()) {
                columnPaths.add(messages.get("XMLDataSource.CTA.ColText"));
            }
            columnsComponent.setData(columnPaths.toArray(new String[columnPaths.size()]));
            columnsComponent.setScrollPaneSize(scrollPaneDimension);

            // Any change to the list replaces columnPaths wholesale with the component's data,
            // preserving the list's order, then saves.
            columnsComponent.getList().getModel().addListDataListener(new ListDataListenerAdapter() {
                @Override
                protected void update(ListDataEvent e) {
                    columnPaths.clear();
                    columnPaths.addAll(Arrays.asList(columnsComponent.getData()));
                    saveConfig();
                }
            });
            form.append(messages.get("XmlDataSource.XPathColumn.Label"), columnsComponent);

            panel.add(form.getPanel());
        }

        return panel;
    }

    @Override
    protected void load(XmlObjectConfigurationReader reader) {
        // Only the step name is trimmed; property name and row path are stored exactly as read.
        sourceStepName = reader.readString(SOURCE_STEP_KEY, "").trim();
        sourcePropertyName = reader.readString(SOURCE_PROPERTY_KEY, "");

        rowPath = reader.readString(ROW_PATH_KEY, "");
        // Stored paths are appended to whatever columnPaths already holds.
        columnPaths.addAll(Arrays.asList(reader.readStrings(COLUMN_PATH_KEY)));

        // Pads missing columns with defaults; with properties [a, b, c] and one stored path "x",
        // the result is ["x", "b/text()", "c/text()"].
        while (columnPaths.size() < propertyNames.size()) {
            columnPaths.add(propertyNames.get(columnPaths.size()) + TEXT_PATH_SUFFIX);
        }
    }

    @Override
    protected void save(XmlObjectConfigurationBuilder builder) {
        // Writes the same keys that load(XmlObjectConfigurationReader) reads, with all column
        // paths under one repeated key.
        builder.add(SOURCE_STEP_KEY, sourceStepName);
        builder.add(SOURCE_PROPERTY_KEY, sourcePropertyName);
        builder.add(ROW_PATH_KEY, rowPath);
        builder.add(COLUMN_PATH_KEY, columnPaths.toArray(new String[columnPaths.size()]));
    }

    @Override
    public void addExternalDependency(List<ExternalDependency> dependencies) {
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        // Only rowPath is scanned for property expansions; column paths are not reported.
        List<PropertyExpansion> result = new ArrayList<>();
        result.addAll(
                PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(), this, "rowPath"));
        return result.toArray(new PropertyExpansion[result.size()]);
    }

    public XPathReference[] getXPathReferences() {
        List<XPathReference> result = new ArrayList<>();

        // References are produced only when a row path is set and the source step and property
        // both resolve; otherwise the array is empty.
        if (StringUtils.isNotBlank(rowPath)) {
            WsdlTestStep testStep = getDataSourceContainer().getTestCase().getTestStepByName(sourceStepName);
            if (testStep != null) {
                TestProperty property = testStep.getProperty(sourcePropertyName);
                if (property != null) {
                    result.add(new XPathReferenceImpl(
                            String.format(messages.get("XmlDataSource.RowXPath.Message"), getDataSourceContainer().getModelItem().getName()), property, this, "rowPath"));

                    // Each column is exposed through its own ColumnXPathValue so the reference can
                    // read and rewrite that single entry through its "value" property.
                    for (int i = 0; i < columnPaths.size(); i++) {
                        result.add(new XPathReferenceImpl(
                                String.format(messages.get("XmlDataSource.ColumnXPath.Message"), getDataSourceContainer().getModelItem().getName()),
                                property, new ColumnXPathValue(i), "value"));
                    }
                }
            }
        }

        return result.toArray(new XPathReference[result.size()]);
    }

    public String getRowPath() {
        return rowPath;
    }

    public void setRowPath(String rowPath) {
        this.rowPath = rowPath;
    }

    /**
     * Mirrors each change to the container's properties in both columnPaths and propertyNames,
     * keeping entry i of each aligned.
     */
    private final class InternalTestPropertyListener extends TestPropertyListenerAdapter {
        @Override
        public void propertyAdded(String name) {
            // A new property gets a default column path at the end, matching its position in
            // propertyNames.
            columnPaths.add(name + TEXT_PATH_SUFFIX);
            propertyNames.add(name);
            if (columnsComponent != null)
                columnsComponent.setData(columnPaths.toArray(new String[columnPaths.size()]));
        }

        @Override
        public void propertyRemoved(String name) {
            // The position comes from propertyNames, and the same index is removed from both lists
            // so they stay parallel.
            int ix = propertyNames.indexOf(name);
            columnPaths.remove(ix);
            propertyNames.remove(ix);
            if (columnsComponent != null)
                columnsComponent.setData(columnPaths.toArray(new String[columnPaths.size()]));
        }

        @Override
        public void propertyMoved(String name, int oldIndex, int newIndex) {
            // Both lists are moved identically so the column path follows its property.
            String str = columnPaths.remove(oldIndex);
            propertyNames.remove(oldIndex);
            columnPaths.add(newIndex, str);
            propertyNames.add(newIndex, name);

            // The list editor is refreshed only if getComponent has already built it.
            if (columnsComponent != null)
                columnsComponent.setData(columnPaths.toArray(new String[columnPaths.size()]));
        }
    }

    private class SelectRowXPathAction extends AbstractAction {
        public SelectRowXPathAction() {
            putValue(SMALL_ICON, ImagePath.themed("/select_xpath.gif"));
            putValue(SHORT_DESCRIPTION, messages.get("XmlDataSource.SelectRowXPathAction.Description"));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void actionPerformed(ActionEvent e) {
            // Both the source step and its property must resolve before the dialog can offer any
            // XML.
            WsdlTestStep testStep = getDataSourceContainer().getTestCase().getTestStepByName(sourceStepName);
            if (testStep != null && testStep.getProperty(sourcePropertyName) != null) {
                TestProperty property = testStep.getProperty(sourcePropertyName);

                String xml = property.getValue();
                // An empty current value falls back to the property's default value, so a path can
                // be picked before any run has filled the property.
                if (StringUtils.isBlank(xml)) {
                    xml = property.getDefaultValue();
                }

                if (StringUtils.isBlank(xml)) {
                    UISupport.showErrorMessage(messages.get("XmlDataSource.RowPropertyEmpty.ErrorMessage"));
                } else {
                    try {
                        // Parsed only to validate the XML; a parse failure goes to the catch
                        // block, which reports the XML that failed.
                        XmlUtils.createXmlObject(xml);

                        Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE,
                                "PathLanguage", PathLanguage.XPATH.toString(), "Source",
                                "XMLDataSource");

                        // The dialog opens with the current row path as its starting selection.
                        String xPath = NodePathSelectDialog.selectNodePath(
                                messages.get("XmlDataSource.NodePathSelectionDialog.Row.Title"),
                                messages.get("XmlDataSource.NodePathSelectionDialog.Row.Description"), xml, rowPath,
                                PathLanguage.XPATH);

                        // Null means the dialog was cancelled; setting the text fires the document
                        // listener, which stores rowPath and saves.
                        if (xPath != null) {
                            rowPathTextArea.setText(xPath);
                        }
                    } catch (Exception e1) {
                        UISupport.showErrorMessage(
                                String.format(messages.get("XmlDataSource.FailedToSelectXPath.ErrorMessage"), xml));
                    }
                }
            } else {
                UISupport.showErrorMessage(messages.get("XmlDataSource.MissingRow.ErrorMessage"));
            }
        }

    }

    private class SelectColumnXPathAction extends AbstractAction {
        public SelectColumnXPathAction() {
            putValue(SMALL_ICON, ImagePath.themed("/select_xpath.gif"));
            putValue(SHORT_DESCRIPTION, messages.get("XmlDataSource.SelectColumnXPathAction.Description"));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void actionPerformed(ActionEvent e) {
            JList list = columnsComponent.getList();
            int ix = list.getSelectedIndex();
            // A column entry must be selected, because the chosen path replaces that entry.
            if (ix == -1) {
                UISupport.showErrorMessage(messages.get("XmlDataSource.NoColumnPathSelected.ErrorMessage"));
                return;
            }

            DefaultListModel model = (DefaultListModel) list.getModel();

            WsdlTestStep testStep = getDataSourceContainer().getTestCase().getTestStepByName(sourceStepName);
            if (testStep != null && testStep.getProperty(sourcePropertyName) != null) {
                TestProperty property = testStep.getProperty(sourcePropertyName);

                String xml = property.getValue();
                if (StringUtils.isBlank(xml)) {
                    xml = property.getDefaultValue();
                }

                if (StringUtils.isBlank(xml)) {
                    UISupport.showErrorMessage(messages.get("XmlDataSource.RowPropertyEmpty.ErrorMessage"));
                } else {
                    try {
                        XmlUtils.createXmlObject(xml);

                        Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE,
                                "PathLanguage", PathLanguage.XPATH.toString(), "Source",
                                "XMLDataSource");

                        // The dialog also opens at the row path, so the user picks a node inside a
                        // row.
                        String xPath = NodePathSelectDialog.selectNodePath(
                                messages.get("XmlDataSource.NodePathSelectionDialog.Column.Title"),
                                messages.get("XmlDataSource.NodePathSelectionDialog.Column.Description"), xml, rowPath,
                                PathLanguage.XPATH);

                        if (xPath == null) {
                            return;
                        }

                        if (xPath.startsWith(rowPath)) {
                            // strip the row path and any row predicate to get a path relative to the row
                            xPath = xPath.substring(rowPath.length()).trim();
                            // Only the first bracketed predicate is dropped; for rowPath "//book"
                            // and chosen "//book[2]/title", the text "[2]/title" becomes "/title"
                            // here and "title" below.
                            if (xPath.startsWith("[")) {
                                int i = xPath.indexOf(']');
                                if (i != -1) {
                                    xPath = xPath.substring(i + 1);
                                }
                            }

                            if (xPath.startsWith("/")) {
                                xPath = xPath.substring(1);
                            }

                            // Replacing the list element fires the list data listener, which
                            // copies the list into columnPaths and saves.
                            model.setElementAt(xPath, ix);
                        } else {
                            // A path outside the row path cannot be made relative to a row, so it
                            // is rejected and the entry is left unchanged.
                            UISupport.showErrorMessage(messages.get("XmlDataSource.ColumnXPathMustStartWithRowPath.ErrorMessage"));
                        }
                    } catch (Exception e1) {
                        UISupport.showErrorMessage(String.format(
                                messages.get("XmlDataSource.FailedToSelectXPathForRowProperty.ErrorMessage"), xml));
                    }
                }
            } else {
                UISupport.showErrorMessage(messages.get("XmlDataSource.MissingRow.ErrorMessage"));
            }
        }
    }

    /**
     * Exposes one entry of columnPaths as a bean-style "value" property for XPath references; the
     * index is fixed at construction and always refers to whatever entry currently sits at that
     * position.
     */
    public class ColumnXPathValue {
        private final int index;

        public ColumnXPathValue(int index) {
            this.index = index;
        }

        public String getValue() {
            // Reads the live list, so edits made in the editor are seen without rebuilding the
            // reference.
            return columnPaths.get(index);
        }

        public void setValue(String value) {
            // Writes into columnPaths directly, without calling saveConfig.
            columnPaths.set(index, value);
        }
    }
}
