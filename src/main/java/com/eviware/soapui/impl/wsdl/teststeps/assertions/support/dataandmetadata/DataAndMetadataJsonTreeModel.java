/*
 * Backs the JSON outline table for a data-and-metadata assertion: each tree row is matched by its
 * JSON path to a DataAndMetadataElement in the shared DataAndMetadataContent, and the table cells
 * read and write that element's operator, expected value, case sensitivity and enabled flag.
 * Editing a row lazily creates the element, and changes that affect results trigger recompare() on
 * the content before the tree is refreshed. setMessageContent must be called before any cell is
 * read or edited, since every cell method looks elements up through it.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.assertion.datametadata.DataAndMetadataContent;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataElement;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataOperator;
import com.eviware.soapui.assertion.datametadata.DataType;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.fasterxml.jackson.databind.JsonNode;

import org.apache.commons.lang3.StringUtils;

public class DataAndMetadataJsonTreeModel extends JsonTreeModel {
    /**
     * Column whose tree-node value is cast to JsonNode; its node type seeds the DataType of new
     * elements and of IS_DATA_TYPE assertions.
     */
    private final int defaultColumn = 1;
    private DataAndMetadataContent messageContent;
    /**
     * Used only when an operator change turns on case-sensitivity support, to pick the flag's
     * starting value.
     */
    private boolean caseSensitiveByDefault;

    public DataAndMetadataJsonTreeModel(JsonNode root) {
        super(root);
    }

    public void setMessageContent(DataAndMetadataContent messageContent) {
        this.messageContent = messageContent;
    }

    public DataAndMetadataContent getMessageContent() {
        return messageContent;
    }

    @Override
    public int getColumnCount() {
        return AbstractContentTree.columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return AbstractContentTree.columnNames[column];
    }

    /**
     * Columns 1 and 5 are editable on leaves only, and column 2 also needs an operator that takes
     * an expected value. Column 3 needs an existing element whose operator supports case
     * sensitivity, and it does not check for a leaf.
     */
    @Override
    public boolean isCellEditable(Object node, int column) {
        JsonTreeNode treeNode = (JsonTreeNode) node;
        String jsonPath = treeNode.getJsonPath();
        DataAndMetadataElement element = getMessageContent().getByPath(jsonPath);
        switch (column) {
            case 1:
            case 5:
                return treeNode.isLeaf();
            case 2:
                if (treeNode.isLeaf() && supportsExpectedValue(element)) {
                    return true;
                } else {
                    return false;
                }
            case 3:
                if (element == null ||
                        !DataAndMetadataOperator.isCaseSensitiveSupported(element.getOperator())) {
                    return false;
                } else {
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * A missing element is treated as NO_OPERATOR, which takes a value. Only the four existence
     * and emptiness operators refuse one, because they check presence or emptiness rather than
     * comparing.
     */
    private boolean supportsExpectedValue(DataAndMetadataElement element) {
        DataAndMetadataOperator operator = element == null
                ? DataAndMetadataOperator.NO_OPERATOR
                : element.getOperator();
        if (operator == DataAndMetadataOperator.EXISTS
                || operator == DataAndMetadataOperator.NOT_EXISTS
                || operator == DataAndMetadataOperator.EMPTY
                || operator == DataAndMetadataOperator.NOT_EMPTY) {
            return false;
        }


        return true;
    }


    /**
     * Columns 1 and 2 return "" when the row has no element, and the operator editor turns that ""
     * into NO_OPERATOR.
     */
    @Override
    public Object getValueAt(Object node, int column) {
        String jsonPath = ((JsonTreeNode) node).getJsonPath();
        DataAndMetadataElement element = getMessageContent().getByPath(jsonPath);
        switch (column) {
            case 0:
                return super.getValueAt(node, column);
            case 1:
                if (element != null) {
                    // The stored operator is swapped back for display. A stored GREATER_THAN shows
                    // as LESS_THAN, matching the swap applied when it was set.
                    return DataAndMetadataUtils.invertAccordingToColumns(element.getOperator());
                }
                break;
            case 2:
                if (element != null) {
                    if (element.getOperator() == DataAndMetadataOperator.IS_DATA_TYPE
                            && element.getExpectedDataType() != null) {
                        return element.getExpectedDataType().getName();
                    } else {
                        return element.getExpectedValue();
                    }
                }
                break;
            case 3:
                return element != null && element.isCaseSensitive();
            case 4:

                // For IS_DATA_TYPE rows, the column shows the detected type name rather than the
                // raw value.
                if (element != null && element.getCurrentDataType() != null &&
                        element.getOperator() == DataAndMetadataOperator.IS_DATA_TYPE) {
                    return element.getCurrentDataType().getName();
                }


                String value;
                // A blank stored value falls back to evaluating the path against the current
                // message. A null result is shown as "".
                if (element == null || StringUtils.isBlank(element.getValue())) {
                    value = getMessageContent().selectFromCurrent(jsonPath);
                } else {
                    value = element.getValue();
                }
                return value == null ? "" : value;
            case 5:
                return element != null && element.isEnabled();
        }
        return "";
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return super.getColumnClass(columnIndex);
            case 1:
                return DataAndMetadataOperator.class;
            case 3:
            case 5:
                return Boolean.class;
            default:
                return Object.class;
        }
    }

    /**
     * Creates the element if needed and enables it without calling recompare(), so results stay
     * stale until something else recompares.
     */
    public void enableElementWithoutRecomparing(Object node) {
        JsonTreeNode treeNode = (JsonTreeNode) node;
        getOrCreateElementByPath(treeNode.getJsonPath(), treeNode)
                .setEnabled(true);
        this.fireTreeStructureChanged(treeNode);
    }

    @Override
    public void setValueAt(Object value, Object node, int column) {
        JsonTreeNode treeNode = (JsonTreeNode) node;
        String jsonPath = treeNode.getJsonPath();
        setValueAt(value, treeNode, column, jsonPath, getOrCreateElementByPath(jsonPath, treeNode));
    }

    protected void setValueAt(Object value, JsonTreeNode treeNode, int column, String jsonPath, DataAndMetadataElement element) {
        switch (column) {
            case 1:
                if (value.equals(DataAndMetadataOperator.NO_OPERATOR)) {
                    getMessageContent().removeElement(jsonPath);
                } else {
                    // The old operator's case support is captured before the operator is
                    // overwritten. A switch from an unsupported to a supported operator then
                    // resets the flag to the default.
                    boolean oldCaseSensetivitySupported =
                            DataAndMetadataOperator.isCaseSensitiveSupported(element.getOperator());
                    DataAndMetadataOperator oldOperator = element.getOperator();
                    DataAndMetadataOperator currentOperator = (DataAndMetadataOperator) value;
                    // The chosen operator is stored in swapped form: picking LESS_THAN stores
                    // GREATER_THAN, and getValueAt swaps it back.
                    element.setOperator(
                            DataAndMetadataUtils.invertAccordingToColumns(currentOperator));
                    if (!oldCaseSensetivitySupported &&
                            DataAndMetadataOperator.isCaseSensitiveSupported(currentOperator)) {
                        setCaseSensitiveWithoutRecomparing(treeNode, isCaseSensitiveByDefault());
                    }

                    // When the operator becomes IS_DATA_TYPE, the expected type is seeded from the
                    // node's actual JSON type, so a fresh type assertion starts out matching.
                    if (oldOperator != currentOperator
                            && element.getOperator() == DataAndMetadataOperator.IS_DATA_TYPE) {
                        element.setExpectedDataType(
                                DataType.createByJsonNodeType(
                                        ((JsonNode) treeNode.getValue(defaultColumn)).getNodeType()));
                    }
                    getMessageContent().recompare();
                }
                this.fireTreeStructureChanged(treeNode);
                break;
            case 2:
                // Clearing the expected value removes the whole element, not just the value.
                if (value == null) {
                    getMessageContent().removeElement(jsonPath);
                } else {
                    if (element.getOperator() == DataAndMetadataOperator.IS_DATA_TYPE) {
                        element.setExpectedDataType((DataType) value);
                    } else {
                        element.setExpectedValue((String) value);
                    }
                    getMessageContent().recompare();
                }
                this.fireTreeStructureChanged(treeNode);
                break;
            case 3:
                // Edits are ignored while the operator lacks case support, which keeps the flag
                // consistent with isCellEditable.
                if (DataAndMetadataOperator.isCaseSensitiveSupported(element.getOperator())) {
                    element.setCaseSensitive((Boolean) value);
                    getMessageContent().recompare();
                }
                break;
            case 5:
                // Enabling recompares immediately. Disabling removes an element that has no
                // expected value, and otherwise only clears the flag without recompare().
                if ((Boolean) value) {
                    element.setEnabled(true);
                    getMessageContent().recompare();
                    break;
                }
                if (element.getExpectedValue() == null) {
                    getMessageContent().removeElement(jsonPath);
                    break;
                }
                element.setEnabled(false);
                break;
        }
    }

    /**
     * Adds the element through createElement only when the lookup returned null, so existing
     * elements are reused rather than duplicated.
     */
    private DataAndMetadataElement getOrCreateElement(DataAndMetadataElement
                                                              element, String jsonPath, JsonTreeNode treeNode) {
        if (element == null) {
            element = createElement(jsonPath, treeNode);
        }
        return element;
    }

    private DataAndMetadataElement getOrCreateElementByPath(String jsonPath,
                                                            JsonTreeNode treeNode) {
        return getOrCreateElement(messageContent.getByPath(jsonPath), jsonPath, treeNode);
    }

    /**
     * The new element gets the node's name and a DataType from its JSON node type, and it is
     * registered in the shared content.
     */
    private DataAndMetadataElement createElement(String jsonPath, JsonTreeNode treeNode) {
        DataType dataType =
                DataType.createByJsonNodeType(((JsonNode) treeNode.getValue(defaultColumn)).getNodeType());
        return messageContent.addElement(jsonPath, treeNode.getNodeName(), dataType);
    }

    /**
     * The requested flag is ANDed with operator support. Passing true for an operator without case
     * support still stores false.
     */
    public void setCaseSensitiveWithoutRecomparing(JsonTreeNode node, boolean selected) {
        DataAndMetadataElement element = getOrCreateElementByPath(node.getJsonPath(), node);
        boolean canBeCaseSensitive = selected
                && DataAndMetadataOperator.isCaseSensitiveSupported(element.getOperator());
        element.setCaseSensitive(canBeCaseSensitive);
        fireTreeStructureChanged(node);
    }

    public void setCaseSensitiveByDefault(boolean caseSensitive) {
        caseSensitiveByDefault = caseSensitive;
    }

    public boolean isCaseSensitiveByDefault() {
        return caseSensitiveByDefault;
    }
}
