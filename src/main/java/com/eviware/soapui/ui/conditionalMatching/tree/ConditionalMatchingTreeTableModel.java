/*
 * Builds the tree-table nodes that mirror a ConditionalMatchingTreeModel and keeps the two trees
 * in step when rows are added. The constructor walks the model tree recursively, wrapping each
 * data node in a ChildNode under a hidden root. addRow and addChildRow first add a default node to
 * the data model, then attach the matching view node, then fire the insertion event so the table
 * shows the new row.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;

import java.util.List;
import java.util.Objects;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;

public class ConditionalMatchingTreeTableModel extends DefaultTreeTableModel implements TreeTableModel {
    /**
     * Holds one class per column, indexed by column number; the table uses these to choose
     * renderers and editors.
     */
    private static final Class<?>[] COLUMN_CLASSES = {String.class, Node.class, Operator.class, ConditionalMatchingNodeModel.class, ConditionalMatchValueTypeConfig.class, Boolean.class};

    private static final String NEW_PARAMETER_DEFAULT_NAME = "<New parameter>";
    private final boolean isSignatureModel;
    private final boolean allowsChildren;
    private final RootNode rootNode;
    private final ConditionalMatchingTreeModel model;

    public ConditionalMatchingTreeTableModel(RootNode rootNode, List<String> headings, ConditionalMatchingTreeModel model, boolean isSignatureModel, boolean allowsChildren) {
        super(rootNode, headings);
        this.isSignatureModel = isSignatureModel;
        this.allowsChildren = allowsChildren;
        this.rootNode = rootNode;
        // The hidden root wraps the model's root, so removing a top-level row through Node.remove
        // also detaches it from the model's root.
        this.rootNode.setDataModel(model.getRoot());
        this.model = model;
        addChildren(rootNode, model.getRoot().getChildren());
    }

    private void addChildren(Node node, List<ConditionalMatchingNodeModel> children) {
        // A null children list is treated as a leaf and ends the recursion.
        if (Objects.isNull(children)) {
            return;
        }
        for (ConditionalMatchingNodeModel child : children) {
            addChildren(createAndAddChildNode(node, child), child.getChildren());
        }
    }

    private ChildNode createAndAddChildNode(Node node, ConditionalMatchingNodeModel child) {
        var childNode = new ChildNode(child);
        node.add(childNode);
        return childNode;
    }

    public void addRow() {
        ConditionalMatchingNodeModel newNode = buildDefaultNode();
        model.getRoot().add(newNode);
        // Java evaluates arguments left to right, so the child count is read before the new node
        // is attached and equals the new node's index. With three top-level rows the count is 3,
        // and the new row lands at index 3.
        modelSupport.fireChildAdded(new TreePath(getPathToRoot(rootNode)), rootNode.getChildCount(), createAndAddChildNode(rootNode, newNode));
    }

    public void addChildRow(Node parent) {
        ConditionalMatchingNodeModel newNode = buildDefaultNode();
        parent.getDataModel().add(newNode);
        var childNode = createAndAddChildNode(parent, newNode);
        // Here the node is attached first, so its index is the count minus one.
        modelSupport.fireChildAdded(new TreePath(getPathToRoot(parent)), parent.getChildCount() - 1, childNode);
    }

    private ConditionalMatchingNodeModel buildDefaultNode() {
        // A new row starts with a placeholder name, the default operator, no valid value, the text
        // type and case-insensitive matching.
        return new ConditionalMatchingNodeModel(NEW_PARAMETER_DEFAULT_NAME, getDefaultOperator(), null, ConditionalMatchValueTypeConfig.TEXT, false);
    }

    private Operator getDefaultOperator() {
        return isSignatureModel ? Operator.SIGNATURE_EXISTS : Operator.EQUALS;
    }

    public void removeRow(Node node) {
        removeNodeFromParent(node);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return COLUMN_CLASSES[column];
    }

    @Override
    public boolean isCellEditable(Object node, int column) {
        // Every cell reports editable. The editors themselves return blank panels for cells that
        // must not change, such as the condition on a non-leaf row.
        return true;
    }

}
