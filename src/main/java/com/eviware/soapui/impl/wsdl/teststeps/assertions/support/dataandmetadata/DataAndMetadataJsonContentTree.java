/*
 * JSON tree table for data-and-metadata assertions. The tree starts on an empty JSON object, and
 * the message content is handed to its model. One shared renderer draws columns 1 to 5, which are
 * operator, expected value, case sensitivity, actual value and enabled. Check box headers on
 * columns 3 and 5 push their state to every leaf through the model. Choosing an operator, or
 * enabling a row, copies the actual value into an empty expected value.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.assertion.datametadata.DataAndMetadataContent;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataOperator;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.CheckBoxCellEditor;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonObjectTree;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import javax.swing.table.TableCellEditor;

import org.apache.commons.lang3.ArrayUtils;

public class DataAndMetadataJsonContentTree extends JsonObjectTree implements AbstractContentTree {

    /**
     * Accessible name of the operator combo box, which UI lookups can use to find it.
     */
    private static final String VALIDATION_COMBOBOX_NAME = "Validation Combobox";
    private final ApplyToAllHeaderRenderer enabledHeaderRenderer;
    private final ApplyToAllHeaderRenderer caseSensitiveHeaderRenderer;
    private final AssertionMode assertionMode;

    public DataAndMetadataJsonContentTree(TableCellSize size, DataAndMetadataContent messageContent, ModelItem modelItem) {
        // The model starts on an empty object node and gets the real message content on the next
        // lines.
        super(size, new DataAndMetadataJsonTreeModel(JsonUtil.getMapper().createObjectNode()), true, modelItem);
        this.assertionMode = messageContent.getAssertionMode();
        getTreeTableModel().setMessageContent(messageContent);
        DataAndMetadataTableCellRenderer rend = new DataAndMetadataTableCellRenderer(messageContent, modelItem);
        setDefaultRenderer(JsonTreeNode.class, rend);
        // The case-sensitivity header skips leaves with no element in the content; the enabled
        // header on column 5 applies to every leaf.
        caseSensitiveHeaderRenderer = new ApplyToAllHeaderJsonTreeRenderer(size, 3, true);
        getColumnModel().getColumn(3).setHeaderRenderer(caseSensitiveHeaderRenderer);

        enabledHeaderRenderer = new ApplyToAllHeaderJsonTreeRenderer(size, 5);
        getColumnModel().getColumn(5).setHeaderRenderer(enabledHeaderRenderer);

        getColumnModel().getColumn(1).setCellRenderer(rend);
        getColumnModel().getColumn(2).setCellRenderer(rend);
        getColumnModel().getColumn(3).setCellRenderer(rend);
        getColumnModel().getColumn(4).setCellRenderer(rend);
        getColumnModel().getColumn(5).setCellRenderer(rend);
        // Turning off auto-creation keeps the columns set up here, with their renderers, editors
        // and headers, when the model's structure changes.
        setAutoCreateColumnsFromModel(false);
        setupOperatorEditor();
        setupEnabledEditor();
    }

    @Override
    public DataAndMetadataJsonTreeModel getTreeTableModel() {
        return (DataAndMetadataJsonTreeModel) super.getTreeTableModel();
    }

    @Override
    public void release() {
        getTreeTableModel().release();
    }

    private void setupOperatorEditor() {
        Object[] operators = DataAndMetadataOperator.values();
        // In received-metadata mode the IS_DATA_TYPE operator is removed from the choices.
        if (assertionMode == AssertionMode.RECEIVED_METADATA) {
            operators = ArrayUtils.removeElement(DataAndMetadataOperator.values(), DataAndMetadataOperator.IS_DATA_TYPE);
        }
        SBComboBox editor = SBComboBoxFactory.small().items(operators).accessibleName(VALIDATION_COMBOBOX_NAME)
                .actionListener(e -> fillExpectedValue()).build();

        getColumnModel().getColumn(1).setCellEditor(DataAndMetadataUtils.createValidationCellEditor(editor));
    }

    private void setupEnabledEditor() {
        TableCellEditor checkBoxCellEditor = new CheckBoxCellEditor() {
            @Override
            public void onEditorValueChanged(boolean newValue) {
                // Only enabling a row fills the expected value; disabling leaves it unchanged.
                if (newValue) {
                    fillExpectedValue();
                }
            }
        };
        getColumnModel().getColumn(5).setCellEditor(checkBoxCellEditor);
    }

    private void fillExpectedValue() {
        JsonTreeNode node = getSelectedTreeNode();
        // Only a selected leaf is handled, because only leaves carry values.
        if (node == null || !node.isLeaf())
            return;
        String realValue = String.valueOf(getTreeTableModel().getValueAt(node, 4));
        if (realValue != null) {
            Object expectedValue = getTreeTableModel().getValueAt(node, 2);
            String expValue = expectedValue == null ? null : String.valueOf(expectedValue);
            // An existing expected value is never overwritten. For example, actual "42" with no
            // expected value gives expected "42", while actual "?" gives expected "".
            if (expValue == null) {
                if (!"?".equals(realValue)) {
                    getTreeTableModel().setValueAt(realValue, node, 2);
                } else {
                    getTreeTableModel().setValueAt("", node, 2);
                }
            }
        }
    }

    @Override
    public void setAllSelected() {
        caseSensitiveHeaderRenderer.setInitialSelection();
        enabledHeaderRenderer.setInitialSelection();
    }

    private class ApplyToAllHeaderJsonTreeRenderer extends ApplyToAllHeaderRenderer {

        public ApplyToAllHeaderJsonTreeRenderer(TableCellSize size, int treeColumIndex) {
            this(size, treeColumIndex, false);
        }

        public ApplyToAllHeaderJsonTreeRenderer(TableCellSize size, int treeColumnIndex,
                                                boolean ignoreNonExistentNodes) {
            super(size, DataAndMetadataJsonContentTree.this, treeColumnIndex, ignoreNonExistentNodes);
        }

        @Override
        protected void initTreeNodeSelected(OutlineTreeNode node) {
            JsonTreeNode jsonTreeNode = (JsonTreeNode) node;
            if (jsonTreeNode.isLeaf()) {
                // Column 3 sets case sensitivity on the leaf and column 5 enables it; both skip
                // recomparing, and any other column does nothing.
                if (getTreeColumnIndex() == 3) {
                    getTreeTableModel().setCaseSensitiveWithoutRecomparing(jsonTreeNode, true);
                } else if (getTreeColumnIndex() == 5) {
                    getTreeTableModel().enableElementWithoutRecomparing(node);
                }
            }
        }

        @Override
        protected void onSelectionChange(boolean selection) {
            // Only the case-sensitivity header records its state, as the model's default case
            // sensitivity.
            if (getTreeColumnIndex() != 3) {
                return;
            }
            getTreeTableModel().setCaseSensitiveByDefault(selection);
        }

        @Override
        protected void initChildrenSelected(OutlineTreeNode parent) {
            // Depth-first walk: each child is initialised, then its own children are.
            for (int i = 0; i < parent.getChildCount(); i++) {
                JsonTreeNode child = (JsonTreeNode) parent.getChild(i);
                initTreeNodeSelected(child);
                initChildrenSelected(child);
            }
        }

        @Override
        protected void setChildrenSelected(OutlineTreeNode parent) {

            for (int i = 0; i < parent.getChildCount(); i++) {
                JsonTreeNode child = (JsonTreeNode) parent.getChild(i);
                if (child.isLeaf()) {
                    DataAndMetadataJsonTreeModel model = getTreeTableModel();
                    // When ignoring is on, leaves with no element at their JSON path are skipped;
                    // the walk still goes down into every child, leaf or not.
                    if (!isIgnoreNonExistentNodes()
                            || model.getMessageContent().getByPath(child.getJsonPath()) != null) {
                        // The value goes through setValueAt, unlike the init path, which sets
                        // flags without recomparing.
                        model.setValueAt(checkBox.isSelected(), child, getTreeColumnIndex());
                    }
                }
                setChildrenSelected(child);
            }
        }

        @Override
        protected OutlineTreeNode getRootNode() {
            return getTreeTableModel().getRootNode();
        }

    }

}
