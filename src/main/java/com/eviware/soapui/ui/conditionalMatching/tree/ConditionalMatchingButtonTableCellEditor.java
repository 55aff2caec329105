/*
 * Supplies the "..." options button for a tree table row and the popup menu that the button opens.
 * Each edit builds a new button, and its mouse listener captures the table, the row index and the
 * node. Pressing the button shows "Remove parameter" and, when allowChildren is true, "Add child
 * parameter". A removal first picks the node that follows the row, then asks the table to remove
 * the row, then stores that node as the editor's value.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.treetable.TreeTableNode;

public class ConditionalMatchingButtonTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private Node currentNode;
    private SBButton optionsButton;
    /**
     * Fixed at construction; decides whether the menu offers to add a child.
     */
    private boolean allowChildren;

    public ConditionalMatchingButtonTableCellEditor(boolean allowChildren) {
        this.allowChildren = allowChildren;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        currentNode = (Node) value;
        return buildComponent((ConditionalMatchingTreeTable) table, row);
    }

    @Override
    public Object getCellEditorValue() {
        // Normally the row's node; after a removal it is the node chosen by
        // getNextNodeAfterRemoval, which may be null.
        return currentNode;
    }

    private void setCurrentNode(Node currentNode) {
        this.currentNode = currentNode;
    }

    /**
     * Tries the next sibling first, then the parent's next sibling. Example: removing B, the last
     * child of P with children A and B, finds nothing after B, so the sibling after P is used; if
     * P is also last, the result is null.
     */
    private Node getNextNodeAfterRemoval(Node node) {
        Node nextNode = getNextNode(node);
        return nextNode != null ? nextNode : getNextNode(node.getParent());
    }

    /**
     * Returns null for a null node, a node with no parent, or the last child of its parent,
     * because the index must be below childCount - 1.
     */
    private Node getNextNode(TreeTableNode node) {
        if (node != null && node.getParent() != null) {
            TreeTableNode parentNode = node.getParent();
            int nodeIndex = parentNode.getIndex(node);
            if (nodeIndex < parentNode.getChildCount() - 1) {
                return (Node) parentNode.getChildAt(nodeIndex + 1);
            }
        }
        return null;
    }

    private Component buildComponent(ConditionalMatchingTreeTable table, int rowIndex) {
        optionsButton = SBButtonBuilder
                .createSecondaryButton()
                .setText("...")
                .build();
        // The listener keeps its own reference to the node, so a later setCurrentNode does not
        // change which node an open menu acts on.
        optionsButton.addMouseListener(new ButtonClickListener(table, rowIndex, currentNode));
        return optionsButton;
    }

    class ButtonClickListener extends MouseAdapter {

        private ConditionalMatchingTreeTable table;
        private int rowIndex;
        private Node currentNode;

        ButtonClickListener(ConditionalMatchingTreeTable table, int rowIndex, Node currentNode) {
            this.table = table;
            this.rowIndex = rowIndex;
            this.currentNode = currentNode;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            showContextMenu(e);
        }

        private void showContextMenu(MouseEvent e) {
            NodeContextMenu menu = new NodeContextMenu(table, rowIndex, currentNode);
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * An inner class, so it reads the outer allowChildren and optionsButton.
     */
    class NodeContextMenu extends JPopupMenu {

        private static final String ADD_CHILD_PARAMETER = "Add child parameter";
        private static final String REMOVE_CHILD_PARAMETER = "Remove parameter";

        public NodeContextMenu(ConditionalMatchingTreeTable table, int rowIndex, Node currentNode) {
            if (allowChildren) {
                add(new JMenuItem(new AbstractAction(ADD_CHILD_PARAMETER) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        table.addChildRow(rowIndex, currentNode);
                    }
                }));
            }
            add(new JMenuItem(new AbstractAction(REMOVE_CHILD_PARAMETER) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The next node is found before removeRow, while currentNode is still attached
                    // to its parent and siblings.
                    optionsButton.setVisible(false);
                    Node nextNode = getNextNodeAfterRemoval(currentNode);
                    table.removeRow(currentNode);
                    setCurrentNode(nextNode);
                }
            }));
        }
    }
}
