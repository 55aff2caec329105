package com.eviware.soapui.support.editor.views.xml.outline.support;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * Tree-table model over OutlineTreeNodes. Column 0 is the tree column and every column's cell
 * value is the node itself, so renderers and editors read from the node. Values are edited only
 * while the model is editable and the node allows it.
 */
public abstract class AbstractOutlineTreeModel<T extends OutlineTreeNode> extends AbstractTreeTableModel {
    public static final Class<?> HIERARCHICAL_COLUMN_CLASS = TreeTableModel.class;

    private boolean editable;

    protected AbstractOutlineTreeModel(T root) {
        super(root);
    }

    @SuppressWarnings("unchecked")
    public T getRootNode() {
        return (T) getRoot();
    }

    protected void setRootNode(T rootNode) {
        this.root = rootNode;
        modelSupport.fireNewRoot();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? "Node" : column == 1 ? "Value" : "Type";
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? HIERARCHICAL_COLUMN_CLASS : Object.class;
    }

    @Override
    public Object getValueAt(Object node, int column) {
        return node;
    }

    @Override
    public boolean isCellEditable(Object node, int column) {
        return editable && ((OutlineTreeNode) node).isEditable(column);
    }

    @Override
    public void setValueAt(Object value, Object node, int column) {
        OutlineTreeNode treeNode = (OutlineTreeNode) node;
        if (treeNode.setValue(column, value)) {
            modelSupport.firePathChanged(treeNode.getTreePath());
        }
    }

    @Override
    public Object getChild(Object parent, int index) {
        return ((OutlineTreeNode) parent).getChild(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return parent == null ? 0 : ((OutlineTreeNode) parent).getChildCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getIndexOfChild(Object parent, Object child) {
        return ((OutlineTreeNode) parent).getIndexOfChild((OutlineTreeNode) child);
    }

    @Override
    public boolean isLeaf(Object node) {
        return ((OutlineTreeNode) node).isLeaf();
    }

    public void fireTreeStructureChanged(OutlineTreeNode node) {
        TreePath path = node.getTreePath();
        modelSupport.fireTreeStructureChanged(path);
    }

    /**
     * Drops the nodes, so the model no longer holds on to the document it showed.
     */
    public void release() {
        setRootNode(null);
    }
}
