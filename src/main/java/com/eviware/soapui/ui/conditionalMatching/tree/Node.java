/*
 * Wraps one ConditionalMatchingNodeModel as a tree-table row whose column values live in an Object
 * array held as the user object. Reads come straight from the array. Edits are routed by column
 * into the data model, so the model stays the source of truth for every column except the name and
 * the button column.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;

public class Node extends AbstractMutableTreeTableNode {
    private ConditionalMatchingNodeModel dataModel;

    public Node(ConditionalMatchingNodeModel node) {
        // Columns 2 to 5 all hold the node model itself, and each cell reads the field it needs
        // from it.
        this(buildData(node));
        this.dataModel = node;
        // the button column holds the tree node itself
        getData()[1] = this;
    }

    public Node(Object[] data) {
        super(data);
    }

    private static Object[] buildData(ConditionalMatchingNodeModel node) {
        return new Object[]{node.getName(), node, node, node, node, node};
    }

    public Object[] getData() {
        return (Object[]) getUserObject();
    }

    public ConditionalMatchingNodeModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(ConditionalMatchingNodeModel node) {
        this.dataModel = node;
    }

    public Object getValueAt(int column) {
        return getData()[column];
    }

    public int getColumnCount() {
        return getData().length;
    }

    /**
     * Only column 0 updates both the array and the model. Columns 2 to 5 change only the model,
     * which the array still points to, so their cells show the edit. Column 1 and any other index
     * just replace the array entry.
     */
    public void setValueAt(Object value, int column) {
        switch (column) {
            case 0:
                getData()[column] = value;
                dataModel.setName((String) value);
                break;
            case 2:
                dataModel.setCondition((Operator) value);
                break;
            case 3:
                // The valid-value editor returns a node model rather than a string, so the value
                // is copied out of it.
                dataModel.setValidValue(((ConditionalMatchingNodeModel) value).getValidValue());
                break;
            case 4:
                dataModel.setValueType((ConditionalMatchValueTypeConfig.Enum) value);
                break;
            case 5:
                dataModel.setCaseSensitive((Boolean) value);
                break;
            default:
                getData()[column] = value;
        }
    }

    @Override
    public void remove(MutableTreeTableNode node) {
        // The child's data node is detached from this node's data model before the view node is
        // removed, which keeps both trees the same shape.
        Node childToRemove = (Node) node;
        dataModel.removeChild(childToRemove.getDataModel());
        super.remove(node);
    }

    @Override
    public String toString() {
        // Throws while no data model is set, as on a root node before setDataModel is called.
        return dataModel.toString();
    }
}
