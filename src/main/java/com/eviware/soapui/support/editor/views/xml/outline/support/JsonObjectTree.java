/*
 * Shows JSON text as an outline tree table. setContent parses the text, counts its nodes against
 * the expansion limit and hands the parsed node to the JsonTreeModel, which the custom renderer
 * and cell editors then display. If parsing fails, the raw text is kept and the tree shows a
 * single Error entry. getXml then returns that raw text instead of the model's serialization, so
 * bad input comes back as it was given. selectPath searches the model from the root, and release
 * frees the model and the cell editor.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.JsonNodeCellEditor;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.Component;
import java.util.Iterator;

import javax.annotation.Nullable;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

public class JsonObjectTree extends AbstractOutlineTreeTable<JsonTreeNode, JsonTreeModel> {
    /**
     * Holds the last text that failed to parse, or null after a successful parse; getXml prefers
     * it over the model.
     */
    private String unparsedContent;

    /**
     * Every constructor ends in the five-argument one: those without a node start from an empty
     * JSON object, and those without a size use TableCellSize.SMALL.
     */
    public JsonObjectTree(TableCellSize cellSize, boolean showCheckboxes, ModelItem modelItem) {
        this(cellSize, JsonUtil.getMapper().createObjectNode(), showCheckboxes, modelItem);
    }

    public JsonObjectTree(boolean showCheckboxes, ModelItem modelItem) {
        this(JsonUtil.getMapper().createObjectNode(), showCheckboxes, modelItem);
    }

    public JsonObjectTree(JsonNode jsonNode, boolean showCheckboxes, ModelItem modelItem) {
        this(TableCellSize.SMALL, new JsonTreeModel(jsonNode), showCheckboxes, modelItem);
    }


    public JsonObjectTree(TableCellSize cellSize, JsonNode jsonNode, boolean showCheckboxes, ModelItem modelItem) {
        this(cellSize, new JsonTreeModel(jsonNode), showCheckboxes, modelItem);
    }

    /**
     * JsonTreeNode cells and the hierarchical column each get their own JsonNodeCellEditor bound
     * to modelItem, while only JsonTreeNode cells get the custom renderer.
     */
    public JsonObjectTree(TableCellSize tableCellSize, JsonTreeModel model, boolean showCheckboxes, ModelItem modelItem) {
        super(tableCellSize, model, showCheckboxes);
        setDefaultEditor(JsonTreeNode.class, new JsonNodeCellEditor(modelItem));
        setDefaultEditor(JsonTreeModel.HIERARCHICAL_COLUMN_CLASS, new JsonNodeCellEditor(modelItem));
        setDefaultRenderer(JsonTreeNode.class, new JsonTreeNodeTableCellRenderer());
    }

    public JsonTreeModel getJsonTreeModel() {
        return (JsonTreeModel) this.getTreeTableModel();
    }

    @Override
    public boolean setContent(String content, XmlDocument xmlDocument) {
        try {
            // Cleared first so that a successful parse drops text left over from an earlier
            // failure.
            unparsedContent = null;
            new JsonUtil();
            final JsonNode jsonNode = JsonUtil.parseTrimmedText(content);
            // Walks arrays and objects depth-first, adding one to counter per node and stopping as
            // soon as counter passes limit. For example, with limit 3 and counter starting at 0,
            // an array of five scalars returns true at its third element, the fourth node counted.
            isExpansionLimitExceeded = new NodeCountLimitChecker() {
                @Override
                protected boolean processNode(Object node) {
                    counter++;
                    if (node instanceof ArrayNode) {
                        ArrayNode arrayNode = (ArrayNode) node;
                        for (Object element : arrayNode) {
                            if (processNode(element)) return true;
                        }
                    } else if (node instanceof ObjectNode) {
                        ObjectNode objectNode = (ObjectNode) node;
                        Iterator<JsonNode> it = objectNode.elements();
                        while (it.hasNext()) {
                            JsonNode element = it.next();
                            if (processNode(element)) return true;
                        }
                    }
                    return counter > limit;
                }
            }.isLimitExceeded(jsonNode);
            // The model gets the node only after the count, so isExpansionLimitExceeded is already
            // set when setJson runs.
            getJsonTreeModel().setJson(jsonNode);
            return true;
        } catch (Exception e) {
            // Any exception from parsing or counting lands here: the raw text is kept, the tree
            // shows one Error property holding the exception message, and false tells the caller
            // the content was not accepted.
            unparsedContent = content;
            ObjectNode node = JsonUtil.getMapper().createObjectNode();
            node.put("Error", e.getMessage());
            getJsonTreeModel().setJson(node);
            return false;
        }
    }

    @Override
    public String getXml() {
        return unparsedContent == null ? getJsonTreeModel().getJsonAsString() : unparsedContent;
    }

    @Override
    public XmlLocation getEditorLocation() {
        return null;
    }

    @Override
    public void setCurrentOffset(int offset, int length) {

    }

    public void selectPath(String path) {
        TreePath treePath = findPath(getJsonTreeModel().getRootNode(), path);
        if (treePath != null) {
            setSelectionPath(treePath);
        }

    }

    /**
     * Descends only into nodes whose JSON path is a string prefix of the target and returns the
     * first exact match in child order; any other branch gives null at once.
     */
    private TreePath findPath(JsonTreeNode currentNode, String path) {
        if (path.equals(currentNode.getJsonPath())) {
            return currentNode.getTreePath();
        } else if (path.startsWith(currentNode.getJsonPath())) {
            for (JsonTreeNode childNode : currentNode.getChildren()) {
                TreePath result = findPath(childNode, path);
                if (result != null) {
                    return result;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public JsonTreeModel getOutlineTreeModel() {
        return getJsonTreeModel();
    }

    public void setTypeColumnVisible(boolean visible) {
        TableColumnModel tableColumnModel = getColumnModel();
        // Acts only on the expected column count, so repeated calls with the same flag change
        // nothing; the added column shows model column 2, capped at 120 pixels wide.
        if (visible && tableColumnModel.getColumnCount() == 2) {
            TableColumn tableColumn = new TableColumn(2);
            tableColumn.setMaxWidth(120);
            tableColumnModel.addColumn(tableColumn);
        } else if (!visible && tableColumnModel.getColumnCount() == 3) {
            tableColumnModel.removeColumn(tableColumnModel.getColumn(2));
        }
    }

    @Override
    public void release() {
        getJsonTreeModel().release();
        TableCellEditor tableCellEditor = getDefaultEditor(JsonTreeNode.class);
        if (tableCellEditor instanceof JsonNodeCellEditor) {
            ((JsonNodeCellEditor) tableCellEditor).release();
        }
    }

    @Override
    public void addCustomButtons(@Nullable JXToolBar toolbar) {

    }

    @Override
    public void removeCustomButtons(@Nullable JXToolBar toolbar) {

    }

    private class JsonTreeNodeTableCellRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Column 1 shows the node's text, and every other column renders an empty string.
            if (column == 1) {
                return super.getTableCellRendererComponent(table, ((JsonTreeNode) value).getNodeText(),
                        isSelected, hasFocus, row, column);
            } else {
                return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
            }
        }
    }
}
