package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;

import javax.swing.tree.TreePath;

/**
 * A node of an outline tree table: a name, a value per column and its children, of the node type
 * N of the tree.
 */
public interface OutlineTreeNode<N extends OutlineTreeNode<N>> {

    N getParent();

    N getChild(int index);

    int getChildCount();

    int getIndexOfChild(N node);

    boolean isLeaf();

    String getNodeName();

    String getNodeText();

    Object getValue(int column);

    boolean isEditable(int column);

    /**
     * Writes the value into the underlying document; false when it could not be written.
     */
    boolean setValue(int column, Object value);

    /**
     * The path expression that selects this node, in the default path language.
     */
    String getPathExpression();

    PathLanguage getDefaultPathLanguage();

    TreePath getTreePath();
}
